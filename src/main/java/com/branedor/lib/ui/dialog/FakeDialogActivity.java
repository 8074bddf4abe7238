/*
 * An abstract activity that presents itself as a dialog: onCreate loads zxr_activity_dialog and
 * wraps its dialogLayout view in a DialogLayout, which subclasses reach through getDialogLayout.
 * setTitle is redirected to that layout's title view, and a back-key release is swallowed.
 */
package com.branedor.lib.ui.dialog;

import android.os.Bundle;
import android.view.KeyEvent;

import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcActivity;

/**
 * 这个Activity包含一个Dialog布局，通常代替Dialog使用
 */
public abstract class FakeDialogActivity extends RpcActivity {
    private DialogLayout dialogLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxr_activity_dialog);
        dialogLayout = new DialogLayout(findViewById(R.id.dialogLayout));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // && binds tighter than ||, so a back-key release returns true without reaching super,
        // while a back-key press and all other keys go to super.dispatchKeyEvent.
        return KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_UP ==
                event.getAction() || super.dispatchKeyEvent(event);
    }

    /**
     * Valid only after onCreate has built dialogLayout; the window's own title is not set.
     */
    @Override
    public void setTitle(CharSequence title) {
        dialogLayout.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        dialogLayout.setTitle(getText(titleId));
    }

    protected void disappear() {
        // Passes zxr_activity_stay as the enter animation and zxr_activity_popout as the exit
        // animation.
        overridePendingTransition(R.anim.zxr_activity_stay, R.anim.zxr_activity_popout);
        finish();
    }

    protected DialogLayout getDialogLayout() {
        return dialogLayout;
    }
}
