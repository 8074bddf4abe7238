/*
 * Builds, fills and saves one kind of bill form inside a host screen. initUI inflates the form
 * into the given root and wires click handlers; updateUI fills the fields from an existing
 * BillWithMyTruck when editing; doSave checks the input and queues an add or modify request. Most
 * form state lives on the host activity returned by getActivity(), such as the bill id, subject
 * id, site, date and truck id, and these methods read and write it there. Person pickers return
 * through setTakeUpMan and setBillOutMan, and site picks return through pointSelectListener. The
 * EditText fields stay null until initUI runs, so every other method depends on it having run
 * first.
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
 * 单据录入管理
 *
 */
public class HomePickUpCost extends AbsCreateBill implements AbsCreateBill.ICreateBill, View.OnClickListener {
    /**
     * View references are assigned only in initUI and are read by updateUI, doSave, onClick and
     * the setters.
     */
    private EditText etCategory, etCurrency, etDate, etTakeUpMan, etOutBillMan, etSite;
    private EditText etRemark;
    /**
     * Id of the person in the take-up field, set by updateUI or setTakeUpMan; doSave refuses to
     * submit while it is null or not positive.
     */
    private Long relatedUserId;
    /**
     * Id of the person in the bill-out field; doSave does not check it and copies it into the bill
     * as it is, null included.
     */
    private Long byUserId;


    /**
     * Hands this instance to setCreateBillListener as the ICreateBill implementation.
     */
    public HomePickUpCost(Activity context, ViewGroup root, Bundle savedInstanceState) {
        super(context, root, savedInstanceState);
        setCreateBillListener(this);
    }


    /**
     * Left empty because the category choices are read from the host activity's inNames/outNames
     * and inList/outList when the category field is clicked.
     */
    @Override
    public void onLoadBillSubjects(List<BillSubject> billSubjects) {

    }

    @Override
    public void onCurrentSite(Site site) {
        // Assumes a non-null site and an inflated etSite.
        etSite.setText(site.getName());
    }

    @Override
    public void initUI(LayoutInflater inflater, ViewGroup root) {
        // Inflating with a null parent leaves the view unattached until addView below, so the
        // layout's root layout_ attributes are not applied from a parent.
        View view = inflater.inflate(R.layout.home_take_up_cost, null);
        etCategory = (EditText) view.findViewById(R.id.etCategory);
        etCurrency = (EditText) view.findViewById(R.id.etCurrency);
        etDate = (EditText) view.findViewById(R.id.etDate);
        etTakeUpMan = (EditText) view.findViewById(R.id.etTakeUpMan);
        etOutBillMan = (EditText) view.findViewById(R.id.etOutBillMan);
        etSite = (EditText) view.findViewById(R.id.etSite);
        etRemark = (EditText) view.findViewById(R.id.etRemark);

        // Prefills the category only when the host already holds a subject name.
        if (!TextUtils.isEmpty(getActivity().billSubjectName)) {
            etCategory.setText(getActivity().billSubjectName);
        }
        // Shows today's date by default; doSave reads the host's date Calendar, not this text.
        etDate.setText(DateTimeHelper.getShortTime(new Date()));

        etCategory.setOnClickListener(this);
        etTakeUpMan.setOnClickListener(this);
        etOutBillMan.setOnClickListener(this);
        etDate.setOnClickListener(this);
        etSite.setOnClickListener(this);

        // Clears the root first so this form replaces whatever was shown there before.
        root.removeAllViews();
        root.addView(view);

        UIUtil.setFocus(etCurrency);
    }

