/*
 * Popup list, generic over the item type, with a checkbox for each item and a select-all icon.
 * selectedItem maps each list position to its checked state, and isAllSelected drives the header
 * icon. Item clicks, the header click and initItemList all update these and then call
 * refreshPopup, which redraws the header, calls the subclass hook afterPopupDataChanged and
 * refreshes the rows. Subclasses supply each row's label through getItemNameByData. initItemList
 * must be called before the header is clicked or getSelectedItem is read, since both walk
 * itemList.
 */
package com.drarilin.androidapp.ui.views.customview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiSelectPopupWindow<T> extends PopupWindow {
    private List<T> itemList;
    private Context mContext;
    private boolean isAllSelected=false;
    private ImageView iv_all;
    /**
     * Keyed by list position; a position with no entry reads as false.
     */
    private SparseBooleanArray selectedItem;
    private ListView listView;
    private MSAdapter adapter;
    private int mWidth;

    public MultiSelectPopupWindow(Context context) {
        mContext=context;
        View view=LayoutInflater.from(context).inflate(R.layout.popup_view_multi_select,null);
        // The width comes from a dimension resource and is reused by showAt to line up the popup.
        mWidth=context.getResources().getDimensionPixelSize(R.dimen.popmenu_width);
        selectedItem=new SparseBooleanArray();
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_all= (ImageView) view.findViewById(R.id.iv_selection);
        iv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header flips the all-state and writes it to every position, so one click
                // selects all items or clears all.
                isAllSelected=!isAllSelected;
                for(int i=0;i<itemList.size();i++){
                    selectedItem.put(i,isAllSelected);
                }
                refreshPopup();
            }
        });
        listView= (ListView) view.findViewById(R.id.listView);
        adapter=new MSAdapter();
        listView.setAdapter(adapter);
        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void showAt(View parent) {
        if(parent!=null){
            // The x offset aligns the popup's right edge with the anchor's right edge. For
            // example, a 300 px anchor and a 200 px popup give an offset of 100.
            showAsDropDown(parent, parent.getWidth()-mWidth, 0);
            setFocusable(true);
            setOutsideTouchable(true);
            update();
        }
    }

    /**
     * Resets everything to selected; entries left from any previous list are dropped from
     * selectedItem.
     */
    public void initItemList(List<T> itemList) {
        this.itemList = itemList;
        isAllSelected=true;
        selectedItem.clear();
        for(int i=0;i<itemList.size();i++){
            selectedItem.put(i,isAllSelected);
        }
        refreshPopup();
    }

    private void refreshPopup(){
        if(isAllSelected)
            iv_all.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ico_check_yes));
        else
            iv_all.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ico_check_no));
        afterPopupDataChanged();
        adapter.notifyDataSetChanged();
    }

    public List<T> getSelectedItem() {
        List<T> result=new ArrayList<>();
        for(int i=0;i<itemList.size();i++){
            // Returns items in list order; positions with no entry count as unselected.
            if(selectedItem.get(i))
                result.add(itemList.get(i));
        }
        return result;
    }

    class MSAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Shows zero rows until initItemList supplies a list.
            return itemList==null?0:itemList.size();
        }

        @Override
        public Object getItem(int i) {
            return itemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView= LayoutInflater.from(mContext).inflate(R.layout.listitem_multi_select,null);
            }
            TextView tv= (TextView) convertView.findViewById(R.id.tv_name);
            ImageView iv= (ImageView) convertView.findViewById(R.id.iv_selection);
            tv.setText(MultiSelectPopupWindow.this.getItemNameByData(itemList.get(position)));
            if(selectedItem.get(position))
                iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ico_check_yes));
            else
                iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ico_check_no));
            // Only the row's icon, not the whole row, toggles that position.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedItem.put(position,!selectedItem.get(position));
                    // Clearing an item clears the all-state. Checking an item recomputes the
                    // all-state below.
                    boolean selected =selectedItem.get(position);
                    if(selected)
                    {int countOfTrue=0;
                        for(int i=0;i<itemList.size();i++)
                       { if(selectedItem.get(i,false))
                           countOfTrue++;
                         else break;
                       }
                        if(countOfTrue==selectedItem.size()) isAllSelected=true;
                    }
                    else
                        isAllSelected=false;
                    refreshPopup();
                }
            });
            return convertView;
        }
    }

    /**
     * Called on every refresh, before the rows redraw, so subclasses can react to the new
     * selection.
     */
    public abstract void afterPopupDataChanged();

    public abstract String getItemNameByData(T item);
}
