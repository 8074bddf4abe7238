/*
 * Shows the outcome of a real-name certification, read from the intent extra keyed by
 * Certi_Result. onCreate reads the extra, binds the views, and then sets the icon, text and colour
 * for the status. Only the failed status shows a button that leads back to the certification form.
 */
package com.drarilin.androidapp.ui.main.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;

public class CertiResultActivity extends BaseActivity {
    public static final String Certi_Result="CertiResultActivity";

    private TextView tvDescribes;
    private ImageView ivResult;
    private Button btnOnceMore;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certi_result);
        // checkExtras may call finish(), but finish() does not return early, so findView and
        // initView still run; an empty status then matches no branch in initView.
        checkExtras();
        findView();
        initView();
    }

    private void initView() {
        // Status "1" is waiting, "2" is finished with orange text, and "3" is failed; any other
        // value leaves the layout as inflated.
        if(TextUtils.equals(status,"1")){
            ivResult.setImageResource(R.drawable.icon_result_waiting);
            tvDescribes.setText(getResources().getString(R.string.cer_result_waiting));
        }else if(TextUtils.equals(status,"2")){
            ivResult.setImageResource(R.drawable.icon_result_finish);
            tvDescribes.setTextColor(getResources().getColor(R.color.orange));
            tvDescribes.setText(getResources().getString(R.string.cer_result_finish));

        }else if(TextUtils.equals(status,"3")){
            tvDescribes.setTextColor(getResources().getColor(R.color.formtext_color));
            ivResult.setImageResource(R.drawable.icon_result_failed);
            tvDescribes.setText(getResources().getString(R.string.cer_result_failed));
            btnOnceMore.setVisibility(View.VISIBLE);
            btnOnceMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CertiResultActivity.this,CertificationActivity.class));
                    // Finishing here means pressing back on the new form does not return to this
                    // failed result.
                    finish();
                }
            });
        }
    }

    private void findView() {
        tvDescribes= (TextView) findViewById(R.id.tvDescribes);
        ivResult= (ImageView) findViewById(R.id.ivResult);
        btnOnceMore= (Button) findViewById(R.id.btnOnceMore);
    }


    private void checkExtras() {
        status = getIntent().getStringExtra(Certi_Result);
        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(status)) {
            App.showToastShort("参数错误!");
            finish();
        }
    }
}
