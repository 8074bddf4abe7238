/*
 * Lets the user choose a carrier line for a ticket transfer from three tabs, each a fragment:
 * alliance users, already cooperating lines and matched lines. checkExtra validates the
 * uploadTicketTransfer and ticket extras and keeps the consignee's location code, which
 * setFragmentData hands to every fragment. onCreate inflates a search bar above the tabs and a
 * button bar at the bottom; the search bar and the title's next action both dispatch on the
 * current tab index. Next writes the chosen carrier into uploadTicketTransfer, opens
 * OrderTransitInfoActivity and finishes, while an OK result for request code 1 is passed back to
 * this screen's caller.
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
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;
import com.drarilin.androidapp.ui.views.SearchLineView;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.ui.view.SearchBar;
import com.branedor.lib.util.EditorUitl;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UnionBluePage;
import com.branedor.xline.model.UploadTicketTransfer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class SelectCarrierLineActivity extends BaseSelectTabActivity implements View.OnClickListener {

    @Extra
    protected UploadTicketTransfer uploadTicketTransfer;
    /**
     * Must carry a consignee with a non-empty location code, otherwise checkExtra closes the
     * screen.
     */
    @Extra
    protected Ticket ticket;

    /**
     * Created only when the search stub inflates, so it may still be null; onPageSelected checks
     * for that.
     */
    protected SearchBar searchBar;

    private Button btnAddCarrierUnit;
    /**
     * Bottom bar holding the route search and add-carrier buttons; it is hidden entirely on the
     * alliance tab.
     */
    protected LinearLayout llButtomView;
    private Button btnSearchLine;
    // add for search line
    private View dividerSearchLine;
    /**
     * Kept after the popup is shown so that a city chosen in another screen can be handed to it in
     * onActivityResult.
     */
    private SearchLineView popupLineSearchBar;

    /**
     * Destination location code taken from the ticket's consignee; all three fragments use it as
     * their route or filter condition.
     */
    private String toCode;

    /**
     * Field suffixes match tab positions: fragment0 is tab 0, fragment1 tab 1 and fragment2 tab 2,
     * which every switch on getCurrentItem relies on.
     */
    protected AllianceLineFragment fragment0;
    protected MatchLineFragment fragment2;
    protected CooperateLineFragment fragment1;

    /**
     * If either extra is missing, or the ticket has no consignee location code, a parameter-error
     * toast is shown and the screen finishes; otherwise toCode is set for setFragmentData.
     */
    @AfterExtras
    public void checkExtra() {
        if (uploadTicketTransfer == null) {
            App.showToast("参数错误");
            finish();
        } else if (ticket == null || ticket.getConsignee() == null || TextUtils.isEmpty(ticket.getConsignee().getLocationCode())) {
            App.showToast("参数错误");
            finish();
        } else {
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
                searchBar = new SearchBar(SelectCarrierLineActivity.this);
                searchBar.setHint("按公司名称搜索");
                searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {

                    @Override
                    public void onSearch(String keyword) {
                        // The keyword goes only to the fragment of the visible tab.
                        switch (getCurrentItem()) {
                            case 0:
                                fragment0.search(keyword);
                                break;
                            case 1:
                                fragment1.search(keyword);
                                break;
                            case 2:
                                fragment2.search(keyword);
                                break;
                        }

                    }
                });
            }
        });

        // The bottom layout wires both buttons to this activity's onClick, so that method must
        // handle their ids.
        inflateViewStubBottom(R.layout.select_carrier_line_activity, new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub stub, View inflated) {
                llButtomView = (LinearLayout) inflated.findViewById(R.id.llButtomView);
                btnSearchLine = (Button) inflated.findViewById(R.id.btnSearchLine);
                btnSearchLine.setOnClickListener(SelectCarrierLineActivity.this);
                dividerSearchLine = inflated.findViewById(R.id.dividerSearchLine);
                btnAddCarrierUnit = (Button) inflated.findViewById(R.id.btnAddCarrierUnit);
                btnAddCarrierUnit.setOnClickListener(SelectCarrierLineActivity.this);
            }
        });

        setFragmentData();
    }

    /**
     * Creates the three tabs, and toCode must already hold the consignee's code or the fragments
     * receive null. The alliance fragment gets the code through setRoute and the other two through
     * resetCondition.
     */
    protected void setFragmentData() {
        fragment0 = new AllianceLineFragment();
        fragment0.setRoute(toCode);
        fragment1 = new CooperateLineFragment();
        fragment1.resetCondition(toCode);
        fragment2 = new MatchLineFragment();
        fragment2.resetCondition(toCode);
        // Titles are paired with fragments by order, so reordering either the array or the
        // arguments changes which tab index maps to which fragment.
        initFragmentPagerAdapter(new String[]{"专盟用户", "已合作专线", "匹配的专线"}, null, fragment0, fragment1, fragment2);
        // Applies the initial button visibility for tab 0; it dereferences btnSearchLine and the
        // other bottom views, so the bottom stub must already be inflated here.
        onPageSelected(0);
    }

    /**
     * Each tab has its own selection type: UnionBluePage on tab 0, LSupplierCompany on tab 1 and
     * BluePage on tab 2. With nothing selected the user gets a toast and stays here. Otherwise the
     * selection goes into uploadTicketTransfer, OrderTransitInfoActivity starts with request code
     * 1 and this screen finishes.
     */
    @Override
    public void onTitleRightClick(View v) {
        if (getCurrentItem() == 1) {
            LSupplierCompany company = fragment1.getSelectedCompany();
            if (company == null) {
                App.showToast("请先选择承运专线");
                return;
            }
            // A cooperating company supplies the supplier id and the receiving site's contact,
            // address and phone directly, not a blue page id.
            uploadTicketTransfer.setSupplierId(company.id);
            uploadTicketTransfer.setToSiteContactName(company.contactName);
            uploadTicketTransfer.setToSiteAddress(company.toAddress);
            uploadTicketTransfer.setToSitePhone(company.toPhone);
            // The company's own supplier routes are converted by OrderTransitInfoActivity's
            // helper, whereas the blue-page tabs build their lines from sites with
            // site2TransitLineObjects.
            OrderTransitInfoActivity.intentForResult(this, company.name, company.fromPhone, ticket, uploadTicketTransfer, true, OrderTransitInfoActivity.supplierRoutes2TransitLineObjects(company.supplierRoutes), 1);
            finish();
        }
        else if (getCurrentItem() == 2) {
            BluePage bluePage = fragment2.getSelectBluePage();
            if (bluePage == null) {
                App.showToast("请先选择承运专线");
                return;
            }
            // A matched line is identified only by blue page id; the boss phone serves both as the
            // contact phone and as the sending phone of every transit line.
            uploadTicketTransfer.setBluePageId(bluePage.getId());
            OrderTransitInfoActivity.intentForResult(this, bluePage.getCompanyName(), bluePage.getBossPhone(),
                    ticket, uploadTicketTransfer, true,
                    site2TransitLineObjects(bluePage.getBossPhone(), bluePage.getSiteList()), 1);
            finish();
        } else if (getCurrentItem() == 0) {
            UnionBluePage unionBluePage = fragment0.getSelectBluePage();
            if (unionBluePage == null) {
                App.showToast("请先选择承运专线");
                return;
            }
            // The alliance entry wraps a BluePage, so the same blue-page fields are read through
            // getBluePage.
            uploadTicketTransfer.setBluePageId(unionBluePage.getBluePage().getId());
            OrderTransitInfoActivity.intentForResult(this, unionBluePage.getBluePage().getCompanyName(), unionBluePage.getBluePage().getBossPhone(),
                    ticket, uploadTicketTransfer, true,
                    site2TransitLineObjects(unionBluePage.getBluePage().getBossPhone(), unionBluePage.getBluePage().getSiteList()), 1);
            finish();
        }

    }

    /**
     * Builds one transit line per usable site, and a null site list gives an empty list. A site is
     * kept only when both the sending phone and its address are non-empty after null2Str, so a
     * blank fromSitePhone drops every site. The phone is the first of phone, phone2 and phone3
     * that is non-null: a site with phone "" and phone2 "123" gets "", because an empty string is
     * still non-null.
     */
    protected List<OrderTransitInfoActivity.TransitLineObject> site2TransitLineObjects(String fromSitePhone, List<Site> sites) {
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
     * Tab 1 hides the route search button and its divider, and tab 0 hides the whole bottom bar;
     * the route popup always searches fragment2 whatever tab is open. The search hint switches to
     * phone-or-name on tab 1 and to company name elsewhere.
     */
    @Override
    public void onPageSelected(int position) {
        btnSearchLine.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        dividerSearchLine.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        llButtomView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if (searchBar != null) {
            searchBar.setHint(position == 1 ? "按电话/名称搜索" : "按公司名称搜索");
        }
    }

    @Override
    public void onClick(View v) {
        // Route search hides the keyboard, then shows a popup at the bottom whose chosen start and
        // end codes always go to fragment2.
        switch (v.getId()) {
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
            // Adding a carrier opens the partner form with the same ticket and transfer under
            // request code 1, the code that onActivityResult forwards.
            case R.id.btnAddCarrierUnit:
                PartnerAddActivity_.intent(this)
                        .ticket(ticket)
                        .uploadTicketTransfer(uploadTicketTransfer)
                        .startForResult(1);
                break;
        }
    }

    /**
     * City picks for the route popup arrive under SearchLineView.REQ_CITY_SELECTION and are
     * applied only if the popup exists. An OK result on request code 1 is passed back with its
     * data and the screen closes. super is still called for every result.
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
