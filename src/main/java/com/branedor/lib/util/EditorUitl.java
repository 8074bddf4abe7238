/*
 * Small static helpers for EditText input. They show or hide the soft keyboard, route IME Enter,
 * search, done and go actions to a view's click, update a button, and throttle repeated clicks.
 * bindViewClickToEditText and unbindViewClickToEditText pair up on the same EditText's
 * editor-action listener. setColdDownClick keeps its last-fire time in the target view's tag, so
 * it takes over that tag.
 */
package com.branedor.lib.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 主要用于处理EditText相关问题
 */
public final class EditorUitl {
    private static final String TAG = "EditorUitl";

    /**
     * 获取焦点，显示输入法
     */
    public static void focusInputMethodToEditText(@NonNull EditText editText) {
        // The focus request comes before showSoftInput so that the keyboard attaches to this
        // field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // showSoftInput shows the keyboard and leaves it showing if it is already visible.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 把一个View的click操作绑定到EditText上
     *
     * @param et
     * @param btn
     */
    public static void bindViewClickToEditText(@NonNull EditText et, @NonNull final View btn) {
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean trigger = false;

                // Hardware Enter can fire both ACTION_DOWN and ACTION_UP; both are consumed, but
                // only ACTION_DOWN calls performClick.
                boolean isKeyEnter = (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode());
                // Soft-keyboard action buttons arrive with a null KeyEvent, so they are recognised
                // by actionId instead.
                boolean isActionDone = EditorInfo.IME_ACTION_SEARCH == actionId ||
                        EditorInfo.IME_ACTION_DONE == actionId ||
                        EditorInfo.IME_ACTION_GO == actionId;

                // 回车键或搜索、完成、前往动作都触发点击
                if (isKeyEnter || isActionDone) {
                    trigger = true;

                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        btn.performClick();
                    }
                }

                // Returning true for every Enter or matching action consumes the event, so the
                // editor does not apply its default handling, such as a newline.
                return trigger;
            }
        });
    }

    /**
     * 和 EditorUitl#bindViewClickToEditText 做对应
     *
     * @param et
     */
    public static void unbindViewClickToEditText(@NonNull EditText et) {
        et.setOnEditorActionListener(null);
    }

    /**
     * 隐藏输入法
     */
    public static void hideInputMehtod(@NonNull View view) {
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to be hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 更新Btn状态
     */
    public static void updateBtnStatus(@NonNull Button btn, boolean enable, CharSequence text) {
        btn.setEnabled(enable);
        btn.setText(text);
    }

    /**
     * 防止重复点击，两次点击间隔需超过coldDown毫秒
     */
    public static void setColdDownClick(@NonNull final View target, final long coldDown, @NonNull final View.OnClickListener click) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nanoTime is monotonic and converted to milliseconds here, so wall-clock changes
                // do not affect the cooldown.
                long curTime = System.nanoTime() / 1000000;
                boolean trigger = false;

                if (v.getTag() == null) {
                    trigger = true;
                } else {
                    long lastTime = 0;
                    try {
                        // Any tag that is not a Long leaves lastTime at 0, which lets the click
                        // through and replaces the tag with a timestamp.
                        lastTime = (Long) v.getTag();
                    } catch (Exception e) {
                        // 如果用户瞎用TAG数据,这里认为违法操作会导致异常
                    }

                    // Blocked clicks do not refresh the tag, so the cooldown runs from the last
                    // accepted click. For example, with coldDown 500, a click 300 ms after an
                    // accepted one is ignored, and one 600 ms after it fires.
                    if (curTime - lastTime > coldDown) {
                        trigger = true;
                    }
                }

                if (trigger) {
                    click.onClick(v);

                    // The time is stored after the listener runs, so a listener that sets its own
                    // tag on v has it overwritten.
                    v.setTag(curTime);
                }
            }
        });
    }
}
