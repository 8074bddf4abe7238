/*
 * Search bar that inflates a keyword field, a clear icon, a filter label and a detail label into
 * itself and exposes them through getters. The clear icon empties the keyword field. The filter
 * label's action is supplied by the caller through setOnFilterClickListener.
 */
package com.drarilin.androidapp.ui.views.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.view.EmojiFilterEditText;

public class ConditionLayoutV2 extends FrameLayout {

    // 输入关键字
    private EmojiFilterEditText et_keyword;
    // 清除关键字
    private ImageView iv_clean;
    //查询
    private TextView tv_filter;
    //明细
    private TextView tv_detail;

    public ConditionLayoutV2(Context context) {
        this(context, null);
    }

    public ConditionLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConditionLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_condition_layout_v2, this);
        et_keyword = (EmojiFilterEditText) findViewById(R.id.et_keyword);
        iv_clean = (ImageView) findViewById(R.id.iv_clean);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        iv_clean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so after setEt_keyword the icon clears the
                // replacement view rather than the inflated one.
                ConditionLayoutV2.this.et_keyword.setText("");
            }
        });
    }

    public TextView getTv_detail() {
        return tv_detail;
    }

    /**
     * These setters only replace the stored reference. The inflated layout and the listeners
     * already attached to its views are unchanged.
     */
    public void setTv_detail(TextView tv_detail) {
        this.tv_detail = tv_detail;
    }

    /**
     * 获得关键字的输入框
     */
    public EmojiFilterEditText getEt_keyword(){
        return et_keyword;
    }
    public void setEt_keyword(EmojiFilterEditText et_keyword) {
        this.et_keyword = et_keyword;
    }

    public TextView gettv_filter() {
        return tv_filter;
    }

    public void settv_filter(TextView tv_filter) {
        this.tv_filter = tv_filter;
    }

    public ImageView getIv_clean() {
        return iv_clean;
    }

    public void setIv_clean(ImageView iv_clean) {
        this.iv_clean = iv_clean;
    }

    /**
     * 设置查询按钮的点击监听器
     * @param l
     */
    public void setOnFilterClickListener(OnClickListener l){
        // Attaches the listener to whichever view tv_filter refers to at the time of the call.
        tv_filter.setOnClickListener(l);
    }
}
