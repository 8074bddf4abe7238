/*
 * Detail screen for one day-account history record: the launching intent must carry a
 * CompanyAccountHistory extra, and once the eleven day_detail text views are bound the screen
 * checks that record and starts building text from the day_detail_1 string resource.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.xline.model.CompanyAccountHistory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述：每日账目详情
 */
@EActivity(R.layout.day_account_detail_layout)
public class DayAccountDetailActivity extends BaseActivity {
	
    @Extra
    CompanyAccountHistory companyAccountHistory;
    
    @ViewById
    TextView day_detail_1 , day_detail_2 , day_detail_3 , day_detail_4 , day_detail_5 
            , day_detail_6 , day_detail_7 , day_detail_8 , day_detail_9 , day_detail_10
            ,day_detail_11;
	
    @AfterViews
    void afterInjectViews(){
        // A missing extra makes the screen show a toast and close, and the return keeps the rest
        // of the method from reading the null record.
        if (companyAccountHistory == null) {
            App.showToast("参数错误");
            finish();
            return ;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.day_detail_1, ""));
    }
    
}
