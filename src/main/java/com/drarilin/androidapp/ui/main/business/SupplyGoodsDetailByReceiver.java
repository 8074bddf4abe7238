/*
 * Shows a cargo offer to a carrier that may grab or accept it, and runs the grab flow. After view
 * injection, afterInjectViews prepares the static widgets from the CargoInfo passed in the intent,
 * then loadData fetches a CargoInfoDetail whose CargoInfo replaces the field and drives
 * fillCargoInfo and its status helpers. rubTicket starts the grab path: an optional deposit query,
 * then a confirmation dialog that checks the wallet balance, then a password dialog or recharge
 * screen, and finally grabCargo. The shared cargoInfo field is mutated along the way (order
 * status, user type, pay mode and deposit) and is sent as-is to the grab request.
 */
package com.drarilin.androidapp.ui.main.business;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseWebViewActivity;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.drarilin.androidapp.ui.main.business.adapter.CargoHistoryRecordAdapter;
import com.drarilin.androidapp.ui.main.wallet.WalletRechargeAct;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.app.bluepage.PhotoViewPagerActivity;
import com.branedor.app.wallet.PwdCallback;
import com.branedor.app.wallet.WalletUntil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.ImageUtils;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.common.CargoinfoConstant;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.ReturnStatus;
import com.branedor.xline.model.Account;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoCancelInfo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoDetail;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.User;

import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_supply_goods_detail_by_receiver)
public class SupplyGoodsDetailByReceiver extends ImageLoaderActivity {

    @ViewById
	ImageView ivCargo;

    @ViewById
    ListView lv_record;

    @ViewById
    TextView tvStart, tv_cargo_id,tvGoodsName, tvFreight, tvGoodsPayments,
            tvGoodsMargin, tvReceiveType, tvRemitateType,tvMyFreightDescribe,
            tvMyFreight, tvReceiveAddress, tvRemark, goodsBrownsTimes,
            tvDedicate, goodsState, tvContactNumber, tvEnd, tv_my_freight_state,
            tv_freight_state,tv_all_freight,tv_grab_phone_hint;

    @ViewById
    RatingBar rtAttitude;

    @ViewById
    TextView supplyTimes,tv_deposit_state,tv_record,tv_my_cargo,tv_company,tvName,tvCompany;

    @ViewById
    RelativeLayout llHeader;

    @ViewById
    LinearLayout ll_deposit,ll_operate,ll_dedicate,llCompany;

    @ViewById
    Button btnRub;

    @ViewById
    TextView defaultTimes;

    @ViewById
    TextView tvExplain;

    @ViewById
    TextView tvExplainCancle;

    @ViewById
    LinearLayout llRemark;
    
    @ViewById
    TextView baseFreight;
    
    @ViewById
    ImageView imb_call_phone;

    /**
     * Injected from the launching intent; afterInjectViews finishes the screen when it is absent,
     * and fillDataToUI later replaces it with the server copy.
     */
    @Extra
	CargoInfo cargoInfo = null;

    /**
     * Holds the latest detail result, assigned even when the server returns null.
     */
    protected CargoInfoDetail mCargoInfoDetail = null;
    /**
     * Captured from the intent's CargoInfo in loadData, so it keeps the original user type even
     * after fillDataToUI rewrites cargoInfo's type to "Other".
     */
    private String userType;

	/**
	 * Runs once views are injected; every later step reads cargoInfo, so a missing extra must stop
	 * here with a toast and finish().
	 */
	@AfterViews
    void afterInjectViews() {
		if (cargoInfo == null) {
			App.showToast("参数错误");
			finish();
		} else {
			// A non-empty shipping ticket code marks a transferred order, which changes only the
			// title here.
			if(!TextUtils.isEmpty(cargoInfo.getShippingTicketCode())){
                setTitle("转单详情");
            }
			initRecordView();
			setupView();
			loadData();
		}
	}

    /**
     * Sets up what is known from the intent alone, before the detail request returns; the button
     * reads "accept" for an appointed release and "grab" otherwise.
     */
    protected void setupView(){
        Integer isAppint = cargoInfo.getIsAppoint();
        if(CargoinfoConstant.OrderReleaseTypeAppoint.equals(isAppint)){
            btnRub.setText("接单");
        }else{
            btnRub.setText("抢单");
        }
        AbViewUtil.scaleView(ivCargo);
        llRemark.setVisibility(View.VISIBLE);
        getTitleBar().addRightText(getString(R.string.grab_describe));
        tvExplainCancle.setVisibility(View.GONE);
        // The margin explanation is rendered from an HTML string resource only when a deposit will
        // be deducted; otherwise the text view is hidden.
        boolean isDeductDeposit = isDeductDeposit();
        if(isDeductDeposit){
            String marginExplain = getResources().getString(R.string.margin_expain);
            tvExplain.setText(Html.fromHtml(marginExplain));
        }else {
            tvExplain.setVisibility(View.GONE);
        }
    }