    @Override
    public void updateUI(BillWithMyTruck billWithMyTruck) {
        // A null argument leaves the defaults set by initUI untouched, as for a new bill.
        if (billWithMyTruck != null) {
            getActivity().tempBillWithMyTruck = billWithMyTruck;
            getActivity().billType = EnumBillType.getValue(billWithMyTruck.getBill().getType());
            getActivity().billSubjectId = billWithMyTruck.getBill().getBillSubject().getId();
            // A subject name already on the host wins over the bill's own subject name.
            if (getActivity().billSubjectName == null) {
                getActivity().billSubjectName = billWithMyTruck.getBill().getBillSubject().getName();
            }

            if (billWithMyTruck.getUser() != null) {
                relatedUserId = billWithMyTruck.getUser().getId();
                etTakeUpMan.setText(billWithMyTruck.getUser().getName());
            }

            if (billWithMyTruck.getBill().getByUser() != null) {
                byUserId = billWithMyTruck.getBill().getByUser().getId();
                etOutBillMan.setText(billWithMyTruck.getBill().getByUser().getName());
            }


            // With a site id present, the id is copied to the host; the name and mSite are set
            // only when that id is not -1, so for -1 mSite keeps its earlier value. With no site
            // or no id, a placeholder Site with id 0 is made, which doSave later turns into a null
            // site id.
            if (billWithMyTruck.getBill().getSite() != null && billWithMyTruck.getBill().getSite().getId() != null) {
                getActivity().siteId = billWithMyTruck.getBill().getSite().getId();
                if (getActivity().siteId != -1) {
                    etSite.setText(billWithMyTruck.getBill().getSite().getName());
                    getActivity().mSite = billWithMyTruck.getBill().getSite();
                }
            } else {
                getActivity().mSite = new Site();
                getActivity().mSite.setId(0L);
                getActivity().mSite.setName("\u5168\u90e8\u7f51\u70b9");
                etSite.setText(getActivity().mSite.getName());
            }

            // -1 marks "no truck"; doSave skips setMyTruckId for that value.
            getActivity().myTruckId = billWithMyTruck.getMyTruck() != null ? billWithMyTruck.getMyTruck().getId() : -1;
            getActivity().remark = billWithMyTruck.getBill().getRemark();
            if (!TextUtils.isEmpty(getActivity().remark)) {
                // append adds the remark after any text already in the field rather than replacing
                // it.
                etRemark.append(getActivity().remark);
            }
            etCategory.setText(getActivity().billSubjectName);

            // The amount is held in cents and converted for display; an amount of 0 or less leaves
            // the amount field as it was.
            getActivity().billAmount = billWithMyTruck.getBill().getAmount();
            // Assumes the bill always carries a time; a null time would throw here.
            getActivity().billTime = billWithMyTruck.getBill().getTime().getTime();

            if (getActivity().billAmount > 0)
                etCurrency.setText(UnitTransformUtil.cent2unitNoFormat(getActivity().billAmount));
            // Sets both the shown date text and the host's date Calendar, which doSave uses as the
            // bill time.
            if (getActivity().billTime > 0) {
                etDate.setText(DateTimeHelper.getShortTime(DateTimeHelper.getDate(getActivity().billTime)));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(getActivity().billTime);

                getActivity().date = cal;

            }
        }
    }


