/*
 * Collects one manual bill entry (income or expenditure, subject, handling user, amount, time and
 * remark) and sends it to the server. onCreate builds the views, then loadData fetches the site's
 * users and the subject list asynchronously. fillUser and fillSubject rebuild the spinner adapters
 * when the results arrive, and the spinner listeners keep childUser and billSubject on the current
 * choice. The date field is written by setCurTime and by showDateDialog in one text layout, which
 * doSave parses back before it validates the form and copies it into mBill for executeSave. isSave
 * decides whether a successful save closes the screen or leaves the form reset for another entry.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.adapters.MyArrayAdapter;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.Bill;
import com.branedor.xline.model.BillSubject;
import com.branedor.xline.model.ChildUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddBillActivityNew extends BaseActivity implements View.OnClickListener {
    public static final String RECODR_MODIFY = "recordModify";
    /**
     * True when the Save button was used, so a successful save closes the activity; the "once
     * more" button sets it false to keep the form open.
     */
    private boolean isSave = true;
    protected RadioButton rbIncome;
    protected RadioButton rbOutcome;
    protected Spinner spType;
    protected Spinner spHandleUser;
    protected EditText etAmount;
    protected EditText etDate;
    protected EditText etContent;
    protected Button btnSave;
    protected Button btnOnceMore;
    protected Button record;
    protected Bill mBill;
    protected BillSubject billSubject;
    protected MyArrayAdapter<ChildUser> userAdapter = null;
    protected MyArrayAdapter<BillSubject> typeAdapter = null;
    /**
     * Handling user chosen in spHandleUser; it stays null until the user list has loaded and the
     * spinner has reported a selection.
     */
    protected ChildUser childUser = null;

    /**
     * Filled by fillSubject from one server list split by BillType; the radio buttons swap the
     * type spinner between these two lists.
     */
    protected List<BillSubject> inComes = null;
    protected List<BillSubject> outComes = null;

    public View dateTimePickerView;
    /**
     * Both stay null until showDateDialog first runs; doSave tests them to decide whether to set
     * the bill time at all.
     */
    public DatePicker datePicker;
    public TimePicker timePicker;
    public AlertDialog.Builder builder;
    public Dialog dialog;
    /**
     * cal seeds the dialog and is written by setCurTime; date is only the calendar doSave parses
     * the entered time into.
     */
    public Calendar cal, date;
    public Calendar startDate;
    public Calendar endDate;
    protected Date time = null;


    /**
     * Last values picked in the dialog, with the month zero-based as in Calendar; doSave falls
     * back to them only when the date text fails to parse.
     */
    int mYear = 0;
    int mMonth = 0;
    int mDay = 0;
    int mHour = 0;
    int mMinitues = 0;
    /**
     * Position of the current user in the user spinner, found by fillUser and reused when the form
     * is reset.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bill_activity_new);
        initTitleBar();
        // initView must run first because it creates the spinners, lists and calendars that
        // setCurTime and loadData's callbacks write to.
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_handlyRecord_entry");
    }

    @Override
    protected void cancelAll() {
        super.cancelAll();
        finish();
    }

    /**
     * The two queries run side by side and may finish in either order; each callback touches only
     * its own spinner, and only success is handled here.
     */
    protected void loadData() {
        ZxrApiUtil.queryCurrentSiteUserList(this, new UICallBack<List<ChildUser>>() {
            @Override
            public void onTaskSucceed(List<ChildUser> result) {
                fillUser(result);
            }
        });
        ZxrApiUtil.queryModifiedSubject(this, new UICallBack<List<BillSubject>>() {
            @Override
            public void onTaskSucceed(List<BillSubject> result) {
                fillSubject(result);
            }
        });
    }

    /**
     * A null list leaves the user spinner untouched; an empty list still installs a new, empty
     * adapter.
     */
    protected void fillUser(List<ChildUser> childUsers) {
        if (childUsers != null) {
            // chooseUser builds a new adapter on each call, so a repeated load replaces the
            // entries instead of appending to them.
            chooseUser();
            userAdapter.addAll(childUsers);
            if (childUsers != null && !childUsers.isEmpty()) {
                long id = getCurUserId();
                try {
                    // The last entry whose user id equals getCurUserId wins, and with no match
                    // index keeps its previous value, 0 at start. Example: ids 5, 9, 9 with
                    // current id 9 give index 2.
                    for (int i = 0; i < childUsers.size(); i++) {
                        if (id == childUsers.get(i).getUser().getId().longValue()) {
                            index = i;
                        }
                    }
                    spHandleUser.setSelection(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The base preselects the logged-in user from UserCache; a subclass can return another id
     * here.
     */
    protected Long getCurUserId() {
        return UserCache.getUserId();
    }

    protected void fillSubject(List<BillSubject> billSubjects) {
        if (billSubjects != null) {
            // setType installs a fresh type adapter and listener, replacing the empty one created
            // in initView.
            setType();
            outComes.clear();
            inComes.clear();
            for (BillSubject billSubject : billSubjects) {
                // Every subject that is not Expenditure goes to the incomes list. Example:
                // Expenditure A, Income B and C with no type give outComes A and inComes B, C.
                if (billSubject.getBillType() == BillType.Expenditure) {
                    outComes.add(billSubject);
                } else {
                    inComes.add(billSubject);
                }
            }
            typeAdapter.clear();
            // The spinner starts on incomes here, which matches the Income type a new bill gets in
            // initView.
            typeAdapter.addAll(inComes);
        }

    }

    protected void setType() {
        typeAdapter = new MyArrayAdapter<BillSubject>(this,
                android.R.layout.simple_list_item_1);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(typeAdapter);
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Keeps billSubject in step with the spinner; doSave stores whatever this holds at
                // save time.
                billSubject = (BillSubject) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        typeAdapter.setOnItemShowStr(new MyArrayAdapter.OnItemShowStr() {

            @Override
            public String getItemStr(Object obj) {
                BillSubject sub = (BillSubject) obj;
                // Rows show the subject name; a null item is shown as empty text.
                return sub != null ? sub.getName() : "";
            }
        });
        typeAdapter.notifyDataSetChanged();
    }

    protected void chooseUser() {
        userAdapter = new MyArrayAdapter<ChildUser>(this,
                android.R.layout.simple_list_item_1);
        spHandleUser.setAdapter(userAdapter);
        spHandleUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                childUser = (ChildUser) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        userAdapter.setOnItemShowStr(new MyArrayAdapter.OnItemShowStr() {

            @Override
            public String getItemStr(Object obj) {
                ChildUser childUser = (ChildUser) obj;
                // Rows show the wrapped user's name.
                return childUser != null ? childUser.getUser().getName() : "";
            }
        });
    }

    private void initTitleBar() {
        // Title-bar button that opens NoteOneRecordAct and logs a statistics event.
        record = (Button) titleBar.addRightText(getString(R.string.note_one_record));
        record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddBillActivityNew.this,
                        NoteOneRecordAct.class);
                startActivity(intent);
                ZxrUmengEventManager.getInstance().onEvent(AddBillActivityNew.this,
                        "zxr_Finance_handlyRecord_history");
            }
        });
    }

    /**
     * Opens a date/time dialog seeded from cal, which still holds the time written by setCurTime.
     * cal is reset to now only after its fields are copied, so the next opening starts from the
     * present. The mYear..mMinitues fields follow the pickers; doSave reads the time shown in the
     * field and falls back to them.
     */
    public void showDateDialog(final EditText view) {
        builder = new AlertDialog.Builder(this);
        dateTimePickerView = View.inflate(this, R.layout.date_time_dialog, null);
        datePicker = (DatePicker) dateTimePickerView.findViewById(R.id.date_picker);
        timePicker = (TimePicker) dateTimePickerView.findViewById(R.id.time_picker);
        builder.setView(dateTimePickerView);
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        mHour = cal.get(Calendar.HOUR_OF_DAY);
        mMinitues = cal.get(Calendar.MINUTE);
        cal.setTimeInMillis(System.currentTimeMillis());
        datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(mHour);
        timePicker.setCurrentMinute(mMinitues);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mMinitues = minute;
                mHour = hourOfDay;
            }
        });
        builder.setTitle("选择时间");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is built from the pickers themselves, not from the mYear..mMinitues
                // fields.
                StringBuffer sb = new StringBuffer();
                // DatePicker months start at 0, so +1 gives the calendar month: month 0 is written
                // as 01. This layout must stay identical to setCurTime's and to the yyyy-MM-dd
                // HH:mm pattern in doSave, or doSave drops to its fallback.
                sb.append(String.format("%d-%02d-%02d %02d:%02d",
                        datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getCurrentHour()
                        , timePicker.getCurrentMinute()));
                view.setText(sb.toString());
                // Only the text field keeps the chosen time; closing the dialog discards nothing
                // else.
                dialog.cancel();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 初始化时间
     */

    protected void setCurTime() {
        cal.setTimeInMillis(System.currentTimeMillis());
        StringBuffer sb = new StringBuffer();
        // Same layout as the dialog's OK button, so the text shown at start already parses in
        // doSave.
        sb.append(String.format("%d-%02d-%02d %02d:%02d",
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY)
                , cal.get(Calendar.MINUTE)));
        etDate.setText(sb.toString());
    }

    private void initView() {
        mBill = new Bill();
        // New bills default to Income, matching the income subjects listed first.
        mBill.setType(BillType.Income);
        inComes = new ArrayList<BillSubject>();
        outComes = new ArrayList<BillSubject>();
        billSubject = new BillSubject();

        rbIncome = (RadioButton) findViewById(R.id.finance_note_one_income);
        rbOutcome = (RadioButton) findViewById(R.id.fiance_note_one_outcome);
        spType = (Spinner) findViewById(R.id.sp_note_one_type);
        spHandleUser = (Spinner) findViewById(R.id.sp_note_one_handle_user);
        etAmount = (EditText) findViewById(R.id.et_note_one_amount);
        etDate = (EditText) findViewById(R.id.etDate);
        etContent = (EditText) findViewById(R.id.et_note_one_content);
        btnSave = (Button) findViewById(R.id.note_one_save);
        btnOnceMore = (Button) findViewById(R.id.note_one_once_more);

        etDate.setOnClickListener(this);
        btnOnceMore.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        rbIncome.setOnClickListener(this);
        rbOutcome.setOnClickListener(this);
        // Gives spType an empty adapter and listener before the subject list arrives.
        setType();

        date = Calendar.getInstance();
        // cal has to exist before setCurTime, which writes through it.
        cal = Calendar.getInstance();
        setCurTime();

    }


    /**
     * Validates and fills mBill, then submits. childUser is set by the spinner or a subclass;
     * without one the bill is saved with no handling user. Returns false when validation stops it.
     */
    protected boolean doSave() {
        if (mBill == null) {
            mBill = new Bill();
        }
        if (childUser != null) {
            mBill.setByUser(childUser.getUser());
            mBill.setByUserId(childUser.getUser().getId());
        }
        mBill.setSiteId(UserCache.getSiteId());
        Log.i("AAAA", "UserId" + UserCache.getUserId() + "SiteID" + UserCache.getSiteId());
        String reMark = etContent.getText().toString();
        if (reMark != null) {
            mBill.setRemark(reMark);
        }
        if (etAmount.getText() != null) {
            String amountStr = etAmount.getText().toString();
            // unit2cent turns the typed amount into cents; any result of 0 or below stops the save
            // with a toast before anything is sent. Example: an entry converting to 0 cents
            // returns false here.
            long amount = UnitTransformUtil.unit2cent(amountStr);
            if (amount <= 0) {
                App.showToast("金额必须大于0元");
                return false;
            }
            mBill.setAmount(amount);
        }
        // The bill time is set only after the date dialog has been opened at least once; otherwise
        // mBill keeps the time it already holds.
        if (datePicker != null && timePicker != null) {
            // The time shown in the field is saved, to the minute. Calendar.set in the fallback
            // keeps the seconds and milliseconds left in date.
            try {
                date.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(etDate.getText().toString()));
            } catch (ParseException e) {
                date.set(mYear, mMonth, mDay, mHour, mMinitues);
            }
            time = date.getTime();
            // Compared with the clock at save time, so a time even one minute ahead is rejected
            // and no request is sent.
            if (time.getTime() > (System.currentTimeMillis())) {
                App.showToast("时间不能晚于当前时间！");
                return false;
            }
            mBill.setTime(time);
        }
        // billSubject is the placeholder made in initView until the spinner or a radio button
        // picks a listed subject.
        mBill.setBillSubject(billSubject);
        // true means the request was started, not that the server accepted it.
        executeSave();
        return true;
    }

    protected void executeSave() {
        // isSave is read when the reply arrives, so it reflects the button pressed last at that
        // moment.
        ZxrApiUtil.saveBill(this, new UICallBack<Long>() {
            @Override
            public void onTaskSucceed(Long id) {
                App.showToast("数据保存成功！");
                if (isSave)
                    finish();

            }

            @Override
            public void onTaskFailure(String ec) {
                super.onTaskFailure(ec);
            }
        }, mBill);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finance_note_one_income:
                // billSubject is set directly because the spinner may not report a selection when
                // its position stays 0; with an empty list it keeps its previous value.
                mBill.setType(BillType.Income);
                typeAdapter.clear();
                typeAdapter.addAll(inComes);
                typeAdapter.notifyDataSetChanged();
                if (typeAdapter.getCount() > 0) {
                    billSubject = typeAdapter.getItem(0);
                }

                break;
            case R.id.fiance_note_one_outcome:
                // Same switch as the income case, but to the expenditure list.
                mBill.setType(BillType.Expenditure);
                typeAdapter.clear();
                typeAdapter.addAll(outComes);
                spType.setSelection(0);
                typeAdapter.notifyDataSetChanged();
                if (typeAdapter.getCount() > 0) {
                    billSubject = typeAdapter.getItem(0);
                }

                break;
            case R.id.etDate:
                // Only the date field has this id, so the cast holds.
                EditText et = (EditText) v;
                showDateDialog(et);
                break;
            case R.id.note_one_save:
                isSave = true;
                doSave();
                ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_handlyRecord_save");
                break;
            // Reset runs right after doSave is called, not after the async save completes; a
            // failed validation keeps the entry. A new mBill takes the next entry, as the one just
            // sent is still written out in the background.
            case R.id.note_one_once_more:
                // Set before doSave so that the later success callback keeps the activity open.
                isSave = false;
                if (!doSave())
                    break;
                // Restores the defaults of initView: Income, the current time, empty amount and
                // remark, the current user and the first income subject.
                rbIncome.setChecked(true);
                setCurTime();
                mBill = new Bill();
                mBill.setType(BillType.Income);
                etAmount.setText("");
                etContent.setText("");
                spHandleUser.setSelection(index);
                typeAdapter.clear();
                typeAdapter.addAll(inComes);
                typeAdapter.notifyDataSetChanged();
                spType.setSelection(0);
                if (typeAdapter.getCount() > 0) {
                    billSubject = typeAdapter.getItem(0);
                }
                ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_handlyRecord_continue");
                break;
        }
    }


}
