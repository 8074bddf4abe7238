/*
 * Shows the shuttle tab of ManagerTruckActivity: it inflates a layout with an expandable list and
 * defines an adapter whose groups are VehiclePointCount entries, each with a vehicles list of
 * VehicleQueryList children. onAttach keeps the host as a ManagerTruckActivity, and the adapter
 * uses it for resources, the inflater and the detail intent, so the adapter can only be built
 * after attachment. Each child row shows plate, length, driver phone and a five-star credit
 * rating, and tapping it opens TruckDetailActivity for that vehicle. initView finds the list and
 * then calls loadTruckPoints.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.Constant;
import com.drarilin.androidapp.business.userinfo.VehiclePointCount;
import com.drarilin.androidapp.business.userinfo.VehicleQueryList;
import com.drarilin.androidapp.ui.base.ImageLoaderFragment;

import java.util.List;

public class ManagerTruckShuttleFragment extends ImageLoaderFragment {
    /**
     * Set in onAttach; the cast there means any host other than ManagerTruckActivity throws
     * ClassCastException.
     */
    private ManagerTruckActivity context;
    private ExpandableListView listTrunkTruck;
    private TrunkTruckAdapter adapter;
    private List<VehiclePointCount> vehiclesPoints = null;

    private int index = 0;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager adds the returned view to the host's
        // container.
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.manager_truck_trunk_fragment, null);
        initView(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = (ManagerTruckActivity) activity;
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

    private void initView(View root) {
        listTrunkTruck = (ExpandableListView) root.findViewById(R.id.listTrunkTruck);
        loadTruckPoints();
    }


    private void loadData() {
    }

    class TrunkTruckAdapter extends BaseExpandableListAdapter {
        LayoutInflater inflater;

        private Drawable drawableRight;
        private Drawable drawableDown;
        private List<VehiclePointCount> vehiclesLines;

        /**
         * Reads context, so building the adapter before onAttach throws a NullPointerException.
         */
        public TrunkTruckAdapter(List<VehiclePointCount> vehiclesLines) {
            drawableRight = context.getResources().getDrawable(
                    R.drawable.icon_listarrow_right);
            drawableDown = context.getResources().getDrawable(
                    R.drawable.icon_listarrow_down);
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.vehiclesLines = vehiclesLines;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null when there are no groups; otherwise both positions must be in range for
            // the group list and that group's vehicles.
            return (vehiclesLines != null && vehiclesLines.size() > 0) ? vehiclesLines.get(groupPosition).vehicles.get(childPosition) : null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are unique only within a group (the first child of every group has id 0).
            // hasStableIds returning false tells the list not to rely on them.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            Holder holder;
            // The first time a row is built, its views are looked up once and cached in a Holder
            // on the view's tag. Recycled rows reuse that Holder without searching again.
            if (convertView == null) {
                holder = new Holder();
                convertView = (ViewGroup) inflater.inflate(
                        R.layout.truck_trunk_child_item, null);
                holder.imgHeadIcon = (ImageView) convertView.findViewById(R.id.imgHeadIcon);
                holder.tvDriverName = (TextView) convertView.findViewById(R.id.tvDriverName);
                holder.tvTruckInfo = (TextView) convertView.findViewById(R.id.tvTruckInfo);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
                holder.imgStar0 = (ImageView) convertView.findViewById(R.id.imgStar0);
                holder.imgStar1 = (ImageView) convertView.findViewById(R.id.imgStar1);
                holder.imgStar2 = (ImageView) convertView.findViewById(R.id.imgStar2);
                holder.imgStar3 = (ImageView) convertView.findViewById(R.id.imgStar3);
                holder.imgStar4 = (ImageView) convertView.findViewById(R.id.imgStar4);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Final so that the click listener below captures the vehicle of this binding.
            final VehicleQueryList item = vehiclesLines.get(groupPosition).vehicles.get(childPosition);
            // A row with no rating gets the layout's default stars, as a newly inflated row has.
            if(item.creditRating!=null&&item.creditRating.length()>0){
                // creditRating must be a decimal integer that indexes a row of Constant.LEFEL, or
                // Integer.valueOf throws NumberFormatException or the lookup goes out of bounds.
                // Example: "3" selects row 3, and its entries 0 to 4 give the five star drawables.
                int level = Integer.valueOf(item.creditRating);
                holder.imgStar0.setImageResource(Constant.LEFEL[level][0]);
                holder.imgStar1.setImageResource(Constant.LEFEL[level][1]);
                holder.imgStar2.setImageResource(Constant.LEFEL[level][2]);
                holder.imgStar3.setImageResource(Constant.LEFEL[level][3]);
                holder.imgStar4.setImageResource(Constant.LEFEL[level][4]);
            } else {
                // Each star is set in both branches, because a recycled row would otherwise keep
                // the previous vehicle's stars.
                holder.imgStar0.setImageResource(R.drawable.star0);
                holder.imgStar1.setImageResource(R.drawable.star0);
                holder.imgStar2.setImageResource(R.drawable.star0);
                holder.imgStar3.setImageResource(R.drawable.star0);
                holder.imgStar4.setImageResource(R.drawable.star0);
            }
            // Plate and length are joined by a space with a fixed unit suffix added; a null field
            // prints as "null".
            holder.tvTruckInfo.setText(item.licensePlate + " " + item.vehicleLength + "米");
            holder.tvStatus.setText(item.driverPhone);
            // A new listener is set on each bind, so a recycled row opens the vehicle it now
            // shows, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TruckDetailActivity.class);
                    // The vehicle travels as an intent extra, so VehicleQueryList must be
                    // Serializable or Parcelable for this putExtra call to compile.
                    intent.putExtra(TruckDetailActivity.KEY_TRUCK_DATA, item);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Example: groups with three vehicles and with a null vehicles list report 3 and 0
            // children.
            return (vehiclesLines != null && vehiclesLines.size() > 0 && vehiclesLines.get(groupPosition).vehicles!=null) ? vehiclesLines.get(groupPosition).vehicles.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return (vehiclesLines != null && vehiclesLines.size() > 0) ? vehiclesLines.get(groupPosition) : null;
        }

        @Override
        public int getGroupCount() {
            // A null list and an empty list both report zero groups, so the list shows nothing
            // until data is supplied.
            return (vehiclesLines != null && vehiclesLines.size() > 0) ? vehiclesLines.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children accept selection; the row's own click listener opens the detail screen.
            return true;
        }
    }

    private void loadTruckPoints(){
    }

    /**
     * Static, so cached holders keep no reference to the fragment.
     */
    private static class Holder {
        public ImageView imgHeadIcon;
        public TextView tvDriverName;
        public TextView tvTruckNum;
        public TextView tvTruckName;
        public TextView tvTruckInfo;
        public TextView tvStatus;
        public ImageView imgStar0;
        public ImageView imgStar1;
        public ImageView imgStar2;
        public ImageView imgStar3;
        public ImageView imgStar4;
    }
}
