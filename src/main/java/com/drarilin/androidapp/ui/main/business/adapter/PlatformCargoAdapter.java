/*
 * Renders freight listings as list rows showing route cities, post time, a cargo summary, a fee
 * breakdown, a masked pickup address, the consignee, the view count, a grab status and a follow
 * button. getView first runs transitStateHandled, which can rewrite the item's status and user
 * type, and only then reads those fields, so the two steps must stay in that order.
 * cargoStateSwitch decides whether a listing counts as taken, and that flag grays the city names
 * and the follow icon. The follow button opens focusableClick, whose success callback marks the
 * item followed and redraws the list. The protected hooks let subclasses change status handling
 * and address text while reusing this binding code.
 */
package com.drarilin.androidapp.ui.main.business.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.CommAdapter;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.common.CargoinfoConstant;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.Route;

import java.util.List;

public class PlatformCargoAdapter extends CommAdapter<CargoInfo>{

    public PlatformCargoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled rows keep their old text and visibility. That is why later branches set both
        // outcomes, for example VISIBLE or GONE for the appoint icon.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.platform_cargo_item, null);
        }
        TextView tvTo = ViewHolder.get(convertView, R.id.tv_to);
        TextView tvFrom = ViewHolder.get(convertView, R.id.tv_from);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
        TextView tvCargoInfo = ViewHolder.get(convertView, R.id.tv_cargo_info);
        TextView tvReceiver = ViewHolder.get(convertView, R.id.tv_receiver);
        TextView tvReceiverMan = ViewHolder.get(convertView, R.id.tvReceiver);
        TextView tvWatchNum = ViewHolder.get(convertView, R.id.tv_watch_num);
        final TextView tvFocusable = ViewHolder.get(convertView, R.id.tv_focusable);
        ImageView imgTicketState = ViewHolder.get(convertView, R.id.img_ticket_state);
        TextView tvTicketState = ViewHolder.get(convertView, R.id.tv_ticket_state);
        ImageView imgZhuanMeng = ViewHolder.get(convertView, R.id.img_zhuanmeng);
        ImageView img_transit_state = ViewHolder.get(convertView, R.id.img_transit_state);
        TextView tv_paymantType = ViewHolder.get(convertView, R.id.tv_paymantType);
        TextView tv_baseFee = ViewHolder.get(convertView,R.id.tv_baseFee);
        TextView tvbaseFee = ViewHolder.get(convertView,R.id.tvbaseFee);
        TextView tv_to = ViewHolder.get(convertView, R.id.tvAdvanceItem);
        TextView tvAdvance = ViewHolder.get(convertView,R.id.tvAdvance);
        TextView tvTotal = ViewHolder.get(convertView,R.id.tvTotal);
        TextView view = ViewHolder.get(convertView, R.id.tvTotalDes);
        final CargoInfo cargoInfo = getItem(position);
        TextPaint to = tvTo.getPaint();
        to.setFakeBoldText(true);
        TextPaint from = tvFrom.getPaint();
        from.setFakeBoldText(true);

        if (cargoInfo != null) {

            //城市
            String fromCity = cargoInfo.getFromName();
            tvFrom.setText(fromCity);
            String toCity = cargoInfo.getToName();
            tvTo.setText(toCity);
            //发布时间
            tvTime.setText(DateTimeHelper.getMDHM(cargoInfo.getPostTime()));
            //判断运输单状态
            transitStateHandled(cargoInfo);
            //用户类型 UserType
            String userType = cargoInfo.getUserType();

            //货源信息
            tvCargoInfo.setText(getCargoInfo(cargoInfo));
            //付款方式
            PaymentType paymentType = cargoInfo.getPaymentType();
            Long freight = cargoInfo.getExpectPricePrice();
            tvbaseFee.setText("¥"+UnitTransformUtil.cent2unit(freight, 2));
            if(paymentType != null) {
                tv_paymantType.setText(paymentType.getChineseName());
                Long myFreight = cargoInfo.getShippingFreight();
                // Pick-up pay shows two fees and their sum: the expected price and the shipping
                // freight. For example, 12000 and 3000 give cent2unit(15000, 2) as the total. For
                // a "Shipping" user the expected price is labelled downstream freight and the
                // shipping freight is labelled own freight. For anyone else the expected price is
                // own freight and the shipping freight is the advance fee.
                if(paymentType == PaymentType.PickUpPay) {  //垫付
                    tvAdvance.setText( "¥" +UnitTransformUtil.cent2unit(myFreight, 2));
                    if("Shipping".equals(userType)) {
                        tv_to.setText("我方运费");
                        tv_baseFee.setText("下家运费");
                    } else {
                        tv_to.setText("垫付费");
                        tv_baseFee.setText("我方运费");
                    }
                    tvTotal.setText("¥"+ UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(freight) + LongUtil.zeroIfNull(myFreight), 2));
                } else {
                    tv_baseFee.setText("运费");
                    tv_to.setText("垫付费");
                    tvAdvance.setText("¥0.0");
                    tvTotal.setText("¥"+ UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(freight), 2));
                }

            }
            //接货地址
            tvReceiver.setText(getPickupAddress(cargoInfo));
            //收货人
            tvReceiverMan.setText("收货人:"+cargoInfo.getConsignee());

            tvWatchNum.setText(mContext.getString(R.string.watch_num, LongUtil.zeroIfNull(cargoInfo.getViewCount())));
            //关注
            String orderStatus = cargoInfo.getOrderStatus();
            int  orangeColor = mContext.getResources().getColor(R.color.orange);
            int  redColor = mContext.getResources().getColor(R.color.red2);
            int  blackColor = mContext.getResources().getColor(R.color.black);
            int  grayColor = mContext.getResources().getColor(R.color.gray);
            int  textBlueColor = mContext.getResources().getColor(R.color.zxr_table_blue_fee);
            boolean isGrad = false;
            // A null status skips cargoStateSwitch, leaving isGrad false, so the row is drawn as
            // open with black city names.
            if(orderStatus != null) {
                isGrad = cargoStateSwitch(orderStatus, imgTicketState, tvTicketState, cargoInfo);
            }

            boolean isFollow = cargoInfo.getIsFollow();
            if(isFollow) {
                tvFocusable.setText("已关注");
                tvFocusable.setTextColor(redColor);
                // A followed listing that is also taken gets the gray icon instead of the followed
                // icon, matching its grayed cities.
                if(isGrad) {
                    tvFocusable.setCompoundDrawablesWithIntrinsicBounds(R.drawable.focusable_gray, 0, 0, 0);
                } else {
                    tvFocusable.setCompoundDrawablesWithIntrinsicBounds(R.drawable.focusable_yes, 0, 0, 0);
                }
            } else {
                tvFocusable.setCompoundDrawablesWithIntrinsicBounds(R.drawable.focusable_no, 0, 0, 0);
                tvFocusable.setText("关注");
                tvFocusable.setTextColor(blackColor);
            }

            tvFocusable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusableClick(tvFocusable, cargoInfo);
                }
            });
            // The button is disabled after a follow, so the dialog can only open for listings not
            // yet followed. The success path in focusableClick sets isFollow and redraws, which
            // lands here and disables it.
            tvFocusable.setEnabled(!isFollow);
            //指定转运
            Integer isAppint = cargoInfo.getIsAppoint();
            // Comparing from the constant's side means a null appoint flag just hides the icon.
            if(CargoinfoConstant.OrderReleaseTypeAppoint.equals(isAppint)) {
                img_transit_state.setVisibility(View.VISIBLE);
            } else {
                img_transit_state.setVisibility(View.GONE);
            }

            // Cities also gray out for "Cancel". Under the base cargoStateSwitch a cancelled
            // listing is already taken, but SendCargoAdapter returns false for it, so this check
            // is what grays it there.
            if(isGrad || "Cancel".equals(cargoInfo.getOrderStatus())) {
                tvTo.setTextColor(grayColor);
                tvFrom.setTextColor(grayColor);
            } else {
                tvTo.setTextColor(blackColor);
                tvFrom.setTextColor(blackColor);
            }
            Boolean isUnion = cargoInfo.getIsUnion();
            if(isUnion) {
            }
            imgZhuanMeng.setVisibility(View.GONE);

        }
        return convertView;
    }

    /**
     * 运输单状态处理
     * @param cargoInfo
     */
    protected void transitStateHandled(CargoInfo cargoInfo) {
        // The listing is rewritten only when both the viewer's company and the freight company are
        // known. If the viewer matches the freight company or the shipping company, nothing
        // changes. Otherwise the listing becomes "Grab" with an empty ticket code and user type
        // "Other". The changes are made on the model object itself, so they stay on the item after
        // the row is drawn.
        Long myCompanyId = UserCache.getCompanyId();
        Long freightId = cargoInfo.getFreightCompanyId();
        Long shippingCompanyId = cargoInfo.getShippingCompanyId();
        if (freightId != null && myCompanyId != null) {
            if (myCompanyId.equals(freightId)) {
                //我的货源
            } else if (myCompanyId.equals(shippingCompanyId)) {
                //我的货源
            } else {
                //其他公司的货源
                cargoInfo.setOrderStatus("Grab");
                cargoInfo.setShippingTicketCode("");
                cargoInfo.setUserType("Other");
            }
        }
    }

    /**
     * 接货地址，数字和字母替换为*
     * @param cargoInfo
     */
    protected String  getPickupAddress(CargoInfo cargoInfo) {
        String address = cargoInfo.getPickupAddress();
        String tempStr = "接货地:";
        // ASCII letters and digits become *, so "B3区12号" yields "接货地:**区**号". A null or empty
        // address gives just "接货地:".
        if(!TextUtils.isEmpty(address)) {
            tempStr += address.replaceAll("[a-z|0-9|A-Z]", "*");
        }
        return  tempStr;
    }

    /**
     * 关注点击事件
     * @param tv
     * @param cargoInfo
     */
    protected void focusableClick(final TextView tv, final CargoInfo cargoInfo) {
        // On confirm, registration-stage users get a restriction dialog and nothing else happens.
        // Otherwise a Route is built from the listing's from and to codes and subscribed, but only
        // when the context is an RpcActivity, since subscibeRoute takes one. In any other context,
        // confirming does nothing. On success the item is marked followed, and
        // notifyDataSetChanged re-runs getView, which relabels and disables the button.
        new AlertDialog.Builder(mContext)
                .setTitle("是否关注此线路")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(RoleManager.isCurrentRegistration()) {
                            RoleManager.showUserRestrictionDialog2(mContext);
                            return;
                        }
                        Route route = new Route();
                        route.setFromCode(cargoInfo.getFromCode());
                        route.setToCode(cargoInfo.getToCode());
                        if(mContext instanceof RpcActivity) {
                            ZxrApiUtil.subscibeRoute(((RpcActivity) mContext), route, new UICallBack<Void>() {
                                @Override
                                public void onTaskSucceed(Void result) {
                                    App.showToast("关注成功");
                                    cargoInfo.setIsFollow(true);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * 运费类型处理
     * @param cargoInfo
     * @param textView
     */
    protected void cargoMoney(CargoInfo cargoInfo, TextView textView) {
        //付款方式

        PaymentType paymentType = cargoInfo.getPaymentType();
        //用户类型
        String userType = cargoInfo.getUserType();
        // The result is one line: the payment name, then either a single freight or, for pick-up
        // pay, two fees and a 全程 total, labelled by user type as in getView. For a "Shipping" user
        // with 12000 and 3000, the total is cent2unit(15000, 2). A null payment type leaves the
        // TextView unchanged.
        if(paymentType != null) {
            StringBuilder builder = new StringBuilder();
            Long money = cargoInfo.getExpectPricePrice();
            builder.append(paymentType.getChineseName()).append(",");
            if(paymentType == PaymentType.PickUpPay) {  //垫付
                if("Shipping".equals(userType)) {
                    builder.append("下家运费").append(UnitTransformUtil.cent2unit(money, 2)).append("元");
                    //我方运费
                    Long shippingFreight = cargoInfo.getShippingFreight();
                    builder.append(",我方运费").append(UnitTransformUtil.cent2unit(shippingFreight, 2)).append("元,");
                    builder.append("全程").append(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(money) + LongUtil.zeroIfNull(shippingFreight), 2)).append("元");
                } else {
                    //我方运费
                    builder.append("我方运费").append(UnitTransformUtil.cent2unit(money, 2)).append("元");
                    //垫付费
                    Long shippingFreight = cargoInfo.getShippingFreight();
                    builder.append(",垫付费").append(UnitTransformUtil.cent2unit(shippingFreight, 2)).append("元,");
                    builder.append("全程").append(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(money) + LongUtil.zeroIfNull(shippingFreight),2)).append("元");
                }

            } else {
                builder.append("运费").append(UnitTransformUtil.cent2unit(money,2)).append("元");
            }
            textView.setText(builder.toString());
        }
    }

    /**
     * 抢单状态
     * @param orderStatus
     * @param imsgState
     * @param ticketState
     * @param cargoInfo
     * @return  true:被抢，false:未被抢
     */
    protected boolean cargoStateSwitch(String orderStatus, ImageView imsgState, TextView ticketState, CargoInfo cargoInfo) {
        // Only "Release" counts as open to grab, shown with a yellow dot and "抢单". Every other
        // status reaching here is shown as taken, with a gray dot and "被抢", and returns true.
        boolean isGrad;
        if("Release".equals(orderStatus)) {
            imsgState.setImageResource(R.drawable.circle_yellow);
            ticketState.setText("抢单");
            isGrad = false;
        } else {
            imsgState.setImageResource(R.drawable.circle_gray);
            ticketState.setText("被抢");
            isGrad = true;
        }
        return isGrad;
    }

    private String getCargoInfo(CargoInfo cargoInfo) {
        //货源信息
        StringBuffer sb =new StringBuffer();
        // Each cargo adds "name,count+unit,", where the unit defaults to 件, then an optional
        // "包装(type),", then weight and volume joined by "/" and ended with ";". For example, 钢管
        // with count 3, no unit, no package, empty weight and volume 2.5 gives "钢管,3件,2.5方;". With
        // neither weight nor volume no ";" is added, so the next cargo follows straight after the
        // comma.
        List<Cargo> cargos = cargoInfo.getCargoList();
        if (cargos != null && !cargos.isEmpty()) {
            for (Cargo cargo : cargos) {
                sb.append(cargo.getName()).append(",").append(cargo.getCount());
                sb.append((cargo.getUnit() != null && !cargo.getUnit().equals("")) ? cargo.getUnit() : "件");
                if (!TextUtils.isEmpty(cargo.getPackageType())){
                    sb.append(",包装(").append(cargo.getPackageType()).append(")").append(",");
                }else{
                    sb.append(",");
                }

                String valueWeight = UnitTransformUtil.tons2Kg(cargo.getWeight());
                if (!TextUtils.isEmpty(valueWeight)) {
                    valueWeight+="kg";
                }
                Float cargoVolume = cargo.getCuabge();
                String valueVolume = "";
                // A null or zero volume counts as absent and adds no volume text.
                if (cargoVolume != null && cargoVolume != 0.0 && !cargoVolume.equals("")){
                    valueVolume = cargoVolume + "方";
                }
                if (!TextUtils.isEmpty(valueWeight) && !TextUtils.isEmpty(valueVolume)){
                    sb.append(valueWeight).append("/").append(valueVolume).append(";");
                }else if (!TextUtils.isEmpty(valueWeight) && TextUtils.isEmpty(valueVolume)) {
                    sb.append(valueWeight).append(";");
                }else if(TextUtils.isEmpty(valueWeight) && !TextUtils.isEmpty(valueVolume)){
                    sb.append(valueVolume).append(";");
                }
            }
        }
        return sb.toString();
    }
}
