/*
 * Wraps one route-station row: a title, a clickable content text showing the picked site's
 * address, and the picked Site, which SetRouteActivity reads directly.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.xline.model.Site;

class SetRouteEditLine extends ViewGroupProxy {
    public SetRouteEditLine(View view) {
        super(view);
    }

    /**
     * Field initializers run after super(view) returns, so the proxied view is already set when
     * these lookups run.
     */
    private final TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
    private final TextView tvContent = (TextView) findViewById(R.id.tvContent);
    Site site;

    public void setContent(CharSequence title, CharSequence hint, View.OnClickListener listener) {
        tvTitle.setText(title);
        tvContent.setHint(hint);
        tvContent.setOnClickListener(listener);
    }

    /**
     * Adds an icon to the left of the title, then applies the same title, hint and listener as the
     * shorter overload.
     */
    public void setContent(int drawableResId, CharSequence title, CharSequence hint, View.OnClickListener listener) {
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        setContent(title, hint, listener);
    }

    /**
     * Clears both the shown text and the site, so the hint shows again and add treats this row as
     * empty.
     */
    public void clear() {
        tvContent.setText(null);
        site = null;
    }

    public void setSite(Site site) {
        this.site = site;
        // A null site clears the text; otherwise the site's address is shown.
        if (site != null) {
            tvContent.setText(site.getAddress());
        } else {
            tvContent.setText(null);
        }
    }
}
