/*
 * Shows one trade post passed in as an extra: an image pager built from its non-empty image URLs,
 * its text, poster, post time and view count, and one of two bottom bars chosen by isRecord. The
 * extra is checked after injection, the views are filled after layout, and then a queryById call
 * is sent for the post. The normal bar lets the user text or call the poster. The record bar opens
 * the submit screen to edit the post, or asks before closing it through the service. A successful
 * edit passes RESULT_OK back to the caller and closes this screen.
 */
package com.drarilin.androidapp.ui.home.supply;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.model.TradeInfo;
import com.branedor.xline.model.TradeInfoDetail;
import com.branedor.xline.service.TradeInfoService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.trade_detail_activity)
public class TradeDetailActivity extends BaseActivity
{
	@ViewById
	ViewPager viewPager;
	@ViewById
	TextView tvContent, tvPostBy, tvPostTime, tvViewCount, tvDelete, tvModify;
	@ViewById
	RelativeLayout bottomNormal;
	@ViewById
	LinearLayout bottomRecord;

	@Extra
	TradeInfo tradeInfo;
	@Extra
	boolean isRecord;

	/**
	 * Runs once the extras are injected. finish() only marks the activity to close, so initUI
	 * still runs afterwards and must repeat the null check.
	 */
	@AfterExtras
	public void checkExtras()
	{
		if (tradeInfo == null)
		{
			App.showToast("参数错误");
			finish();
		}
	}

	@AfterViews
	public void initUI()
	{
		if (tradeInfo == null)
		{
			return;
		}

		// The pager starts hidden and is shown only when at least one URL is non-empty. For
		// example, URLs ["", "a.jpg"] give one page and a visible pager, while ["", null] leave it
		// hidden.
		viewPager.setVisibility(View.GONE);
		if (tradeInfo.getImgUrls() != null && !tradeInfo.getImgUrls().isEmpty())
		{
			MyViewPagerAdapter adapter = new MyViewPagerAdapter();
			for (String url : tradeInfo.getImgUrls())
			{
				if (!TextUtils.isEmpty(url))
				{
					ImageView iv = new ImageView(this);
					ImageLoader.getInstance().displayImage(url, iv);
					adapter.addView(iv);
				}
			}
			if (adapter.getCount() > 0)
			{
				viewPager.setAdapter(adapter);
				viewPager.setVisibility(View.VISIBLE);
			}
		}

		tvPostTime.setText("发布时间 " + DateTimeHelper.getMD(tradeInfo.getPostTime()));

		// A null count reads as zero viewers instead of printing "null".
		if (tradeInfo.getViewCount() != null)
		{
			tvViewCount.setText("已有" + tradeInfo.getViewCount() + "人浏览");
		}
		else
		{
			tvViewCount.setText("已有0人浏览");
		}

		tvContent.setText(tradeInfo.getContent());
		tvPostBy.setText(tradeInfo.getPosterName());

		// Record mode shows the edit and delete bar; otherwise the SMS and call bar is shown.
		if (isRecord)
		{
			bottomRecord.setVisibility(View.VISIBLE);
			bottomNormal.setVisibility(View.GONE);
		}
		else
		{
			bottomRecord.setVisibility(View.GONE);
			bottomNormal.setVisibility(View.VISIBLE);
		}

		getRpcTaskManager()
				.addOperation(
						new RpcInvokeOperation<TradeInfoDetail>()
								.setService(TradeInfoService.class)
								.setMethod("queryById")
								.setParams(UserCache.getUserId(), tradeInfo.getId())
								.setCallback(new UICallBack<TradeInfoDetail>() {
									@Override
									public void onTaskSucceed(TradeInfoDetail result)
									{
									}
								})).execute();
	}

	/**
	 * Holds pre-built pages in insertion order. Each page is also its own key object, so
	 * isViewFromObject compares by identity and destroyItem removes the same view by position.
	 */
	public class MyViewPagerAdapter extends PagerAdapter
	{
		private final List<View> mListViews = new ArrayList<View>();

		public MyViewPagerAdapter()
		{
		}

		public void addView(View v)
		{
			mListViews.add(v);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{ // 这个方法用来实例化页卡
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount()
		{
			return mListViews.size(); // 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
	}

	@Click({ R.id.tvSms, R.id.tvCall, R.id.tvModify, R.id.tvDelete })
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tvSms:
				// The SMS screen opens only for a number that passes the mobile check; the call
				// button hands the raw number to UIUtil without that check.
				if (StringPatternUtil.isMobile(tradeInfo.getPosterPhone()))
				{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("smsto:" + tradeInfo.getPosterPhone()));
					startActivity(intent);
				}
				else
				{
					App.showToast("发布人手机号无效");
				}
				break;
			case R.id.tvCall:
				UIUtil.callPhone(this, tradeInfo.getPosterPhone());
				break;
			case R.id.tvModify:
				// The request code must match the check in onActivityResult.
				TradeInfoSubmitActivity_.intent(this).tradeInfo(tradeInfo).startForResult(TradeInfoSubmitActivity.REQUEST_CODE_MODIFY);
				Intent intent = new Intent(this, TradeInfoSubmitActivity_.class);
				break;
			case R.id.tvDelete:
				doDelete();
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Records an analytics event each time the screen resumes, so returning from the submit
		// screen counts again.
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Market_item_click");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed edit from the submit screen closes this screen. Cancelling there leaves
		// it open, and the OK result is passed on to this screen's own caller.
		if(requestCode == TradeInfoSubmitActivity.REQUEST_CODE_MODIFY && resultCode == RESULT_OK){
			setResult(resultCode);
			finish();
		}
	}

	/**
	 * Asks for confirmation first. Only the yes button sends close with the user and post ids, and
	 * on success it shows a toast and finishes. The no button has no listener, so it just
	 * dismisses the dialog.
	 */
	private void doDelete()
	{
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setTitle(R.string.btntext_delete).setMessage(R.string.dialogmsg_delete_trade)
				.setPositiveButton(R.string.btntext_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						getRpcTaskManager()
								.addOperation(
										new RpcInvokeOperation<TradeInfoDetail>().setService(TradeInfoService.class).setMethod("close")
												.setParams(UserCache.getUserId(), tradeInfo.getId()).setCallback(new UICallBack<TradeInfoDetail>() {
													@Override
													public void onTaskSucceed(TradeInfoDetail result)
													{
														App.showToast("删除成功");
														finish();
													}
												})).execute();

					}
				}).setNegativeButton(R.string.btntext_no, null).show();
	}
}
