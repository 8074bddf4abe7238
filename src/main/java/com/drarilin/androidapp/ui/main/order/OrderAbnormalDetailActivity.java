/*
 * Shows one cargo exception record, passed as the ticketAbnormal extra, as read-only text and
 * images. onCreate sets the layout and closes the screen when the extra is missing; otherwise it
 * calls initView, which looks up every view and fills it from the record. Counts and the amount
 * default to 0, and text fields are set only when non-null. Each image URL adds its own ImageView
 * to layImage.
 */
package com.drarilin.androidapp.ui.main.order;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.TicketAbnormal;

@SuppressWarnings("unused")
public class OrderAbnormalDetailActivity extends ImageLoaderActivity {
    private TicketAbnormal ticketAbnormal;
    private TextView tvDamagedCondition;
    private TextView tvLossDamagedLink;

    private TextView tvLossCargoNumber;
    private TextView tvDamagedCargoNumber;
    private TextView tvApprover;
    private TextView tvLossAmount;

    private TextView tvPersonLiable;
    private TextView tvLiabilityCompany;
    private TextView tvDiscoverer;
    private TextView tvRecorder;
    private TextView tvHandleDate;
    private TextView tvHappenDate;
    private TextView tvCustomerComments;
    private TextView tvHandleResult;

    /**
     * Holds one ImageView per image URL of the record, added in initView.
     */
    private LinearLayout layImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_abnormal_detail_activity);
        ticketAbnormal = (TicketAbnormal) getIntent().getSerializableExtra("ticketAbnormal");
        if (ticketAbnormal == null) {
            App.showToast("参数错误");
            finish();
            // Returning here keeps initView from reading a null record.
            return;
        }

        initView();
    }

    /**
     * Called once from onCreate, after the record is known to be non-null; the title comes from a
     * string resource.
     */
    private void initView() {
        setTitle(getResources().getString(R.string.titletext_abnormal_detail));
        tvDamagedCondition = (TextView) findViewById(R.id.tvDamagedCondition);
        tvLossDamagedLink = (TextView) findViewById(R.id.tvLossDamagedLink);

        tvLossCargoNumber = (TextView) findViewById(R.id.tvLossCargoNumber);
        tvDamagedCargoNumber = (TextView) findViewById(R.id.tvDamagedCargoNumber);
        tvApprover = (TextView) findViewById(R.id.tvApprover);
        tvLossAmount = (TextView) findViewById(R.id.tvLossAmount);

        tvPersonLiable = (TextView) findViewById(R.id.tvPersonLiable);
        tvLiabilityCompany = (TextView) findViewById(R.id.tvLiabilityCompany);
        tvDiscoverer = (TextView) findViewById(R.id.tvDiscoverer);
        tvRecorder = (TextView) findViewById(R.id.tvRecorder);
        tvHandleDate = (TextView) findViewById(R.id.tvHandleDate);
        tvHappenDate = (TextView) findViewById(R.id.tvHappenDate);
        tvCustomerComments = (TextView) findViewById(R.id.tvCustomerComments);
        tvHandleResult = (TextView) findViewById(R.id.tvHandleResult);

        layImage = (LinearLayout) findViewById(R.id.layImage);

        // Null text fields are skipped, leaving whatever text the layout gives those views.
        if (ticketAbnormal.getDamageLevel() != null) {
            tvDamagedCondition.setText(ticketAbnormal.getDamageLevel());
        }

        if (ticketAbnormal.getAbnormalLink() != null) {
            tvLossDamagedLink.setText(ticketAbnormal.getAbnormalLink());
        }

        // zeroIfNull turns a missing count into 0, so a record without losses shows 0件. The amount
        // is shown as stored, with 元 appended and no unit conversion.
        tvLossCargoNumber.setText(LongUtil.zeroIfNull(ticketAbnormal.getLoseCount()) + "件");
        tvDamagedCargoNumber.setText(LongUtil.zeroIfNull(ticketAbnormal.getDamageCount()) + "件");
        tvApprover.setText((StrUtil.null2Str(ticketAbnormal.getApproveName())));
        tvLossAmount.setText(LongUtil.zeroIfNull(ticketAbnormal.getCompensationAmount()) + "元");
        if (ticketAbnormal.getDutyName() != null) {
            tvPersonLiable.setText(ticketAbnormal.getDutyName());
        }
        if (ticketAbnormal.getDutyCompany() != null) {
            tvLiabilityCompany.setText(ticketAbnormal.getDutyCompany());
        }

        if (ticketAbnormal.getDiscoverName() != null) {
            tvDiscoverer.setText(ticketAbnormal.getDiscoverName());
        }
        // A record without a recording user leaves the recorder blank.
        if (ticketAbnormal.getByUser() != null) {
            tvRecorder.setText(StrUtil.null2Str(ticketAbnormal.getByUser().getName()));
        }
        // Both dates go to UIUtil.format as they are, with no null check here.
        tvHandleDate.setText(UIUtil.format(ticketAbnormal.getDisposeTime()));
        tvHappenDate.setText(UIUtil.format(ticketAbnormal.getOccurTime()));

        if (ticketAbnormal.getCustomerOpition() != null) {
            tvCustomerComments.setText(ticketAbnormal.getCustomerOpition());
        }
        if (ticketAbnormal.getDisposeResult() != null) {
            tvHandleResult.setText(ticketAbnormal.getDisposeResult());
        }


        // Images appear in list order, one new ImageView per URL, each loaded through the
        // inherited imageLoader. A repeated URL gets a second view, and a null or empty list adds
        // none.
        if (ticketAbnormal.getImageUrlList() != null) {
            for (String str : ticketAbnormal.getImageUrlList()) {
                ImageView imageView = new ImageView(this);
                imageLoader.displayImage(str, imageView);
                layImage.addView(imageView);
            }
        }
    }

}
