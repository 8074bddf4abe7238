/*
 * Two-tab carrier line picker without an alliance tab: tab 0 holds cooperating lines and tab 1
 * matched lines. checkExtra validates the extras and keeps the consignee's location code. onCreate
 * inflates a search bar and bottom buttons, then creates both fragments and gives the code to the
 * matched one. The title's next action and the search bar dispatch on the current tab. Next also
 * logs an event through ZxrUmengEventManager, writes the chosen carrier into uploadTicketTransfer,
 * opens OrderTransitInfoActivity and finishes. An OK result for request code 1 is passed back to
 * the caller.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.localmodel.LSupplierCompany;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;
import com.drarilin.androidapp.ui.views.SearchLineView;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.ui.view.SearchBar;
import com.branedor.lib.util.EditorUitl;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UploadTicketTransfer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class SelectCarrierLineNoAllianceActivity extends BaseSelectTabActivity implements View.OnClickListener {

    /**
     * Required; a null value makes checkExtra close the screen.
     */
    @Extra
    UploadTicketTransfer uploadTicketTransfer;
    /**
     * Must carry a consignee with a non-empty location code, which is read into toCode.
     */
    @Extra
    Ticket ticket;
    /**
     * Assigned only when the search stub inflates, hence the null check in onPageSelected.
     */
    private SearchBar searchBar;

    private Button btnAddCarrierUnit;
    /**
     * Bottom bar with the route search and add-carrier buttons; nothing in this class ever hides
     * it.
     */
    private LinearLayout llButtomView;
    private Button btnSearchLine;
    // add for search line
    private View dividerSearchLine;
    /**
     * Held so that onActivityResult can pass a selected city back to the open popup.
     */
    private SearchLineView popupLineSearchBar;

    /**
     * Consignee location code; only the matched-lines fragment receives it.
     */
    private String toCode;

    /**
     * Tab 0 is fragment1 and tab 1 is fragment2, so each name is one ahead of the tab index used
     * in every getCurrentItem switch.
     */
    private CooperateLineFragment fragment1;
    private MatchLineFragment fragment2;

    /**
     * A missing transfer, or a ticket without a consignee location code, ends the screen with a
     * parameter-error toast; otherwise toCode is filled for onCreate.
     */
    @AfterExtras
    public void checkExtra() {
        if (uploadTicketTransfer == null) {
            App.showToast("参数错误");
            finish();
        }

        else if (ticket == null || ticket.getConsignee() == null || TextUtils.isEmpty(ticket.getConsignee().getLocationCode())) {
            App.showToast("参数错误");
            finish();
        }
        else {
            toCode = ticket.getConsignee().getLocationCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.addRightText("下一步");

        inflateViewStubBelowTab(R.layout.zxr_layout_search, new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub stub, View inflated) {
                searchBar = new SearchBar(SelectCarrierLineNoAllianceActivity.this);
                searchBar.setHint("按公司名称搜索");
                searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {

                    @Override
                    public void onSearch(String keyword) {
                        // The keyword search goes to the visible tab's fragment; there is no tab
                        // at index 2, so that case does nothing.
                        switch (getCurrentItem()) {
                            case 0:
                                fragment1.search(keyword);
                                break;
                            case 1:
                                fragment2.search(keyword);
                                break;
                            case 2:
                                break;
                        }

                    }
                });
            }
        });

        // Both bottom buttons report to this activity's onClick.
        inflateViewStubBottom(R.layout.select_carrier_line_activity, new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub stub, View inflated) {
                llButtomView = (LinearLayout) inflated.findViewById(R.id.llButtomView);
                btnSearchLine = (Button) inflated.findViewById(R.id.btnSearchLine);
                btnSearchLine.setOnClickListener(SelectCarrierLineNoAllianceActivity.this);
                dividerSearchLine = inflated.findViewById(R.id.dividerSearchLine);
                btnAddCarrierUnit = (Button) inflated.findViewById(R.id.btnAddCarrierUnit);
                btnAddCarrierUnit.setOnClickListener(SelectCarrierLineNoAllianceActivity.this);
            }
        });

        fragment1 = new CooperateLineFragment();
        fragment2 = new MatchLineFragment();
        // Only the matched fragment gets the destination code; the cooperating fragment is created
        // without any condition.
        fragment2.resetCondition(toCode);
        initFragmentPagerAdapter(new String[] { "已合作专线", "匹配的专线"}, null, fragment1, fragment2);
        // Sets the initial visibility for tab 0, and it needs the bottom views already inflated
        // because it dereferences them.
        onPageSelected(0);
    }

    /**
     * Logs the next event before validating, so the event is recorded even when nothing is
     * selected. Tab 0 takes an LSupplierCompany and tab 1 a BluePage. With no selection a toast is
     * shown and the screen stays open; otherwise OrderTransitInfoActivity starts with request code
     * 1 and this screen finishes.
     */
    @Override
    public void onTitleRightClick(View v) {
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Transfer_transfer_next");
        if (getCurrentItem() == 0) {
            LSupplierCompany company = fragment1.getSelectedCompany();
            if (company == null) {
                App.showToast("请先选择承运专线");
                return;
            }
            // The cooperating company fills the supplier id and the receiving site's contact,
            // address and phone, and its routes are converted by OrderTransitInfoActivity's
            // helper.
            uploadTicketTransfer.setSupplierId(company.id);
            uploadTicketTransfer.setToSiteContactName(company.contactName);
            uploadTicketTransfer.setToSiteAddress(company.toAddress);
            uploadTicketTransfer.setToSitePhone(company.toPhone);
            OrderTransitInfoActivity.intentForResult(this, company.name, company.fromPhone, ticket, uploadTicketTransfer, true, OrderTransitInfoActivity.supplierRoutes2TransitLineObjects(company.supplierRoutes), 1);
            finish();
        }
        else if (getCurrentItem() == 1) {
            BluePage bluePage = fragment2.getSelectBluePage();
            if (bluePage == null) {
                App.showToast("请先选择承运专线");
                return;
            }
            // A matched line is recorded by blue page id; the boss phone is both the contact phone
            // and the sending phone of each transit line.
            uploadTicketTransfer.setBluePageId(bluePage.getId());
            OrderTransitInfoActivity.intentForResult(this, bluePage.getCompanyName(), bluePage.getBossPhone(),
                    ticket, uploadTicketTransfer, true,
                    site2TransitLineObjects(bluePage.getBossPhone(), bluePage.getSiteList()), 1);
            finish();
        }

    }

    /**
     * Converts sites to transit lines and returns an empty list for null sites. A site needs a
     * non-empty sending phone and address after null2Str. The phone falls back through phone,
     * phone2 and phone3 on null only: phone null, phone2 null and phone3 "88" yields "88".
     */
    private List<OrderTransitInfoActivity.TransitLineObject> site2TransitLineObjects(String fromSitePhone, List<Site> sites) {
        List<OrderTransitInfoActivity.TransitLineObject> transitLineObjects = new ArrayList<OrderTransitInfoActivity.TransitLineObject>();
        if (sites != null) {
            for (Site sr : sites) {
                if (!StrUtil.null2Str(fromSitePhone).equals("") && !StrUtil.null2Str(sr.getAddress()).equals("")) {
                    OrderTransitInfoActivity.TransitLineObject tlo = new OrderTransitInfoActivity.TransitLineObject();
                    tlo.code = StrUtil.null2Str(sr.getLocationCode());
                    tlo.address = StrUtil.null2Str(sr.getAddress());
                    if (sr.getPhone() != null) {
                        tlo.phone = StrUtil.null2Str(sr.getPhone());
                    } else if (sr.getPhone2() != null) {
                        tlo.phone = StrUtil.null2Str(sr.getPhone2());
                    } else {
                        tlo.phone = StrUtil.null2Str(sr.getPhone3());
                    }
                    tlo.sendPhone = StrUtil.null2Str(fromSitePhone);
                    tlo.id = sr.getId();
                    transitLineObjects.add(tlo);
                }
            }
        }
        return transitLineObjects;
    }

    /**
     * Tab 0 hides the route search button and divider and uses the phone-or-name hint; tab 1 shows
     * them with the company-name hint.
     */
    @Override
    public void onPageSelected(int position) {
        btnSearchLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        dividerSearchLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if (searchBar != null) {
            searchBar.setHint(position == 0 ? "按电话/名称搜索" : "按公司名称搜索");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The popup's start and end codes always search fragment2, the matched-lines tab.
            case R.id.btnSearchLine:
                EditorUitl.hideInputMehtod(getCurrentFocus());
                popupLineSearchBar = new SearchLineView(this);
                popupLineSearchBar.setCallBack(new SearchLineView.CallBack() {

                    @Override
                    public void onCallBack(String codeStart, String codeEnd) {
                        fragment2.search(codeStart, codeEnd);
                    }
                });
                popupLineSearchBar.showAtLocation(getContentView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // Logs an add-line event, then opens the partner form with request code 1 so that its
            // OK result is forwarded by onActivityResult.
            case R.id.btnAddCarrierUnit:
                ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Transfer_transfer_addLine");
                PartnerAddActivity_.intent(this)
                        .ticket(ticket)
                        .uploadTicketTransfer(uploadTicketTransfer)
                        .startForResult(1);
                break;
        }
    }

    /**
     * City picks for the popup come back under SearchLineView.REQ_CITY_SELECTION. An OK result on
     * request code 1 is returned to the caller with its data before the screen finishes. super
     * runs for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SearchLineView.REQ_CITY_SELECTION && resultCode == Activity.RESULT_OK && data != null) {
            Tbl_cityinfo city = (Tbl_cityinfo) data.getSerializableExtra("city_selected");
            if (city!=null && popupLineSearchBar!=null) {
                popupLineSearchBar.setSelection(city);
            }
        }
        else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
