/*
 * Condition row that displays a value of any type as text through an IMethod converter, keeping a
 * pending value (tempData) apart from a committed one (selectData). The caller sets the pending
 * value with setTempData(); save() commits it, and load() either redisplays the committed value or
 * restores whatever the row showed at its first load.
 */
package com.drarilin.androidapp.ui.views.zxrconditionview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;

public class ZxrConditionJumpItem<T> extends LinearLayout implements IConditionChild {
    TextView tv_name;
    TextView tv_data;
    IMethod method;
    String name;
    private T tempData;
    private T selectData;
    private T emptyData;
    private CharSequence emptyText;

    public ZxrConditionJumpItem(Context context, String name, IMethod method) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_zxr_condition_jumpitem, this, true);
        this.method = method;
        this.name = name;
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(name);
        tv_data = (TextView) findViewById(R.id.tv_data);
    }

    /**
     * Stores the pending value even when method is null, but the text only changes when a
     * converter is present.
     */
    public void setTempData(T t){
        tempData=t;
        if (method!=null){
            tv_data.setText(method.getStringByBean(t));
        }
    }

    public T getSelectData() {
        return selectData;
    }
    /**
     * Commits directly without changing the displayed text.
     */
    public void setSelectData(T t) {
        this.selectData = t;
    }
    @Override
    public String getConditionString() {
        StringBuilder sb=new StringBuilder();

        // With no converter or nothing committed the result is an empty string.
        if (method!=null&&selectData!=null){
            sb.append(name).append(":").append(method.getStringByBean(selectData));
        }
        return sb.toString();
    }

    @Override
    public void save() {
        selectData=tempData;
    }

    @Override
    public void load() {
        // The first load keeps what the caller showed. With nothing committed, later loads go back
        // to it, so a cancelled choice is discarded.
        if (emptyText==null){
            emptyData=tempData;
            emptyText=tv_data.getText();
        }
        if (selectData!=null){
            setTempData(selectData);
        } else {
            tempData=emptyData;
            tv_data.setText(emptyText);
        }
    }

    public interface IMethod<T> {
        String getStringByBean(T bean);
    }

}
