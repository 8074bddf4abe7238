/*
 * Collects a carrier company with one route from a send city to an arrive city and submits it
 * through SupplierCompanyService.addSupplier. City fields are filled via CityPickActivity; each
 * field's tag holds the city code that is sent, while its text is only the display name. On
 * success, if both a ticket and an UploadTicketTransfer were passed in, the transfer gets the new
 * supplier ID and arrival details and is handed to OrderTransitInfoActivity. Otherwise RESULT_OK
 * goes back to the caller. When the follow-up screen returns OK under request code 1, its data is
 * passed back to this activity's caller.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.model.SupplierRoute;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UploadSupplier;
import com.branedor.xline.model.UploadTicketTransfer;
import com.branedor.xline.service.SupplierCompanyService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.add_partner_activity)
public class PartnerAddActivity extends BaseActivity {
    public static final int REQUEST_CODE = 120;
    @ViewById
    EditText editCompanyName;
    @ViewById
    EditText editContactName;
    @ViewById
    EditText editPhone;
    @ViewById
    EditText editArriveAddress;
    @ViewById
    EditText editArriveStationPhone;
    @ViewById
    EditText editSendCity;
    @ViewById
    EditText editArriveCity;
    /**
     * Optional extras; only when both are non-null does a successful save continue into
     * OrderTransitInfoActivity.
     */
    @Extra
    UploadTicketTransfer uploadTicketTransfer;
    @Extra
    Ticket ticket;

    /**
     * City picker request codes, kept distinct from request code 1, which is used for
     * OrderTransitInfoActivity.
     */
    private static final int REQ_ARRIVE_CITY_SELECT = 2;
    private static final int REQ_SEND_CITY_SELECT = 3;

    @AfterViews
    public void initUI() {
        titleBar.addRightText("保存");
        editSendCity.setTag(UserCache.getSite().getLocationCode());
        editSendCity.setText(CityDbManager.getInstance().getCityFullName(UserCache.getSite().getLocationCode()).replaceAll("\\|", ""));

        if (ticket != null && ticket.getConsignee() != null && ticket.getConsignee().getLocationCode() != null) {
            editArriveCity.setTag(ticket.getConsignee().getLocationCode());
            editArriveCity.setText(CityDbManager.getInstance().getCityFullName(ticket.getConsignee().getLocationCode()).replaceAll("\\|", ""));

        }
    }

    @Override
    public void onTitleRightClick(View view) {

        // Phones are trimmed before validation and before they are stored in the route.
        String phone = editPhone.getText().toString().trim();
        final String arriveStationPhone = editArriveStationPhone.getText().toString().trim();
        // Checks run in order and the first failure shows a toast and stops; contact name and
        // arrival address are optional.
        if (TextUtils.isEmpty(editCompanyName.getText().toString())) {
            App.showToast("承运单位不能为空");
        } else if (TextUtils.isEmpty(editSendCity.getText().toString())) {
            App.showToast("出发城市不能为空");
        } else if (TextUtils.isEmpty(editArriveCity.getText().toString())) {
            App.showToast("到达城市不能为空");

        } else if (TextUtils.isEmpty(phone) || !StringPatternUtil.isMobile(phone)) {
            App.showToast("请输入有效的联系电话");
        } else if (TextUtils.isEmpty(arriveStationPhone) || !StringPatternUtil.isMobile(arriveStationPhone)) {
            App.showToast("请输入有效的到站电话");
        } else {
            final UploadSupplier entity = new UploadSupplier();
            entity.setName(editCompanyName.getText().toString());
            SupplierRoute info = new SupplierRoute();
            info.setFromSiteContractName(editContactName.getText().toString());

            // Codes come from the tags set by initUI or the city picker; concatenating with ""
            // turns the stored tag into a String.
            if (editSendCity.getTag() != null)
                info.setFromCode(editSendCity.getTag() + "");

            info.setFromSitePhone(phone);

            if (editArriveCity.getTag() != null)
                info.setToCode(editArriveCity.getTag() + "");

            info.setToSiteAddress(editArriveAddress.getText().toString());
            info.setToSitePhone(arriveStationPhone);

            entity.setSupplierRoute(info);
            getRpcTaskManager().enableProgress(true);
            getRpcTaskManager().addOperation(new RpcInvokeOperation<Long>()
                    .setService(SupplierCompanyService.class)
                    .setMethod("addSupplier")
                    .setParams(UserCache.getUserId(), entity)
                    .setCallback(new UICallBack<Long>() {
                        @Override
                        public void onTaskSucceed(Long result) {
                            MobclickAgent.onEvent(PartnerAddActivity.this, "click2");
                            if (uploadTicketTransfer != null && ticket != null) {
                                uploadTicketTransfer.setToSiteAddress(editArriveAddress.getText().toString());
                                uploadTicketTransfer.setToSitePhone(arriveStationPhone);
                                uploadTicketTransfer.setSupplierId(result);
                                // Passes the company name, the send-side phone, the ticket and the
                                // updated transfer; the final argument 1 matches the request code
                                // checked in onActivityResult.
                                OrderTransitInfoActivity.intentForResult(PartnerAddActivity.this, entity.getName(), entity.getSupplierRoute().getFromSitePhone(), ticket,
                                        uploadTicketTransfer, true, null, 1);

                            } else {
                                App.showToast("添加专线成功");
                                setResult(RESULT_OK);
                            }
                            finish();
                        }
                    })
            ).execute();
        }
    }

    @Click({R.id.editSendCity, R.id.editArriveCity})
    public void onCityPickClick(View view) {
        Intent intent = new Intent(this, CityPickActivity.class);
        switch (view.getId()) {
            case R.id.editSendCity:
                startActivityForResult(intent, REQ_SEND_CITY_SELECT);
                break;
            case R.id.editArriveCity:
                startActivityForResult(intent, REQ_ARRIVE_CITY_SELECT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and missing data are ignored; the chosen city arrives as a serialized
        // Tbl_cityinfo under "city_selected".
        if ((requestCode == REQ_SEND_CITY_SELECT || requestCode == REQ_ARRIVE_CITY_SELECT) && resultCode == RESULT_OK && data != null) {
            Tbl_cityinfo city = (Tbl_cityinfo) data.getSerializableExtra("city_selected");
            if (city != null) {
                switch (requestCode) {
                    case REQ_ARRIVE_CITY_SELECT:
                        editArriveCity.setText(city.fullName.replaceAll("\\|", ""));
                        editArriveCity.setTag(city.code);
                        break;
                    case REQ_SEND_CITY_SELECT:
                        editSendCity.setText(city.fullName.replaceAll("\\|", ""));
                        editSendCity.setTag(city.code);
                        break;
                }
            }
        }
        // An OK result from OrderTransitInfoActivity is passed back unchanged to this activity's
        // caller, and the form closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
        // Called for every request code, after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