    @Override
    public void doSave() {

        // Checks run in this order: empty amount, empty category, unknown subject, amount under
        // one cent, missing take-up person. Each failure shows a toast and submits nothing; an
        // unknown subject also finishes the activity.
        Editable edit = this.etCurrency.getText();
        if (edit != null) {
            String currency = edit.toString();
            if (TextUtils.isEmpty(currency)) {
                App.showToast("\u8bf7\u8f93\u5165\u91d1\u989d");
                // Makes the amount field focusable again before requesting focus, so focus can
                // move back to it.
                etCurrency.setFocusable(true);
                etCurrency.setFocusableInTouchMode(true);
                etCurrency.requestFocus();
            } else if (etCategory.getText().length() == 0) {
                App.showToast("\u8bf7\u9009\u62e9\u7c7b\u522b");
            } else {
                // The subject is looked up by the stored id, not by the text in the category
                // field.
                BillSubject bs = getActivity().getSubjectById(getActivity().billSubjectId);
                if (bs == null) {
                    App.showToast("\u7c7b\u522b\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u8bd5");
                    getActivity().finish();
                } else {
                    // The typed text is converted to cents; anything that converts to 0 or less
                    // fails the amount < 1 check.
                    long amount = UnitTransformUtil.unit2cent(currency);
                    if (amount < 1) {
                        App.showToast("\u8bf7\u8f93\u5165\u5927\u4e8e0\u7684\u91d1\u989d");
                    } else if (LongUtil.zeroIfNull(relatedUserId) <= 0) {
                        App.showToast("\u8bf7\u9009\u62e9\u9001\u8d27\u4eba");
                    } else {
                        //提交数据
                        Bill bill = new Bill();
                        // A positive billId means an existing bill is being edited, so its id goes
                        // into the bill for the modify request.
                        if (getActivity().billId > 0L) {
                            bill.setId(getActivity().billId);
                        }
                        bill.setAmount(amount);
                        bill.setBillSubject(bs);
                        bill.setRelatedUserId(relatedUserId);
                        bill.setByUserId(byUserId);
                        // The time comes from the host's date Calendar; the etDate text is not
                        // parsed here.
                        bill.setTime(getActivity().date.getTime());
                        if (getActivity().myTruckId != -1) {
                            bill.setMyTruckId(getActivity().myTruckId);
                        }
                        // Both a null and a 0 site id are sent as null; for example the
                        // placeholder site made in updateUI, with id 0, yields a null site id.
                        bill.setSiteId(LongUtil.zeroIfNull(getActivity().mSite.getId()) == 0 ? null : getActivity().mSite.getId());
                        bill.setType(EnumBillType.getType(getActivity().billType));
                        bill.setRemark(etRemark.getText().toString());

                        // The progress dialog opens before the request is queued; each request is
                        // given the host's mHandler.
                        UIUtil.showProgressDlg(getActivity(), "\u4fdd\u5b58\u6570\u636e", "\u8bf7\u7b49\u5f85...", true);
                        // The same billId test as above picks ModifyBill for an edit and AddBill
                        // for a new bill; both run through ExecutService.
                        if (getActivity().billId > 0L) {
                            ModifyBill modifyBill = new ModifyBill(getActivity().mHandler, UserCache.getUserId(), bill);
                            ExecutService.execute(modifyBill);
                            // Logs the bill as JSON under the host activity's tag.
                            Log.e("AddBillActivity", "modify:" + new Gson().toJson(bill));
                        } else {
                            AddBill addBill = new AddBill(getActivity().mHandler, UserCache.getUserId(), bill, 0L);
                            ExecutService.execute(addBill);
                            Log.e("AddBillActivity", "add:" + new Gson().toJson(bill));
                        }

                        // The analytics event is sent once the request is queued, before any
                        // result is known.
                        MobclickAgent.onEvent(getActivity(), "bill_remember");
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etDate:
                getActivity().showDateDialog(etDate);
                break;

            case R.id.etOutBillMan:
                Intent intent = new Intent(getActivity(), SelectManActivity.class);
                intent.putExtra("SELECT_ALL", true);
                // Request code SELECT_BILL_OUT_MAN routes the picked person to the bill-out field; the
                // result handling must keep this code paired with setBillOutMan.
                getActivity().startActivityForResult(intent, AddBillActivity.SELECT_BILL_OUT_MAN);
                break;

            case R.id.etCategory:
                // The category is locked while editing an existing bill.
                if (getActivity().billId > 0L) {
                    App.showToast("\u4fee\u6539\u72b6\u6001\u4e0b\u4e0d\u53ef\u66f4\u6539\u7c7b\u522b");
                } else {
                    // The guard checks billSubjectNames, but the dialog lists inNames or outNames,
                    // chosen by mType.
                    if (getActivity().billSubjectNames != null && getActivity().billSubjectNames.length != 0) {
                        getActivity().builder = new AlertDialog.Builder(getActivity());
                        getActivity().builder.setTitle("\u8bf7\u9009\u62e9");
                        getActivity().builder.setSingleChoiceItems(getActivity().mType == R.string.add_bill_in ? getActivity().inNames : getActivity().outNames,
                                getActivity().billSubjectIndex,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which indexes the name array and the matching subject
                                        // list in parallel, so inNames[i] must describe
                                        // inList.get(i), and the same for outNames and outList.
                                        etCategory.setText(getActivity().mType == R.string.add_bill_in ? getActivity().inNames[which] : getActivity().outNames[which]);
                                        getActivity().billSubjectIndex = which;
                                        getActivity().billSubjectId = getActivity().mType == R.string.add_bill_in ? getActivity().inList.get(which).getId() : getActivity().outList.get(which).getId();
                                        getActivity().selectSubject(getActivity().mType == R.string.add_bill_in ? getActivity().inList.get(which) : getActivity().outList.get(which), getBundle());
                                        dialog.cancel();
                                    }
                                });
                        getActivity().builder = new AlertDialog.Builder(getActivity());
                        getActivity().builder.setTitle("\u8bf7\u9009\u62e9");
                        getActivity().builder.setSingleChoiceItems(getActivity().mType == R.string.add_bill_in ? getActivity().inNames : getActivity().outNames,
                                getActivity().billSubjectIndex,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        etCategory.setText(getActivity().mType == R.string.add_bill_in ? getActivity().inNames[which] : getActivity().outNames[which]);
                                        getActivity().billSubjectIndex = which;
                                        getActivity().billSubjectId = getActivity().mType == R.string.add_bill_in ? getActivity().inList.get(which).getId() : getActivity().outList.get(which).getId();
                                        getActivity().selectSubject(getActivity().mType == R.string.add_bill_in ? getActivity().inList.get(which) : getActivity().outList.get(which), getBundle());
                                        dialog.cancel();
                                    }
                                });
                        // The dialog is built from the builder stored on the host and kept there
                        // in its dialog field.
                        getActivity().dialog = getActivity().builder.create();
                        getActivity().dialog.show();
                        // Hides the soft keyboard with the clicked view's window token, and only
                        // when the window's decor view exists.
                        View decorView = getActivity().getWindow().peekDecorView();
                        if (decorView != null) {
                            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    } else {
                        App.showToast("\u6ca1\u6709\u7c7b\u522b\u4fe1\u606f");
                    }
                }

                break;

            case R.id.etSite:
                // The site popup opens only when the host has at least one site; otherwise a toast
                // is shown.
                if (getActivity().mSiteList != null && getActivity().mSiteList.size() > 0) {
                    String title = "\u9009\u62e9\u8bb0\u8d26\u7f51\u70b9";
                    PopupViewPointSelect popup = new PopupViewPointSelect(getActivity(), title, getActivity().mSiteList, pointSelectListener);
                    // The popup is anchored at the bottom of the host view with id root.
                    popup.showAtLocation((View) getActivity().findViewById(R.id.root), Gravity.BOTTOM, 0, 0);

                } else {
                    App.showToast("\u6ca1\u6709\u7f51\u70b9\u4fe1\u606f");
                }
                break;

            case R.id.etTakeUpMan:
                Intent takeUpManIntent = new Intent(getActivity(), SelectManActivity.class);
                takeUpManIntent.putExtra("SELECT_ALL", true);
                // Request code SELECT_TAKE_UP_MAN routes the picked person to the take-up field via
                // setTakeUpMan.
                getActivity().startActivityForResult(takeUpManIntent, AddBillActivity.SELECT_TAKE_UP_MAN);

                break;
        }
    }

    /**
     * Called with a picker result; both user and user.getUser() must be non-null. Setting
     * relatedUserId here is what lets doSave pass its take-up person check.
     */
    public void setTakeUpMan(ChildUser user) {
        etTakeUpMan.setText(user.getUser().getName());
        relatedUserId = user.getUser().getId();
    }

    /**
     * Same as setTakeUpMan but fills the bill-out field and byUserId, which doSave does not
     * require.
     */
    public void setBillOutMan(ChildUser user) {
        etOutBillMan.setText(user.getUser().getName());
        byUserId = user.getUser().getId();
    }

    /**
     * A picked site replaces the host's mSite, which doSave reads for the site id; the host's
     * siteId field is not changed here.
     */
    private PopupViewPointSelect.PoppViewPointSelectListener pointSelectListener = new PopupViewPointSelect.PoppViewPointSelectListener() {
        @Override
        public void onPointSelect(Site site) {
            getActivity().mSite = site;
            etSite.setText(getActivity().mSite.getName());

        }
    };
}
