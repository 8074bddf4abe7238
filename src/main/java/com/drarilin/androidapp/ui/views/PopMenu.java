/*
 * A drop-down text menu built on a PopupWindow that holds a ListView. Items are appended to
 * itemList, which backs the ArrayAdapter, and each change is followed by notifyDataSetChanged so
 * the list redraws. Callers add items and a click listener, then show the menu below an anchor or
 * at a location. addEditValues instead fills an EditText from the chosen item.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarilin.androidapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单：一列文字选项，点击由setOnItemClickListener的监听处理（位置即加入的顺序）
 */
public class PopMenu {

    private Context context;
    /**
     * Backing list of the adapter; it is modified directly, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<String> itemList = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private PopupWindow popupWindow;
    private ListView listView;
    /**
     * Default popup width in pixels, taken from the popmenu_width_ui dimension.
     */
    private int width;

    public PopMenu(Context context) {
        this(context, false);
    }

    /**
     * @param light true时为白底深色字（用于白色标题栏的页面），否则深底白字
     */
    public PopMenu(Context context, boolean light) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popmenu_ui, null);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new ArrayAdapter<String>(context,
                light ? R.layout.popmenu_item_light_ui : R.layout.popmenu_item_ui, itemList);
        listView.setAdapter(adapter);
        listView.setBackgroundResource(light ? R.color.popmenu_bg_light_ui : R.color.popmenu_bg_ui);
        width = context.getResources().getDimensionPixelSize(R.dimen.popmenu_width_ui);
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for outside touches and the back key to close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void addItem(String item) {
        itemList.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * A single notify after the loop redraws the list once for all added items.
     */
    public void addItems(String[] items) {
        for (String item : items) {
            itemList.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 按字符串资源id加入
     */
    public void addItems(int[] itemResIds) {
        for (int resId : itemResIds) {
            itemList.add(context.getString(resId));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 菜单换成values，点中的一项填进edit
     */
    public void addEditValues(final EditText edit, final List<String> values) {
        // Replaces the items rather than appending them. It also sets a new click listener, which
        // replaces any listener set through setOnItemClickListener.
        itemList.clear();
        itemList.addAll(values);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                edit.setText(itemList.get(position));
                // Moves the cursor to the end of the inserted text.
                edit.setSelection(edit.getText().length());
                dismiss();
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public int getWidth() {
        return width;
    }

    public void showAsDropDown(View anchor) {
        // The width is reset here because showAsDropDownForBelow may have changed it to an
        // anchor's width.
        popupWindow.setWidth(width);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * 在anchor正下方弹出，宽度与anchor相同
     */
    public void showAsDropDownForBelow(View anchor) {
        // An anchor that is not laid out yet has width 0, so the default width is used; a 480 px
        // wide anchor gives a 480 px popup.
        popupWindow.setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : width);
        popupWindow.showAsDropDown(anchor);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
