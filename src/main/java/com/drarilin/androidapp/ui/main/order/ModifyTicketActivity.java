/*
 * Reuses the InputTicketActivity form to edit an existing ticket. onCreate requires a ticket id
 * and a TicketDetail in the intent, and seeds the start and end sites from them before the parent
 * builds the form. The overridden hooks then fill the date, the handler and the expense choices
 * from that ticket, and the draft hooks do nothing. executeAddTicket sets the ticket id, sends the
 * form through ZxrApiUtil.modifyTicket, and on success opens the bill detail screen and closes
 * this one.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.views.dialog.MyDatePickerDialog;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.ReflectUtil;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.User;
import com.branedor.xline.model.config.CompanyFreightRule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 修改订单界面
 *
 */
@SuppressWarnings("unused")
public class ModifyTicketActivity extends InputTicketActivity {
    public static final String KEY_TICKET_ID = "KEY_TICKET_ID";
    public static final String KEY_TICKET_DATA = "KEY_TICKET_DATA";

    protected TicketDetail ticketData = null; // 订单

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // -1 is the marker for a missing id. Both checks must run before super.onCreate, which
        // reads startPoint and endPoint. A screen opened without either still calls super.onCreate,
        // as the framework requires, and closes.
        this.ticketId = this.getIntent().getLongExtra(KEY_TICKET_ID, -1);
        this.ticketData = (TicketDetail) this.getIntent().getSerializableExtra(KEY_TICKET_DATA);

