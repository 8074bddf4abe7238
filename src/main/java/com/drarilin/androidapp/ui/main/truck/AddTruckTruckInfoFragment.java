/*
 * A form fragment that collects a truck's details. The tonnage, volume, length, plate, type and
 * engine fields are plain text boxes. The purchase date comes from a date-picker dialog and the
 * truck model from a popup selector. The route list is fetched by RPC for the current user and
 * shown as checkable rows. The context saved in onAttach is used by the popup and by the row
 * adapter. After the view is created, a caller reads the public fields and the getters
 * getTruckObject, getTransportType and getRoutes, and can reset part of the form with
 * clearEditInfo.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.drarilin.androidapp.ui.views.PopupViewModelsSelect.ModelsSelectListener;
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

public class AddTruckTruckInfoFragment extends BaseFragment {

	public EditText editTonnage;
	public EditText editWeight;
	public EditText editLength;
	public EmojiFilterEditText editPlate;
	public EditText editType;
	public EditText editEngineNumber;
	private ImageButton btnAddType;
	private RadioGroup rgTruckObject;
	private RadioGroup rgTransportType;

	public EditText editHolderIdCard;
	public EditText editHolderName;
	public EditText editByYears;
	private ListView listView;
	private LinesAdapter linesAdapter;
	/**
	 * The same list object is handed to LinesAdapter, so ticking a row flips isSelect on an entry
	 * here, and getRoutes reads that flag back; it stays empty until a route query returns at
	 * least one route.
	 */
	private List<LineInfo> lines = new ArrayList<LineInfo>();

	/**
	 * Set in onAttach, which runs before onCreateView, so it is available when the popup and list
	 * rows need it.
	 */
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_truck_truck_info_fragment,
				container, false);
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(final View view) {
		editTonnage = (EditText) view.findViewById(R.id.editTonnage);
		editWeight = (EditText) view.findViewById(R.id.editWeight);
		editLength = (EditText) view.findViewById(R.id.editLength);

		editHolderIdCard = (EditText) view.findViewById(R.id.editHolderIdCard);
		editHolderName = (EditText) view.findViewById(R.id.editHolderName);
		editByYears = (EditText) view.findViewById(R.id.editByYears);
		// Tapping the purchase-date box opens the date dialog built in onClickListener instead of
		// typing.
		editByYears.setOnClickListener(onClickListener);

		rgTruckObject = (RadioGroup) view.findViewById(R.id.rgTruckObject);
		editPlate = (EmojiFilterEditText) view.findViewById(R.id.car_number);
		editType = (EditText) view.findViewById(R.id.editType);
		rgTransportType = (RadioGroup) view.findViewById(R.id.rgTransportType);
		editEngineNumber = (EditText) view.findViewById(R.id.editEngineNumber);

		btnAddType = (ImageButton) view.findViewById(R.id.btnAddType);
		btnAddType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup reports the chosen model through modelListener, which fills editType
				// and truckType.
				PopupViewModelsSelect popup = new PopupViewModelsSelect((Activity) context, modelListener);
				// Anchored to the layout's root view so the popup slides up from the bottom of the
				// whole form.
				popup.showAtLocation((View) view.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			}
		});

		listView = (ListView) view.findViewById(R.id.listView);
		// Runs on every view creation, so recreating the view sends a fresh route query.
		loadLines();
	}

	/**
	 * Resets only the truck text fields and the chosen model; holder fields, the purchase date,
	 * radio choices and route ticks keep their values.
	 */
	public void clearEditInfo() {
		editTonnage.setText("");
		editWeight.setText("");
		editLength.setText("");
		editPlate.setText("");
		editType.setText("");
		editEngineNumber.setText("");
		truckType = null;
	}

	/**
	 * Maps the checked radio id to a property type; with nothing checked getCheckedRadioButtonId
	 * returns -1, no branch matches and null is returned.
	 */
	public PropertyType getTruckObject() {

		if (rgTruckObject.getCheckedRadioButtonId() == R.id.rbTrunkObjectPrivate) {
			return PropertyType.Private;
		} else if (rgTruckObject.getCheckedRadioButtonId() == R.id.rbTruckObjectContract) {
			return PropertyType.LongTerm;
		} else if (rgTruckObject.getCheckedRadioButtonId() == R.id.rbTruckObjectTemporary) {
			return PropertyType.ShortTerm;
		}
		return null;
	}

	/**
	 * Same mapping for the transport type: trunk or shuttle, otherwise null.
	 */
	public ShipType getTransportType() {
		if (rgTransportType.getCheckedRadioButtonId() == R.id.rbTrunkTruck) {
			return ShipType.MainLine;
		} else if (rgTransportType.getCheckedRadioButtonId() == R.id.rbShuttleTruck) {
			return ShipType.BranchLine;
		}
		return null;
	}
	
	/**
	 * Returns the routes of ticked rows in list order; before the query succeeds or with nothing
	 * ticked the result is an empty list.
	 */
	public List<Route> getRoutes() {
		List<Route> routes = new ArrayList<Route>();
		for (LineInfo line : lines) {
			if (line.isSelect) {
				routes.add(line.route);
			}
		}
		return routes;
	}
	
	private void loadLines() {
		RpcInvokeOperation<List<Route>> op = new RpcInvokeOperation<List<Route>>();

		op.setService(LogisticsCompanyService.class).setMethod("queryRouteList")
		  .setParams(UserCache.getUserId()).setCallback(new UICallBack<List<Route>>() {

					@Override
					public void onTaskSucceed(List<Route> result) {
						// A null or empty result leaves the previous rows and adapter in place, so
						// a first empty answer leaves the list view blank.
						if (result != null && result.size() > 0) {
							// Cleared in place because the adapter shares this list, then a new
							// adapter is set so the rows redraw.
							lines.clear();
							for (Route r : result) {
								LineInfo lineInfo = new LineInfo();
								lineInfo.route = r;
								lines.add(lineInfo);
							}
							
							linesAdapter = new LinesAdapter(lines);
							listView.setAdapter(linesAdapter);
						}
					}
				});
		getRpcTaskManager().addOperation(op).execute();
	}
	
	Dialog dialog;
	AlertDialog.Builder builder;

	final String DATE_FORMAT = "%d年%02d月%02d日"; // 格式

	View datePickerView;
	Calendar cal;
	DatePicker datePicker;

	/**
	 * Null until the picker is first opened; afterwards it holds the chosen or default day for
	 * callers to read.
	 */
	public Calendar beginDate;
	/**
	 * Chosen model from the popup, or null when nothing was picked or after clearEditInfo.
	 */
	public TruckType truckType;
	
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// beginDate is set to today the first time the picker opens. Even if the dialog is
			// dismissed without confirming, beginDate is non-null and holds the current date.
			if (beginDate == null) {
				beginDate = Calendar.getInstance();
			}
			cal = Calendar.getInstance();
			builder = new AlertDialog.Builder(getActivity());

			// 为对话框的创建准备能够的日期选择视图
			datePickerView = View.inflate(getActivity(), R.layout.date_dialog, null);

			// 获取日期选择器
			datePicker = (DatePicker) datePickerView.findViewById(R.id.date_picker);

			// 为建立对话框准备条件。
			builder.setView(datePickerView);

			// 设定目前时间。
			cal.setTimeInMillis(System.currentTimeMillis());

			// 初始化日期选择器。
			datePicker.init(beginDate.get(Calendar.YEAR),
					beginDate.get(Calendar.MONTH),
					beginDate.get(Calendar.DAY_OF_MONTH), null);

			// 期待选择完毕后有所作为，添加了点击事件。
			builder.setTitle("请选择日期").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							StringBuffer sb = new StringBuffer();
							// DatePicker months run 0 to 11, so one is added for display: month
							// index 0 and day 5 show as 01月 and 05日.
							sb.append(String.format("%d年%02d月%02d日",
									datePicker.getYear(),
									datePicker.getMonth() + 1,
									datePicker.getDayOfMonth()));
							// Calendar.set also takes a zero-based month, so the raw picker month
							// is stored; only the date changes and the time of day stays as it
							// was.
							beginDate.set(datePicker.getYear(),
									datePicker.getMonth(),
									datePicker.getDayOfMonth());

							editByYears.setText(sb.toString());

							dialog.cancel();
						}
					});

			dialog = builder.create();
			dialog.show();
		}
	};

	/**
	 * Receives the popup's selection: the display name goes into the text box, the model object
	 * into truckType.
	 */
	private ModelsSelectListener modelListener = new ModelsSelectListener() {
		
		@Override
		public void onSelect(TruckType type, String name) {
			editType.setText(name);
			truckType = type;
		}
	};
	
	private class LinesAdapter extends BaseAdapter {
		/**
		 * Holds the fragment's own list reference, not a copy, so toggles made here are visible to
		 * getRoutes.
		 */
		private List<LineInfo> datas = null;

		public LinesAdapter(List<LineInfo> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return null != datas ? datas.size() : 0;
		}

		@Override
		public LineInfo getItem(int position) {
			return null != datas ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the three child views only for a new row; recycled rows reuse
			// them through the tag.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
					R.layout.line_select_check_one_way_item, parent, false);
				holder.tvStart = (TextView) convertView.findViewById(R.id.tvStart);
				holder.tvEnd = (TextView) convertView.findViewById(R.id.tvEnd);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final LineInfo item = datas.get(position);
			// Start and end city names are looked up by their codes in the city database for each
			// bind.
			holder.tvStart.setText(CityDbManager.getInstance().getCityName(datas.get(position).route.getFromCode()));
			holder.tvEnd.setText(CityDbManager.getInstance().getCityName(datas.get(position).route.getToCode()));
			// A recycled checkbox is reset to this row's state and given a new listener, so a tap
			// toggles the item now shown rather than an earlier one.
			holder.checkBox.setChecked(item.isSelect);
			holder.checkBox.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					item.isSelect = !item.isSelect;
					// Redraws the list so every row reflects the flipped flag.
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
}
