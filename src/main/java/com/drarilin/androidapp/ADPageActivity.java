/*
 * Shows a four-page intro pager with a row of indicator dots and buttons to register or log in,
 * unless a token or saved user name is already stored, in which case it forwards to the main or
 * quick-login screen. onCreate checks login state first, then builds the views in a fixed order:
 * initView fills pageList and dotCount, initDots makes one dot per page from that count, and
 * setPage hands the pages to the adapter. Page selection keeps the dots in step with the pager,
 * and onClick routes the two buttons to their screens.
 */
package com.drarilin.androidapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.login.LoginActivity_;
import com.drarilin.androidapp.ui.login.LoginDirectActivity;
import com.drarilin.androidapp.ui.login.RegisterStep1Activity;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.views.ADPageAdapter;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.util.AbViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ADPageActivity extends Activity implements ViewPager.OnPageChangeListener{
	private ViewPager vp_guide;
	private List<View> pageList;
	private LinearLayout layout_dotView;
	private int dotCount;
	private ImageView[] imgDots;
	public static final boolean isCycle = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// finish() here does not end onCreate, so the layout, dots and pager below are still built
		// for a screen that is closing.
		checkLoginStatus();
		setContentView(R.layout.ad_page_act);
		final ViewGroup rlContent = (ViewGroup)findViewById(R.id.rl_content);
		AbViewUtil.scaleContentView(rlContent);
		MobclickAgent.onEvent(this, "click1");
		
		initView();
		initDots();
		setPage();
		
	}
	
	private void initView(){
		layout_dotView = (LinearLayout) findViewById(R.id.layout_dotView);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		vp_guide.setOnPageChangeListener(this);
		pageList = getPageList(this);
		// dotCount must be set here before initDots runs, since both the dot array and
		// onPageSelected loop on it; with the list from getPageList it is 4.
		dotCount = pageList.size();
	}
	
	private void checkLoginStatus() {
		// 需要登陆状态
		if (!TextUtils.isEmpty(SafetyCertificationConfig.getInstance().getUserToken())) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else if (!TextUtils.isEmpty(UserCache.getUserName())) {
			startActivity(new Intent(this, LoginDirectActivity.class));
			finish();
		}
	}
	
	private static View getPageView(Context context,int imgResId) {
		
		View pageView = LayoutInflater.from(context).inflate(
				R.layout.ad_page_item, null);
		ImageView imgPage = (ImageView) pageView.findViewById(R.id.imgPage);
		imgPage.setBackgroundResource(imgResId);
		
		return pageView;
	}
	
	private View getFirstView(Context context) {
		
		View pageView = LayoutInflater.from(context).inflate(
				R.layout.ad_page_item_1, null);
		
		return pageView;
	}
	
	private View getSecondView(Context context) {
		
		View pageView = LayoutInflater.from(context).inflate(
				R.layout.ad_page_item_2, null);
		
		return pageView;
	}
	
	private View getThirdView(Context context) {
		
		View pageView = LayoutInflater.from(context).inflate(
				R.layout.ad_page_item_3, null);
		
		return pageView;
	}
	
	private View getFourView(Context context) {
		
		View pageView = LayoutInflater.from(context).inflate(
				R.layout.ad_page_item_4, null);
		
		return pageView;
	}
	
	
	/**
	 * The order of this list is the order the pager shows and the index each dot stands for.
	 */
	public List<View> getPageList(Context ctx) {
		List<View> list = new ArrayList<View>();

		list.add(getFirstView(ctx));
		list.add(getSecondView(ctx));
		list.add(getThirdView(ctx));
		list.add(getFourView(ctx));

		return list;
	}
	
	private void initDots() {
		// Dot 0 starts highlighted to match the pager opening on its first page, and margins of 7
		// pixels on each side space the dots apart.
		imgDots =  new ImageView[dotCount];
		for (int i = 0; i < dotCount; i++) {
			ImageView dotView = new ImageView(this);
			if (0 == i) {
				dotView.setBackgroundResource(R.drawable.shape_res_blue);
			} else {
				dotView.setBackgroundResource(R.drawable.shape_res_white);
			}

			imgDots[i] = dotView;
			
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.setMargins(7, 0, 7, 0);
			dotView.setLayoutParams(llParams);
			layout_dotView.addView(dotView);
		}
	}
	
	
	private void setPage() {
		ADPageAdapter adapter = new ADPageAdapter(pageList, isCycle);
		vp_guide.setAdapter(adapter);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Every dot is re-coloured rather than just the old and new ones, so no previous position
		// needs tracking; with position 2, dot 2 turns blue and dots 0, 1 and 3 white.
		for (int i = 0; i < dotCount; i++) {
			if (i == position) {
				imgDots[i]
						.setBackgroundResource(R.drawable.shape_res_blue);
			} else {
				imgDots[i]
						.setBackgroundResource(R.drawable.shape_res_white);
			}
		}
	}
	
	
	/**
	 * Ids other than the register and login buttons are ignored; both handled cases close this
	 * screen so Back does not return to the intro.
	 */
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.btnNoaccountRegist:
			startActivity(new Intent(this, RegisterStep1Activity.class));
			finish();
			break;
		case R.id.btnLogin:
			LoginActivity_.intent(ADPageActivity.this).start();
			finish();
			break;
		default:
			break;
		}
	}

}
