/*
 * Lets the user pick permissions from the full list of system modules shown in an expandable list,
 * and returns the picks to the caller. After view injection, afterInjectViews attaches the
 * adapter, and loadData fetches the modules with a progress indicator. It then restores any
 * SysRight selection passed in as an extra and expands every group. Leaving by the title's left
 * button or by back stores the adapter's selection as RESULT_OK data, but only once the modules
 * have loaded.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.menu.adapter.PermissionChoiceAdapter;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.SysModule;
import com.branedor.xline.model.SysRight;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.include_expandable_list)
public class PermissionChoiceActivity extends BaseActivity {

    /**
     * Result extra key; its value is the list returned by the adapter's getSelects.
     */
    public static final String CHOICE_SYS_RIGHT = "choiceSysRight";

    @ViewById
    ExpandableListView expandListView;

    /**
     * Selection passed in by the caller; when it is null, nothing is preselected.
     */
    @Extra
    ArrayList<SysRight> selectedSysRight;

    private PermissionChoiceAdapter permissionChoiceAdapter = null;

    /**
     * Set only after a non-null module list reaches the adapter. Until then, leaving sets no
     * result, so the caller gets whatever was set before, by default RESULT_CANCELED.
     */
    private boolean dataLoaded = false;

    @AfterViews
    void afterInjectViews() {
        permissionChoiceAdapter = new PermissionChoiceAdapter(this);
        expandListView.setAdapter(permissionChoiceAdapter);
        // Passing null removes the default group arrow.
        expandListView.setGroupIndicator(null);
        loadData();
    }

    private void loadData() {
        ZxrApiUtil.queryAllModuleList(getRpcTaskManager().enableProgress(true), new UICallBack<List<SysModule>>() {

            @Override
            public void onTaskSucceed(List<SysModule> sysModules) {
                // A null list leaves the adapter empty and dataLoaded false.
                if (sysModules != null) {
                    permissionChoiceAdapter.setDatas(sysModules);
                    if (selectedSysRight != null) {
                        permissionChoiceAdapter.setSelects(selectedSysRight);
                    }
                    dataLoaded = true;
                    // 全部展开
                    int count = permissionChoiceAdapter.getGroupCount();
                    for (int i = 0; i < count; i++) {
                        expandListView.expandGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public void onTitleLeftClick(View v) {
        intentData();
        super.onTitleLeftClick(v);
    }

    @Override
    public void onBackPressed() {
        // setResult is called before the super call, since a result set after the activity
        // finishes does not reach the caller.
        intentData();
        super.onBackPressed();
    }

    private void intentData() {
        // Once the modules have loaded, the selection is returned as RESULT_OK; the caller receives
        // whatever getSelects holds, even an empty list.
        if (!dataLoaded) {
            return;
        }
        // The selection is cast to ArrayList so it can be put into the Intent as a Serializable
        // extra.
        ArrayList<SysModule> sysModules = (ArrayList) permissionChoiceAdapter.getSelects();
        Intent intent = new Intent();
        intent.putExtra(CHOICE_SYS_RIGHT, sysModules);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public String helpOLURL() {
        return "http://mp.weixin.qq.com/s?__biz=MzAwNTEyMjQzNQ==&mid=403158767&idx=1&sn=8b0e557c058255fb7ed7646b8d09987f&scene=0&previewkey=qXPr7GGJ0XeO5z9fg1psQMwqSljwj2bfCUaCyDofEow%3D#wechat_redirect";
    }

    @Override
    public boolean isDisPlayHelp() {
        return true;
    }
}
