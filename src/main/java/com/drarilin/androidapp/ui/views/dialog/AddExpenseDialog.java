/*
 * A dialog anchored to the bottom of the screen that lists freight charge rules with multiple
 * selection. The caller supplies the full list plus the rules already chosen. The confirm button
 * hands the currently selected rules to a registered listener. The list adapter is created in
 * onCreate, so setDataAndChoice only works once the dialog has been created. Preselection matches
 * rules by field code, ignoring case, not by object identity.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.comm.adapters.MultipleSelectedAdapter;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.xline.model.config.CompanyFreightRule;

import java.util.List;

public class AddExpenseDialog extends Dialog implements View.OnClickListener {

    private ExpenseAdapter expenseAdapter;
    private IExpense iExpense;

    public AddExpenseDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.add_expense_dialog, null);
        // Scales the inflated layout through the library helper before it becomes the content
        // view.
        AbViewUtil.scaleContentView((ViewGroup) view);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Places the window at the bottom, at full width, with its height following the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initUI();
    }

    private void initUI() {
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        ListView lv = (ListView) findViewById(R.id.lv);
        expenseAdapter = new ExpenseAdapter(getContext());
        lv.setAdapter(expenseAdapter);
    }

    /**
     * Data is set before choices because choice matching walks the adapter's current data list.
     * Calling this before onCreate throws, since the adapter does not exist yet.
     */
    public void setDataAndChoice(List<CompanyFreightRule> allDatas, List<CompanyFreightRule> choiceDatas) {
        expenseAdapter.setDatas(allDatas);
        expenseAdapter.setChoiceDatas(choiceDatas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                btnConfirm();
                break;
            default:
                break;
        }
    }


    public void setOnExpenseChoiceListener(IExpense iExpense) {
        this.iExpense = iExpense;
    }

    /**
     * Confirm does not dismiss the dialog, so closing it is left to the listener or the caller. It
     * is protected so subclasses can change what confirm does.
     */
    protected void btnConfirm() {
        List<CompanyFreightRule> expenses = expenseAdapter.getSelectDatas();
        if (iExpense != null) {
            iExpense.onExpenseChoice(expenses);
        }
    }

    private class ExpenseAdapter extends MultipleSelectedAdapter<CompanyFreightRule> {

        public ExpenseAdapter(Context context) {
            super(context);
        }

        @Override
        public String getItemText(CompanyFreightRule data) {
            return data!=null ? data.getFieldName() : "";
        }

        @Override
        public int getLayoutId() {
            return R.layout.add_expense_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base class builds the row, and this then overwrites the text of the view with
            // the selected id with the rule's field name. Rows for null items keep their text.
            convertView = super.getView(position, convertView, parent);
            if(convertView != null) {
                TextView tvName = (TextView) ViewHolder.get(convertView, R.id.selected);
                CompanyFreightRule expense = getItem(position);
                if(expense != null) {
                    tvName.setText(expense.getFieldName());
                }
            }
            return convertView;
        }

        @Override
        protected void selectedStateSwitch(View v, boolean selected, CompanyFreightRule data) {
            if(v instanceof TextView) {
                TextView textView = (TextView) v;
                if (selected) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSelectedResId(), 0);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getNoSelectedResId(), 0);
                }
            }
        }

        /**
         * 设置选中值
         * @param choiceDatas
         */
        public void setChoiceDatas(List<CompanyFreightRule> choiceDatas) {
            // Compares every data rule with every choice and skips nulls on either side. It only
            // adds selections and never clears earlier ones, so two calls merge both sets.
            // Example: data codes [A, b, C] with choices [B] mark index 1.
            if(mDatas!=null && choiceDatas!=null) {
                for (int i = 0; i < mDatas.size(); i++) {
                    for (int j = 0; j < choiceDatas.size(); j++) {
                        if (choiceDatas.get(j) != null && mDatas.get(i) != null) {
                            // A data rule's field code must be non-null, since equalsIgnoreCase is
                            // called on it. A null code in a choice just never matches.
                            if (mDatas.get(i).getFieldCode().equalsIgnoreCase(choiceDatas.get(j).getFieldCode())) {
                                selecteds.put(i, true);
                            }
                        }
                    }
                }
                notifyDataSetChanged(); //这里要刷新，否则子项没应该出现的selected
            }

        }
    }

    /**
     * Receives the selected rules on confirm, as returned by the adapter's getSelectDatas.
     */
    public interface IExpense{
        public void onExpenseChoice(List<CompanyFreightRule> choiceDatas);
    }
}
