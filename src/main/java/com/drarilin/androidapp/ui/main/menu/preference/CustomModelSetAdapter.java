/*
 * Binds PrintCellStyle rows for the print-field list: a row number, the cell name, and an icon
 * shown as selected when the cell will be printed. Row views are reused through a holder kept in
 * each view's tag, so the lookups by id run only when a row is first inflated.
 */
package com.drarilin.androidapp.ui.main.menu.preference;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.framwork.Adapter.BaseMyAdapter;
import com.branedor.xline.model.PrintCellStyle;

public class CustomModelSetAdapter extends BaseMyAdapter<PrintCellStyle> {
    public CustomModelSetAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        CustomModelSetAdapterHolder modelHolder = null;

        if (convertView == null) {
            modelHolder = new CustomModelSetAdapterHolder();
            convertView = getInflater().inflate(R.layout.custom_model_item, parent, false);
            modelHolder.num = (TextView) convertView.findViewById(R.id.num);
            modelHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            modelHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(modelHolder);
        } else {
            modelHolder = (CustomModelSetAdapterHolder) convertView.getTag();
        }

        // Shows the zero-based list position, not a stored index, so rows renumber after a drag is
        // rebound.
        modelHolder.num.setText(position+"");
        modelHolder.tv.setText(getItem(position).getCellName());
        // The field fragment's tap handler reads this selected state to decide whether a tap adds
        // or removes the cell.
        modelHolder.iv.setSelected(checkOption(getItem(position)));

        return convertView;
    }

    /**
     * A null width counts as printed at its default width, a positive width counts as printed, and
     * zero or a negative width counts as excluded; for example null gives true, 0 gives false and
     * 120 gives true.
     */
    private boolean checkOption(PrintCellStyle cell) {
        if(cell.getColumnWidth() == null)
        {
            return true;
        }

        if(cell.getColumnWidth() > 0 )
        {
            return true;
        }
        return false;
    }


    /**
     * Holds the row's child views so a recycled row skips findViewById.
     */
    static class CustomModelSetAdapterHolder {
        /**
         * 编号
         */
        public TextView num;

        /**
         * 内容
         */
        public TextView tv;

        /**
         * 图标
         */
        public ImageView iv;

    }
}
