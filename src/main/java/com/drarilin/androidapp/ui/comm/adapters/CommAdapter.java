package com.drarilin.androidapp.ui.comm.adapters;

import android.content.Context;

/**
 * The same list adapter base as com.branedor.lib.ui.adapter.CommAdapter, under this package's name.
 */
public abstract class CommAdapter<T> extends com.branedor.lib.ui.adapter.CommAdapter<T> {

    public CommAdapter(Context context) {
        super(context);
    }
}
