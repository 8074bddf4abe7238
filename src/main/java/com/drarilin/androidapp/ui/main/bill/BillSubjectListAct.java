/*
 * Lists per-subject bill totals that arrive in the intent as Gson JSON of a
 * PaginatorWithTotal<SubjectTotal>, together with a date range and a site. The Type extra chooses
 * which amount each row shows and which payment status is passed on. Tapping a row opens a search
 * screen chosen by the row's subject id and passes the range, the site id, the subject and its
 * amounts. The list is filled once in onCreate and is not reloaded afterwards.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.SubjectTotal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillSubjectListAct extends BaseActivity {
    /**
     * Extra keys that callers fill; KEY_TYPE_DISPLAY carries a Type value and KEY_SUBJECT_LIST
     * carries the JSON string.
     */
    public static final String KEY_ENDTIME = "ENDTIME";//结束时间
    public static final String KEY_STARTTIME = "STARTTIME";//开始时间
    public static final String KEY_TYPE_DISPLAY = "TYPE";
    public static final String KEY_TITLE = "TITLE";
    public static final String KEY_SITE = "SITE";
    public static final String KEY_SUBJECT_LIST = "SubjectTotalList";

    private long startTime, endTime;
    /**
     * This default is replaced by the KEY_TYPE_DISPLAY extra in onCreate.
     */
    private Type type = Type.TOTAL;
    private TextView tvFromAndToDate;
    private ListView listView;

    private List<SubjectTotal> datas;
    private PaginatorWithTotal<SubjectTotal> pwt;
    private DataAdapter dataAdapter;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billsubject_list_act);

        // A missing time falls back to the current clock, so with both missing the header shows
        // today to today.
        startTime = getIntent().getLongExtra(KEY_STARTTIME, System.currentTimeMillis());
        endTime = getIntent().getLongExtra(KEY_ENDTIME, System.currentTimeMillis());
        type = (Type) getIntent().getSerializableExtra(KEY_TYPE_DISPLAY);
        // The anonymous TypeToken keeps the generic type, so the records deserialize as
        // SubjectTotal. A missing extra gives null, and the screen then closes after a
        // parameter-error toast.
        pwt = new Gson().fromJson(getIntent().getStringExtra(KEY_SUBJECT_LIST), new TypeToken<PaginatorWithTotal<SubjectTotal>>() {
        }.getType());
        if (pwt == null) {
            App.showToast("参数错误");
            finish();
            return;
        }

        // OPEN forwards NoPayment, CLOSE forwards HaveToPay, and any other type forwards -1 as
        // payment_status.
        if (type.equals(Type.OPEN)) {
            paymentStatus = EnumPaymentStatus.NoPayment.getValue();
        } else if (type.equals(Type.CLOSE)) {
            paymentStatus = EnumPaymentStatus.HaveToPay.getValue();
        } else {
            paymentStatus = -1;
        }
        title = getIntent().getStringExtra(KEY_TITLE);
        mSite = (Site) getIntent().getSerializableExtra(KEY_SITE);

        setTitle(StrUtil.null2Str(title));

        tvFromAndToDate = (TextView) findViewById(R.id.tvFromAndToDate);
        listView = (ListView) findViewById(R.id.listView);
        // datas is the same list object the adapter holds, so datas.get(position) in the click
        // handler matches the tapped row; null records leave the list empty.
        if (datas == null) datas = new ArrayList<>();
        if (pwt.getRecords() != null) datas.addAll(pwt.getRecords());
        dataAdapter = new DataAdapter(this, datas);
        listView.setAdapter(dataAdapter);
        listView.setOnItemClickListener(listener);

        tvFromAndToDate.setText(DateTimeHelper.getYMD(new Date(startTime)) + " 至 " + DateTimeHelper.getYMD(new Date(endTime)));
    }

    /**
     * The id argument is the subject id returned by getItemId, not the row index; position is used
     * to read the amounts.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // These keys match the BEGINDATE and ENDDATE constants in BillLeve2BaseActivity. The
            // site id is sent as 0 when there is no site or it has no id.
            bundle.putLong("BEGINDATE", startTime);
            bundle.putLong("ENDDATE", endTime);
            bundle.putLong("site_id", mSite != null && mSite.getId() != null ? mSite.getId() : 0);
            bundle.putLong("subject_id", dataAdapter.getItem(position).getSubject().getId());

            bundle.putString("subject_name", dataAdapter.getItem(position).getSubject().getName());
            // Null amounts are sent as 0.
            bundle.putLong("acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
            bundle.putLong("acount_close", LongUtil.zeroIfNull(datas.get(position).getClose()));
            bundle.putLong("acount_open", LongUtil.zeroIfNull(datas.get(position).getOpen()));
            bundle.putInt("acount_type", 1);//1 营业账
            bundle.putInt("payment_status", paymentStatus);
            Intent intent = new Intent();
            // Subject ids 1 to 6 and 8 to 10 open TicketSearchActivity and 11 opens
            // TruckSearchActivity; 7 and any id not listed fall through to SearchBillActivity.
            if (id == 4L) {
                intent.setClass(BillSubjectListAct.this, TicketSearchActivity.class);
            } else if (id == 5L) {
                intent.setClass(BillSubjectListAct.this, TicketSearchActivity.class);
            } else if (id == 1L) {
                intent.setClass(BillSubjectListAct.this, TicketSearchActivity.class);
            } else if (id == 2L) {
                intent.setClass(BillSubjectListAct.this, TicketSearchActivity.class);
            } else if (id == 3L) {
                intent.setClass(BillSubjectListAct.this, TicketSearchActivity.class);
            } else if (id == 6L) {
                intent.setClass(BillSubjectListAct.this, TicketSearchActivity.class);
            } else if (id == 8L) {
                intent.setClass(BillSubjectListAct.this, TicketSearchActivity.class);
            } else if (id == 9L) {
                intent.setClass(BillSubjectListAct.this, TicketSearchActivity.class);
            } else if (id == 10L) {
                intent.setClass(BillSubjectListAct.this, TicketSearchActivity.class);
            } else if(id == 11L){
                intent.setClass(BillSubjectListAct.this, TruckSearchActivity.class);
            } else if (id == 32L) {//保费
                // Adds bill_acount_total to the common keys and starts the screen at once,
                // returning before the shared start below.
                intent.setClass(BillSubjectListAct.this, SearchInsureActivity.class);
                bundle.putLong("site_id", mSite != null && mSite.getId() != null ? mSite.getId() : 0);
                bundle.putLong("bill_acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            }else if(id == 25L){//理赔记录
                // Puts the common keys again with the same values, with subject_id taken from id,
                // which equals the row's subject id, and then targets TicketSearchCastActivity.
                bundle.putLong("site_id", mSite != null && mSite.getId() != null ? mSite.getId() : 0);
                bundle.putLong("subject_id", id);
                bundle.putString("subject_name", dataAdapter.getItem(position).getSubject().getName());
                bundle.putLong("acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
                bundle.putLong("acount_close", LongUtil.zeroIfNull(datas.get(position).getClose()));
                bundle.putLong("acount_open", LongUtil.zeroIfNull(datas.get(position).getOpen()));
                bundle.putInt("acount_type", 1);//1 营业账
                intent = new Intent();
                intent.setClass(BillSubjectListAct.this, TicketSearchCastActivity.class);
            } else {
                // The default screen also gets bill_acount_total, the row's total with null sent
                // as 0.
                bundle.putLong("site_id", mSite != null && mSite.getId() != null ? mSite.getId() : 0);
                bundle.putLong("bill_acount_total", LongUtil.zeroIfNull(datas.get(position).getTotal()));
                intent.setClass(BillSubjectListAct.this, SearchBillActivity.class);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Adapter over the shared datas list that shows one two-column row per subject.
     */
    private class DataAdapter extends BaseAdapter {

        private List<SubjectTotal> datas;
        private Context context;

        public DataAdapter(Context context, List<SubjectTotal> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public SubjectTotal getItem(int position) {
            return datas != null ? datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Using the subject id as the row id is what hands the subject id to onItemClick.
            return datas.get(position).getSubject().getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is supplied, and its two TextViews are
            // cached in the tag so reused rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.billsubject_list_item, null);
                holder.tvLeft = (TextView) convertView.findViewById(R.id.tvLeft);
                holder.tvRight = (TextView) convertView.findViewById(R.id.tvRight);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SubjectTotal subjectTotal = datas.get(position);

            holder.tvLeft.setText(StrUtil.null2Str(subjectTotal.getSubject().getName()));
            switch (type) {
                case OPEN:
                    holder.tvRight.setText("￥" + UnitTransformUtil.cent2unit(subjectTotal.getOpen(), 2));
                    break;
                case CLOSE:
                    holder.tvRight.setText("￥" + UnitTransformUtil.cent2unit(subjectTotal.getClose(), 2));
                    break;
                case TOTAL:
                    // TOTAL adds open and close with null counted as zero before converting; for
                    // example, open 1500 and close null passes 1500 to cent2unit with two
                    // decimals.
                    holder.tvRight.setText("￥" + UnitTransformUtil.cent2unit(LongUtil.zeroIfNull(subjectTotal.getOpen()) + LongUtil.zeroIfNull(subjectTotal.getClose()), 2));
                    break;
            }
            return convertView;

        }

        private final class ViewHolder {
            public TextView tvLeft;
            public TextView tvRight;
        }
    }

    /**
     * Display mode chosen by the caller through KEY_TYPE_DISPLAY; it selects the amount shown in
     * getView and the payment status sent on click.
     */
    public static enum Type {
        OPEN,
        CLOSE,
        TOTAL,
    }

    /**
     * Read from the KEY_SITE extra and may be null, in which case site_id is sent as 0.
     */
    private Site mSite;
    /**
     * Set once in onCreate from type and sent as payment_status on every click.
     */
    private int paymentStatus;
}
