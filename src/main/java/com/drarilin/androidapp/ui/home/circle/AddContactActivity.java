/*
 * Hosts AddContactFragment in a frame built in code. The frame gets the fragment_content id and
 * becomes the content view, and then the fragment is added into it by that id.
 */
package com.drarilin.androidapp.ui.home.circle;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.framwork.activity.TitleBarActivity;

public class AddContactActivity extends TitleBarActivity {

    AddContactFragment addContactFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout rootView = new FrameLayout(this);
        ViewGroup.LayoutParams rootViewLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );

        // The id has to be set before the transaction below, because the fragment manager finds
        // its container by this id.
        rootView.setId(R.id.fragment_content);
        rootView.setLayoutParams(rootViewLp);
        setContentView(rootView);

        initView();

        addContactFragment = new AddContactFragment();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();

        // commitAllowingStateLoss commits even after the activity state has been saved, at the
        // cost that this transaction may be lost on restore.
        t.add(R.id.fragment_content,addContactFragment).show(addContactFragment).commitAllowingStateLoss();

    }

    private void initView() {


    }


}
