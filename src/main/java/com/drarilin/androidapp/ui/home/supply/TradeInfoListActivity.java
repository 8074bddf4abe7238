/*
 * A deprecated tabbed market list holding two TradeInfoListFragment pages, sellers in tab 0 and
 * buyers in tab 1. Title bar buttons open the record screen or the submit screen. Each fragment
 * calls back through updateTabText to put its total count in its tab title, so the fragment order
 * here must match the indexes the fragment writes.
 */
package com.drarilin.androidapp.ui.home.supply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.framwork.activity.SelectTabActivity;
import com.branedor.xline.enums.TradeRole;

import org.androidannotations.annotations.EActivity;

@Deprecated
@EActivity
public class TradeInfoListActivity extends SelectTabActivity implements BaseFragment.OnTabListener
{

	private static final int ACTION_RIGHT_BTN_RECORD = 0;
	private static final int ACTION_RIGHT_BTN_RELEASE = 1;

	private TradeInfoListFragment fragment0, fragment1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// These action codes link each button to its branch in onTitleBarClick.
		getTitleBar().addRightBtn("记录", ACTION_RIGHT_BTN_RECORD);
		getTitleBar().addRightBtn("发布", ACTION_RIGHT_BTN_RELEASE);

		fragment0 = TradeInfoListFragment_.builder().tradeRole(TradeRole.Seller).build();
		fragment0.setOnTabListener(this);
		fragment1 = TradeInfoListFragment_.builder().tradeRole(TradeRole.Buyer).build();
		fragment1.setOnTabListener(this);
		initFragmentPagerAdapter(new String[] { "转让", "求购" }, null, fragment0, fragment1);
	}

	@Override
	public void onTitleBarClick(View v, int action)
	{
		super.onTitleBarClick(v, action);
		switch (action)
		{
			case ACTION_RIGHT_BTN_RECORD:
				startActivity(new Intent(this, TradeInfoRecord.class));
				break;
			case ACTION_RIGHT_BTN_RELEASE:
				Toast.makeText(getApplicationContext(), "发布", Toast.LENGTH_SHORT).show();
				TradeInfoSubmitActivity_.intent(this).start();
				break;
			default:
				break;
		}
	}

	@Override
	public void updateTabText(int idx, CharSequence text)
	{
		setTabTitile(idx, text);
	}
}
