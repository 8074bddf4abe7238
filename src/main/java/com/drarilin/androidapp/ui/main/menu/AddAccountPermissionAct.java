/*
 * Hosts the sub-account form fragment for adding a user. When the intent carries a ChildUser under
 * OBJ_CHILDUSER, the same form edits that user instead, and the title shows which mode is active.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.xline.model.ChildUser;

public class AddAccountPermissionAct extends BaseActivity {
    private ChildUser user;
    public final static String OBJ_CHILDUSER = "ChildUser";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_account_permission_act);
        // Must run before onModify, which calls the fragment created here.
        initView();
        user = (ChildUser) getIntent().getSerializableExtra(OBJ_CHILDUSER);
        if(user != null){
            setTitle("修改用户");
            onModify(user);
        }else{
            setTitle("添加用户");
        }
    }
    private void initView(){
        subaccountAddFragment = new SubaccountAddFragment();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.content, subaccountAddFragment);
        // commitAllowingStateLoss lets the transaction commit even if the activity's state has
        // already been saved.
        t.commitAllowingStateLoss();
    }
    /**
     * Assigned in initView, which onCreate calls before reading the intent. onModify depends on
     * that order.
     */
    private SubaccountAddFragment subaccountAddFragment = null;
    public View getRoot(){
        return findViewById(R.id.root);
    }
    public void onModify(ChildUser user){
        subaccountAddFragment.setModify(user);
    }
    @Override
    public String helpOLURL() {
        return "http://help.logistics-app.example/account-permission";
    }
    @Override
    public boolean isDisPlayHelp() {
        return true;
    }
}
