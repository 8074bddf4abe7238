/*
 * Formats a string resource with arguments through String.format, returning an empty string when
 * the context is null.
 */
package com.drarilin.androidapp.utils;

import android.content.Context;

public class TextUtil {
    public static String format(Context context,int resId,Object... objs) {
        if (context == null) {
            return "";
        }
        return String.format(context.getResources().getString(resId),objs);
    }
}
