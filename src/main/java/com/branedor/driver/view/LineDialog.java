/*
 * Shows a bottom-sized popup with one picker listing the txt of each Line, and on confirm passes
 * the selected Line to the registered OnLineListener. The picker index maps directly to the list
 * position, because the labels are built from the list in the same order.
 */
package com.branedor.driver.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branedor.driver.R;
import com.branedor.driver.domain.Line;
import com.branedor.driver.utils.AbViewUtil;

import java.util.List;

public class LineDialog extends PopupWindow implements View.OnClickListener  {
	private OnLineListener lineListener;
	private TextView tvTitle;
	private List<Line> lines;
	private NumberPicker linePicker;
	/**
	 * The list must be non-null and non-empty: an empty list makes the max value -1, which
	 * NumberPicker rejects.
	 */
	public LineDialog(Context context, List<Line> lines){
		this.lines =lines;
		View view = LayoutInflater.from(context).inflate(R.layout.yl_line_item, null);
		AbViewUtil.scaleContentView((ViewGroup)view);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x7f000000);
		this.setBackgroundDrawable(dw);
		view.findViewById(R.id.zxr_btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.zxr_btn_confirm).setOnClickListener(this);
		tvTitle = (TextView)view.findViewById(R.id.zxr_tv_title);
		linePicker = (NumberPicker)view.findViewById(R.id.yl_np_line);
		linePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		linePicker.setDisplayedValues(this.getDisplayValues(lines));
		linePicker.setMinValue(0);
		linePicker.setMaxValue(lines.size()-1);
	}
	private String[] getDisplayValues(List<Line> lines){
		String[] displayValues = new String[lines.size()];
		for(int i=0;i<lines.size();i++){
			// Labels follow list order, so label i belongs to lines.get(i).
			displayValues[i] = lines.get(i).txt;
		}
		return displayValues;
	}
	public void setOnLineListener(OnLineListener lineListener){
		this.lineListener = lineListener;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.zxr_btn_cancel){
			dismiss();
		}else if(id == R.id.zxr_btn_confirm){
			dismiss();
			if(lineListener!=null){
				// Nothing is reported if no listener is set, and the dialog still closes.
				lineListener.choiceLine(lines.get(linePicker.getValue()));
			}
		}
		
	}
	public void setTitle(String title){
		// The null check keeps setTitle harmless if the layout has no title view.
		if(tvTitle!=null){
			tvTitle.setText(title);
		}
	}
	public interface OnLineListener{
		void choiceLine(Line line);
	}
}
