/*
 * Lists cargo offers in one of two modes chosen by tag: browsing platform offers
 * (TAG_CARGO_SOURCE) or the user's own offers (TAG_CARGO_SELF). Each row shows the route, payment
 * type, view count, price, cargo items, status, pickup address and post time, and rows whose
 * status is traded, deleted or expired are greyed. Tapping a row clears the selection flag on
 * every item in the shared list, sets it on that row and redraws, so only the selected row shows
 * its action panel. The action buttons open a detail screen, subscribe to the route, call the
 * poster, close the offer or mark it traded; the last two send a remote call and, on success,
 * write the new status into the list and redraw. The type and canAction fields, set through the
 * constructors, decide whether the subscribe button is shown and what the detail screen receives.
 */
package com.drarilin.androidapp.ui.main.business.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.business.vo.CargoInfoExt;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.login.RegisterInputPointInfoActivity;
import com.drarilin.androidapp.ui.login.RegisterStep3LineActivity_;
import com.drarilin.androidapp.ui.main.business.CargoSourceDetailActivity;
import com.drarilin.androidapp.ui.main.business.CargoSourceMatchFragment;
import com.drarilin.androidapp.ui.main.business.CargoSourceMatchFragment.Type;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.CargoInfoStatus;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.Route;
import com.branedor.xline.service.CargoInfoService;

import java.util.List;

public class CargoInfoAdapter extends BaseAdapter{

	public static final int TAG_CARGO_SOURCE = 0;
	public static final int TAG_CARGO_SELF = 1;
	private Context context;
	private List<CargoInfoExt> datas;
	/**
	 * Matches neither mode constant until a constructor sets it; a value other than 0 or 1 leaves
	 * the mode-specific button texts and listeners unset.
	 */
	private int tag = -1;
	/**
	 * Forwarded to the detail screen only in own-offers mode; it stays false when the Type
	 * constructor is used.
	 */
	private boolean canAction = false;
	/**
	 * Controls subscribe-button visibility and the extra analytics events in browse mode; it stays
	 * NORMAL when the boolean constructor is used.
	 */
	CargoSourceMatchFragment.Type type = Type.NORMAL;

	/**
	 * The list is kept by reference, and both selection flags and status changes are written back
	 * into this same list.
	 */
	public CargoInfoAdapter(Context context, int tag, List<CargoInfoExt> datas,CargoSourceMatchFragment.Type type) {
		this.context = context;
		this.datas = datas;
		this.tag = tag;
		this.type = type;
	}
	
	public CargoInfoAdapter(Context context, int tag, List<CargoInfoExt> datas,boolean canAction) {
		this.canAction=canAction;
		this.context = context;
		this.datas = datas;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return datas!=null?datas.size():0;
	}

