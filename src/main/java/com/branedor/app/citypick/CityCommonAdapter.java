/*
 * Adapter for the common-locations grid. setCommonLocation takes location-frequency records and
 * looks up their codes in the city table with one grouped query through the inherited cityDao. It
 * stores the matching city rows in the order the records arrived. getView reuses the parent's
 * cell, swaps its background, sizes the text by the city's level and shows the full name with
 * separators and a fixed suffix removed.
 */
package com.branedor.app.citypick;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.xline.model.LocationFrequency;

import java.util.ArrayList;
import java.util.List;

class CityCommonAdapter extends CityPickAdapter {

    public CityCommonAdapter(Context context) {
        super(context);
    }

    public void setCommonLocation(List<LocationFrequency> locations) {
        if (locations != null && !locations.isEmpty()) {
            int cnt = locations.size();

            String[] locationCodes = new String[locations.size()];
            for (int i = 0; i < cnt; i++) {
                LocationFrequency lf = locations.get(i);
                if (lf == null || TextUtils.isEmpty(lf.getLocationCode())) {
                    // A null record, or one without a code, still takes its slot and gets a fixed
                    // placeholder string, so array indices stay aligned with the input list.
                    locationCodes[i] = "??";
                } else {
                    locationCodes[i] = lf.getLocationCode();
                }
            }

            List<Tbl_cityinfo> result = new ArrayList<Tbl_cityinfo>();
            List<Tbl_cityinfo> querResult = cityDao.queryGroup(locationCodes, "code");
            // The outer loop over codes keeps the input order, which the query result need not
            // follow. A code matching several rows adds each of them, and a code matching none is
            // dropped.
            for (String code : locationCodes) {
                for (Tbl_cityinfo cityinfo : querResult) {
                	 if (cityinfo != null && TextUtils.equals(code, cityinfo.code)) {
                         result.add(cityinfo);
                     }
                }
            }
            setData(result);
        } else {
            clean();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super
                .getView(position, convertView, parent);
        tv.setBackgroundResource(R.drawable.zxr_selector_btn_white);

        Tbl_cityinfo cityinfo = getItem(position);
        if (cityinfo != null) {
            // Level 1 gives 15 sp, falling one step per level to 12 sp at level 4. Any other level
            // leaves the view's text size unchanged.
            if (TextUtils.equals(cityinfo.levelId, "1")) {
                tv.setTextSize(15);
            } else if (TextUtils.equals(cityinfo.levelId, "2")) {
                tv.setTextSize(14);
            } else if (TextUtils.equals(cityinfo.levelId, "3")) {
                tv.setTextSize(13);
            } else if (TextUtils.equals(cityinfo.levelId, "4")) {
                tv.setTextSize(12);
            }
            
            if (!TextUtils.isEmpty(cityinfo.fullName)) {
            	 // Removes every "|" and every occurrence of the fixed suffix string from the full
            	 // name.
            	 tv.setText(cityinfo.fullName.replace("|", "").replace("自治区", ""));
			}else{
				tv.setText(cityinfo.fullName);
			}
        }
        return tv;
    }
}
