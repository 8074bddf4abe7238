/*
 * Lets the user pick three print settings: a printer model, a consignment ticket template and a
 * truck-loading template, plus a merged/per-station ticket printing switch. Each setting is a list
 * whose adapter keeps one checked item; choosing an item updates a lazily built UserProfile,
 * stores it in App.preferences and sends it to the server through ZxrApiUtil. initList reads the
 * saved values, or defaults when they are empty, and applies them through the same changType path.
 * The ticket printing switch is loaded from ProfileService and saved through setTicketPrint, which
 * mirrors the value into SharedPreManage under "isTicketPrint".
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.business.vo.LoaddingType;
import com.drarilin.androidapp.business.vo.OrderType;
import com.drarilin.androidapp.business.vo.PrintType;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.menu.preference.CustomModelSetAct;
import com.drarilin.androidapp.ui.views.SwichRadiosButton;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.xline.model.UserProfile;
import com.branedor.xline.service.ProfileService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.print_order_select_activity)
public class PrintOrderSelectActivity extends BaseActivity {
	/**
	 * One adapter per list; each one's changType is the only place that changes its checked items
	 * and saves the profile.
	 */
	private OrderTypeAdapter orderTypeAdapter;
	private LoaddingTypeAdapter loaddingTypeAdapter;
	private PrintAdapter printAdapter;
	/**
	 * Built on first use by getUserProfile and then shared by all three adapters, so each save
	 * sends the fields set so far on this screen.
	 */
	private UserProfile userProfile;
	@ViewById
	ListView listView1, listView2, listView_print;
	@ViewById
	SwichRadiosButton ticket_print;
	/**
	 * Footer row of the loading-template list. Its Boolean tag tells whether it may open the
	 * custom template screen, and LoaddingTypeAdapter.changType sets that tag.
	 */
	TextView tvFoot;

	@AfterViews
	public void initList() {
		// The switch is only configured here; its view is built later in the RPC callback by
		// CreateView, once the stored state is known.
		ticket_print.setRadioName("大单合并/分站打印设置");
		ticket_print.setRadioButtonNum(2);
		ticket_print.setRadioOptionName(new String[] { "合并打印", "分站打印" });
		// Asks the server for the current ticket printing mode of the cached user before the
		// switch is shown.
		RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK_QUEUE).enableProgress(true).enableProgress(true)
				.addOperation(new RpcInvokeOperation<Integer>().setService(ProfileService.class)
						.setMethod("queryTicketPrint").setParams(UserCache.getUserId())
						.setCallback(new UICallBack<Integer>() {
							@Override
							public void onTaskSucceed(Integer rs) {
								// Only a result of 1 selects the first option and stores 1
								// locally; any other value selects the second option and stores 0.
								if (rs == 1) {
									ticket_print.setRadioSatae(1);
									SharedPreManage.putInt("isTicketPrint", 1);
								} else {
									ticket_print.setRadioSatae(2);
									SharedPreManage.putInt("isTicketPrint", 0);
								}
								// CreateView runs after setRadioSatae so the switch is drawn with
								// the state from the server.
								ticket_print.CreateView();
								TextView mTvName = ticket_print.getMtv_name();
								mTvName.setPadding(App.PX(5), App.PX(8), 0, 0);
								ticket_print.setOnClickRadioListener(new SwichRadiosButton.OnClickRadioListener() {
													@Override
													public void onClickItemRadioListener(int checkedId) {
														// Maps the first radio option to 1 and any other
														// option to 0, the same encoding as the server
														// result.
														if (1 == checkedId) {
															setTicketPrint(1);
														} else {
									 						setTicketPrint(0);
														}
													}
								});
							}
						})).execute();
		orderTypeAdapter = new OrderTypeAdapter(this);
		listView1.setAdapter(orderTypeAdapter);

		// The footer is inflated from the same row layout as the list items, so it looks like an
		// entry, with an arrow instead of a check mark.
		tvFoot = (TextView) getLayoutInflater().inflate(R.layout.print_order_select_item, null);
		tvFoot.setText("自定义装车单打印");
		// Starts disabled; it is enabled only when the custom loading template is chosen in
		// changType.
		tvFoot.setTag(false);
		tvFoot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zxr_arrow_right, 0);
		tvFoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag must hold a Boolean; when it is false a hint is shown instead of
				// starting CustomModelSetAct.
				boolean onClick = (Boolean) view.getTag();
				if (!onClick) {
					App.showToast("请选择装车单自定义版");
				} else {
					Intent intent = new Intent(PrintOrderSelectActivity.this, CustomModelSetAct.class);
					startActivity(intent);
				}
			}
		});
		// The footer is added before setAdapter, and tvFoot must exist before
		// loaddingTypeAdapter.changType runs below, because that method sets the footer's tag and
		// background.
		listView2.addFooterView(tvFoot);
		loaddingTypeAdapter = new LoaddingTypeAdapter(this);
		listView2.setAdapter(loaddingTypeAdapter);

		printAdapter = new PrintAdapter(this);
		listView_print.setAdapter(printAdapter);

		String printModel = App.preferences.getPrintType();
		String ticketTemplate = App.preferences.getPrintOrderType();
		String truckLoadingTemplate = App.preferences.getPrintLoaddingType();
		// Empty stored values fall back to defaults, so each list starts with an item checked when
		// the key is in its list.
		if (TextUtils.isEmpty(printModel)) {
			printModel = "old";
		}
		if (TextUtils.isEmpty(ticketTemplate)) {
			ticketTemplate = "order_type_8_new";
		}
		if (TextUtils.isEmpty(truckLoadingTemplate)) {
			truckLoadingTemplate = "loadding_type_old";
		}
		// Applying the stored choices also runs the save path, so opening the screen stores the
		// profile locally and sends it to the server once per list.
		printAdapter.changType(printModel);
		orderTypeAdapter.changType(ticketTemplate);
		loaddingTypeAdapter.changType(truckLoadingTemplate);
	}

	/**
	 * Lazily creates a profile holding only the cached user id; later calls return the same
	 * instance with the fields set on it.
	 */
	private UserProfile getUserProfile() {
		if (userProfile == null) {
			userProfile = new UserProfile();
			userProfile.setUserId(UserCache.getUserId());
		}
		return userProfile;
	}

	@Click(R.id.btnCostomModelSet)
	public void onCostomModelSetClick() {
		PrinterIPConfigActivity_.intent(this).start();
	}

	/**
	 * Saves with the progress indicator off and no callback, so the result of the request is not
	 * handled here.
	 */
	private void saveProfile() {
		ZxrApiUtil.saveOrUpdateUserProfile(getRpcTaskManager().enableProgress(false), getUserProfile(), null);
	}

	/**
	 * The radio state and local copy are updated only after the server save succeeds; the value is
	 * final so the callback can read it.
	 */
	private void setTicketPrint(final int isTicketPrint) {
		ZxrApiUtil.saveTicketPrint(this, isTicketPrint, new UICallBack<Void>() {
			@Override
			public void onTaskSucceed(Void v) {
				if (isTicketPrint == 1) {
					ticket_print.setRadioSatae(1);
				} else {
					ticket_print.setRadioSatae(2);
				}
				SharedPreManage.putInt("isTicketPrint", isTicketPrint);
				App.showToast("设置成功");
			}
		});
	}

	/**
	 * The list order here is the display order; every key must also have a label in
	 * getOrderTypeName or its row shows empty text.
	 */
	private class OrderTypeAdapter extends BaseListAdapter<OrderType> {
		public OrderTypeAdapter(Context context) {
			super(context);
			data.add(new OrderType("order_type_8_new"));
			data.add(new OrderType("order_type_8_no_head"));
			data.add(new OrderType("order_type_11"));
			data.add(new OrderType("order_type_hashead_11"));
			data.add(new OrderType("order_type_8"));
			data.add(new OrderType("order_type_8_old"));
			data.add(new OrderType("custom"));
		}

		/**
		 * Checks the item whose key equals type and unchecks all others. For a type not in the
		 * list every item is unchecked and nothing is saved; otherwise the ticket template is
		 * saved once.
		 */
		public void changType(String type) {
			for (OrderType ot : data) {
				if (ot.orderType.equals(type)) {
					ot.checked = true;
					getUserProfile().setTicketTemplate(type);
					App.preferences.setUserProfile(getUserProfile());
					saveProfile();
				} else {
					ot.checked = false;
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled; convertView is inflated only when none is passed in and is used
			// directly as a TextView.
			if (null == convertView) {
				convertView = getInflater().inflate(R.layout.print_order_select_item, parent, false);
			}
			OrderType ot = getItem(position);
			if (null != ot) {
				TextView tv = (TextView) convertView;
				tv.setText(getOrderTypeName(ot.orderType));
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						ot.checked ? R.drawable.check_insure_yes : R.drawable.check_insure_no, 0);
			}
			// A new listener is set on each bind so a recycled row selects the item at its current
			// position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					changType(getItem(position).orderType);
				}
			});
			return convertView;
		}

		/**
		 * Turns a template key into its label; a key with no match returns an empty string.
		 */
		private CharSequence getOrderTypeName(String ot) {
			String type = "";
			if (ot.equals("order_type_8")) {
				type = "8孔打印公司抬头(旧)";
			} else if (ot.equals("order_type_8_old")) {
				type = "8孔不打印公司抬头(旧)";
			} else if (ot.equals("order_type_11")) {
				type = "11孔不打印公司抬头";
			} else if (ot.equals("order_type_8_no_head")) {
				type = "8孔不打印公司抬头(新)";
			} else if (ot.equals("order_type_8_new")) {
				type = "8孔打印公司抬头(新)";
			} else if (ot.equals("order_type_hashead_11")) {
				type = "11孔打印公司抬头";
			} else if (ot.equals("order_type_11_total")) {
				type = "11孔不打印公司抬头(合计=提付运费+代收货款)";
			} else if (ot.equals("custom")) {
				type = "自定义";
			}
			return type;
		}
	}

	/**
	 * Same pattern as OrderTypeAdapter, but for the printer model, saved with setPrintModel.
	 */
	private class PrintAdapter extends BaseListAdapter<PrintType> {

		public PrintAdapter(Context context) {
			super(context);
			data.add(new PrintType("yinmei"));
			data.add(new PrintType("old"));
			data.add(new PrintType("fushitong"));
			data.add(new PrintType("images"));
			data.add(new PrintType("epson"));
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			if (null == view) {
				view = getInflater().inflate(R.layout.print_order_select_item, viewGroup, false);
			}
			PrintType ot = getItem(position);
			if (null != ot) {
				TextView tv = (TextView) view;
				tv.setText(getOrderTypeName(ot.type));
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						ot.checked ? R.drawable.check_insure_yes : R.drawable.check_insure_no, 0);
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					changType(getItem(position).type);
				}
			});
			return view;
		}

		private CharSequence getOrderTypeName(String ot) {
			String type = "";
			if (ot.equals("old")) {
				type = "中盈打印机";
			} else if (ot.equals("yinmei")) {
				type = "映美打印机";
			} else if (ot.equals("fushitong")) {
				type = "富士通打印机";
			} else if (ot.equals("fushitong_new")) {
				type = "富士通打印机(DPK6750)";
			} else if (ot.equals("images")) {
				type = "通用打印机";
			} else if (ot.equals("epson")) {
				type = "爱普生打印机";
			}
			return type;
		}

		/**
		 * Checks only the matching printer key and saves it as the print model; a key not in the
		 * list unchecks every item and saves nothing.
		 */
		public void changType(String type) {
			for (PrintType ot : data) {
				if (ot.type.equals(type)) {
					ot.checked = true;
					getUserProfile().setPrintModel(type);
					App.preferences.setUserProfile(getUserProfile());
					saveProfile();
				} else {
					ot.checked = false;
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Besides tracking the loading template, this adapter enables or disables the footer that
	 * opens custom template setup.
	 */
	private class LoaddingTypeAdapter extends BaseListAdapter<LoaddingType> {

		public LoaddingTypeAdapter(Context context) {
			super(context);
			data.add(new LoaddingType("loadding_type_old"));
			data.add(new LoaddingType("loadding_type_new"));
			data.add(new LoaddingType("loadding_type_custom"));
		}

		/**
		 * Saves the matching loading template and updates the footer. When no key matches, the
		 * footer keeps its last state.
		 */
		public void changType(String loaddingType) {
			for (LoaddingType ot : data) {
				if (ot.loaddingType.equals(loaddingType)) {
					ot.checked = true;
					getUserProfile().setTruckLoadingTemplate(loaddingType);
					App.preferences.setUserProfile(getUserProfile());
					saveProfile();
					// The custom template enables the footer with a pressable background; any
					// other template disables it and greys it out.
					if ("loadding_type_custom".equals(loaddingType)) {
						tvFoot.setBackgroundResource(R.drawable.zxr_selector_press_grey);
						tvFoot.setTag(true);
					} else {
						tvFoot.setTag(false);
						tvFoot.setBackgroundResource(R.color.zxr_grey);
					}
				} else {
					ot.checked = false;
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = getInflater().inflate(R.layout.print_order_select_item, parent, false);
			}
			LoaddingType ot = getItem(position);
			if (null != ot) {
				TextView tv = (TextView) convertView;
				tv.setText(getOrderTypeName(ot.loaddingType));
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						ot.checked ? R.drawable.check_insure_yes : R.drawable.check_insure_no, 0);
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					changType(getItem(position).loaddingType);
				}
			});
			return convertView;
		}

		/**
		 * Labels for the loading templates; an unknown key gives an empty string.
		 */
		private CharSequence getOrderTypeName(String ot) {
			String type = "";
			if (ot.equals("loadding_type_old")) {
				type = "装车单标准版";
			} else if (ot.equals("loadding_type_new")) {
				type = "装车单升级版 ";
			} else if (ot.equals("loadding_type_custom")) {
				type = "装车单自定义版 ";
			}
			return type;
		}
	}

}