    /**
     * The record header toggles the history list, using the view tag as the open/closed flag: a
     * null tag means collapsed, so a click sets tag 1, shows the list and points the arrow down;
     * the next click clears it and hides the list.
     */
    protected void initRecordView() {
        tv_record.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
              if(tag!=null){
                  v.setTag(null);
                  tv_record.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_gray, 0);
                  lv_record.setVisibility(View.GONE);
              }else{
                  v.setTag(1);
                  tv_record.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_gray, 0);
                  lv_record.setVisibility(View.VISIBLE);
              }
            }});

        // The adapter is created empty here; fillDataToUI later fetches it back from the list by
        // cast, so this must run before the detail arrives.
        CargoHistoryRecordAdapter cargoHistoryRecordAdapter = new CargoHistoryRecordAdapter(this);
        lv_record.setAdapter(cargoHistoryRecordAdapter);
    }

    /**
     * The title-bar text added in setupView opens a web page explaining grabbing, built from the
     * current environment's HTML domain.
     */
    @Override
    public void onTitleRightClick(View v) {
        Intent intent = new Intent(this, BaseWebViewActivity.class);
        intent.putExtra("title", getString(R.string.grab_describe));
        String url = UrlManager.getEnvironment().getHtmlDomain() + "/statics/explain/single.html";
        intent.putExtra("url",url);
        startActivity(intent);
    }
	
	/**
	 * Requests the detail by id and user type; only a non-null result reaches fillDataToUI, so a
	 * null response leaves the screen with its initial values.
	 */
	private void loadData() {
        userType = cargoInfo.getUserType();
        ZxrApiUtil.searchDetailById(this, cargoInfo.getId(), cargoInfo.getUserType(), new UICallBack<CargoInfoDetail>() {
            @Override
            public void onTaskSucceed(CargoInfoDetail result) {
                mCargoInfoDetail = result;
                if (result != null) {
                    fillDataToUI(result);
                }
            }
        });
    }

    /**
     * Swaps in the server's CargoInfo, fills the history list, shows the shipper, then rewrites
     * status for outsiders before rendering the cargo fields.
     */
    private void fillDataToUI(CargoInfoDetail cargoInfoDetail){
        CargoInfo cargoInfo = cargoInfoDetail.getCargoInfo();
        this.cargoInfo = cargoInfo;
        CargoHistoryRecordAdapter adapter = (CargoHistoryRecordAdapter) lv_record.getAdapter();
        adapter.setDatas(cargoInfoDetail.getLogList());
        adapter.notifyDataSetChanged();

        LogisticsCompany shippingCompany = cargoInfoDetail.getShippingCompany();
        showCompanyInfo(shippingCompany, cargoInfoDetail.getShippingUser());
        Long myCompanyId = UserCache.getCompanyId();
        Long freightId = cargoInfo.getFreightCompanyId();
        Long shipId = cargoInfo.getShippingCompanyId();
        // When the user's company is neither the freight nor the shipping company, the order is
        // forced to status "Grab" and type "Other", so fillCargoInfo treats it as a grabbed order
        // seen by a third party (no operate bar, hidden record and masked phone).
        if(freightId!=null&&freightId!=null&& myCompanyId!=null&&
                (!myCompanyId.equals(freightId)&&!myCompanyId.equals(shipId))){
            cargoInfo.setOrderStatus("Grab");
            cargoInfo.setUserType("Other");
        }
        fillCargoInfo(cargoInfoDetail);
    }

    /**
     * Everything here needs a shipping company; with none, the counts, rating and contact row keep
     * their layout defaults.
     */
    protected void showCompanyInfo(LogisticsCompany shippingCompany,User shippingUser){

        if (shippingCompany != null) {
            // Null release and breach counts display as 0 through LongUtil.zeroIfNull.
            supplyTimes.setText(String.valueOf(LongUtil.zeroIfNull(shippingCompany
                    .getReleaseNumber())));
            defaultTimes.setText(String.valueOf(LongUtil.zeroIfNull(shippingCompany
                    .getBreachNumber())));
            // The rating bar is fixed at 3 of 5 stars; no value from the company is used.
            rtAttitude.setNumStars(5);
            rtAttitude.setMax(100);
            rtAttitude.setRating(3);
        
        // The named company and contact row with a call button replaces the plain company label
        // only for a transfer with a known shipping user, when the user type captured from the
        // intent is not "Other".
        if(isTransfer()&&shippingUser!=null&&!"Other".equals(userType)) {
            tv_company.setVisibility(View.GONE);
            llCompany.setVisibility(View.VISIBLE);
            tvCompany.setText(shippingCompany.getName());
            tvName.setText(shippingUser.getName());

            final String phone = shippingUser.getPhone();
            // The call icon is decoded from resources and rotated by ImageUtils.rotaingBitmap with
            // an argument of 240 before display.
            Bitmap bm=BitmapFactory.decodeResource(getResources(), R.drawable.call_phone);
            bm=ImageUtils.rotaingBitmap(240, bm);
            imb_call_phone.setImageBitmap(bm);
            imb_call_phone.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    UIUtil.callPhone(SupplyGoodsDetailByReceiver.this, phone);
                    
                }
            });
        	}  	
        }

    }

    /**
     * Renders the cargo fields; all of it is skipped when the detail carries no CargoInfo, and the
     * status helpers are called in sequence with the same order status and cancel info.
     */
    protected void fillCargoInfo(CargoInfoDetail cargoInfoDetail){
        final CargoInfo cargoInfo = cargoInfoDetail.getCargoInfo();
        final CargoCancelInfo cargoCancelInfo =cargoInfoDetail.getCargoCancelInfo();
        if(cargoInfo != null){
            if (cargoInfo.getProductImgs() != null
                    && !cargoInfo.getProductImgs().isEmpty()) {

                // Only the first product image is shown, and tapping it opens the photo viewer
                // with a one-element list holding that same URL.
                final String url = cargoInfo.getProductImgs().get(0);
                imageLoader.displayImage(url, ivCargo, options);

                ivCargo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imgUrlList = new ArrayList<String>();
                        imgUrlList.add(url);
                        startActivity(new Intent(SupplyGoodsDetailByReceiver.this, PhotoViewPagerActivity.class).putExtra("image_url_list", imgUrlList));
                    }
                });
            }

            String fromCity = getFromCity();
            tvStart.setText(fromCity);
            tvEnd.setText(getToCity());
            goodsBrownsTimes
                    .setText(getString(
                            R.string.watch_num,
                            LongUtil.zeroIfNull(cargoInfo
                                    .getViewCount())));
            // orderState, myCargoDescribe and depositState each branch on this one status string,
            // so the "Grab"/"Other" override from fillDataToUI affects all three.
            String orderStatus = cargoInfo.getOrderStatus();
            orderState(orderStatus);
            myCargoDescribe(orderStatus);
            depositState(orderStatus,cargoCancelInfo);
            tvRemark.setText(cargoInfo.getRemark());
            tvGoodsName.setText(getCargoInfo(cargoInfo));

            // Money values are formatted by UnitTransformUtil.cent2unit with a second argument of
            // 2; only the margin line gets a "元" suffix here.
            Long freight = cargoInfo.getExpectPricePrice();
            tvFreight
                    .setText(UnitTransformUtil.cent2unit(freight,2));

            Long payment = cargoInfo.getPaymentForCargo();
            tvGoodsPayments.setText(UnitTransformUtil
                    .cent2unit(payment,2));

            Long shippDeposit = cargoInfo.getShippingDeposit();
            tvGoodsMargin.setText(UnitTransformUtil.cent2unit(shippDeposit,2) + "元");

            // getDeliveryType() is dereferenced without a null check, so the detail is expected to
            // carry a delivery type.
            tvReceiveType.setText(cargoInfo
                    .getDeliveryType().getChineseName());

            // The freight block depends on payment type; with no payment type none of these
            // labels, totals or freight states are set.
            PaymentType paymentType = cargoInfo.getPaymentType();
            if (paymentType != null) {
                tvRemitateType.setText(paymentType
                        .getChineseName());

                Long myFreight = cargoInfo.getShippingFreight();
                // For pick-up pay both legs are shown: the labels swap by the captured user type
                // ("Shipping" sees its own and the next party's freight), and the total adds the
                // two, e.g. freight 3000 and shipping freight 2000 give 5000 before formatting.
                if (paymentType == PaymentType.PickUpPay) {
                    tvMyFreight.setText(UnitTransformUtil
                            .cent2unit(myFreight,2));
                    if("Shipping".equals(userType)){
                    	tvMyFreightDescribe.setText("我方运费");
                    	baseFreight.setText("下家运费");
                    }else {
                    	tvMyFreightDescribe.setText("垫付费");
                    	baseFreight.setText("我方运费");
                    }
                    tv_all_freight.setText(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(freight) + LongUtil.zeroIfNull(myFreight),2));
                    tv_freight_state.setVisibility(View.GONE);
                    advanceFreightState(orderStatus,cargoCancelInfo);
                }else if(paymentType == PaymentType.ReturnTicketPay){
                    baseFreight.setText("运费");
                    tvMyFreight.setText("0.0");
                    tv_all_freight.setText(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(freight),2));
                    tv_my_freight_state.setVisibility(View.GONE);
                    ReturnStatus returnStatus = cargoInfo.getReturnStatus();
                    if(returnStatus!=null && returnStatus == ReturnStatus.Returned){
                        tv_freight_state.setVisibility(View.VISIBLE);
                    }else {
                        tv_freight_state.setVisibility(View.GONE);
                    }
                    baseFreightState(orderStatus,cargoCancelInfo);
                } else {
                    baseFreight.setText("运费");
                    tvMyFreight.setText("0.0");
                    tv_all_freight.setText(UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(freight),2));
                    tv_my_freight_state.setVisibility(View.GONE);
                    tv_freight_state.setVisibility(View.VISIBLE);
                    baseFreightState(orderStatus,cargoCancelInfo);
                }

            }

            tvContactNumber.setText(getPickupPhone());
            tv_cargo_id.setText(getString(R.string.cargo_id, cargoInfo.getId()));
            tvReceiveAddress.setText(getAddress(cargoInfo));
            // Without an expiry time the whole deadline row is hidden rather than left blank.
            Date date = cargoInfo.getExpireTime();
            if(date!=null){
                tvDedicate.setText(DateTimeHelper.getShortTime(date));
            }else {
                ll_dedicate.setVisibility(View.GONE);
            }

            // The history toggle appears once the order has left "Release", but the next check
            // hides it again and blanks the "my cargo" label for third-party viewers.
            if (!"Release".equals(orderStatus)) {
                tv_record.setVisibility(View.VISIBLE);
            }



            if ("Other".equals(cargoInfo.getUserType()) && !"Release".equals(orderStatus)) {
                tv_record.setVisibility(View.GONE);
                tv_my_cargo.setText("");
            }
        }
    }

    /**
     * Labels the order as one the user grabbed whenever it is past "Release"; fillCargoInfo may
     * clear this text afterwards for "Other" users.
     */
    protected void myCargoDescribe(String orderStatus) {
        if (!"Release".equals(orderStatus)) {
            tv_my_cargo.setVisibility(View.VISIBLE);
            tv_my_cargo.setText("我抢的货");
        } else {
            tv_my_cargo.setVisibility(View.GONE);
        }
    }

    /**
     * Masks the pickup address by turning each ASCII letter and digit into '*', e.g. "Road 12B"
     * becomes "**** ***"; an empty or null address yields "".
     */
    protected String getAddress(CargoInfo cargoInfo) {
        String address = cargoInfo.getPickupAddress();
        String tempStr = "";
        if (!TextUtils.isEmpty(address)) {
            tempStr = address.replaceAll("[a-z|0-9|A-Z]", "*");
        }
        return tempStr;
    }

    /**
     * Decides how much of the pickup phone to show. For a transfer seen by a non-"Other" user the
     * full number is returned; otherwise a participant past "Release" sees it in full, while
     * everyone else gets the first three digits followed by one '*' per remaining digit, e.g.
     * "1234567" becomes "123****".
     */
    protected String getPickupPhone() {
        String phone = cargoInfo.getPickupPhone();
        String orderStatus = cargoInfo.getOrderStatus();
        String tempPhone = "";
        boolean isTransfer = isTransfer();
        // The hint view is hidden only where the full number is returned; in the masked cases it
        // stays visible.
        if(isTransfer&&!"Other".equals(cargoInfo.getUserType())){
            tv_grab_phone_hint.setVisibility(View.GONE);
        }else {
            if (!"Release".equals(orderStatus) && !"Other".equals(cargoInfo.getUserType())) {
                tempPhone = phone;
                tv_grab_phone_hint.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(phone) && phone.length() > 3) {
                tempPhone = phone.substring(0, 3);
                for (int i = 3; i < phone.length(); i++) {
                    tempPhone += "*";
                }
            }
            phone = tempPhone;
        }
        return phone;
    }

    /**
     * Only an order still in "Release" shows the operate bar with the grab button; any other
     * status clears the state text and hides the bar.
     */
    protected void orderState(String orderStatus) {
        if ("Release".equals(orderStatus)) {
            orderStateForAppoint(cargoInfo,goodsState);
            ll_operate.setVisibility(View.VISIBLE);
        } else {
            goodsState.setText("");
            ll_operate.setVisibility(View.GONE);
        }
    }
    
    /**
     * For a transfer addressed to the user's own company the state reads "awaiting grab";
     * otherwise it reads "publishing". A null company id always falls to the second text.
     */
    public void orderStateForAppoint(CargoInfo cargoInfo,TextView goodsState) {
    	Long freightId = cargoInfo.getFreightCompanyId();
    	Long userComId = UserCache.getCompanyId();
		if(isTransfer() && userComId != null && userComId.equals(freightId)){
			goodsState.setText("待抢单");
		}else {
			goodsState.setText("发布中");
		}

	}

    /**
     * Check order matters: a "BankCard" pay mode hides the label before any status is considered,
     * and "Release" wins over the cancel cases. When no branch matches, the label keeps whatever
     * text it had.
     */
    protected void baseFreightState(String orderStatus,CargoCancelInfo cargoCancelInfo){
        String payModeType = cargoInfo.getPayModeType();
        if("BankCard".equals(payModeType)){
            tv_freight_state.setVisibility(View.GONE);
        }else if ("Release".equals(orderStatus)) {
            tv_freight_state.setText("已预付");
        }else if(isAmityCancelConfrim(orderStatus,cargoCancelInfo)){
            tv_freight_state.setText("已退回");
        }else if(isFreightViolateCancel(orderStatus,cargoCancelInfo)){
            tv_freight_state.setText("已退回");
        }else if(isShippingViolateCancel(orderStatus,cargoCancelInfo)){
            tv_freight_state.setText("已退回");
        }
    }

    /**
     * Same cascade as baseFreightState for the advance freight label, without the pay-mode check;
     * it is hidden while the order is still in "Release".
     */
    protected void advanceFreightState(String orderStatus,CargoCancelInfo cargoCancelInfo){
        if ("Release".equals(orderStatus)) {
            tv_my_freight_state.setVisibility(View.GONE);
        }else if(isAmityCancelConfrim(orderStatus,cargoCancelInfo)){
            tv_my_freight_state.setText("已退回");
        }else if(isFreightViolateCancel(orderStatus,cargoCancelInfo)){
            tv_my_freight_state.setText("已退回");
        }else if(isShippingViolateCancel(orderStatus,cargoCancelInfo)){
            tv_my_freight_state.setText("已退回");
        }
    }

    /**
     * A deposit is deducted unless the shipping freeze mode is "Fee" or "NotFreeze"; a null mode
     * therefore counts as deducting.
     */
    public boolean isDeductDeposit(){
        String shippingFreeze = cargoInfo.getShippingFreeze();
        if (!"Fee".equals(shippingFreeze)
                && !"NotFreeze".equals(shippingFreeze)) {
            return true;
        }
        return false;
    }

    /**
     * Hides the deposit row when nothing is deducted; otherwise the label reflects release
     * (prepaid) or which kind of cancellation happened, and stays unchanged for any other status.
     */
    protected void depositState(String orderStatus,CargoCancelInfo cargoCancelInfo) {
        boolean isDeductDeposit = isDeductDeposit();
        if(!isDeductDeposit){
            ll_deposit.setVisibility(View.GONE);
        }else if ("Release".equals(orderStatus)) {
            tv_deposit_state.setText("(已预付)");
        }else if(isAmityCancelConfrim(orderStatus,cargoCancelInfo)){
            tv_deposit_state.setText("(已退回)");
        }else if(isFreightViolateCancel(orderStatus,cargoCancelInfo)){
            tv_deposit_state.setText("(已付款)");
        }else if(isShippingViolateCancel(orderStatus,cargoCancelInfo)){
            tv_deposit_state.setText("(已收款)");
        }
    }

    /**
     * A cancelled order counts as a mutual cancellation when either side's cause type is "F"; the
     * two violation checks below return false in exactly that case, so the three outcomes never
     * overlap.
     */
    protected boolean isAmityCancelConfrim(String orderStatus,CargoCancelInfo cargoCancelInfo){
        if("Cancel".equals(orderStatus)&&cargoCancelInfo!=null){
            String freightType = cargoCancelInfo.getFreightCauseType();
            String shippingType = cargoCancelInfo.getShippingCauseType();
            if("F".equals(freightType) || "F".equals(shippingType)){
                return true;
            }
        }
        return false;

    }

    protected boolean isAmityCancelRefuse(String orderStatus,CargoCancelInfo cargoCancelInfo){
        if("Grab".equals(orderStatus)&&cargoCancelInfo!=null){
            return true;
        }
        return false;
    }

    /**
     * A cancellation not caused by "F" on either side is charged to the shipping side when the
     * shipping side applied, e.g. cause types "X"/"Y" with apply type "Shipping" gives true.
     */
    protected boolean isShippingViolateCancel(String orderStatus,CargoCancelInfo cargoCancelInfo){
        if("Cancel".equals(orderStatus)&&cargoCancelInfo!=null){
            String freightType = cargoCancelInfo.getFreightCauseType();
            String shippingType = cargoCancelInfo.getShippingCauseType();
            if("F".equals(freightType) || "F".equals(shippingType)){
                return false;
            }else {
                String applyType = cargoCancelInfo.getApplyType();
                if("Shipping".equals(applyType)){
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Mirror of isShippingViolateCancel for a freight-side application; with any other apply type
     * both return false and no cancel label is set.
     */
    protected boolean isFreightViolateCancel(String orderStatus,CargoCancelInfo cargoCancelInfo){
        if("Cancel".equals(orderStatus)&&cargoCancelInfo!=null){
            String freightType = cargoCancelInfo.getFreightCauseType();
            String shippingType = cargoCancelInfo.getShippingCauseType();
            if("F".equals(freightType) || "F".equals(shippingType)){
                return false;
            }else {
                String applyType = cargoCancelInfo.getApplyType();
                if("Freight".equals(applyType)){
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * An order is treated as a transfer exactly when its release type is the appointed type; this
     * same test also labels the grab button in setupView.
     */
    protected boolean isTransfer(){
       return CargoinfoConstant.OrderReleaseTypeAppoint.equals(cargoInfo.getIsAppoint());
    }

    /**
     * City names come from the local city database via the order's destination and origin codes.
     */
    private String getToCity() {
        return CityDbManager.getInstance().getMiddle2CityName(cargoInfo.getToCode());
    }

    protected String getFromCity() {
        return CityDbManager.getInstance().getMiddle2CityName(cargoInfo.getFromCode());
    }

    /**
     * Builds one segment per cargo line as name, count and unit (defaulting to "件" when the unit
     * is empty), an optional packaging part, then weight and/or volume ended by ';'. For example a
     * line "Box" with count 2, no unit, packaging "Wood" and volume 1.5 and no weight gives
     * "Box,2件,包装(Wood),1.5方;". A null cargo list yields "".
     */
    private String getCargoInfo(CargoInfo supCargoInfo) {

        StringBuffer sb = new StringBuffer();

        if (supCargoInfo.getCargoList() != null) {

            for (Cargo cargo : supCargoInfo.getCargoList()) {
                sb.append(cargo.getName()
                        + ","
                        + cargo.getCount()
                        + (cargo.getUnit() != null && !cargo.getUnit().equals("") ? cargo
                        .getUnit() : "件"));
                if (!TextUtils.isEmpty(cargo.getPackageType())) {
                    sb.append(",").append("包装(" + cargo.getPackageType() + ")")
                            .append(",");
                } else {
                    sb.append(",");
                }

                // Weight comes back from tons2Kg as a string and gets "kg" only when non-empty; a
                // zero or null volume is left out, and a line with neither keeps its trailing
                // comma without a ';'.
                String valueWeight = UnitTransformUtil.tons2Kg(cargo.getWeight());
                if (!TextUtils.isEmpty(valueWeight)) {
                    valueWeight += "kg";
                }
                Float cargoVolume = cargo.getCuabge();
                String valueVolume = "";
                if (cargoVolume != null && cargoVolume != 0.0
                        && !cargoVolume.equals("")) {
                    valueVolume = cargoVolume + "方";
                }

                if (!TextUtils.isEmpty(valueWeight)
                        && !TextUtils.isEmpty(valueVolume)) {
                    sb.append(valueWeight + "/" + valueVolume).append(";");
                } else if (!TextUtils.isEmpty(valueWeight)
                        && TextUtils.isEmpty(valueVolume)) {
                    sb.append(valueWeight).append(";");
                } else if (TextUtils.isEmpty(valueWeight)
                        && !TextUtils.isEmpty(valueVolume)) {
                    sb.append(valueVolume).append(";");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Confirmation dialog for a normal (non-transfer) grab. The amount checked against the wallet
     * is the deposit, plus the shipping freight for pick-up pay, e.g. deposit 1000 and freight 500
     * need a balance of at least 1500.
     */
    protected void showBtnDialog(final Long deposit){
        final long cargoInfoId = cargoInfo.getId();
        Long freight = cargoInfo.getExpectPricePrice();
        PaymentType paymentType = cargoInfo.getPaymentType();
        View view = View.inflate(this, R.layout.dialog_grab_confirm, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.setView(view).create();

        final Button confirm = (Button) view.findViewById(R.id.btnConfirm);
        Button cancel = (Button) view.findViewById(R.id.btnCancle);
        TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);

        String endStr = "";
        long allMoney = 0L;

        // paymentType is compared with equals, so a null payment type would fail here; pick-up pay
        // shows deposit and freight, order pay shows the deposit and appends a paid note,
        // return-ticket pay hides the info line.
        if (paymentType.equals(PaymentType.PickUpPay)) {
            Long temp = cargoInfo.getShippingFreight();
            allMoney = LongUtil.zeroIfNull(temp) + LongUtil.zeroIfNull(deposit);
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(getString(R.string.grab_deposit_freight, UnitTransformUtil.cent2unit(deposit), UnitTransformUtil.cent2unit(temp)));
        }else if (paymentType.equals(PaymentType.OrderPay)){
            allMoney = LongUtil.zeroIfNull(deposit);
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(getString(R.string.grab_deposit, UnitTransformUtil.cent2unit(deposit)));
            endStr = ",已付款";
        }else if(paymentType.equals(PaymentType.ReturnTicketPay)){
            allMoney = LongUtil.zeroIfNull(deposit);
            tvInfo.setVisibility(View.GONE);
        }
        
        TextView tvTicketDetail = (TextView) view.findViewById(R.id.tvTicketDetail);
        StringBuffer buffer = new StringBuffer();
        buffer.append(getFromCity()).append("—").append(getToCity()).append(",");
        buffer.append("运费").append(UnitTransformUtil.cent2unit(freight)).append("元").append(",");
        buffer.append(cargoInfo.getPaymentType().getChineseName()).append(",").append("在线支付").append(endStr);
        tvTicketDetail.setText(buffer.toString());

        final long tempMoney = allMoney;
        // The dialog only appears once the account query succeeds, and the confirm label is chosen
        // from the balance; that label text is what the click handler later branches on.
        ZxrApiUtil.queryAccountByUserId(this, new UICallBack<Account>() {
            @Override
            public void onTaskSucceed(Account result) {
                dialog.show();
                if(result!=null){
                    long balance = LongUtil.zeroIfNull(result.getBalance());
                    if(balance<tempMoney){
                        confirm.setText("立即充值");
                    }else {
                        confirm.setText("确定");
                    }
                }
            }
        });


        // A confirm labelled as recharge opens the wallet recharge screen with request code 1001;
        // any other label, including the layout default when no account came back, goes on to the
        // password step.
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(confirm.getText().toString().equals("立即充值")){
                    Intent intent = new Intent(SupplyGoodsDetailByReceiver.this, WalletRechargeAct.class);
                    startActivityForResult(intent, 1001);
                }else {
                    showPwdDialog(cargoInfoId, deposit);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirmation dialog for a transfer grab. The pay-mode row is hidden, and the bank-account
     * option only becomes visible when isCanBlankPay is true.
     */
    protected void showTransitDialog(final Long deposit,boolean isCanBlankPay){

        final long cargoInfoId = cargoInfo.getId();
        View view = View.inflate(this, R.layout.dialog_grab_confirm, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.setView(view).create();

        final Button confirm = (Button) view.findViewById(R.id.btnConfirm);
        Button cancel = (Button) view.findViewById(R.id.btnCancle);
        TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        TextView tvInfoSimple = (TextView) view.findViewById(R.id.tvInfoSimple);

        RadioButton rbBankAccount = (RadioButton) view.findViewById(R.id.rbBankAccount);
        RadioGroup rgPayMode = (RadioGroup)view.findViewById(R.id.rgPayMode);

        LinearLayout ll_payMode = (LinearLayout) view.findViewById(R.id.ll_payMode);
        ll_payMode.setVisibility(View.GONE);
        if(isCanBlankPay){
            rbBankAccount.setVisibility(View.VISIBLE);
        }
        tvInfoSimple.setText("中转信息");

        final TextView tvTicketDetail = (TextView) view.findViewById(R.id.tvTicketDetail);

        // getCashDescribe also sets cargoInfo's pay mode to "Cash", and the radio listener
        // switches it between "Cash" and "BankCard" through the describe helpers; grabCargo later
        // sends cargoInfo with that mode.
        final String describe = getCashDescribe(cargoInfo, deposit);

        cargoInfo.setPayModeType("Cash");
        rgPayMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String describe = "";
                switch (checkedId) {
                    case R.id.rbCashAccount:
                        describe = getCashDescribe(cargoInfo, deposit);
                        break;
                    case R.id.rbBankAccount:
                        describe = getBlankDescribe(cargoInfo, deposit);
                        break;
                }
                tvTicketDetail.setText(describe);
            }
        });

        tvTicketDetail.setText(describe);
        boolean isDeductDeposit = isDeductDeposit();
        if(!isDeductDeposit){
            tvInfo.setVisibility(View.GONE);
        }else {
            tvInfo.setTextColor(getResources().getColor(R.color.c_5d9ff1));
            tvInfo.setText(R.string.transit_grab_describe);
        }

        // The required balance is the deposit, plus the shipping freight when the order is pick-up
        // pay; a null deposit counts as 0.
        Long allMoney = LongUtil.zeroIfNull(deposit);
        if(cargoInfo!=null && cargoInfo.getPaymentType() == PaymentType.PickUpPay){
           allMoney = LongUtil.zeroIfNull(deposit)+LongUtil.zeroIfNull(cargoInfo.getShippingFreight());
        }
        final long finalAllMoney = allMoney;
        // As in showBtnDialog, the dialog appears only after the balance check returns, and the
        // confirm label selects recharge or password on click.
        ZxrApiUtil.queryAccountByUserId(this, new UICallBack<Account>() {
            @Override
            public void onTaskSucceed(Account result) {
                dialog.show();
                if(result!=null){
                    long balance = LongUtil.zeroIfNull(result.getBalance());
                    if(balance< finalAllMoney){
                        confirm.setText("立即充值");
                    }else {
                        confirm.setText("确定");
                    }
                }
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The label is trimmed before comparing, unlike the check in showBtnDialog.
                if("立即充值".equals(confirm.getText().toString().trim())){
                    Intent intent = new Intent(SupplyGoodsDetailByReceiver.this, WalletRechargeAct.class);
                    startActivityForResult(intent, 1001);
                }else {
                	showPwdDialog(cargoInfoId, deposit);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Besides building the text, this sets the shared pay mode to "Cash". The deposit line appears
     * only when a deposit is deducted and the advance line only for pick-up pay, while the total
     * always adds shipping freight and deposit and is omitted when not positive, e.g. 500 + 1000
     * gives a total line of 1500 before formatting.
     */
    private String getCashDescribe(CargoInfo cargoInfo,Long deposit){

        StringBuffer buffer = new StringBuffer();
        cargoInfo.setPayModeType("Cash");
        Long shipFreight = cargoInfo.getShippingFreight();
        Long temp = LongUtil.zeroIfNull(shipFreight) + LongUtil.zeroIfNull(deposit);
        buffer.append(getFromCity()).append("—").append(getToCity()).append(",");
        buffer.append(cargoInfo.getPaymentType().getChineseName()).append(",").append("在线支付");
        buffer.append("\n");
        boolean isDeductDeposit = isDeductDeposit();
        if(isDeductDeposit){
            buffer.append("保证金:").append(UnitTransformUtil.cent2unit(deposit,2)).append("元");
            buffer.append("\n");
        }

        if(cargoInfo.getPaymentType().equals(PaymentType.PickUpPay)){
            buffer.append("垫付费:").append(UnitTransformUtil.cent2unit(shipFreight,2)).append("元");
            buffer.append("\n");
        }
        if(temp>0){
            buffer.append("合计预付:").append(UnitTransformUtil.cent2unit(temp,2)).append("元");
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Sets the shared pay mode to "BankCard"; the deposit line is always written and the total
     * equals the deposit alone, with no freight added.
     */
    private String getBlankDescribe(CargoInfo cargoInfo,Long deposit){

        StringBuffer buffer = new StringBuffer();
        cargoInfo.setPayModeType("BankCard");
        buffer.append(getFromCity()).append("—").append(getToCity()).append(",");
        buffer.append(cargoInfo.getPaymentType().getChineseName()).append(",").append("在线支付");
        buffer.append("\n");
        buffer.append("保证金:").append(UnitTransformUtil.cent2unit(deposit,2)).append("元");
        buffer.append("\n");
        buffer.append("合计预付:").append(UnitTransformUtil.cent2unit(deposit,2)).append("元");
        buffer.append("\n");
        return buffer.toString();
    }

    /**
     * Appointed pick-up-pay orders and open releases first go through the wallet password dialog,
     * whose callback supplies the MD5 password for the grab; every other case grabs immediately
     * with an empty password.
     */
    private void showPwdDialog(final long cargoInfoId, final Long deposit) {
		if(cargoInfo!=null&&CargoinfoConstant.OrderReleaseTypeAppoint.equals(cargoInfo.getIsAppoint())&&cargoInfo.getPaymentType() == PaymentType.PickUpPay  ){
			WalletUntil.pwdGuideDialog(this, new PwdCallback() {
				
				@Override
				public void onSucceed(String md5Pwd) {
					grabCargo(cargoInfoId, deposit,md5Pwd);
				}
			});
		}else if(cargoInfo!=null&&CargoinfoConstant.OrderReleaseTypeOpen.equals(cargoInfo.getIsAppoint())){
			WalletUntil.pwdGuideDialog(this, new PwdCallback() {
                
                @Override
                public void onSucceed(String md5Pwd) {
                    grabCargo(cargoInfoId, deposit,md5Pwd);
                }
            });
		}else{
			grabCargo(cargoInfoId, deposit,"");
		}
     
	}

	/**
	 * Stores the deposit on cargoInfo, then sends the whole object with the password; the server
	 * call therefore also carries the order status, user type and pay mode set earlier on this
	 * screen.
	 */
	private void grabCargo(final Long cargoInfoId, final Long deposit,String md5Pwd) {
		cargoInfo.setFreightDeposit(deposit);
		ZxrApiUtil.grabCargo(this,md5Pwd, new UICallBack<Void>() {
		    @Override
		    public void onTaskSucceed(Void result) {
		        // On success the detail screen for the grabbed cargo opens and this screen
		        // finishes; the toast reads "accepted" only for a released appointed order
		        // addressed to the user's own company, otherwise "grabbed".
		        GrapCargoDetailActivity_.intent(SupplyGoodsDetailByReceiver.this).cargoId(cargoInfoId).cargoType("Freight").start();
		        Integer isAppint = cargoInfo.getIsAppoint();
		        Long freightId = cargoInfo.getFreightCompanyId();
		        Long userComId = UserCache.getCompanyId();
		        String orderStatus = cargoInfo.getOrderStatus();
		        if("Release".equals(orderStatus)){
		            if(CargoinfoConstant.OrderReleaseTypeAppoint.equals(isAppint) && userComId != null && userComId.equals(freightId)){
		                App.showToast("接单成功");
		            }else{
		                App.showToast("抢单成功");
		            }
		        }else {
		            App.showToast("抢单成功");
		        }
		        finish();
		    }
		}, cargoInfo);
		
	}
	
	

	/**
	 * Routes to the transfer dialog (bank pay not offered) or the normal dialog; does nothing when
	 * cargoInfo is null.
	 */
	protected void canGrabTicketDialog(Long deposit) {
	    if(cargoInfo!=null){
	        if(isTransfer()){
	            showTransitDialog(deposit,false);
	        }else {
	            showBtnDialog(deposit);
	        }
	    }
    }


	/**
	 * Entry point for the grab button. Without a deposit deduction the dialog opens with a null
	 * deposit; otherwise the "FreightDeposit" amount is fetched first, and a null result ends the
	 * flow with no dialog.
	 */
	public void rubTicket(View view) {
        boolean isDeductDeposit = isDeductDeposit();
        if(!isDeductDeposit){
            canGrabTicketDialog(null);
        }else {
            ZxrApiUtil.queryDepositByType(
                    this, "FreightDeposit", new UICallBack<Long>() {
                        @Override
                        public void onTaskSucceed(Long result) {
                            if (result != null) {
                                canGrabTicketDialog(result);

                            }
                        }
                    });
        }
    }

    /**
     * Turns on the help entry, which helpOL sends to the business help screen.
     */
    @Override
    public boolean isDisPlayHelp() {
        return true;
    }

    @Override
    public void helpOL() {
        HelpUtil.intentBusiness(this);
    }
}