	@Override
	public Object getItem(int position) {
		return datas!=null?datas.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    
		final ViewHolder holder;
	    
		// A holder is created once per inflated view and stored as its tag. Recycled views reuse
		// it, so every text, color, listener and visibility set below must be set again for each
		// row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cargo_info_item, null);
			holder.tvTopLeft = (TextView) convertView.findViewById(R.id.tvTopLeft);
			holder.tvTopRight = (TextView) convertView.findViewById(R.id.tvTopRight);
			holder.tvMiddleLeft = (TextView) convertView.findViewById(R.id.tvMiddleLeft);
			holder.tvMiddleRight = (TextView) convertView.findViewById(R.id.tvMiddleRight);
			holder.tvDownLeft = (TextView) convertView.findViewById(R.id.tvButtomLeft);
			holder.tvDownRight = (TextView) convertView.findViewById(R.id.tvButtomRight);
			holder.tvLeftAction = (TextView) convertView.findViewById(R.id.tvLeftAction);
			holder.tvMiddleAction = (TextView) convertView.findViewById(R.id.tvMiddleAction);
			holder.tvRightAction = (TextView) convertView.findViewById(R.id.tvRightAction);
			holder.expandPanel = (LinearLayout) convertView.findViewById(R.id.layButtomAction);
			holder.line = convertView.findViewById(R.id.line);
			holder.ivListArrow = (ImageView) convertView.findViewById(R.id.ivListArrow);
			// Set only at inflation; nothing later in the method shows the arrow.
			holder.ivListArrow.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unlike getCount, this line reads datas directly and does not check it for null.
		final CargoInfo cInfo = datas.get(position).getCargoInfo();
		// 上面一行的数据
		holder.tvTopLeft.setText(Html.fromHtml(getTopLeftStr(cInfo)));
		holder.tvTopLeft.getPaint().setFakeBoldText(true);	//设置字体加粗
		// 运费
		long price = LongUtil.zeroIfNull(cInfo.getExpectPricePrice());
		// A null or zero expected price shows the negotiable-price label; any other amount is
		// passed through UnitTransformUtil.cent2unit and prefixed with the yuan sign.
		String priceStr = (price == 0) ? "价格面议" : "￥" + UnitTransformUtil.cent2unit(price);
		holder.tvTopRight.setText(priceStr);
		holder.tvTopRight.getPaint().setFakeBoldText(true);	//设置字体加粗
		// 第二行的数据
		holder.tvMiddleLeft.setText(getMiddleLeftStr(cInfo));
		holder.tvMiddleRight.setText(StringPatternUtil.getCargoInfoStatus(cInfo.getStatus()));
		// 第三行的数据
		holder.tvDownLeft.setText("接货地:" + cInfo.getPickupAddress());
		holder.tvDownRight.setText(DateTimeHelper.getShortTime(cInfo.getPostTime()));
		// 按货源状态设置颜色
		if (cInfo.getStatus().equals(CargoInfoStatus.Traded) || cInfo.getStatus().equals(CargoInfoStatus.Deleted) || cInfo.getStatus().equals(CargoInfoStatus.Expired)) {
			// 已成交、已删除或已过期
		    holder.tvTopLeft.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
	        holder.tvTopRight.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
	        holder.tvMiddleLeft.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
	        holder.tvMiddleRight.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
	        holder.tvDownLeft.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
	        holder.tvDownRight.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
	        holder.tvMiddleAction.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
	        holder.tvRightAction.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
	        // Finished offers disable the middle and right actions. The left action's enabled
	        // state is not changed in this branch.
	        holder.tvMiddleAction.setEnabled(false);
	        holder.tvRightAction.setEnabled(false);
		} else {
		    // Active offers restore the normal colors and enable all three actions, undoing any
		    // grey state left on a recycled view.
		    holder.tvTopLeft.setTextColor(App.getInstance().getResources().getColor(R.color.orange));
            holder.tvTopRight.setTextColor(App.getInstance().getResources().getColor(R.color.red));
            holder.tvMiddleLeft.setTextColor(App.getInstance().getResources().getColor(R.color.formtext_color));
            holder.tvMiddleRight.setTextColor(App.getInstance().getResources().getColor(R.color.formtext_color));
            holder.tvDownLeft.setTextColor(App.getInstance().getResources().getColor(R.color.formtext_color));
            holder.tvDownRight.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
            holder.tvLeftAction.setTextColor(App.getInstance().getResources().getColor(R.color.formtext_color));
            holder.tvMiddleAction.setTextColor(App.getInstance().getResources().getColor(R.color.formtext_color));
            holder.tvRightAction.setTextColor(App.getInstance().getResources().getColor(R.color.formtext_color));
            holder.tvLeftAction.setEnabled(true);
            holder.tvMiddleAction.setEnabled(true);
            holder.tvRightAction.setEnabled(true);
		}
		
		// Only this block and the TAG_CARGO_SELF block below set the action texts, icons and
		// listeners.
		if (tag == TAG_CARGO_SOURCE) {
			// 浏览平台货源
			holder.tvMiddleRight.setText(StringPatternUtil.getCargoInfoStatusByBrowse(cInfo.getStatus()));
			holder.tvLeftAction.setText("详情");
			holder.tvLeftAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shengyi_xiangqing, 0, 0, 0);
			holder.tvLeftAction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Users whose current role is registration-only get a restriction dialog
					// instead of the detail screen.
					if(RoleManager.isCurrentRegistration()){
						RoleManager.showUserRestrictionDialog2(context);
					}else {
						MobclickAgent.onEvent(context, "act_item_pphy_xq");
						if(type==Type.ALL){
							MobclickAgent.onEvent(context, "all_detail_source");
						}
						
						Intent intent = new Intent();
						intent.setClass(context, CargoSourceDetailActivity.class);
						intent.putExtra(CargoSourceDetailActivity.PARAM_CARGOINFO_ID, cInfo.getId());
						context.startActivity(intent);
					}
				}
			});
			// Subscribe is hidden for MATCH and NORMAL. For any other type the else branch enables
			// it and restores its normal color, even when the status branch above greyed it.
			if(type.equals(Type.MATCH)||type.equals(Type.NORMAL)){
				holder.tvMiddleAction.setVisibility(View.INVISIBLE);
			}else{
				holder.tvMiddleAction.setEnabled(true);
				holder.tvMiddleAction.setTextColor(App.getInstance().getResources().getColor(R.color.formtext_color));
				holder.tvMiddleAction.setVisibility(View.VISIBLE);
			}
			holder.tvMiddleAction.setText("订阅");
			holder.tvMiddleAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sub_opt, 0, 0, 0);
			holder.tvMiddleAction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(RoleManager.isCurrentRegistration()){
						RoleManager.showUserRestrictionDialog2(context);
					}else {
						MobclickAgent.onEvent(context, "huoyuandingyue");
						Route route = new Route();
						route.setFromCode(cInfo.getFromCode());
						route.setToCode(cInfo.getToCode());
						// Sends subscibeRoute with the current user id and a Route holding only
						// the offer's from and to codes; the outcome is reported only as a toast.
						RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK).addOperation(new RpcInvokeOperation<Void>().setService(CargoInfoService.class)
								.setMethod("subscibeRoute")
								.setParams(UserCache.getUserId(), route)
								.setCallback(new UICallBack<Void>() {
									@Override
									public void onTaskSucceed(Void result) {
										App.showToast("订阅成功");
									}
									@Override
									public void onTaskFailure(String failReason) {
										App.showToast(failReason);
									}
								})).execute();
					}
				}
			});
			holder.tvRightAction.setText("电话");
			holder.tvRightAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shengyi_dianhua, 0, 0, 0);
			holder.tvRightAction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 电话
					MobclickAgent.onEvent(context, "act_item_pphy_dh");
                    if(type==Type.ALL){
                        MobclickAgent.onEvent(context, "all_source_phone");
                    }

					String phone;
					// The pickup phone is used when present; otherwise the phone of the user who
					// posted the offer is used.
					if (cInfo.getPickupPhone() != null) {
						phone = cInfo.getPickupPhone();
					} else {
						phone = cInfo.getByUser().getPhone();
					}
					// Only a number that passes the mobile-number check can be dialed; any other
					// number produces a toast that includes it.
					if (StringPatternUtil.isMobile(phone)) {
						if (RoleManager.isCurrentRegistration()) {
							new MyAlertDialog.Builder(context)
							.setTitle("拨打电话")
							.setMessage("亲，您是注册用户，不能拨打电话哦，请升级成为认证用户或会员用户！")
							.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								    // Chooses the upgrade screen: a missing name or the fallback
								    // case opens the step-3 registration screen, and a missing
								    // site opens the point-info screen.
								    if (RoleManager.isCurrentNameNotSet()) {
                                        // 姓名未填写
                                        RegisterStep3LineActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                                    } else if (RoleManager.isCurrentSiteNotSet()) {
                                        Intent intent = new Intent(context, RegisterInputPointInfoActivity.class);
                                        context.startActivity(intent);
                                    } else {
                                        RegisterStep3LineActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                                    }
								}
							}).setNegativeButton("再逛逛", null)
							.show();
						} else {
							UIUtil.callPhone(context, phone);
						}
					} else {
						App.showToast("电话号码无效 " + phone);
					}
				}
			});
		} else if (tag == TAG_CARGO_SELF) {
			// 我的货源
			holder.tvLeftAction.setText("详情");
			// Own-offers mode shows details, a hidden close action and a status-change action.
			holder.tvLeftAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shengyi_xiangqing, 0, 0, 0);
			holder.tvLeftAction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 详情
					MobclickAgent.onEvent(context, "act_item_wdhy_xq");
					MobclickAgent.onEvent(context, "my_source_detail");
					Intent intent = new Intent();
					intent.setClass(context, CargoSourceDetailActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra(CargoSourceDetailActivity.PARAM_CARGOINFO_ID, cInfo.getId());
					// The detail screen receives the canAction flag alongside the offer id.
					intent.putExtra(CargoSourceDetailActivity.PAPAM_CAN_ACTION, canAction);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			// Hidden, but its close listener is still attached below.
			holder.tvMiddleAction.setVisibility(View.INVISIBLE);
			holder.tvMiddleAction.setText("撤销");
			holder.tvMiddleAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shengyi_guanbi, 0, 0, 0);
			holder.tvMiddleAction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "act_item_wdhy_cx");
					new MyAlertDialog.Builder(context)
					.setTitle("关闭货源")
					.setMessage("您确定要关闭货源？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Progress display is enabled for this call. On success the item at
							// the position captured when the row was bound is set to Deleted, and
							// notifyDataSetChanged rebinds the row so it turns grey.
							RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK)
									.enableProgress(true)
									.addOperation(new RpcInvokeOperation<Void>().setService(CargoInfoService.class)
											.setMethod("close")
											.setParams(UserCache.getUserId(), cInfo.getId())
											.setCallback(new UICallBack<Void>() {
												@Override
												public void onTaskSucceed(Void result) {
													App.showToast("操作成功");
													datas.get(position).getCargoInfo().setStatus(CargoInfoStatus.Deleted);
													notifyDataSetChanged();
												}
											})).execute();
						}
					}).setNegativeButton("取消", null)
					.show();
				}
			});

			// For a finished offer the text turns grey and no new listener is attached in this
			// branch.
			if (cInfo.getStatus().equals(CargoInfoStatus.Traded) || CargoInfoStatus.Deleted.equals(cInfo.getStatus()) || CargoInfoStatus.Expired.equals(cInfo.getStatus())) {
				holder.tvRightAction.setText("修改状态");
				holder.tvRightAction.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
			} else {
				holder.tvRightAction.setText("修改状态");
				holder.tvRightAction.setTextColor(App.getInstance().getResources().getColor(R.color.formtext_color));
				holder.tvRightAction.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 修改货源状态
						MobclickAgent.onEvent(context, "act_item_wdhy_xgzt");
						new MyAlertDialog.Builder(context)
						.setTitle("温馨提示")
						.setMessage("确定要修改状态为已接单？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MobclickAgent.onEvent(context, "my_source_state");
								// Sends trade with the user id and offer id. On success the item
								// is marked Traded locally and redrawn, which greys the row and
								// takes the finished-offer branch above.
								RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK)
										.enableProgress(true)
										.addOperation(new RpcInvokeOperation<Void>().setService(CargoInfoService.class)
												.setMethod("trade")
												.setParams(UserCache.getUserId(), cInfo.getId())
												.setCallback(new UICallBack<Void>() {
													@Override
													public void onTaskSucceed(Void result) {
														App.showToast("操作成功");
														datas.get(position).getCargoInfo().setStatus(CargoInfoStatus.Traded);
														notifyDataSetChanged();
													}
												})).execute();
							}
						}).setNegativeButton("取消", null)
						.show();
					}
				});
			}
			// The icon is set in both status cases.
			holder.tvRightAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_xiugai, 0, 0, 0);
        }
		
        // Single selection: all flags are cleared first, then the tapped row is set. The bounds
        // check leaves nothing selected if the list has shrunk since this row was bound.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CargoInfoExt ext : datas) {
                    ext.setSelect(false);
                }
                if (position >= 0 && position < datas.size()) {
                    datas.get(position).setSelect(true);
                }
                notifyDataSetChanged();
            }
        });
        // The action panel and divider are shown only for the selected row and are collapsed with
        // GONE for every other row.
        if (datas.get(position).isSelect()) {
            holder.expandPanel.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.expandPanel.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }
		return convertView;
	}

    /**
     * Returns HTML that getView renders through Html.fromHtml: both city names joined by an arrow,
     * a comma and the payment type, then the view count in a fixed font color. A null view count
     * is shown as 0.
     */
    private String getTopLeftStr(CargoInfo cargoInfo){
        StringBuffer sb = new StringBuffer();
        sb.append(CityDbManager.getInstance().getCityName(cargoInfo.getFromCode()));
        sb.append(" -> ");
        sb.append(CityDbManager.getInstance().getCityName(cargoInfo.getToCode()));
        sb.append("," + UIUtil.getPaymentType(cargoInfo.getPaymentType()));
        sb.append(" <font color=\"#B9B9B9\">[浏览" + LongUtil.zeroIfNull(cargoInfo.getViewCount()) +"次]</font>");
        return sb.toString();
    }
    
    /**
     * Each cargo adds "name,count" followed by its unit and a full-width semicolon; a null or
     * empty unit falls back to 件. Example: name Rice, count 3, no unit gives "Rice,3件；". A null
     * cargo list gives an empty string.
     */
    private String getMiddleLeftStr(CargoInfo cargoInfo){
        StringBuffer sb = new StringBuffer();
        if(cargoInfo.getCargoList()!= null){
            for(Cargo cargo : cargoInfo.getCargoList()){
                sb.append(cargo.getName() + "," + cargo.getCount() + ((cargo.getUnit() != null && !cargo.getUnit().equals("")) ? cargo.getUnit() : "件") + "；");
            }
        }
        return sb.toString();
    }

	/**
	 * Caches the row's child views so a recycled row skips repeated findViewById lookups.
	 */
	static class ViewHolder{
		private TextView tvTopLeft;
		private TextView tvTopRight;
		private TextView tvMiddleLeft;
		private TextView tvDownLeft;
		private TextView tvDownRight;
		private TextView tvLeftAction;
		private TextView tvMiddleAction;
		private TextView tvRightAction;
		private TextView tvMiddleRight;
		private ImageView ivListArrow;
		private LinearLayout expandPanel;

		private View line;
	}

	/**
	 * Does not call notifyDataSetChanged; rows already drawn keep the old behaviour until they are
	 * bound again.
	 */
	public void setType(CargoSourceMatchFragment.Type type) {
		this.type = type;
	}
}
