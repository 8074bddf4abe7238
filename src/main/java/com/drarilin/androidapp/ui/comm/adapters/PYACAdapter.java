/*
 * Feeds an AutoCompleteTextView with suggestions drawn from a list of entities. The view obtains
 * the filter through getFilter. Its performFiltering builds a deduplicated, length-capped match
 * list from mainEntities, and its publishResults swaps that list into mObjects and refreshes.
 * getCount and getView read only mObjects. Tapping a row writes the entity's text into the text
 * view, reports the entity and closes the drop-down, while the optional delete icon reports to a
 * separate listener. While App's sync manager reports a sync, a placeholder row with id -1 is
 * appended that cannot be picked.
 */
package com.drarilin.androidapp.ui.comm.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.branedor.lib.util.StrUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PYACAdapter extends BaseAdapter implements Filterable {
    private static final String TAG = "PYACAdapter";

    /**
     * The filtered entities currently shown by this adapter.
     */
    private List<Entity> mObjects;

    /**
     * A filter for objects in the_array
     */
    private ArrayFilter mFilter;

    /**
     * Lock used by the filter to make a synchronized copy of the original
     * list of entities.
     */
    private final Object mLock = new Object();

    /**
     * Caches the row's three child views in the row's tag, so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView pinyin;
        TextView name;
        ImageView delete;
    }

    // Set this to display only 10 items
    private int maxMatch = 10;
    /**
     * The source list searched by the filter. The constructors store the caller's reference, so
     * later changes to that list show up on the next filtering.
     */
    private List<Entity> mainEntities;
    private AutoCompleteTextView actv;
    private OnItemDeleteListener onItemDeleteListener;

    private boolean isDelete = false;

    /**
     * Both constructors overwrite maxMatch, and a value of zero or less turns the cap off. This
     * one leaves isDelete false, so the delete icon stays hidden.
     */
    public PYACAdapter(AutoCompleteTextView actv, List<Entity> entities, int maxMatch) {
        super();
        this.mainEntities = entities;
        this.maxMatch = maxMatch;
        this.actv = actv;
    }

    public PYACAdapter(AutoCompleteTextView actv, List<Entity> entities, int maxMatch, boolean isDelete) {
        super();
        this.mainEntities = entities;
        this.maxMatch = maxMatch;
        this.actv = actv;
        this.isDelete = isDelete;
    }

    @Override
    public int getCount() {
        // mObjects stays null until the filter first publishes, so the list reads as empty until
        // then.
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) actv.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.name_item, null);
            holder.pinyin = (TextView) convertView.findViewById(R.id.pinyin);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.delete = (ImageView) convertView.findViewById(R.id.ivDeleteItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row shows pinyin and desc, not the text that a tap writes into the field.
        holder.pinyin.setText(mObjects.get(position).getPinyin());
        holder.name.setText(mObjects.get(position).getDesc());
        // Both click listeners are set anew on each bind, so a recycled row acts on its current
        // position rather than the one it was first built for.
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.itemDelete(mObjects.get(position));
                }
            }
        });
        if (isDelete) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The range check covers a position that no longer exists after publishResults
                // replaced mObjects. The id -1 placeholder only closes the drop-down.
                if (position < 0 || position >= mObjects.size() || mObjects.get(position).getId() == -1) {
                    actv.dismissDropDown();
                    return;
                }
                Log.e(TAG, mObjects.get(position).getText() + "");
                actv.setText(mObjects.get(position).getText());
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(mObjects.get(position));
                }
                actv.dismissDropDown();
            }
        });
        return convertView;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public static interface OnItemClickListener {
        void itemClick(Entity entity);
    }

    public static interface OnItemDeleteListener {
        void itemDelete(Entity entity);
    }

    /**
     * Plain value holder. The adapter uses id for deduplication and to mark the placeholder with
     * -1; pinyin, text and phone for matching; and text, pinyin and desc for display. type is not
     * read here.
     */
    public static class Entity {
        private long id;
        private String text;
        private String pinyin;
        private String desc;
        private String phone;
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so every call returns the same filter.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    /**
     * <p>
     * Filters the entities by the supplied prefix, matching the start of the
     * pinyin, or the name or phone containing it. Entities with the same id
     * are shown only once.
     * </p>
     */
    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Runs on Filter's worker thread. The set holds ids already accepted, so a later
            // entity with the same id is skipped and the first one wins.
            FilterResults results = new FilterResults();
            Set<Long> set = new HashSet<Long>();
            if (prefix != null && prefix.length() != 0) {
                // We use the pinyin + "name" for filtering
                String prefixString = prefix.toString().toLowerCase();
                final int num = mainEntities.size();
                ArrayList<Entity> newValues = new ArrayList<>(num);
                for (int i = 0; i < num; i++) {
                    Entity entity = mainEntities.get(i);
                    // Filters prefix of PinYin
                    String pinyin = StrUtil.null2Str(entity.getPinyin());
                    String pinyinText = pinyin.toLowerCase();
                    // Filters prefix of customer name
                    String name = StrUtil.null2Str(entity.getText());
                    String phone = StrUtil.null2Str(entity.getPhone());
                    String nameText = name.toLowerCase();
                    // startsWith together with indexOf > 0 means the name or phone may contain the
                    // prefix anywhere, while pinyin must start with it. For example, prefix "li"
                    // matches pinyin "lihua" but not pinyin "ali".
                    if (pinyinText.startsWith(prefixString) || nameText.startsWith(prefixString)
                            || nameText.indexOf(prefixString) > 0 || phone.startsWith(prefixString)
                            || phone.indexOf(prefixString) > 0) {
                        // 根据id过滤重复的数据
                        if (set.add(entity.getId())) {
                            newValues.add(entity);
                        }
                    }
                    // At most can only display maxMatch items *just for
                    // performance consideration
                    if (maxMatch > 0 && newValues.size() > maxMatch - 1) {
                        break;
                    }
                }

                // Adds a custom item indicates that the data is updating
                if (App.getSynDataManager().isSyn()) {
                    Entity entity = new Entity();
                    entity.setId(-1);
                    entity.setPinyin("");
                    entity.setDesc("数据更新中...");
                    newValues.add(entity);
                }

                results.values = newValues;
                results.count = newValues.size();

            } else {
                // With a null or empty prefix there is no matching: the source is copied under
                // mLock, then deduplicated and capped the same way. This yields the first distinct
                // entities in list order.
                synchronized (mLock) {
                    ArrayList<Entity> list = new ArrayList<Entity>(mainEntities);
                    ArrayList<Entity> tempList = new ArrayList<PYACAdapter.Entity>();
                    for (int i = 0; i < list.size(); i++) {
                        if (set.add(list.get(i).getId())) {
                            tempList.add(list.get(i));
                        }
                        if (maxMatch > 0 && tempList.size() > maxMatch - 1) {
                            break;
                        }
                    }
                    if (App.getSynDataManager().isSyn()) {
                        Entity entity = new Entity();
                        entity.setId(-1);
                        entity.setPinyin("");
                        entity.setDesc("数据更新中...");
                        tempList.add(entity);
                    }

                    results.values = tempList;
                    results.count = tempList.size();
                }
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. mObjects is replaced before notifying, so getView reads the
            // new list. An empty result invalidates the data instead, and any exception from that
            // call is swallowed.
            mObjects = (List<Entity>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                try {
                    notifyDataSetInvalidated();
                } catch (Exception e) {

                }
            }
        }
    }

}
