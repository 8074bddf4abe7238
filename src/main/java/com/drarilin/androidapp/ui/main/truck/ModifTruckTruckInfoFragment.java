/*
 * Form for a truck's data: text fields for tonnage, weight, length, holder, date and plate; two
 * radio groups read as PropertyType and ShipType; a truck model picked from a
 * PopupViewModelsSelect; and a list of routes with checkboxes. While the view is built, loadLines
 * asks LogisticsCompanyService.queryRouteList for the current user's routes and wraps each one in
 * a LineInfo. Checkbox taps flip LineInfo.isSelect in the same list that getRoutes later filters.
 * The editByYears field opens a date dialog that writes a formatted date into the field and stores
 * the pick in beginDate.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.viewdata.LineInfo;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.views.PopupViewModelsSelect;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.xline.enums.PropertyType;
import com.branedor.xline.enums.ShipType;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.TruckType;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ModifTruckTruckInfoFragment extends BaseFragment {
    public EditText editTonnage;
    public EditText editWeight;
    public EditText editLength;
    public EditText editHolderName;
    public EditText editHolderIdCard;
    public EditText editByYears;
    public EditText editPlate;
    private RadioGroup rgTruckObject;
    public EditText editType;
    private RadioGroup rgTransportType;
    public EditText editEngineNumber;
    private ListView listView;
    private Activity context;
    private LinesAdapter linesAdapter;
    private ImageButton btnAddType;
    /**
     * Backing list for the route rows. LinesAdapter is given this same object, so toggles made in
     * the list are what getRoutes sees.
     */
    private List<LineInfo> lines = new ArrayList<LineInfo>();
    /**
     * Model chosen in the popup; it stays null until modelListener fires.
     */
    public TruckType truckType;
    Calendar cal;
    View datePickerView;
    DatePicker datePicker;
    AlertDialog.Builder builder;
    Dialog dialog;
    /**
     * Year, then month and day padded to two digits, each followed by its unit character; for
     * example, month 3 is written as 03.
     */
    final String DATE_FORMAT = "%d年%02d月%02d日";
    /**
     * Date picked for the editByYears field. It starts as today; the picker opens on it.
     */
    public Calendar beginDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_truck_truck_info_fragment, container, false);
        initView(view);
        /**
         * 初始化时间
         */
        cal = Calendar.getInstance();
        // Both calendars are created before the view is returned, and so before any click on
        // editByYears, whose listener reads beginDate.
        beginDate = Calendar.getInstance();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    private void initView(final View view) {
        editTonnage = (EditText) view.findViewById(R.id.editTonnage);
        editWeight = (EditText) view.findViewById(R.id.editWeight);
        editLength = (EditText) view.findViewById(R.id.editLength);
        editHolderIdCard = (EditText) view.findViewById(R.id.editHolderIdCard);
        editHolderName = (EditText) view.findViewById(R.id.editHolderName);
        editByYears = (EditText) view.findViewById(R.id.editByYears);
        // The plate field is cast to EmojiFilterEditText, so the layout view with id car_number
        // must be of that type or the cast fails.
        editPlate = (EmojiFilterEditText) view.findViewById(R.id.car_number);
        // 设置日期
        editByYears.setOnClickListener(onClickListener);

        rgTruckObject = (RadioGroup) view.findViewById(R.id.rgTruckObject);

        editType = (EditText) view.findViewById(R.id.editType);

        rgTransportType = (RadioGroup) view.findViewById(R.id.rgTransportType);

        editEngineNumber = (EditText) view.findViewById(R.id.editEngineNumber);

        btnAddType = (ImageButton) view.findViewById(R.id.btnAddType);
        btnAddType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new popup is built on each tap, and its choice comes back through
                // modelListener.
                PopupViewModelsSelect popup = new PopupViewModelsSelect(context, modelListener);
                popup.showAtLocation((View) view.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            }
        });

        listView = (ListView) view.findViewById(R.id.listView);

        // Called from initView, so the route request is queued each time the view is created.
        loadLines();
    }

    /**
     * 所属性质
     */
    public PropertyType getTruckObject() {
        // Maps the checked button to a PropertyType. With no button checked the id is -1, which
        // matches none of the three, so the result is null.
        return rgTruckObject.getCheckedRadioButtonId() == R.id.rbTrunkObjectPrivate ? PropertyType.Private :
                rgTruckObject.getCheckedRadioButtonId() == R.id.rbTruckObjectContract ? PropertyType.LongTerm :
                        rgTruckObject.getCheckedRadioButtonId() == R.id.rbTruckObjectTemporary ? PropertyType.ShortTerm : null;
    }

    /**
     * 运输类型
     */
    public ShipType getTransportType() {
        // The two buttons map to MainLine and BranchLine; any other id, including none checked,
        // gives null.
        return rgTransportType.getCheckedRadioButtonId() == R.id.rbTrunkTruck ? ShipType.MainLine :
                rgTransportType.getCheckedRadioButtonId() == R.id.rbShuttleTruck ? ShipType.BranchLine : null;
    }

    /**
     * 选中的线路
     */
    public List<Route> getRoutes() {
        // Builds a new list on each call holding the routes of checked rows, in list order. It is
        // empty if the routes have not loaded or no row is checked.
        List<Route> routes = new ArrayList<Route>();
        for (LineInfo line : lines) {
            if (line.isSelect)
                routes.add(line.route);
        }
        return routes;
    }

    /**
     * 加载所有线路
     */
    private void loadLines() {
        // Sends the current user id as the only parameter to queryRouteList.
        getRpcTaskManager().addOperation(new RpcInvokeOperation<List<Route>>().setService(LogisticsCompanyService.class).setParams(UserCache.getUserId()).setMethod("queryRouteList").setCallback(
                new UICallBack<List<Route>>() {
                    public void onTaskSucceed(List<Route> result) {
                        // A null or empty answer returns early and leaves any earlier rows and
                        // selections untouched.
                        if (result == null || result.size() <= 0) {
                            return;
                        }
                        // Clearing before refilling keeps a repeated load from doubling the rows.
                        lines.clear();
                        LineInfo lineInfo;
                        for (Route route : result) {
                            lineInfo = new LineInfo();
                            lineInfo.route = route;
                            // isContrain returns false for every route, so each row starts
                            // unchecked.
                            lineInfo.isSelect = isContrain(route);
                            lines.add(lineInfo);
                        }
                        // A fresh adapter over the same lines list is set each time the rows load.
                        linesAdapter = new LinesAdapter(lines);
                        listView.setAdapter(linesAdapter);
                    }
                })).execute();
    }

    private boolean isContrain(Route route) {
        return false;
    }

    private class LinesAdapter extends BaseAdapter {
        private List<LineInfo> datas = null;

        public LinesAdapter(List<LineInfo> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return datas != null ? datas.size() : 0;
        }

        @Override
        public LineInfo getItem(int position) {
            return datas != null ? datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled. A new row inflates the layout and caches its views in a
            // ViewHolder stored as the tag, and a reused row takes the holder back from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = context.getLayoutInflater().inflate(R.layout.line_select_check_one_way_item, parent, false);
                holder.tvStart = (TextView) convertView.findViewById(R.id.tvStart);
                holder.tvEnd = (TextView) convertView.findViewById(R.id.tvEnd);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LineInfo item = datas.get(position);
            // City names are looked up through CityDbManager from the route's from and to codes.
            holder.tvStart.setText(CityDbManager.getInstance().getCityName(datas.get(position).route.getFromCode()));
            holder.tvEnd.setText(CityDbManager.getInstance().getCityName(datas.get(position).route.getToCode()));
            holder.checkBox.setChecked(item.isSelect);
            // The listener is replaced on every bind because a recycled row's checkbox would
            // otherwise flip the item it showed before. It flips isSelect on the captured item and
            // redraws the list.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    item.isSelect = !item.isSelect;
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        private final class ViewHolder {
            public TextView tvStart;
            public TextView tvEnd;
            public CheckBox checkBox;
        }
    }

    @SuppressLint("SetTextI18n")
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            /**
             * 开始日期监听事件
             */
            cal = Calendar.getInstance();
            // A new builder, picker view and dialog are made on every click, replacing the ones
            // kept in the fields from the previous click.
            builder = new AlertDialog.Builder(getActivity());
            datePickerView = View.inflate(getActivity(), R.layout.date_dialog, null);
            datePicker = (DatePicker) datePickerView.findViewById(R.id.date_picker);
            builder.setView(datePickerView);
            cal.setTimeInMillis(System.currentTimeMillis());
            // DatePicker months are zero-based like Calendar's, so beginDate's values go in
            // unchanged. With a null listener, the picked date is read only when the positive
            // button is pressed.
            datePicker.init(beginDate.get(Calendar.YEAR), beginDate.get(Calendar.MONTH), beginDate.get(Calendar.DAY_OF_MONTH), null);
            builder.setTitle("请选择日期");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @SuppressLint("DefaultLocale")
                public void onClick(DialogInterface dialog, int which) {
                    StringBuffer sb = new StringBuffer();
                    // The month gets +1 only for display, so picker month 0 is shown as 01.
                    // beginDate.set below keeps the zero-based value, so the next opening lands on
                    // the same day.
                    sb.append(String.format(DATE_FORMAT, datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                    beginDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    /**
                     * 设置EditView中显示的字符串
                     */
                    editByYears.setText(sb.toString());
                    // Here dialog is the callback parameter, the shown dialog, not the field of
                    // the same name.
                    dialog.cancel();
                }
            });
            dialog = builder.create();
            dialog.show();
        }
    };
    /**
     * Puts the chosen name in editType and keeps the TruckType object in truckType.
     */
    private PopupViewModelsSelect.ModelsSelectListener modelListener = new PopupViewModelsSelect.ModelsSelectListener() {
        public void onSelect(TruckType model, String modelName) {
            editType.setText(modelName);
            truckType = model;
        }
    };
}
