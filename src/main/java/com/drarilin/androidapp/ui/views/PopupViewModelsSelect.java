/*
 * A full-width popup listing a fixed set of truck models by name. The ListView shows the name
 * column of MODELS in table order, so a tapped position indexes straight back into MODELS.
 * toTruckType then puts the name into the TruckType field that matches its category, and the
 * listener receives that object and the name. The layout's confirm button is hidden, and cancel
 * just closes the popup.
 */
package com.drarilin.androidapp.ui.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.xline.model.TruckType;

/**
 * 车型选择弹窗。车型分轴、板、栏、特、挂、轮六类，选中的一项写进TruckType对应的字段，连同车型名交给监听者
 */
public class PopupViewModelsSelect extends PopupWindow {

	/** 每项：类别（轴/板/栏/特/挂/轮），车型名 */
	private static final String[][] MODELS = {
			{"轴", "二轴车"}, {"轴", "三轴车"}, {"轴", "四轴车"},
			{"板", "平板车"}, {"板", "高低板车"},
			{"栏", "高栏车"}, {"栏", "低栏车"},
			{"特", "厢式车"}, {"特", "冷藏车"}, {"特", "危险品车"},
			{"挂", "半挂车"}, {"挂", "全挂车"},
			{"轮", "六轮车"}, {"轮", "十轮车"}};

	/**
	 * May be null; a pick then only closes the popup.
	 */
	private ModelsSelectListener listener;

	public PopupViewModelsSelect(Activity context, ModelsSelectListener listener) {
		super(context);
		this.listener = listener;
		View view = context.getLayoutInflater().inflate(R.layout.popup_view_point_select, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		((TextView) view.findViewById(R.id.tvTitle)).setText("选择车型");
		// Copies column 1 of each row, so MODELS[3] gives 平板车, shown fourth.
		String[] names = new String[MODELS.length];
		for (int i = 0; i < MODELS.length; i++) {
			names[i] = MODELS[i][1];
		}
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.point_select_item, R.id.tvPointAddress, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				dismiss();
				if (PopupViewModelsSelect.this.listener != null) {
					// The position maps to the same MODELS row: position 5 is {栏, 高栏车}, which
					// gives a TruckType with fence set to 高栏车.
					PopupViewModelsSelect.this.listener.onSelect(toTruckType(MODELS[position][0], MODELS[position][1]),
							MODELS[position][1]);
				}
			}
		});
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.btnConfirm).setVisibility(View.GONE);
	}

	/**
	 * 按类别把车型名放进TruckType的对应字段，其余字段为null
	 */
	static TruckType toTruckType(String category, String name) {
		// A category that matches no branch returns a TruckType with no field set here.
		TruckType type = new TruckType();
		if ("轴".equals(category)) {
			type.setAxis(name);
		} else if ("板".equals(category)) {
			type.setBoard(name);
		} else if ("栏".equals(category)) {
			type.setFence(name);
		} else if ("特".equals(category)) {
			type.setSpecial(name);
		} else if ("挂".equals(category)) {
			type.setTrailer(name);
		} else if ("轮".equals(category)) {
			type.setWheel(name);
		}
		return type;
	}

	public interface ModelsSelectListener {
		void onSelect(TruckType model, String modelName);
	}
}
