/*
 * Fills TextViews inside a view tree from fields of one data object. Each TextView whose tag is a
 * non-empty String names the field to read. bindDataToView walks the tree recursively and calls
 * getText for each matching TextView. getText reads the field by reflection and either uses its
 * toString or passes it to the optional OnDataBindListener for formatting.
 */
package com.branedor.lib.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.lib.util.ReflectUtil;

/**
 * 数据绑定
 */
public final class ViewInjecter {

	private final OnDataBindListener listener;

	public ViewInjecter(OnDataBindListener listener) {
		this.listener = listener;
	}

	public void bindDataToView(View v, Object data) {
		if (v == null || data == null) {
			return;
		}

		// Only leaf views can be filled: a ViewGroup is never checked as a target itself, and its
		// children are visited depth-first with the same data object.
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			if (vg.getChildCount() > 0) {
				for (int i = 0; i < vg.getChildCount(); i++) {
					bindDataToView(vg.getChildAt(i), data);
				}
			}
		} else if (isInjectView(v)) {
			((TextView) v).setText(getText(v, data));
		}
	}

	/**
	 * 判断绑定的数据是否符合条件
	 */
	private boolean isInjectView(View v) {
		// A tag that is null, not a String or an empty string leaves the TextView untouched.
		// Setting or clearing the tag is how a layout opts a view in or out.
		return v != null
				&& v instanceof TextView
				&& v.getTag() != null
				&& v.getTag() instanceof String
				&& !TextUtils.isEmpty((String) v.getTag());
	}

	/**
	 * 将数据解析成文本
	 */
	private CharSequence getText(View view, Object obj) {
		// The tag is used unchanged as the field name passed to ReflectUtil.getFieldValue.
		String fieldName = (String) view.getTag();
		// Reflection failures are printed and leave fieldValue null. A tag naming a missing field
		// therefore shows an empty text rather than throwing.
		Object fieldValue = null;
		try {
			fieldValue = ReflectUtil.getFieldValue(obj, fieldName);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if (fieldValue != null) {
			// Without a listener the raw toString is shown. For example, a field holding the
			// Integer 0 is displayed as "0".
			if (listener == null) {
				return fieldValue.toString();
			} else {
				try {
					return listener.onViewDataFormat(view, fieldName, fieldValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when the field is null, could not be read, or the formatter threw; the TextView
		// is then cleared to an empty text.
		return "";
	}

	/**
	 * 绑定数据监听器
	 */
	public interface OnDataBindListener {
		/**
		 * 根据字段值fieldValue返回格式化后的文本,eg：性别"0"->"男"
		 *
		 * @param textView
		 * @param fieldName
		 * @param fieldValue
		 * @return
		 */
		CharSequence onViewDataFormat(View textView, String fieldName, Object fieldValue);
	}
}