        if (ticketId == -1) {
            App.showToast("参数错误，请传递订单ID");
            this.finish();
            super.onCreate(savedInstanceState);
        } else if (ticketData == null) {
            App.showToast("参数错误，请传递订单数据");
            this.finish();
            super.onCreate(savedInstanceState);
        } else {
            this.startPoint = this.ticketData.getFromSite();
            this.endPoint = this.ticketData.getToSite();
            super.onCreate(savedInstanceState);
            // Runs after super.onCreate because it looks up the title bar and the buttons that the
            // parent's setup provides.
            this.setTitleView();
        }
    }

    protected void setTitleView() {
        // 设置标题
        this.setTitle(R.string.titletext_modify_ticket);
        // 移除标题栏右侧按钮
        this.getTitleBar().getRight().removeAllAction();

        // 将提交按钮文字设置为“修改开单”
        Button btnFinishCargo = (Button) findViewById(R.id.btn_finishCargo);
        btnFinishCargo.setText("修改开单");

        // 隐藏打印按钮，详情按钮
        findViewById(R.id.btn_finish_print).setVisibility(View.GONE);
        findViewById(R.id.btn_finish_detail).setVisibility(View.GONE);
    }

    /**
     * 使用创建时间为时间选择控件显示时间
     */
    @Override
    protected void setCreateDate() {
        // 设置日期为订单的创建时间，而不是当前系统时间
        if (ticketData == null) return; // the screen is closing for want of a ticket
        curentDate = ticketData.getCreateTime();
        tvDateSelect.setText(DateTimeHelper.getMDHM(curentDate));
        // now starts at the creation time. Picking a date changes only the year, month and day, so
        // the hour and minute stay. Calendar.MONTH is zero-based, like the picker's month, so no
        // offset is needed.
        now = Calendar.getInstance();
        now.setTime(curentDate);
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                now.set(year, monthOfYear, dayOfMonth);
                tvDateSelect.setText(DateTimeHelper.getMDHM(now.getTime()));
            }
        }, year, month, dayOfMonth);
    }

    /** 清除详细地址 */
    @Override
    public void clearTakeSpace() {
        // Clears both address fields and the area code that was chosen with them.
        editReceiverAddress.setText("");
        editReceiverAddressFull.setText("");

        receiverAddressAreaCode = "";
    }

    /** 设置指定经办人  */
    @Override
    protected void initUser() {
        // 设置默认经办人
        attnUser = new ChildUser();
        // attnUser is created before this check, so it is never null, even on a screen that is
        // closing.
        if (ticketData == null) return; // the screen is closing for want of a ticket
        User user = this.ticketData.getHandleUser();
        attnUser.setUser(user);
        // The handler shown is the one stored with the ticket.
        btnSelectAttn.setText(user.getName());
    }

    @Override
    protected void toModify() {
        // Fills the form from the stored ticket, then takes the start site from it again when
        // present and shows it in the title after the billing-point label.
        this.updateView(this.ticketData);

        // 更改标题
        Site startSite = this.ticketData.getFromSite();
        if (startSite != null) {
            this.startPoint = startSite;
            setTitle(getString(R.string.formtext_billing_point) + "  \u2022 " + startPoint.getName());
        }
    }

    @Override
    protected void loadUserChoiceExpense(List<CompanyFreightRule> companyFreightRules) {
        // Parallel arrays of nine entries each: names[i] labels the TicketPrice field
        // expenseStr[i], so both must change together.
        String[] expenseStr = {"receiveCargoCharge", "rebate", "insuranceFee", "expediteFee", "warehousingFee", "stevedoringFee", "upstairsFee", "packingFee", "cargoValue"};
        String[] names = {"提货费", "回扣费", "保价费", "加急费", "进仓费", "装卸费", "上楼费", "包装费", "声明价值"};

        List<CompanyFreightRule> ticketFreightRules = new ArrayList<>();
        TicketPrice ticketPrice = this.ticketData.getTicketPrice();
        CompanyFreightRule freightRule = null;
        // Each field is read by reflection from the ticket's price. Only non-null Long values
        // become rules, so the form offers just the expenses this ticket has. The
        // companyFreightRules argument is not used.
        for (int i = 0; i < expenseStr.length; i++) {
            Object obj = ReflectUtil.getFieldValueByName(expenseStr[i], ticketPrice);
            if (obj != null && obj instanceof Long) {
                freightRule = new CompanyFreightRule();
                freightRule.setFieldCode(expenseStr[i]);
                freightRule.setFieldName(names[i]);
                ticketFreightRules.add(freightRule);
            }
        }
        super.loadUserChoiceExpense(ticketFreightRules);
    }

    /**
     * This method and saveTempData are empty, so an edit neither loads a saved draft into the form
     * nor stores one.
     */
    @Override
    protected void restoreTempData() {
        // 去掉此方法
    }

    @Override
    protected void saveTempData() {
        // 修改运单不需要暂存
    }

    @Override
    protected void executeAddTicket(UploadTicket ticket) {
        // 设置需要被修改运单的ＩＤ
        ticket.setId(ticketId);

        // With its id set, the upload changes the existing ticket. On success a toast is shown,
        // the bill detail screen opens and this screen closes.
        ZxrApiUtil.modifyTicket(this, ticket, new UICallBack<Void>() {
            @Override
            public void onTaskSucceed(Void data) {
                // 提示修改成功
                App.showToast("修改运单成功");
                jumpToBillDetail(ticketId);

                ModifyTicketActivity.this.finish();
            }
        });
    }

    // 修改成功之后跳到运单详情
    @Override
    protected void jumpToBillDetail(long ticketId) {
        // Opens the detail pager with a one-element id list, positioned at index 0 on this ticket,
        // and passes along the start and end sites.
        List<Long> ids = new ArrayList<>();
        ids.add(ticketId);
        Intent intent = new Intent(this, BillDetailFlipActivity.class);
        intent.putExtra("click_position", 0);
        intent.putExtra("click_item_id", ticketId);
        intent.putExtra("whole_ticket_ids", (Serializable) ids);
        intent.putExtra("KEY_START_SITE", this.startPoint);
        intent.putExtra("KEY_END_SITE", this.endPoint);
        startActivityForResult(intent, 1);
    }


}
