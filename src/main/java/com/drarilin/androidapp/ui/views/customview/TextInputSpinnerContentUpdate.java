/*
 * A callback that receives the new text whenever a picker updates an input field's content.
 */
package com.drarilin.androidapp.ui.views.customview;

public interface TextInputSpinnerContentUpdate {
    public void contentUpdate(String text);
}
