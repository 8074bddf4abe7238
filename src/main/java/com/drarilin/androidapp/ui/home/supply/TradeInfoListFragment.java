/*
 * Pages through trade posts for one role, or through the current user's history when no role is
 * given. initList binds a DataAdapter to the XListView. The adapter calls loadData for each page,
 * which sends queryLatest or queryHistory, and the shared callback feeds results back into the
 * adapter and, on page 1, sends the total to the parent's tab title. ViewHolder fills each
 * recycled row, and a tap opens TradeDetailActivity, in record mode when the role is null.
 */
package com.drarilin.androidapp.ui.home.supply;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.TradeRole;
import com.branedor.xline.model.TradeInfo;
import com.branedor.xline.model.TradeInfoCondition;
import com.branedor.xline.service.TradeInfoService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EFragment(R.layout.include_xlistview)
public class TradeInfoListFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	@ViewById
	XListView xlistView;

	private TradeInfoCondition condition = new TradeInfoCondition();
	private DataAdapter adapter;
	private BaseFragment.OnTabListener onTabListener;

	@FragmentArg
	TradeRole tradeRole;

	private DisplayImageOptions options;

	@AfterViews
	public void initList()
	{
		setRpcTaskMode(1);
		// The condition is sent with every page request, so its role must be set before any page
		// is requested.
		condition.setRole(tradeRole);
		xlistView.setOnItemClickListener(this);
		adapter = new DataAdapter(getActivity());
		adapter.bindToXListView(xlistView);

		// Rows show the default head image for empty or failed URLs. Images are cached in memory
		// and on disk, downsampled by powers of two, decoded as RGB_565 (two bytes per pixel
		// instead of four) and faded in over 300 ms.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.zxr_default_head)
				.showImageOnFail(R.drawable.zxr_default_head)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300))
				.build();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads the list each time the fragment resumes, so changes made in the detail or submit
		// screens appear on return.
		adapter.refresh();
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list position is one higher than the adapter index, so the first post at position 1
		// maps to item 0. A null role, as in the history list, opens the detail in record mode.
		TradeDetailActivity_.intent(this).tradeInfo(adapter.getItem(position - 1)).isRecord(tradeRole == null).start();
	}

	public void setOnTabListener(BaseFragment.OnTabListener onTabListener)
	{
		this.onTabListener = onTabListener;
	}

	private class DataAdapter extends BaseXListAdapter<TradeInfo>
	{
		public DataAdapter(Context context)
		{
			super(context);
		}

		@Override
		public View getView(int position, View reuse, ViewGroup parent)
		{
			ViewHolder viewHolder;
			if (reuse == null)
			{
				reuse = getInflater().inflate(R.layout.trade_info_listitem, parent, false);
				viewHolder = new ViewHolder(reuse);
				reuse.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) reuse.getTag();
			}

			viewHolder.setContent(getItem(position));

			return reuse;
		}

		@Override
		public void loadData(int page, int pageSize)
		{
			// History loads show a progress indicator and error toasts on every page. Role lists
			// show progress only for page 1, so loading further pages stays quiet.
			if(tradeRole == null)
			{
				getRpcTaskManager().enableProgress(true).enableErrToast(true)
				.addOperation(
						new RpcInvokeOperation<TradeInfo>().setService(TradeInfoService.class).setMethod("queryHistory")
								.setParams(UserCache.getUserId(), condition, (long) page, (long) pageSize)
								.setCallback(callback)).execute();
				
			}else {
				getRpcTaskManager().enableProgress(page == 1)
				.addOperation(
						new RpcInvokeOperation<TradeInfo>().setService(TradeInfoService.class).setMethod("queryLatest")
								.setParams(UserCache.getUserId(), condition, (long) page, (long) pageSize)
								.setCallback(callback)).execute();
			}
			
		}

	}

	private class ViewHolder
	{
		ImageView img;
		TextView tvName, tvTime, tvInfo;

		public ViewHolder(View convertView)
		{
			img = (ImageView) convertView.findViewById(R.id.img);
			tvName = (TextView) convertView.findViewById(R.id.tvName);
			tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		}

		public void setContent(TradeInfo item)
		{
			// The placeholder is set first because the row view may be recycled; otherwise a post
			// without images would keep the previous row's picture.
			img.setImageResource(R.drawable.zxr_default_photo);
			if (item != null)
			{
				// show the first non-empty image url
				if (item.getImgUrls() != null && !item.getImgUrls().isEmpty())
				{
					// Only the first non-empty URL is shown; for example, ["", "b.jpg", "c.jpg"]
					// shows b.jpg.
					for (String url : item.getImgUrls())
					{
						if (!TextUtils.isEmpty(url))
						{
							ImageLoader.getInstance()
									.displayImage(url, img, options);
							break;
						}
					}
				}

				tvName.setText(item.getContent());
				tvTime.setText(DateTimeHelper.getDateString(item.getPostTime(),
						"yy-MM-dd HH:mm"));
				tvInfo.setText(item.getPosterName());
				if (item.getViewCount() != null)
				{
					tvInfo.append("\n已经有" + item.getViewCount() + "人浏览");
				}
				else
				{
					tvInfo.append("\n已经有0人浏览");
				}
			}
		}
	}

	private UIPageCallBack<TradeInfo> callback = new UIPageCallBack<TradeInfo>() {
		@Override
		public void onTaskStopped()
		{
			// Ends the pull or load-more indicator whenever the task stops, whether it succeeded
			// or not.
			adapter.stopRefreshing();
		};

		@Override
		public void onPageResult(long totalRecord, List<TradeInfo> dataList)
		{
			// Tab text is updated only for page 1 of a role list. Seller writes tab 0 and Buyer
			// writes tab 1, so 12 seller posts append "(12)" to the first tab's label.
			if (adapter.getCurPage() == 1 && onTabListener != null && tradeRole != null)
			{
				if (TradeRole.Seller.equals(tradeRole))
				{
					onTabListener.updateTabText(0, "转让(" + totalRecord + ")");
				}
				else
				{
					onTabListener.updateTabText(1, "求购(" + totalRecord + ")");
				}
			}
			adapter.addData(dataList, totalRecord);
		}
	};

}
