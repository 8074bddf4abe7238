/*
 * Provides the route tab, where tapping either field opens a city picker. The picker result is
 * handled by the hosting CircleSearchActivity, which stores the city and calls the setters here to
 * show its name. When the view is created, the start field is prefilled from the user's cached
 * site and the city is written straight into the activity's startCityinfo, so this fragment has to
 * be hosted by a CircleSearchActivity.
 */
package com.drarilin.androidapp.ui.main.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;

/** 搜索专线——按路线 **/
public class SearchByRouteFragment extends BaseFragment {

    private EditText editStartStation;
    private EditText editArriveStation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_by_route, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editStartStation = (EditText) view.findViewById(R.id.editStartStation);
        editArriveStation = (EditText) view.findViewById(R.id.editArriveStation);
        // Looks up a start city from the cached site's location code through its level-2 code;
        // with no cached site the code stays empty, and whenever the lookup gives null the start
        // field is left blank.
        CityDbManager cdm = CityDbManager.getInstance();
        String code = "";
        if (UserCache.getSite() != null) {
            code = cdm.getCodeLevel2(UserCache.getSite().getLocationCode());
        }
        Tbl_cityinfo city = cdm.getCityByCode(code);
        if (city != null) {
            ((CircleSearchActivity) getActivity()).startCityinfo = city;
            editStartStation.setText(city.fullName.replaceAll("\\|", " "));
        }
        editArriveStation.setOnClickListener(onClickListener);
        editStartStation.setOnClickListener(onClickListener);
    }


    /**
     * Called by the activity after a pick; onViewCreated must have run first, because the fields
     * are null until then.
     */
    public void setStartStationText(String value) {
        editStartStation.setText(value);
    }

    public void setArriveStationText(String value) {
        editArriveStation.setText(value);
    }

    /**
     * Shared by both fields and dispatched on the view id; the picker is started from the activity
     * rather than the fragment, so the result and request code arrive in
     * CircleSearchActivity.onActivityResult.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.editStartStation:
                    getActivity().startActivityForResult(new Intent(getActivity(), CityPickActivity.class), CircleSearchActivity.REQ_START_CITY_SELECTION);
                    break;
                case R.id.editArriveStation:
                    getActivity().startActivityForResult(new Intent(getActivity(), CityPickActivity.class), CircleSearchActivity.REQ_ARRIVE_CITY_SELECTION);
                    break;

                default:
                    break;
            }
        }
    };
}
