/*
 * Grid adapter over city-table rows, showing one level at a time. queryCityData loads the level-1
 * rows, or the children of a given row, matched by that row's code at the parent level taken from
 * its bar-separated fullCode and compared with upCode. setSelection records the code the selection
 * has at the level shown. getView and getSelectedPosition compare each row's code with it to
 * highlight and find the selected entry.
 */
package com.branedor.app.citypick;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.db.orm.ORMDao;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.util.UnitTransformUtil;

class CityPickAdapter extends BaseListAdapter<Tbl_cityinfo> {
    /**
     * Protected so the common-locations subclass can run its own queries.
     */
    protected final ORMDao<Tbl_cityinfo> cityDao = CityDbManager.getCityInfoORM();

    /**
     * Code of the selection at the level currently shown, compared against each row's code.
     */
    private String selectedCode;
    private final int padding;

    public CityPickAdapter(Context context) {
        super(context);
        padding = (int) UnitTransformUtil.dip2px(context, 8);
    }

    public void queryCityData(Tbl_cityinfo pCityinfo, int childLevelId) {
        if (childLevelId <= 1) {
            setData(cityDao.query("levelId=1", null, null, null, null));
        } else if (pCityinfo != null) {
            // For example, loading level 3 under a row whose fullCode is "A|B|C" takes the second
            // part, "B", and matches it against upCode.
            String pCode = getCodeByLevel(pCityinfo, childLevelId - 1);
            setData(cityDao.query("levelId=" + childLevelId + " AND upCode='"
                    + pCode + "'", null, null, null, null));
        }
    }

    public void setSelection(Tbl_cityinfo selected, int levelId) {
        if (selected != null) {
            // If the selection has fewer code parts than levelId, the code is empty and no row
            // with a real code matches it.
            selectedCode = getCodeByLevel(selected, levelId);
            notifyDataSetChanged();
        }
    }

    /** 获取当前选中项在列表中的位置，未找到时返回0 */
    public int getSelectedPosition() {
        int i = 0;
    	for (Tbl_cityinfo item : data) {
            if (item != null && TextUtils.equals(selectedCode, item.code)) {
                return i;
            }
            i++;
        }
		// Returns 0 both when the first row matches and when no row does.
		return 0;
    }

    private String getCodeByLevel(Tbl_cityinfo cityinfo, int level) {
        String code = "";
        String[] fullCode = cityinfo.fullCode.split("\\|");
        // level counts from 1. A fullCode with fewer parts than level yields the empty string.
        if (fullCode != null && fullCode.length >= level) {
            code = fullCode[level - 1];
        }
        return code;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            tv = new TextView(mContext);
            tv.setPadding(padding, padding, padding, padding);
            tv.setGravity(Gravity.CENTER);
            convertView = tv;
        } else {
            tv = (TextView) convertView;
        }

        Tbl_cityinfo item = getItem(position);
        if (item != null) {
            tv.setText(item.name);
        }

        // Rows that are not selected get the selector and black text back, because a recycled view
        // may still carry the highlight.
        if (item != null && TextUtils.equals(selectedCode, item.code)) {
            tv.setBackgroundColor(Color.parseColor("#FB8C00"));
            tv.setTextColor(Color.WHITE);
        } else {
            tv.setBackgroundResource(R.drawable.zxr_selector_press_white_orange);
            tv.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
