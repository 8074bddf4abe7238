/*
 * Builds and drives the bill-entry form that lives inside the host activity returned by
 * getActivity(). initUI inflates the form into the given container and wires the click handlers.
 * switchUI shows only the rows that the chosen bill subject needs, and updateUI fills the form
 * from an existing bill when one is edited. Nearly all form state (subject, dates, site, truck, in
 * and out people and sites, edit id) is kept in fields of that activity; the pickers write it and
 * doSave reads it to build a Bill, which it hands to ExecutService as an AddBill or ModifyBill
 * task. initUI must run before any other method, because it assigns every view field.
 */
package com.drarilin.androidapp.ui.main.bill.build;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.BillService.AddBill;
import com.drarilin.androidapp.business.service.BillService.ModifyBill;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.main.bill.AddBillActivity;
import com.drarilin.androidapp.ui.main.bill.EnumBillType;
import com.drarilin.androidapp.ui.views.PopupViewPointSelect;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Bill;
import com.branedor.xline.model.BillSubject;
import com.branedor.xline.model.BillWithMyTruck;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Site;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Plays two roles: it handles clicks for every picker field in the form, and it implements
 * AbsCreateBill.ICreateBill, whose subject-list and current-site callbacks are defined near the
 * end.
 */
public class OldBillCreate extends AbsCreateBill implements View.OnClickListener,
        AbsCreateBill.ICreateBill
{
    /**
     * Only the mCurrencyEdt and mRemark texts go into the saved Bill. The other fields display
     * choices whose values are kept on the activity, and the category and start/end texts are only
     * checked for being non-empty.
     */
    private EditText mSiteEdt, mCategoryEdt, mDateEdt, mStartDateEdt, mEndDateEdt,
            mCurrencyEdt, mRemark, mEmployeeName, etCar, etInBillMan, etOutBillMan,
            etInBillSite, etOutBillSite;

    /**
     * switchUI toggles the visibility of these rows. The model builders also read that visibility
     * back to decide whether the start/end dates and the employee are saved.
     */
    private LinearLayout llEmployeeName, llEndDate, llStartDate, llDate, llCar,
            llInBillMan, llOutBillMan, llInBillSite, llOutBillSite, llRecordSite;

    /**
     * Caption that is shown and hidden together with the start and end date rows.
     */
    private TextView tvStartEndTimeDesc;

    public OldBillCreate(Activity context, ViewGroup root, Bundle savedInstanceState)
    {
        super(context, root, savedInstanceState);

        // Passes this object to the base class as its ICreateBill listener.
        setCreateBillListener(this);
    }

    @Override
    public void initUI(LayoutInflater inflater, ViewGroup root)
    {
        // Inflated without a parent and attached by hand below; with a null parent, the layout_
        // attributes of the layout's root element are not applied.
        View view = inflater.inflate(R.layout.add_bill, null);

        // Every lookup must find its view, because switchUI, updateUI and doSave use these fields
        // without null checks.
        mCurrencyEdt = (EditText) view.findViewById(R.id.bill_record_currency_edt);
        mCategoryEdt = (EditText) view.findViewById(R.id.bill_record_category_edt);
        mDateEdt = (EditText) view.findViewById(R.id.bill_record_category_date_edt);
        mRemark = (EditText) view.findViewById(R.id.bill_record_remark_edt);
        mSiteEdt = (EditText) view.findViewById(R.id.bill_record_site_edt);
        mStartDateEdt = (EditText) view.findViewById(R.id.bill_record_startdate_edt);
        mEndDateEdt = (EditText) view.findViewById(R.id.bill_record_enddate_edt);
        etCar = (EditText) view.findViewById(R.id.bill_record_car_edt);
        mEmployeeName = (EditText) view.findViewById(R.id.bill_record_employee_name);
        etInBillMan = (EditText) view.findViewById(R.id.etInBillMan);
        etOutBillMan = (EditText) view.findViewById(R.id.etOutBillMan);
        etInBillSite = (EditText) view.findViewById(R.id.etInBillSite);
        etOutBillSite = (EditText) view.findViewById(R.id.etOutBillSite);
        llStartDate = (LinearLayout) view.findViewById(R.id.ll_startdate);
        llEndDate = (LinearLayout) view.findViewById(R.id.ll_enddate);
        llDate = (LinearLayout) view.findViewById(R.id.ll_date);
        llCar = (LinearLayout) view.findViewById(R.id.ll_car);
        llEmployeeName = (LinearLayout) view.findViewById(R.id.ll_employee_name);
        llInBillMan = (LinearLayout) view.findViewById(R.id.llInBillMan);
        llOutBillMan = (LinearLayout) view.findViewById(R.id.llOutBillMan);
        llInBillSite = (LinearLayout) view.findViewById(R.id.llInBillSite);
        llOutBillSite = (LinearLayout) view.findViewById(R.id.llOutBillSite);
        llRecordSite = (LinearLayout) view.findViewById(R.id.llRecordSite);
        tvStartEndTimeDesc = (TextView) view.findViewById(R.id.tvStartEndTimeDesc);

        // Only the picker fields get this listener; the amount and remark are typed in directly.
        mCategoryEdt.setOnClickListener(this);
        etCar.setOnClickListener(this);
        mSiteEdt.setOnClickListener(this);
        mDateEdt.setOnClickListener(this);
        mStartDateEdt.setOnClickListener(this);
        mEndDateEdt.setOnClickListener(this);
        mEmployeeName.setOnClickListener(this);
        etInBillMan.setOnClickListener(this);
        etOutBillMan.setOnClickListener(this);
        etInBillSite.setOnClickListener(this);
        etOutBillSite.setOnClickListener(this);

        // The subject name may already be on the activity before the form exists. Otherwise the
        // category box stays empty, and doSave refuses to save until a category is picked.
        if (!TextUtils.isEmpty(getActivity().billSubjectName))
            mCategoryEdt.setText(getActivity().billSubjectName);
        // Only the date text defaults to today. The time that gets saved comes from the activity's
        // date Calendar, not from this text.
        mDateEdt.setText(DateTimeHelper.getShortTime(new Date()));

        // Clearing the container first means a repeated call replaces the form instead of stacking
        // a second copy.
        root.removeAllViews();
        root.addView(view);
        UIUtil.setFocus(mCurrencyEdt);

        // getSubjectById may return null if the subject list has not loaded yet. switchUI then
        // shows the simple layout, and onLoadBillSubjects runs it again once the subjects arrive.
        switchUI(getActivity().getSubjectById(getActivity().billSubjectId));
    }

    /**
     * Hides every optional row, then picks one of five layouts from the subject id. For example,
     * id 13 goes to dispStartAndEndUI, which shows the date, start, end, caption and record-site
     * rows, while id 30 goes to dispInternalUI. Unlisted ids and a null subject both end in
     * dispSimplifyUI. Because the model builders read row visibility, the layout chosen here also
     * decides which optional values are saved.
     */
    private void switchUI(BillSubject subject)
    {
        // Hiding first is required because each disp method only turns rows on. Without this step,
        // rows from a previously chosen subject would stay visible.
        setViewHidden();
        if (subject != null)
        {
            Long id = subject.getId();
            // The id is unboxed, so a subject whose id is null throws a NullPointerException here.
            if (id.longValue() == 14L)
            {
                dispCarUI();
            }
            else if (id.longValue() == 24L)
            {
                dispSimplifyUI();
            }
            else if (id.longValue() == 15L)
            {
                dispCarUI();
            }
            else if (id.longValue() == 12L)
            {
                // Id 12 is the only subject that shows the employee row, and that row is the only
                // path by which createDefaultModel sends relatedUserId.
                dispWagesUI();
            }
            else if (id.longValue() == 13L)
            {
                dispStartAndEndUI();
            }
            else if (id.longValue() == 21L)
            {
                dispStartAndEndUI();
            }
            else if (id.longValue() == 22L)
            {
                dispStartAndEndUI();
            }
            else if (id.longValue() == 23L)
            {
                dispStartAndEndUI();
            }
            else if (id.longValue() == 16L)
            {
                dispSimplifyUI();
            }
            else if (id.longValue() == 18L)
            {
                dispCarUI();
            }
            else if (id.longValue() == 20L)
            {
                dispSimplifyUI();
            }
            else if (id.longValue() == 17L)
            {
                dispSimplifyUI();
            }
            else if (id.longValue() == 19L)
            {
                dispSimplifyUI();
            }
            else if (id.longValue() == 29L)
            {
                dispStartAndEndUI();
            }
            else if (id.longValue() == 27L)
            {
                dispCarUI();
            }
            else if (id.longValue() == 30L)
            {
                // Ids 30 and 31 use the in/out layout, and doSave routes exactly these two ids to
                // createInternalIncomeOrExpenditureModel.
                dispInternalUI();
            }
            else if (id.longValue() == 31L)
            {
                dispInternalUI();
            }
            else if (id.longValue() == 7L)
            {
                dispSimplifyUI();
            }
            else if (id.longValue() == 33L)
            {
                dispSimplifyUI();
            }
            else if (id.longValue() == 34L)
            {
                dispSimplifyUI();
            }
            else
            {
                dispSimplifyUI();
            }
        }
        else
        {
            dispSimplifyUI();
        }

    }

    // 显示包含生效时间的视图
    private void dispStartAndEndUI()
    {
        // The start and end rows shown here make createDefaultModel save the share period,
        // provided both date boxes hold text.
        llStartDate.setVisibility(View.VISIBLE);
        llEndDate.setVisibility(View.VISIBLE);
        llDate.setVisibility(View.VISIBLE);
        tvStartEndTimeDesc.setVisibility(View.VISIBLE);
        llRecordSite.setVisibility(View.VISIBLE);
    }

    // 显示工资相关视图
    private void dispWagesUI()
    {
        // Same rows as dispStartAndEndUI, plus the employee row.
        llStartDate.setVisibility(View.VISIBLE);
        llEndDate.setVisibility(View.VISIBLE);
        llDate.setVisibility(View.VISIBLE);
        tvStartEndTimeDesc.setVisibility(View.VISIBLE);
        llEmployeeName.setVisibility(View.VISIBLE);
        llRecordSite.setVisibility(View.VISIBLE);
    }

    // 显示带车辆的视图
    private void dispCarUI()
    {
        // Adds the truck row. createDefaultModel saves myTruckId whenever it is not -1, whether or
        // not this row is visible.
        llDate.setVisibility(View.VISIBLE);
        llCar.setVisibility(View.VISIBLE);
        llRecordSite.setVisibility(View.VISIBLE);
    }

    // 显示默认视图
    private void dispSimplifyUI()
    {
        // Minimum layout: only the date and record-site rows.
        llDate.setVisibility(View.VISIBLE);
        llRecordSite.setVisibility(View.VISIBLE);
    }

    /**
     * 显示入账/出账视图
     */
    private void dispInternalUI()
    {
        // The record-site row stays hidden here; the in and out site rows carry the sites that the
        // internal builder saves.
        llDate.setVisibility(View.VISIBLE);
        llInBillMan.setVisibility(View.VISIBLE);
        llOutBillMan.setVisibility(View.VISIBLE);
        llInBillSite.setVisibility(View.VISIBLE);
        llOutBillSite.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take up no space in the form.
     */
    private void setViewHidden()
    {
        llDate.setVisibility(View.GONE);
        llStartDate.setVisibility(View.GONE);
        llEndDate.setVisibility(View.GONE);
        llCar.setVisibility(View.GONE);
        tvStartEndTimeDesc.setVisibility(View.GONE);
        llEmployeeName.setVisibility(View.GONE);
        llInBillMan.setVisibility(View.GONE);
        llOutBillMan.setVisibility(View.GONE);
        llInBillSite.setVisibility(View.GONE);
        llOutBillSite.setVisibility(View.GONE);
        llRecordSite.setVisibility(View.GONE);
    }

    /**
     * Copies an existing bill into both the activity's state and the form, so that doSave can
     * later rebuild the same Bill; a null argument changes nothing. It assumes getBill(), its
     * subject and its time are all non-null. The subject-specific in/out values are filled last,
     * after switchUI has chosen the layout.
     */
    @Override
    public void updateUI(BillWithMyTruck billWithMyTruck)
    {
        if (billWithMyTruck != null)
        {
            getActivity().tempBillWithMyTruck = billWithMyTruck;
            // The bill's type and subject id overwrite whatever the activity held, so the category
            // and the layout follow the bill being edited.
            getActivity().billType = EnumBillType.getValue(billWithMyTruck.getBill().getType());
            getActivity().billSubjectId = billWithMyTruck.getBill().getBillSubject().getId();

            // A subject name already on the activity takes precedence over the bill's own subject
            // name.
            if (getActivity().billSubjectName == null)
                getActivity().billSubjectName = billWithMyTruck.getBill().getBillSubject().getName();

            // Filled for every subject, but relatedUserId is only saved again while the employee
            // row is visible, which means subject 12.
            if (billWithMyTruck.getUser() != null)
            {
                getActivity().relatedUserId = billWithMyTruck.getUser().getId();
                mEmployeeName.setText(billWithMyTruck.getUser().getName());
            }

            // A site with an id stores that id in siteId. The value -1 still stores the id but
            // leaves mSite and the site text untouched.
            if (billWithMyTruck.getBill().getSite() != null
                    && billWithMyTruck.getBill().getSite().getId() != null)
            {
                getActivity().siteId = billWithMyTruck.getBill().getSite().getId();
                if (getActivity().siteId != -1L)
                {
                    mSiteEdt.setText(billWithMyTruck.getBill().getSite().getName());
                    getActivity().mSite = billWithMyTruck.getBill().getSite();
                }
            }
            else
            {
                // A missing site, or a site without an id, becomes a synthetic Site with id 0
                // named as all sites. createDefaultModel turns id 0 back into a null siteId, so an
                // edited bill without a site is saved again without one.
                getActivity().mSite = new Site();
                getActivity().mSite.setId(0L);
                getActivity().mSite.setName("全部网点");
                mSiteEdt.setText(getActivity().mSite.getName());
            }

            // -1 marks "no truck", and createDefaultModel leaves myTruckId off the bill in that
            // case.
            getActivity().myTruckId = billWithMyTruck.getMyTruck() == null ? -1L
                    : billWithMyTruck.getMyTruck().getId().longValue();
            if (getActivity().myTruckId != -1L)
            {
                etCar.setText(billWithMyTruck.getMyTruck().getPlateNumber());
            }

            getActivity().remark = billWithMyTruck.getBill().getRemark();
            if (!TextUtils.isEmpty(getActivity().remark))
            {
                // append adds to whatever the remark box already holds instead of replacing it.
                mRemark.append(getActivity().remark);
            }

            mCategoryEdt.setText(getActivity().billSubjectName);
            // Uses the bill's own subject object rather than a lookup, so the layout is right even
            // before the subject list has loaded.
            switchUI(billWithMyTruck.getBill().getBillSubject());

            // The amount is stored in the integer form that doSave produces with unit2cent, and it
            // is shown again through cent2unitNoFormat.
            getActivity().billAmount = billWithMyTruck.getBill().getAmount();
            getActivity().billTime = billWithMyTruck.getBill().getTime().getTime();

            if (billWithMyTruck.getBill().getShareFromTime() != null)
                getActivity().starttime = billWithMyTruck.getBill().getShareFromTime()
                        .getTime();
            if (billWithMyTruck.getBill().getShareToTime() != null)
                getActivity().endtime = billWithMyTruck.getBill().getShareToTime().getTime();

            // A zero amount leaves the amount box empty, so saving again requires typing an
            // amount.
            if (getActivity().billAmount > 0)
                mCurrencyEdt.setText(UnitTransformUtil.cent2unitNoFormat(Long.valueOf(getActivity().billAmount)));
            // Sets both the date text and the activity's date Calendar; only the Calendar is used
            // when the bill is built.
            if (getActivity().billTime > 0)
            {
                mDateEdt.setText(DateTimeHelper.getShortTime(DateTimeHelper
                        .getDate(getActivity().billTime)));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(getActivity().billTime);

                getActivity().date = cal;
            }

            // Start and end are optional. A bill without share times leaves both boxes and both
            // Calendars as they were.
            if (getActivity().starttime > 0)
            {
                mStartDateEdt.setText(DateTimeHelper.getShortTime(DateTimeHelper
                        .getDate(getActivity().starttime)));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(getActivity().starttime);

                getActivity().startDate = cal;
            }

            if (getActivity().endtime > 0)
            {
                mEndDateEdt.setText(DateTimeHelper.getShortTime(DateTimeHelper
                        .getDate(getActivity().endtime)));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(getActivity().endtime);

                getActivity().endDate = cal;
            }

            // For subjects 30 and 31, the bill's own site and byUser are one side of the transfer,
            // and the wrapper's getSite and getUser are the other. For 30, the bill's site and
            // byUser are the in side and the wrapper's site and user are the out side; 31 swaps
            // them. This reverses the mapping that createInternalIncomeOrExpenditureModel writes,
            // so all four in/out values are restored for editing.
            if (billWithMyTruck.getBill().getSite() != null)
            {
                if (30L == billWithMyTruck.getBill().getBillSubject()
                        .getId().longValue())
                {
                    getActivity().mInSite = billWithMyTruck.getBill().getSite();
                    etInBillSite.setText(getActivity().mInSite.getName());
                }

                if (31L == billWithMyTruck.getBill().getBillSubject()
                        .getId().longValue())
                {
                    getActivity().mOutSite = billWithMyTruck.getBill().getSite();
                    etOutBillSite.setText(getActivity().mOutSite.getName());
                }
            }
            // The wrapper's site is the related side: out for subject 30, in for subject 31.
            if (billWithMyTruck.getSite() != null)
            {
                if (30L == billWithMyTruck.getBill().getBillSubject()
                        .getId().longValue())
                {
                    getActivity().mOutSite = billWithMyTruck.getSite();
                    etOutBillSite.setText(getActivity().mOutSite.getName());
                }

                if (31L == billWithMyTruck.getBill().getBillSubject()
                        .getId().longValue())
                {
                    getActivity().mInSite = billWithMyTruck.getSite();
                    etInBillSite.setText(getActivity().mInSite.getName());
                }
            }

            // byUser is the in person for subject 30 and the out person for subject 31.
            if (billWithMyTruck.getBill().getByUser() != null)
            {
                if (30L == billWithMyTruck.getBill().getBillSubject()
                        .getId().longValue())
                {
                    getActivity().mInUserId = billWithMyTruck.getBill().getByUser().getId();
                    etInBillMan.setText(billWithMyTruck.getBill().getByUser().getName());
                }

                if (31L == billWithMyTruck.getBill().getBillSubject()
                        .getId().longValue())
                {
                    getActivity().mOutUserId = billWithMyTruck.getBill().getByUser().getId();
                    etOutBillMan.setText(billWithMyTruck.getBill().getByUser().getName());
                }
            }
            // The wrapper's user is the opposite side from byUser. It also filled mEmployeeName
            // earlier, but that row stays hidden in the in/out layout.
            if (billWithMyTruck.getUser() != null)
            {
                if (30L == billWithMyTruck.getBill().getBillSubject()
                        .getId().longValue())
                {
                    getActivity().mOutUserId = billWithMyTruck.getUser().getId();
                    etOutBillMan.setText(billWithMyTruck.getUser().getName());
                }

                if (31L == billWithMyTruck.getBill().getBillSubject()
                        .getId().longValue())
                {
                    getActivity().mInUserId = billWithMyTruck.getUser().getId();
                    etInBillMan.setText(billWithMyTruck.getUser().getName());
                }
            }
        }
    }

    /**
     * Checks the input in a fixed order and stops at the first failure with a toast. The order is:
     * amount text present, category text present, subject resolved, converted amount at least 1,
     * then the chosen builder's own checks. Only after all of these pass does it show the progress
     * dialog and send the bill, with the activity's mHandler passed to the task. A null Editable
     * makes the whole method do nothing.
     */
    @Override
    public void doSave()
    {
        Editable edit = mCurrencyEdt.getText();
        if (edit != null)
        {
            String currency = edit.toString();
            if (TextUtils.isEmpty(currency))
            {
                App.showToast("请输入金额");
                // The amount box is made focusable before focus is requested, because requestFocus
                // has no effect on a view that cannot take focus.
                mCurrencyEdt.setFocusable(true);
                mCurrencyEdt.setFocusableInTouchMode(true);
                mCurrencyEdt.requestFocus();
                return;
            }
            if (mCategoryEdt.getText().length() == 0)
            {
                App.showToast("请选择类别");
                return;
            }

            BillSubject bs = null;
            // Subject 7 is built from the activity's stored id and name instead of being looked
            // up, so saving it does not depend on getSubjectById finding it.
            if (getActivity().billSubjectId == 7L)
            {
                bs = new BillSubject();
                bs.setId(getActivity().billSubjectId);
                bs.setName(getActivity().billSubjectName);
            }
            else
            {
                bs = getActivity().getSubjectById(getActivity().billSubjectId);
            }

            // An unresolved subject closes the activity instead of leaving the form open for
            // another try.
            if (bs == null)
            {
                App.showToast("类别为空，请重试");
                getActivity().finish();
            }
            else
            {
                // The entered text is converted to an integer amount; anything below 1, such as
                // zero or a negative value, is rejected.
                long amount = UnitTransformUtil.unit2cent(currency);
                if (amount < 1)
                {
                    App.showToast("请输入大于0的金额");
                    return;
                }

                Bill bill = new Bill();
                // Only ids 30 and 31 use the in/out builder. Every other subject, including those
                // with the car or wage layouts, uses createDefaultModel.
                switch (bs.getId().intValue())
                {
                    case 30:
                    {
                        bill = createInternalIncomeOrExpenditureModel(bill, amount, bs);
                        break;
                    }
                    case 31:
                    {
                        bill = createInternalIncomeOrExpenditureModel(bill, amount, bs);
                        break;
                    }
                    default:
                    {
                        bill = createDefaultModel(bill, amount, bs);
                        break;
                    }
                }

                // A null model means the builder has already shown a toast for the missing person
                // or site, so no progress dialog appears.
                if (bill == null)
                    return;

                UIUtil.showProgressDlg(getActivity(), "保存数据", "请等待...", true);

                // A positive billId marks edit mode: the bill carries that id and is sent as a
                // modification; otherwise it is added as a new bill.
                if (getActivity().billId > 0)
                {
                    ModifyBill modifyBill = new ModifyBill(getActivity().mHandler,
                            UserCache.getUserId(), bill);
                    ExecutService.execute(modifyBill);

                    // Logs the full bill as JSON at error level, in both the add and modify paths.
                    Log.e("AddBillActivity", "modify:" + new Gson().toJson(bill));
                }
                else
                {
                    AddBill addBill = new AddBill(getActivity().mHandler, UserCache.getUserId(),
                            bill, 0L);
                    ExecutService.execute(addBill);

                    Log.e("AddBillActivity", "add:" + new Gson().toJson(bill));
                }
                // The analytics event is sent right after the task is handed to ExecutService, for
                // additions and modifications alike.
                MobclickAgent.onEvent(getActivity(), "bill_remember");
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Each picker field opens its own chooser. The chosen value is written to the activity's
        // state and echoed in the field.
        switch (view.getId())
        {
            case R.id.bill_record_category_edt:
                // In edit mode the category is locked, and tapping it only shows a toast.
                if (getActivity().billId > 0)
                {
                    App.showToast("修改状态下不可更改类别");
                    break;
                }
                // billSubjectNames only decides whether the dialog opens. The items shown come
                // from inNames or outNames, depending on whether mType equals the add_bill_in
                // string id.
                if (getActivity().billSubjectNames == null
                        || getActivity().billSubjectNames.length == 0)
                {
                    App.showToast("没有类别信息");
                    break;
                }
                getActivity().builder = new AlertDialog.Builder(getActivity());
                getActivity().builder.setTitle("请选择");
                getActivity().builder.setSingleChoiceItems(
                        getActivity().mType == R.string.add_bill_in ? getActivity().inNames
                                : getActivity().outNames,
                        getActivity().billSubjectIndex, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // inNames/inList and outNames/outList must be index-aligned,
                                // because the same which selects the shown name, the subject
                                // passed to switchUI and the stored id.
                                mCategoryEdt.setText(getActivity().mType == R.string.add_bill_in ? getActivity().inNames[which]
                                        : getActivity().outNames[which]);
                                switchUI(getActivity().mType == R.string.add_bill_in ? getActivity().inList
                                        .get(which) : getActivity().outList.get(which));

                                // billSubjectIndex preselects this item the next time the dialog
                                // opens.
                                getActivity().billSubjectIndex = which;
                                getActivity().billSubjectId = getActivity().mType == R.string.add_bill_in ? getActivity().inList
                                        .get(which).getId() : getActivity().outList.get(which)
                                        .getId();

                                // Hands the chosen subject, together with this form's bundle from
                                // getBundle, to the activity's selectSubject.
                                getActivity().selectSubject(
                                        getActivity().mType == R.string.add_bill_in ? getActivity().inList
                                                .get(which) : getActivity().outList.get(which),
                                        getBundle());
                                dialog.cancel();
                            }
                        });
                getActivity().dialog = getActivity().builder.create();
                getActivity().dialog.show();

                // Hides the soft keyboard, but only when the window already has a decor view.
                View view_ = getActivity().getWindow().peekDecorView();
                if (view_ != null)
                {
                    InputMethodManager inputmanger = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;

            case R.id.bill_record_employee_name:
            {
                Intent intent = new Intent(getActivity(), SelectManActivity.class);
                // Every person picker in this form passes the same SELECT_ALL extra.
                intent.putExtra("SELECT_ALL", true);
                // 1101, SELECT_BILL_IN_MAN and SELECT_BILL_OUT_MAN are the request codes the activity uses
                // to route the picked person to setEmployeeName, setBillInMan or setBillOutMan.
                getActivity().startActivityForResult(intent, SelectManActivity.SELECT_MAN_TAG);
                break;
            }
        // 出账付款人
        case R.id.etOutBillMan:
        {
            // Same person picker as the employee one; only the request code differs.
            Intent intent = new Intent(getActivity(), SelectManActivity.class);
            intent.putExtra("SELECT_ALL", true);
            getActivity().startActivityForResult(intent, AddBillActivity.SELECT_BILL_OUT_MAN);
            break;
        }
        // 出账网点
        case R.id.etOutBillSite:
        {
            // The in and out site pickers offer the sites in mAllSiteList, while the record-site
            // picker below uses mSiteList.
            if (getActivity().mAllSiteList == null || getActivity().mAllSiteList.size() <= 0)
            {
                App.showToast("没有网点信息");
                break;
            }

            String title = "选择出账网点";
            PopupViewPointSelect popup = new PopupViewPointSelect(getActivity(), title,
                    getActivity().mAllSiteList, pointOutSelectListener);
            // The popup is anchored to the bottom of the activity's R.id.root view.
            popup.showAtLocation((View) getActivity().findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        }
        // 入账收款人
        case R.id.etInBillMan:
        {
            Intent intent = new Intent(getActivity(), SelectManActivity.class);
            intent.putExtra("SELECT_ALL", true);
            getActivity().startActivityForResult(intent, AddBillActivity.SELECT_BILL_IN_MAN);
            break;
        }
        // 入账网点
        case R.id.etInBillSite:
        {
            if (getActivity().mAllSiteList == null || getActivity().mAllSiteList.size() <= 0)
            {
                App.showToast("没有网点信息");
                break;
            }

            String title = "选择入账网点";
            PopupViewPointSelect popup = new PopupViewPointSelect(getActivity(), title,
                    getActivity().mAllSiteList, pointInSelectListener);
            popup.showAtLocation((View) getActivity().findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        }
        case R.id.bill_record_car_edt:
            // Truck picker; a missing or empty label list shows a toast instead of the dialog.
            if (getActivity().cars == null || getActivity().cars.length == 0)
            {
                App.showToast("没有车辆信息");
                break;
            }

            getActivity().builder = new AlertDialog.Builder(getActivity());
            getActivity().builder.setTitle("请选择");
            getActivity().builder
                    .setSingleChoiceItems(getActivity().cars, getActivity().carIndex,
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    etCar.setText(getActivity().cars[which]);
                                    // cars and mTruckList must be index-aligned, because which
                                    // selects both the label and the truck id.
                                    getActivity().myTruckId = getActivity().mTruckList.get(which)
                                            .getId();
                                    // carIndex preselects this truck when the dialog is opened
                                    // again.
                                    getActivity().carIndex = which;
                                    dialog.cancel();
                                }
                            });
            getActivity().dialog = getActivity().builder.create();
            getActivity().dialog.show();
            break;
        case R.id.bill_record_site_edt:
        {
            // Record-site picker; the selection reaches the activity's mSite through
            // pointSelectListener.
            if (getActivity().mSiteList == null || getActivity().mSiteList.size() <= 0)
            {
                App.showToast("没有网点信息");
                break;
            }

            String title = "选择记账网点";
            PopupViewPointSelect popup = new PopupViewPointSelect(getActivity(), title,
                    getActivity().mSiteList, pointSelectListener);
            popup.showAtLocation((View) getActivity().findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        }
        case R.id.bill_record_category_date_edt:
            // Each date box passes itself to the activity's showDateDialog.
            getActivity().showDateDialog(mDateEdt);
            break;

        case R.id.bill_record_startdate_edt:
            getActivity().showDateDialog(mStartDateEdt);
            break;

        case R.id.bill_record_enddate_edt:
            getActivity().showDateDialog(mEndDateEdt);
            break;

        default:
            break;
        }
    }

    /**
     * 记账网点选择监听器
     */
    private PopupViewPointSelect.PoppViewPointSelectListener pointSelectListener = new PopupViewPointSelect.PoppViewPointSelectListener()
    {
        @Override
        public void onPointSelect(Site site)
        {
            // createDefaultModel reads mSite for siteId; the separate siteId field set in updateUI
            // is not touched here.
            getActivity().mSite = site;
            mSiteEdt.setText(getActivity().mSite.getName());
        }
    };

    /**
     * 入账网点选择监听器
     */
    private PopupViewPointSelect.PoppViewPointSelectListener pointInSelectListener = new PopupViewPointSelect.PoppViewPointSelectListener()
    {
        @Override
        public void onPointSelect(Site site)
        {
            // mInSite is one of the four values that createInternalIncomeOrExpenditureModel
            // requires before it builds a bill.
            getActivity().mInSite = site;
            etInBillSite.setText(getActivity().mInSite.getName());
        }
    };

    /**
     * 出账网点选择监听器
     */
    private PopupViewPointSelect.PoppViewPointSelectListener pointOutSelectListener = new PopupViewPointSelect.PoppViewPointSelectListener()
    {
        @Override
        public void onPointSelect(Site site)
        {
            // mOutSite is the out-side site that createInternalIncomeOrExpenditureModel requires.
            getActivity().mOutSite = site;
            etOutBillSite.setText(getActivity().mOutSite.getName());
        }
    };

    /**
     * 创建入账或出账Model，缺少付款人、收款人或网点时返回null
     */
    private Bill createInternalIncomeOrExpenditureModel(Bill bill, Long amount, BillSubject bs)
    {
        // Builds a transfer bill for subjects 30 and 31, returning null if any side is missing.
        // Common fields are set first; then the out person, out site, in person and in site are
        // checked in that order, and the first missing one produces a toast. Example for subject
        // 30, with in person A at site X and out person B at site Y: byUserId A, siteId X,
        // relatedUserId B, relatedSiteId Y. Subject 31 gives byUserId B, siteId Y, relatedUserId
        // A, relatedSiteId X.
        if (getActivity().billId > 0)
            bill.setId(getActivity().billId);

        bill.setAmount(amount);
        bill.setBillSubject(bs);

        // Share times are saved only when both period rows are visible and both boxes hold text;
        // the values come from the activity's startDate and endDate Calendars, not from the text.
        // dispInternalUI keeps both rows hidden, so with that layout both times are null.
        if (llStartDate.getVisibility() == View.VISIBLE
                && llEndDate.getVisibility() == View.VISIBLE
                && mStartDateEdt.getText().toString().length() > 0
                && mEndDateEdt.getText().toString().length() > 0)
        {
            bill.setShareFromTime(getActivity().startDate.getTime());
            bill.setShareToTime(getActivity().endDate.getTime());
        }
        else
        {
            bill.setShareFromTime(null);
            bill.setShareToTime(null);
        }

        // The bill time comes from the activity's date Calendar, not from mDateEdt's text.
        bill.setTime(getActivity().date.getTime());
        bill.setType(EnumBillType.getType(getActivity().billType));
        bill.setRemark(mRemark.getText().toString());

        // On any failed check, everything already set on this bill is discarded along with it.
        if (getActivity().mOutUserId == null)
        {
            App.showToast("请选择付款人");
            return null;
        }
        if (getActivity().mOutSite == null)
        {
            App.showToast("请选择出账网点");
            return null;
        }

        if (getActivity().mInUserId == null)
        {
            App.showToast("请选择收款人");
            return null;
        }
        if (getActivity().mInSite == null)
        {
            App.showToast("请选择入账网点");
            return null;
        }

        if (30L == bs.getId().longValue())
        {
            bill.setRelatedUserId(getActivity().mOutUserId); // 出账人
            bill.setRelatedSiteId(getActivity().mOutSite.getId());// 出账人的网点
            bill.setByUserId(getActivity().mInUserId); // 收款人
            bill.setSiteId(getActivity().mInSite.getId());// 收款人的网点
        }

        if (31L == bs.getId().longValue())
        {
            bill.setRelatedUserId(getActivity().mInUserId); // 收款人
            bill.setRelatedSiteId(getActivity().mInSite.getId());// 收款人的网点
            bill.setByUserId(getActivity().mOutUserId); // 出账人
            bill.setSiteId(getActivity().mOutSite.getId());// 出账人的网点
        }

        return bill;
    }

    /**
     * 创建Bill默认Model
     */
    private Bill createDefaultModel(Bill bill, Long amount, BillSubject bs)
    {
        // Builds the bill for every subject other than 30 and 31 and never returns null, but mSite
        // must be set before it runs. myTruckId is left off when it is -1, and relatedUserId is
        // sent only while the employee row is visible. A site whose id is null or 0 is saved with
        // a null siteId. For example, with the synthetic all-sites Site from updateUI (id 0),
        // zeroIfNull yields 0, so siteId is null.
        if (getActivity().billId > 0)
            bill.setId(getActivity().billId);

        bill.setAmount(amount);
        bill.setBillSubject(bs);

        // Same share-time rule as the internal builder; here the period rows are visible for the
        // wage and start/end layouts.
        if (llStartDate.getVisibility() == View.VISIBLE
                && llEndDate.getVisibility() == View.VISIBLE
                && mStartDateEdt.getText().toString().length() > 0
                && mEndDateEdt.getText().toString().length() > 0)
        {
            bill.setShareFromTime(getActivity().startDate.getTime());
            bill.setShareToTime(getActivity().endDate.getTime());
        }
        else
        {
            bill.setShareFromTime(null);
            bill.setShareToTime(null);
        }

        bill.setTime(getActivity().date.getTime());
        if (getActivity().myTruckId != -1L)
        {
            bill.setMyTruckId(getActivity().myTruckId);
        }

        // 如果选择所有网点,网点id不保存
        bill.setSiteId(LongUtil.zeroIfNull(getActivity().mSite.getId()) == 0L ? null
                : getActivity().mSite.getId());

        bill.setType(EnumBillType.getType(getActivity().billType));
        bill.setRemark(mRemark.getText().toString());
        // A person loaded or picked while another subject was chosen is not sent once the employee
        // row is hidden.
        if (llEmployeeName.getVisibility() == View.VISIBLE && getActivity().relatedUserId != null)
        {
            bill.setRelatedUserId(getActivity().relatedUserId);
        }
        return bill;
    }

    @Override
    public void onLoadBillSubjects(List<BillSubject> billSubjects)
    {
        // Ignores the list it receives and repeats the lookup by the stored subject id, so a
        // layout chosen while subjects were missing gets corrected.
        switchUI(getActivity().getSubjectById(getActivity().billSubjectId));
    }

    @Override
    public void onCurrentSite(Site site)
    {
        // Only shows the name; mSite is not changed here.
        mSiteEdt.setText(site.getName());
    }

    /**
     * Each of these three setters takes a ChildUser, which must hold a user, and stores that
     * user's id for saving. The employee id goes to relatedUserId, read by createDefaultModel; the
     * in and out ids go to mInUserId and mOutUserId, read by the in/out builder.
     */
    public void setEmployeeName(ChildUser user)
    {
        mEmployeeName.setText(user.getUser().getName());
        getActivity().relatedUserId = user.getUser().getId();
    }

    public void setBillInMan(ChildUser user)
    {
        etInBillMan.setText(user.getUser().getName());
        // Stores the in-side person that createInternalIncomeOrExpenditureModel checks third.
        getActivity().mInUserId = user.getUser().getId();
    }

    public void setBillOutMan(ChildUser user)
    {
        etOutBillMan.setText(user.getUser().getName());
        // Stores the out-side person that createInternalIncomeOrExpenditureModel checks first.
        getActivity().mOutUserId = user.getUser().getId();
    }
}
