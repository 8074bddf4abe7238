/*
 * Freight tab of the cargo info screen, loading paginated tickets. childInitUI hides the site
 * selector and both spinners. loadData refreshes at once instead of waiting for a site change.
 * initUser fills the operator spinner with users fetched through ZxrApiUtil, preceded by an added
 * "所有" entry. The chosen user is kept in choiceUser and exposed through getOperateUserId for the
 * query. Both a spinner selection and a successful user fetch trigger a refresh.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.view.View;
import android.widget.AdapterView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.adapters.MyArrayAdapter;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.User;

import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * @description 货品信息-运费tab碎片
 */
@EFragment(R.layout.base_finance_layout)
public class CargoInfoFreightFragment extends BaseTicketFragment<Paginator<Ticket>> {

    /**
     * 用于提供筛查业务员的列表
     */
    private MyArrayAdapter<ChildUser> userAdapter = null;
    /**
     * Null until the user fetch succeeds or a spinner row is picked. While it is null,
     * getOperateUserId returns null.
     */
    private ChildUser choiceUser = null;

    @Override
    protected void childInitUI() {
        siteFromTo.setVisibility(View.GONE);
        sp_freight_state.setVisibility(View.GONE);
        sp_operator.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        // No site selector event happens here, so the first load is started directly.
        onRefresh();
    }

    protected void initUser() {
        // 加载业务员列表
        userAdapter = new MyArrayAdapter<ChildUser>(getActivity(), android.R.layout.simple_list_item_1);
        userAdapter.setOnItemShowStr(new MyArrayAdapter.OnItemShowStr() {

            @Override
            public String getItemStr(Object obj) {
                ChildUser childUser = (ChildUser) obj;
                // Row label is the user's name, or an empty string when the entry has no User.
                return getUserName(childUser);
            }
        });

        sp_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection replaces the operator filter and reloads the list.
                choiceUser = (ChildUser) parent.getItemAtPosition(position);
                onRefresh();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_operator.setAdapter(userAdapter);
        loadParams();
    }

    private void loadParams() {
        if (baseFinanceActivity != null) {
            ZxrApiUtil.querySiteUserIncludeSelf(baseFinanceActivity, new UICallBack<List<ChildUser>>() {

                @Override
                public void onTaskSucceed(List<ChildUser> result) {
                    if (result != null) {
                        // 增加一个全部
                        ChildUser childUser = new ChildUser();
                        User user = new User();
                        user.setName("所有");
                        childUser.setUser(user);
                        childUser.setUser(user);

                        userAdapter.add(childUser);
                        userAdapter.addAll(result);

                        if (!result.isEmpty()) {
                            // The preselected operator is the first fetched user, which is at
                            // index 1 in the adapter.
                            choiceUser = result.get(0);
                        }

                        if (baseFinanceActivity != null) {
                            onRefresh();
                        }
                    }
                }
            });
        }
    }

    public Long getOperateUserId() {
        ChildUser childUser = getUser();
        // Null when no user is chosen; otherwise the id of that entry's User.
        return childUser != null ? childUser.getUser().getId() : null;
    }

    private ChildUser getUser() {
        return choiceUser;
    }

    private String getUserName(ChildUser childUser) {
        return childUser.getUser() != null ? childUser.getUser().getName() : "";
    }

    private String getUserName() {
        return getUserName(choiceUser);
    }
}
