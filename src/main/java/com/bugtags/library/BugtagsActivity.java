/*
 * Hosts a stack of fragments in one container, picks the first fragment from the intent's "type"
 * extra, and finishes once the stack empties. Resume, pause and every touch event are passed to
 * bc.aJ(). The "location_needed" flag goes to dc.a both on create and with each permission result,
 * so both calls see the same value.
 */
package com.bugtags.library;

import android.os.Bundle;
import android.view.MotionEvent;

import com.bugtags.library.obfuscated.bc;
import com.bugtags.library.obfuscated.bq;
import com.bugtags.library.obfuscated.dc;
import com.bugtags.library.obfuscated.dk;
import com.bugtags.library.obfuscated.dm;
import com.bugtags.library.obfuscated.dr;
import com.bugtags.library.obfuscated.ds;

import io.bugtags.ui.R;

public class BugtagsActivity extends dr implements
        bq.a_2 {

    /**
     * These request codes double as values of the "type" extra. Value 300 is a third type that has
     * no constant here.
     */
    public static final int REQ_REPORT_TAG_ADD = 100;
    public static final int REQ_REPORT_TAG_EDIT = 200;

    public static final int RET_TAG_REPORT_CANCEL = 100;
    public static final int RET_TAG_REPORT_CONFIRM = 200;

    /**
     * Kept from the intent so that permission results reach dc.a with the same flag used at
     * create.
     */
    private boolean locationNeeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btg_activity);

        // Only a fresh start pushes the first fragment; locationNeeded is read from the intent on
        // every create, including recreation.
        if (getIntent() != null) {
            locationNeeded = getIntent().getBooleanExtra("location_needed", false);
        }
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                // A missing "type" defaults to add, so a plain launch pushes dm with all the
                // intent extras. A type of 300 pushes dk with no arguments, and any other value
                // pushes nothing.
                int type = getIntent().getIntExtra("type", REQ_REPORT_TAG_ADD);
                if (type == REQ_REPORT_TAG_ADD) {
                    pushFragmentToPushStack(dm.class, getIntent().getExtras(), false, 0);
                } else if (type == 300) {
                    pushFragmentToPushStack(dk.class, null, false, 0);
                }
            }
        }
        dc.a(this,locationNeeded);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dc.a(locationNeeded,requestCode, permissions, grantResults);
    }

    @Override
    public void onStackEmpty(ds packet) {
        super.onStackEmpty(packet);
        // Ending here means that leaving the last fragment also closes the activity.
        finish();
    }

    @Override
    public int getFragmentContainerId() {
        // The base class places every pushed fragment into this container.
        return R.id.pushContainer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        bc.aJ().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bc.aJ().onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //投递touch事件
        bc.aJ().onDispatchTouchEvent(this, ev);
        // The event goes to bc.aJ() before super runs, so it is seen even when a view consumes it.
        return super.dispatchTouchEvent(ev);
    }
}
