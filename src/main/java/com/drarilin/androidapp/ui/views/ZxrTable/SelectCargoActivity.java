/*
 * Lets the user pick a logistics company from a list fetched from the server and returns it to the
 * caller under RESULT_COMPANY. The COMPANY_TYPE extra picks which of the two lists in the response
 * is shown: "Freight" shows the freight list, and any other value shows the shipping list. Typing
 * in the keyword box fetches again after a one-second delay, and both lists begin with a "全部"
 * entry whose id is null. Leaving through the back key or the title's left button returns such an
 * entry as well, so each of these exits reports RESULT_OK.
 */
package com.drarilin.androidapp.ui.views.ZxrTable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.LogisticsCompanyForBusiness;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 与我相关的  公司列表选择
 */
public class SelectCargoActivity extends BaseActivity {

    /**
     * Extra key for the chosen LogisticsCompany in the result intent.
     */
    public static final String RESULT_COMPANY = "RESULT_COMPANY";
    /**
     * Extra key for the incoming type string, which is compared with "Freight".
     */
    public static final String COMPANY_TYPE = "COMPANY_TYPE";
    public static final int REQUEST_CODE_FREIGHT = 1;
    public static final int REQUEST_CODE_SHIPPER = 2;
    private ImageView iv_clean;
    private ListView listView;
    private DataAdapter adapter;
    private String type;
    /**
     * The current trimmed keyword sent with each query; it is null until the box is first edited
     * or cleared.
     */
    private String kewWords;
    private List<LogisticsCompany> freighters;
    private List<LogisticsCompany> shippers;
    private EmojiFilterEditText et_keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cargo);
        // type is read before loadData because both the request and its callback use it; views are
        // found before initView sets them up, and initView creates the adapter before loadData's
        // callback needs it.
        getIntenData();

        findView();
        initView();

        loadData();
    }

    private void getIntenData() {
        Intent intent = getIntent();
        type = intent.getStringExtra(COMPANY_TYPE);
    }

    private void loadData() {


        // Runs the query with the progress indicator on, passing kewWords and type.
        ZxrApiUtil.queryLogisticsCompanyForBusiness(
                getRpcTaskManager()
                        .enableProgress(true),
                new UICallBack<LogisticsCompanyForBusiness>() {
                    @Override
                    public void onTaskSucceed(LogisticsCompanyForBusiness layoutParams) {
                        // The response's lists replace the empty ones made in initView.
                        freighters = layoutParams.getLogisticsCompanyListForFreight();
                        shippers = layoutParams.getLogisticsCompanyListForShipping();

                        // 列表首项为“全部”
                        LogisticsCompany c = new LogisticsCompany();
                        c.setName("全部");
                        c.setId(null);
                        
                        shippers.add(0, c);
                        freighters.add(0,c);
                    
                        // Only an exact "Freight" selects the freight list; every other value
                        // shows the shipping list.
                        if (type.equals("Freight")) {
                            adapter.setData(freighters);
                        } else {
                            adapter.setData(shippers);
                        }

                    }
                }, kewWords, null, null,type);

    }

    private void findView() {
        iv_clean = (ImageView) findViewById(R.id.iv_clean);
        listView = (ListView) findViewById(R.id.listView);
        et_keyword = (EmojiFilterEditText) findViewById(R.id.et_keyword);
    }

    private void initView() {
        // Empty lists keep these fields non-null before the first response arrives.
        shippers = new ArrayList<>();
        freighters = new ArrayList<>();
        adapter = new DataAdapter(this);
        listView.setAdapter(adapter);

        iv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires afterTextChanged, which hides this button and schedules a
                // reload with the empty keyword.
                kewWords = "";
                et_keyword.setText("");
            }
        });


        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so text made only of spaces counts as empty and hides
                // the clear button.
                kewWords = et_keyword.getText().toString().trim();
                if (TextUtils.isEmpty(kewWords)) {
                    iv_clean.setVisibility(View.GONE);
                } else {
                    iv_clean.setVisibility(View.VISIBLE);

                }
                // Each edit posts its own reload after 1000 ms and earlier posts are not removed,
                // so three quick keystrokes start three queries, each using kewWords as it stands
                // when it runs.
                et_keyword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onTitleLeftClick(View v) {
        // The title's back button returns the "全部" entry with a null id, set as the result before
        // the base handler runs.
        LogisticsCompany company = new LogisticsCompany();
        company.setName("全部");
        company.setId(null);
        Intent intent = new Intent();
        intent.putExtra(RESULT_COMPANY, company);
        setResult(RESULT_OK, intent);
        super.onTitleLeftClick(v);
    }

    @Override
    public void onBackPressed() {
        // The back key returns the same "全部" entry; the result is set before super.onBackPressed
        // runs.
        LogisticsCompany company = new LogisticsCompany();
        company.setName("全部");
        company.setId(null);
        Intent intent = new Intent();
        intent.putExtra(RESULT_COMPANY, company);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Shows each LogisticsCompany as one row displaying its name; tapping a row ends the activity
     * with that company.
     */
    class DataAdapter extends BaseListAdapter<LogisticsCompany> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view and inflates a new one only when none is given.
            if (convertView == null) {
                convertView = getInflater()
                        .inflate(R.layout.select_man_act_item, parent, false);
            }

            // The cast requires the root of select_man_act_item to be a TextView.
            TextView tv = (TextView) convertView;
            tv.setText(getItem(position).getName());
            // A fresh listener per bind carries the current position; the tap returns that company
            // as a Serializable extra with RESULT_OK and finishes.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_COMPANY, (Serializable) getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            return convertView;
        }


    }

}
