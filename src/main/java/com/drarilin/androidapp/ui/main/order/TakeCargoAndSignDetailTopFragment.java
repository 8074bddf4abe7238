/*
 * Shows the pickup-and-sign form for one ticket and builds a TicketSign from what the user
 * entered. After the views are injected, afterViewInject fills the receiver name and phone from
 * the ticket's consignee, sets the receive date to today and prepares a date picker that rewrites
 * that date. A photo result stores its uploaded URL in the ID-card image view's tag. getTicketSign
 * later reads every field, including that tag, from the views.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSign;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@SuppressWarnings("UnusedDeclaration")
@EFragment(R.layout.take_cargo_and_sign_detail_fragment_top)
public class TakeCargoAndSignDetailTopFragment extends BaseFragment {

    /**
     * Optional fragment argument; when it or its consignee is null, the receiver fields start
     * empty.
     */
    @FragmentArg
    Ticket ticket;

    @ViewById TextView tvIdCardHint;

    @ViewById EditText editReceiveMan;

    @ViewById EditText editReceivePhone;

    @ViewById TextView editReceiveDate;

    @ViewById EditText editIdCard;

    @ViewById ImageView imgIdCard;

    @ViewById CheckBox checkBox;

    @ColorRes(R.color.zxr_gray)
    int colorGray;

    private DatePickerDialog datePickerDialog;


    @AfterViews
    public void afterViewInject() {

        // Appends a gray second line to the hint saying jpg and png photos up to 5M are accepted.
        tvIdCardHint.append(SpannableUtil.getForeColorSpan("\n支持jpg、png照片格式，大小不超过5M", colorGray));

        if (ticket != null) {
            if (ticket.getConsignee() != null) {
                editReceiveMan.setText(ticket.getConsignee().getName());
                editReceivePhone.setText(ticket.getConsignee().getPhone());
            }
        }
        // Today's date is shown until the user picks another.
        editReceiveDate.setText(DateTimeHelper.getYMD(new Date()));

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The dialog is built once, opened on today's date and reused, so onReceiveDateClick
        // depends on afterViewInject having run first.
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar months are zero-based, so monthOfYear is raised by one; month index 0
                // with day 5 gives text ending in "-1-5", with no zero padding.
                editReceiveDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, year, month, day);
    }

    @Click({R.id.img_id_card, R.id.tv_id_card_upload_click})
    public void onIdCardPhotoUploadClick() {
        takePhoto(2);
    }

    @Override
    protected void onTakePhotoResult(String imgUploadedUrl, Bitmap bitmap) {
        // The uploaded URL is kept in the view tag, which is the only place getTicketSign reads it
        // from.
        imgIdCard.setTag(imgUploadedUrl);
        imgIdCard.setImageBitmap(bitmap);
    }

    @Click(R.id.edit_receive_date)
    public void onReceiveDateClick() {
        // The check stops a second show call while the dialog is already open.
        if (!datePickerDialog.isShowing()) {
            datePickerDialog.show();
        }
    }

    public TicketSign getTicketSign() {
        TicketSign sign = new TicketSign();
        sign.setSignName(editReceiveMan.getText().toString());
        sign.setSignNamePhone(editReceivePhone.getText().toString());
        // The shown date text, in either the getYMD form or the picker's form, is handed to
        // UIUtil.parse.
        sign.setSignTime(UIUtil.parse(editReceiveDate.getText().toString()));
        sign.setIdCardNo(editIdCard.getText().toString());
        // No URL is set unless a photo result has arrived.
        if (imgIdCard.getTag() != null)
            sign.setUrl(imgIdCard.getTag().toString());
        sign.setIsSendSms(checkBox.isChecked());
        return sign;
    }

}
