/*
 * Implements the form for a home-delivery cost bill inside AddBillActivity. initUI inflates the
 * form and wires its click handlers. updateUI copies an existing bill into the form and into
 * fields of the activity. onClick opens the category dialog, the person pickers, the date dialog
 * and the site popup. setDeliveryMan and setBillOutMan take the chosen people. doSave validates
 * the input and queues either an AddBill or a ModifyBill request that reports to the activity's
 * mHandler. Most of the form's state is shared through fields on the activity: the subject id and
 * index, mSite, date, billId and billType.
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

public class HomeDeliveryCost extends AbsCreateBill implements AbsCreateBill.ICreateBill, View.OnClickListener {

    /**
     * These fields are assigned in initUI, which runs from the superclass constructor, so they
     * have no initializers that would overwrite them afterwards.
     */
    private EditText etCategory, etCurrency, etDate, etDeliveryMan,
            etOutBillMan, etSite, etRemark;
    /**
     * This is the delivery person's user id. doSave refuses to save while it is null or not
     * positive.
     */
    private Long relatedUserId;
    /**
     * This is the id of the person who issued the bill. It may stay null and is sent as is.
     */
    private Long byUserId;

    /**
     * The chosen site is stored in the activity's mSite, which doSave reads to set the bill's site
     * id.
     */
    private PopupViewPointSelect.PoppViewPointSelectListener pointSelectListener = new PopupViewPointSelect.PoppViewPointSelectListener() {
        @Override
        public void onPointSelect(Site site) {
            getActivity().mSite = site;
            etSite.setText(getActivity().mSite.getName());
        }
    };

    public HomeDeliveryCost(Activity context, ViewGroup group, Bundle b) {
        super(context, group, b);
        // Registers this form as its own ICreateBill listener. This happens only after initUI has
        // already run in the superclass constructor.
        this.setCreateBillListener(this);
    }

    @Override
    public void onLoadBillSubjects(List<BillSubject> subjects) {


    }

    // *******************************
    // ICreateBill interface
    // *******************************
    @Override
    public void onCurrentSite(Site site) {
        // site must be non-null, because its name is read directly.
        this.etSite.setText(site.getName());
    }

    @Override
    public void initUI(LayoutInflater inflater, ViewGroup container) {
        // The form is inflated without a parent. It replaces whatever the container held, because
        // the container is cleared before the form is added.
        View popContentView = inflater.inflate(R.layout.home_delivery_cost, null);

        etCategory = (EditText) popContentView.findViewById(R.id.etCategory);
        etCurrency = (EditText) popContentView.findViewById(R.id.etCurrency);
        etDate = (EditText) popContentView.findViewById(R.id.etDate);
        etDeliveryMan = (EditText) popContentView
                .findViewById(R.id.etDeliveryMan);
        etOutBillMan = (EditText) popContentView.findViewById(R.id.etOutBillMan);
        etSite = (EditText) popContentView.findViewById(R.id.etSite);
        etRemark = (EditText) popContentView.findViewById(R.id.etRemark);

        // The category field is prefilled only when the activity already knows a subject name.
        if (!TextUtils.isEmpty(getActivity().billSubjectName)) {
            etCategory.setText(getActivity().billSubjectName);
        }
        // The date field defaults to today's date, though it shows only text. The bill time itself
        // comes from the activity's date field.
        etDate.setText(DateTimeHelper.getShortTime(new Date()));

        etCategory.setOnClickListener(this);
        etDeliveryMan.setOnClickListener(this);
        etOutBillMan.setOnClickListener(this);
        etDate.setOnClickListener(this);
        etSite.setOnClickListener(this);

        container.removeAllViews();
        container.addView(popContentView);
        // The amount field gets the initial focus, since it is the first value doSave checks.
        UIUtil.setFocus(etCurrency);

    }

    @Override
    public void updateUI(BillWithMyTruck bwm) {
        // A null bill leaves the form and the activity untouched.
        if (bwm != null) {
            getActivity().tempBillWithMyTruck = bwm;
            getActivity().billType = EnumBillType.getValue(bwm.getBill().getType());
            getActivity().billSubjectId = bwm.getBill().getBillSubject().getId();

            // A subject name already held by the activity wins over the bill's own subject name.
            if (getActivity().billSubjectName == null) {
                getActivity().billSubjectName = bwm.getBill().getBillSubject().getName();
            }

            if (bwm.getUser() != null) {
                relatedUserId = bwm.getUser().getId();
                etDeliveryMan.setText(bwm.getUser().getName());
            }


            if (bwm.getBill().getByUser() != null) {
                byUserId = bwm.getBill().getByUser().getId();
                etOutBillMan.setText(bwm.getBill().getByUser().getName());
            }

            // A site id of -1 sets siteId but leaves mSite and the site text unchanged. A bill
            // with no site gets a placeholder site with id 0, named as all outlets. doSave later
            // sends that placeholder as a null site id.
            if (bwm.getBill().getSite() != null && bwm.getBill().getSite().getId() != null) {
                // 设置站点名称
                getActivity().siteId = bwm.getBill().getSite().getId();
                if (getActivity().siteId != -1) {
                    etSite.setText(bwm.getBill().getSite().getName());
                    getActivity().mSite = bwm.getBill().getSite();
                }
            } else {
                getActivity().mSite = new Site();
                getActivity().mSite.setId((long) 0);
                getActivity().mSite.setName("全部网点");
                etSite.setText(getActivity().mSite.getName());
            }

            // When the bill has no truck, -1 is stored as the truck id.
            getActivity().myTruckId = (bwm.getMyTruck() != null) ? bwm.getMyTruck()
                    .getId() : -1;

            getActivity().remark = bwm.getBill().getRemark();	//备注
            if (!TextUtils.isEmpty(getActivity().remark)) {
                // The remark is appended to whatever text the field already holds rather than
                // replacing it.
                etRemark.append(getActivity().remark);
            }

            etCategory.setText(getActivity().billSubjectName);

            getActivity().billAmount = bwm.getBill().getAmount();
            getActivity().billTime = bwm.getBill().getTime().getTime();
            // An amount of zero or less leaves the amount field empty, so doSave will ask for one
            // again.
            if (getActivity().billAmount > 0) {
                etCurrency.setText(UnitTransformUtil.cent2unitNoFormat(getActivity().billAmount));
            }

            // A positive bill time sets both the date text and the activity's date Calendar, and
            // doSave takes the bill time from that Calendar.
            if (getActivity().billTime > 0) {
                etDate.setText(DateTimeHelper.getShortTime(DateTimeHelper
                        .getDate(getActivity().billTime)));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(getActivity().billTime);
                getActivity().date = cal;
            }
        }
    }

    @Override
    public void doSave() {
        // Checks run in a fixed order, and the first failure shows a toast and stops: empty amount
        // (which also focuses the field), empty category, unknown subject id (which also finishes
        // the activity), an amount below one cent, and a missing delivery person.
        Editable edit = etCurrency.getText();
        if (edit != null) {
            String currency = edit.toString();

            if (TextUtils.isEmpty(currency)) {
                App.showToast("请输入金额");
                etCurrency.setFocusable(true);
                etCurrency.setFocusableInTouchMode(true);
                etCurrency.requestFocus();
                return;
            }

            if (etCategory.getText().length() == 0) {
                App.showToast("请选择类别");
                return;
            }

            //获取选中subject
            BillSubject bs = getActivity().getSubjectById(getActivity().billSubjectId);
            if (bs == null) {
                App.showToast("类别为空，请重试");
                getActivity().finish();
                return;
            }


            //合法性检查:
            //	* 金额是否大于0
            //  * 必选项
            long amount = UnitTransformUtil.unit2cent(currency);//获取输入的金额，单位:分
            // The amount is compared in cents, so any input that converts to 0 cents, or to a
            // negative value, is rejected.
            if (amount < 1) {
                App.showToast("请输入大于0的金额");
                return;
            } else if (LongUtil.zeroIfNull(this.relatedUserId) <= 0) {
                App.showToast("请选择送货人");
                return;
            }

            Bill bill = new Bill();
            // A positive billId means an existing bill is being edited, so its id is kept on the
            // new Bill object and a modify request is sent.
            if (getActivity().billId > 0) {
                bill.setId(getActivity().billId);
            }
            bill.setRelatedUserId(relatedUserId);
            bill.setByUserId(this.byUserId);
            bill.setAmount(amount);
            bill.setBillSubject(bs);
            // getActivity().date must already be set, either by updateUI or by other code in the
            // activity.
            bill.setTime(getActivity().date.getTime());
            // A site id of null or 0 is sent as null. For example, the all-outlets placeholder
            // with id 0 results in a bill with no site.
            bill.setSiteId(LongUtil.zeroIfNull(getActivity().mSite.getId()) == 0 ? null : getActivity().mSite.getId());
            bill.setType(EnumBillType.getType(getActivity().billType));
            bill.setRemark(etRemark.getText().toString());
            // The progress dialog is shown before the request is queued, and the request reports
            // back through mHandler.
            UIUtil.showProgressDlg(getActivity(), "保存数据", "请等待...", true);

            if (getActivity().billId > 0) {
                ModifyBill ddb = new ModifyBill(getActivity().mHandler, UserCache.getUserId(), bill);
                ExecutService.execute(ddb);
                Log.e("AddBillActivity", "modify:" + new Gson().toJson(bill));
            } else {
                AddBill addBill = new AddBill(getActivity().mHandler,UserCache.getUserId(), bill, 0);
                ExecutService.execute(addBill);
                Log.e("AddBillActivity", "add:" + new Gson().toJson(bill));
            }
            // The analytics event is recorded as soon as the request is queued, whatever its
            // outcome.
            MobclickAgent.onEvent(this.getActivity(), "bill_remember");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etCategory:
                // The category cannot be changed while an existing bill is being edited.
                if (getActivity().billId > 0) {
                    App.showToast("修改状态下不可更改类别");
                    return;
                }

                if (getActivity().billSubjectNames == null
                        || getActivity().billSubjectNames.length == 0) {
                    App.showToast("没有类别信息");
                    return;
                }

                getActivity().builder = new AlertDialog.Builder(getActivity());
                getActivity().builder.setTitle("请选择");
                // The dialog lists inNames when mType is add_bill_in and outNames otherwise, with
                // billSubjectIndex preselected.
                getActivity().builder
                        .setSingleChoiceItems(
                                (getActivity().mType == R.string.add_bill_in) ? getActivity().inNames
                                        : getActivity().outNames,
                                getActivity().billSubjectIndex,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The same index, which, is used for the names array and
                                        // for the subject list, so the two must be in the same
                                        // order. For example, which = 2 shows the third name and
                                        // takes the id of the third subject.
                                        etCategory
                                                .setText((getActivity().mType == R.string.add_bill_in) ? getActivity().inNames[which]
                                                        : getActivity().outNames[which]);
                                        getActivity().billSubjectIndex = which;
                                        getActivity().billSubjectId = (getActivity().mType == R.string.add_bill_in) ? getActivity().inList
                                                .get(which)
                                                .getId()
                                                : getActivity().outList.get(which)
                                                .getId();

                                        // The chosen subject is also passed, together with this
                                        // form's bundle, to the activity's selectSubject.
                                        getActivity()
                                                .selectSubject(
                                                        (getActivity().mType == R.string.add_bill_in) ? getActivity().inList
                                                                .get(which)
                                                                : getActivity().outList.get(which),
                                                        getBundle());

                                        dialog.cancel();
                                    }

                                });

                getActivity().dialog = getActivity().builder.create();
                getActivity().dialog.show();

                // 隐藏键盘
                View decorView = getActivity().getWindow().peekDecorView();
                if (decorView != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(
                            v.getWindowToken(), 0);
                }
                break;
            case R.id.etDeliveryMan:
                Intent deliveryManIntent = new Intent(getActivity(),
                        SelectManActivity.class);
                // The request codes SELECT_BILL_OUT_MAN and SELECT_DELIVERY_MAN tell the two person pickers
                // apart when their result comes back to the activity.
                deliveryManIntent.putExtra("SELECT_ALL", true);
                getActivity().startActivityForResult(deliveryManIntent,
                        AddBillActivity.SELECT_DELIVERY_MAN);
                break;
            // Opens the same person picker as the delivery-person case, under its own request
            // code. setBillOutMan is the method that takes the chosen person.
            case R.id.etOutBillMan:
                Intent outBillManIntent = new Intent(getActivity(),
                        SelectManActivity.class);
                outBillManIntent.putExtra("SELECT_ALL", true);
                getActivity().startActivityForResult(outBillManIntent,
                        AddBillActivity.SELECT_BILL_OUT_MAN);
                break;
            case R.id.etDate:
                // The activity's date dialog writes its choice into etDate.
                getActivity().showDateDialog(etDate);
                break;
            case R.id.etSite:
                // The site popup opens only when the activity has at least one site. It is
                // anchored to the bottom of the view with id root.
                if (getActivity().mSiteList != null && getActivity().mSiteList.size() > 0) {
                    String title = "选择记账网点";
                    PopupViewPointSelect popup = new PopupViewPointSelect(getActivity(),title, getActivity().mSiteList, pointSelectListener);
                    popup.showAtLocation((View) getActivity().findViewById(R.id.root),Gravity.BOTTOM, 0, 0);
                } else {
                    App.showToast("没有网点信息");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets both the shown name and relatedUserId, which doSave checks before saving.
     */
    public void setDeliveryMan(ChildUser childUserBean) {
        etDeliveryMan.setText(childUserBean.getUser().getName());
        relatedUserId = childUserBean.getUser().getId();
    }

    /**
     * Sets the shown name and byUserId, which doSave sends as the bill's issuing user.
     */
    public void setBillOutMan(ChildUser childUserBean) {
        etOutBillMan.setText(childUserBean.getUser().getName());
        byUserId = childUserBean.getUser().getId();
    }
}
