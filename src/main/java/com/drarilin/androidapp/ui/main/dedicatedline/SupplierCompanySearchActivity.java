/*
 * Lists supplier companies matching the keyword extra in a paged XListView. The keyword is copied
 * into one SupplierCondition in initList. DataAdapter.loadData sends that condition with page and
 * size to queryListByCondition, then adds each page along with its total count. The list is
 * refreshed on each onResume, and tapping a row expands it while collapsing the one before.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.base.ListItemCarriage;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.SupplierCompany;
import com.branedor.xline.model.SupplierCondition;
import com.branedor.xline.service.SupplierCompanyService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.include_xlistview)
public class SupplierCompanySearchActivity extends BaseActivity {

    @ViewById
    XListView xlistView;

    /**
     * One condition object is reused for every page request; only its keyword is set.
     */
    private final SupplierCondition condition = new SupplierCondition();
    private DataAdapter adapter;
    @Extra
    String keyword;

    @AfterViews
    public void initList(){
        condition.setKeyword(keyword);
        adapter = new DataAdapter(this);
        adapter.bindToXListView(xlistView);
    }

    /**
     * Reloads the list each time the screen comes to the front; it relies on initList having
     * already created the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.refresh();
    }

    private class DataAdapter extends BaseXListAdapter<SupplierCompany> {

        /**
         * Position of the single expanded row; as an int field it starts at 0, so the first row is
         * expanded until another row is tapped.
         */
        private int expandedPosition;

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ListItemCarriage listItem = ListItemCarriage.getInstance(convertView, parent, getInflater());

            listItem.setContent( getItem(position) );
            listItem.setExpand(position == expandedPosition);
            // Only collapsed rows get a click listener, which moves the expansion to this row and
            // redraws the list. The expanded row's listener is cleared because a reused
            // convertView may still carry a listener set for another position.
            if(position != expandedPosition){
                listItem.getRootView().setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        expandedPosition = position;
                        notifyDataSetChanged();
                    }
                });
            } else {
                listItem.getRootView().setOnClickListener(null);
            }

            return listItem.getRootView();
        }

        @Override
        public void loadData(int page, int size) {
            getRpcTaskManager()
                .addOperation(
                        new RpcInvokeOperation<SupplierCompany>()
                            .setService( SupplierCompanyService.class )
                            .setMethod("queryListByCondition")
                            .setParams(UserCache.getUserId(), condition, (long) page, (long) size)
                            .setCallback(new UIPageCallBack<SupplierCompany>(){

                                // Ends the refreshing state when the task stops.
                                @Override
                                public void onTaskStopped() {
                                    stopRefreshing();
                                }

                                @Override
                                public void onPageResult(long totalCount, List<SupplierCompany> list) {
                                    // The total count lets the adapter tell whether more pages
                                    // remain.
                                    addData(list, totalCount);
                                }
                            })
                ).execute();
        }
    }
}
