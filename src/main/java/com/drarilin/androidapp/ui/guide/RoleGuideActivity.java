/*
 * Shows a full-screen guide image on top of the base guide screen and offers two ways out. The
 * experience button opens AccountPermissionActivity and then closes the guide through exist(). A
 * tap anywhere on the guide frame only closes it.
 */
package com.drarilin.androidapp.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseGuideActivity;
import com.drarilin.androidapp.ui.main.menu.AccountPermissionActivity;
import com.branedor.lib.util.AbViewUtil;

public class RoleGuideActivity extends BaseGuideActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btn_experience = (Button) findViewById(R.id.btn_experience);
        btn_experience.setVisibility(View.VISIBLE);
        btn_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next screen is started before exist() runs, so it is already launching while
                // the guide closes.
                RoleGuideActivity.this.startActivity(new Intent(RoleGuideActivity.this,AccountPermissionActivity.class));
                RoleGuideActivity.this.exist();
            }
        });

        AbViewUtil.scaleView(btn_experience);
        FrameLayout fl_guide = (FrameLayout) findViewById(R.id.fl_guide);
        fl_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoleGuideActivity.this.exist();
            }
        });

        ImageView img_guide = (ImageView) findViewById(R.id.img_guide);
        // FIT_XY stretches the image to fill the view in both directions and ignores its aspect
        // ratio.
        img_guide.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports the event as unhandled at activity level; taps still reach the
        // guide frame through its click listener.
        return false;
    }

    @Override
    protected void exist() {
        super.exist();
    }
}
