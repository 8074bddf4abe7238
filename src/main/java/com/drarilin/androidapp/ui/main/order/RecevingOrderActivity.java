/*
 * Shows four tabs of pickup orders and fills all four from one QueryReceiverList request. initView
 * wires the tab buttons and reuses fragments found by tag or adds new ones, showing the transit
 * tab first. Each onResume shows a cancelable progress dialog and submits the query. Its reply, in
 * the handler, labels each tab with its count and hands each list to its fragment. onClick
 * highlights the tapped button and calls switchChildTo, which swaps the visible fragment and logs
 * one analytics event per tab.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.TicketService.QueryReceiverList;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;

/***
 * 接货接单：订单：接货接单页面
 */
@Deprecated
public class RecevingOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Number of tabs. The first four children of R.id.table must be Buttons in the order transit,
	 * manufacturer, wholesale, three-goods, or the casts and the onClick mapping break.
	 */
	private final int child_count = 4;

	private TransitCargoFragment transitCargoFragment = null;
	private ManufacturerCargoFragment manufacturerCargoFragment = null;
	private WholesaleCargoFragment wholesaleCargoFragment = null;
	private TheThreeGoodsFragment theThreeGoodsFragment = null;

	private Button[] table_texts;
	private BaseFragment current = null;

	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receving_order_activity);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		loadDate();
	}

	/**
	 * 加载数据
	 */
	private void loadDate() {
		// Any earlier dialog is dismissed first so that repeated resumes do not stack dialogs.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = ProgressDialog.show(RecevingOrderActivity.this,
				"加载数据中", "请稍后..", true, true);
		QueryReceiverList queryReceiverList = new QueryReceiverList(handler,UserCache.getUserId());
		ExecutService.execute(queryReceiverList);
	}

	private void initView() {
		setTitle("接货接单");

		table_texts = new Button[child_count];
		LinearLayout table = (LinearLayout) findViewById(R.id.table);
		for (int i = 0; i < child_count; i++) {
			table_texts[i] = (Button) table.getChildAt(i);
			table_texts[i].setOnClickListener(this);
		}

		transitCargoFragment = (TransitCargoFragment) getSupportFragmentManager().findFragmentByTag("transit_cargo");
		manufacturerCargoFragment = (ManufacturerCargoFragment) getSupportFragmentManager().findFragmentByTag("manufacturer_cargo");
		wholesaleCargoFragment = (WholesaleCargoFragment) getSupportFragmentManager().findFragmentByTag("wholesale_cargo");
		theThreeGoodsFragment = (TheThreeGoodsFragment) getSupportFragmentManager().findFragmentByTag("the_three_goods");

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// New instances are made for all four unless all four were found by tag. In both branches
		// the transit fragment is shown and the rest are hidden.
		if (transitCargoFragment == null || manufacturerCargoFragment == null
				|| wholesaleCargoFragment == null || theThreeGoodsFragment == null) {
		transitCargoFragment = new TransitCargoFragment();
		manufacturerCargoFragment = new ManufacturerCargoFragment();
		wholesaleCargoFragment = new WholesaleCargoFragment();
		theThreeGoodsFragment = new TheThreeGoodsFragment();

		fragmentTransaction.add(R.id.content, transitCargoFragment, "transit_cargo").show(
				transitCargoFragment);
		fragmentTransaction.add(R.id.content, manufacturerCargoFragment, "manufacturer_cargo").hide(
				manufacturerCargoFragment);
		fragmentTransaction.add(R.id.content, wholesaleCargoFragment, "wholesale_cargo").hide(
				wholesaleCargoFragment);
		fragmentTransaction.add(R.id.content, theThreeGoodsFragment, "the_three_goods").hide(theThreeGoodsFragment);
		} else {
			fragmentTransaction.show(transitCargoFragment).hide(manufacturerCargoFragment)
					.hide(wholesaleCargoFragment).hide(theThreeGoodsFragment);
		}
		// Lets the commit go through even after state has been saved, accepting that this change
		// may be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
		// Must match the fragment just shown, because switchChildTo hides current before showing
		// the target.
		current = transitCargoFragment;

		UIUtil.clickTable(table_texts, table_texts[0]);

	}

	/**
	 * Does nothing when the target is already current, so reselecting a tab logs no event.
	 */
	private void switchChildTo(BaseFragment to) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (current != to) {
			fragmentTransaction.hide(current).show(to).commit();
			current = to;

			if (current instanceof TransitCargoFragment) {
				MobclickAgent.onEvent(this, "hd_zhongzhuan");
			} else if (current instanceof ManufacturerCargoFragment) {
				MobclickAgent.onEvent(this, "hd_changshanghuo");
			} else if (current instanceof WholesaleCargoFragment) {
				MobclickAgent.onEvent(this, "hd_pifahuo");
			} else if (current instanceof TheThreeGoodsFragment) {
				MobclickAgent.onEvent(this, "hd_sanfang");
			}
		}
	}

	@Override
	public void onClick(View view) {
		UIUtil.clickTable(table_texts, view);

		if (view == table_texts[0]) {
			switchChildTo(transitCargoFragment);
		} else if (view == table_texts[1]) {
			switchChildTo(manufacturerCargoFragment);
		} else if (view == table_texts[2]) {
			switchChildTo(wholesaleCargoFragment);
		} else if (view == table_texts[3]) {
			switchChildTo(theThreeGoodsFragment);
		}
	}

	/**
	 * 消息处理者
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean ret = true;
			switch (msg.what) {
			// Only code 10000 carrying the query is consumed; other codes return false and fall
			// through to the Handler.
			case 10000:
				if (msg.obj != null && msg.obj instanceof QueryReceiverList) {
					QueryReceiverList queryReceiverList = (QueryReceiverList) msg.obj;
					if (queryReceiverList.isOperationSuccess()) {

						// Each tab label is its format string filled with its list size, for
						// example a transit list of 3 items gives the transit format with 3.
						table_texts[0].setText(String.format(
								getResources().getString(
										R.string.formtext_transit_cargo_num),
								queryReceiverList.transferTicketList.size()));
						transitCargoFragment
								.setDatas(queryReceiverList.transferTicketList);

						table_texts[1]
								.setText(String
										.format(getResources().getString(
												R.string.formtext_manufacturer_cargo_num),
												queryReceiverList.manufacturerCargoList
														.size()));
						manufacturerCargoFragment
								.setDatas(queryReceiverList.manufacturerCargoList);

						table_texts[2]
								.setText(String
										.format(getResources().getString(
												R.string.formtext_wholesale_cargo_num),
												queryReceiverList.wholesaleCargoList
														.size()));
						wholesaleCargoFragment
								.setDatas(queryReceiverList.wholesaleCargoList);
						
						table_texts[3]
								.setText(String
										.format(getResources().getString(
												R.string.formtext_the_three_goods_num),
												queryReceiverList.theThreeGoodsList
														.size()));
						theThreeGoodsFragment
								.setDatas(queryReceiverList.theThreeGoodsList);
					} else {
						App.showToast(queryReceiverList.GetFailReason());
					}

					// The dialog is dismissed after both success and failure; any exception thrown
					// while dismissing is caught and printed.
					try {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				ret = false;
				break;
			}

			return ret;
		}
	});
}
