/*
 * Builds the common title bar by inflating its own layout and placing text views in the left
 * LinearLayout and text buttons in the right one. Every add method funnels into addView, which
 * inflates the item, tags it with its action, wires a click handler gated by checkClickDuration
 * and the registered listener, and appends it. Lookups scan a container for the first child whose
 * tag equals the action, and setTitle reuses the left item tagged ACTION_BACK_TV or creates it.
 * addView has no case for image buttons, and getRightIMBtn returns null.
 */
package com.drarilin.androidapp.ui.framwork.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;

/**
 * 通用标题栏
 *
 */
public class TitleBarCommom extends TitleBar {

    /**
     * Containers found by id in rootView; left items go into ll_left, right buttons into ll_right.
     */
    LinearLayout ll_left;
    LinearLayout ll_right;
    View rootView;
    /**
     * Read at click time rather than when items are added, so a listener set after adding items
     * still receives their clicks.
     */
    TitleBarOnClickListener mListener;

    public TitleBarCommom(ViewGroup parent) {
        super(parent);

        // Inflated with attachToRoot false, so the bar is not added to parent; the caller places
        // getView() in the hierarchy.
        rootView = initActionView(R.layout.zxr_titlebar, parent);
        ll_left = (LinearLayout) rootView.findViewById(R.id.layTitleLeft);
        ll_right = (LinearLayout) rootView.findViewById(R.id.layTitleRight);
    }

    @Override
    public TextView addLeftBackTv(CharSequence content, int index) {
        // The int parameter is the item's action, stored as its tag by addView.
        TextView tv = (TextView) addView(VIEW_LEFT_TV_BACK, index);
        if (tv != null) {
            tv.setText(content);
        }
        return tv;
    }

    @Override
    public TextView addLeftBackTv(CharSequence content) {
        return addLeftBackTv(content, ACTION_EMPTY);
    }

    @Override
    public TextView getLeftBackTv(int action) {
        // Returns the first left child whose tag equals action; with duplicate actions, later
        // items are never found. Unboxing the tag expects every child to have been added through
        // addView.
        for (int i = 0; i < ll_left.getChildCount(); i++) {
            View v = ll_left.getChildAt(i);
            if (v == null) {
                return null;
            }
            int flag = ((int) v.getTag());
            if (action == flag) {
                return (TextView) v;
            }
        }
        return null;
    }

    @Override
    public Button addRightBtn(CharSequence title, int action) {

        Button view = (Button) addView(VIEW_RIGHT_BTN, action);
        if (view != null) {
            view.setText(title);
        }

        return view;
    }

    @Override
    public Button addRightBtn(CharSequence title) {
        return addRightBtn(title, ACTION_EMPTY);
    }

    @Override
    public Button getRightBtn(int action) {
        for (int i = 0; i < ll_right.getChildCount(); i++) {
            View v = ll_right.getChildAt(i);
            if (v == null) {
                return null;
            }
            int flag = ((int) v.getTag());
            if (action == flag) {
                return (Button) v;
            }
        }
        return null;
    }

    @Override
    public TextView setTitle(CharSequence title) {
        // Looking up the back item first makes repeated calls rename one view instead of stacking
        // new ones.
        TextView tv = getLeftBackTv(ACTION_BACK_TV);
        if (tv == null) {
            tv = addLeftBackTv(title, ACTION_BACK_TV);
        } else {
            tv.setText(title);
        }

        return tv;
    }

    @Override
    public Button addRightBtn(int btnText, int action) {


        Button view = (Button) addView(VIEW_RIGHT_BTN, action);
        if (view != null) {
            view.setText(btnText);
        }
        return view;
    }

    @Override
    public Button addRightBtn(int btnText) {
        return addRightBtn(btnText, ACTION_EMPTY);
    }

    @Override
    public TextView setTitle(int textId) {


        TextView tv = getLeftBackTv(ACTION_BACK_TV);
        if (tv == null) {
            tv = addLeftBackTv(textId, ACTION_BACK_TV);
        } else {
            tv.setText(textId);
        }

        return tv;
    }

    /**
     * Resource-id variant used by setTitle(int); setText(int) resolves the string resource.
     */
    public TextView addLeftBackTv(int content, int action) {
        TextView tv = (TextView) addView(VIEW_LEFT_TV_BACK, action);
        if (tv != null) {
            tv.setText(content);
        }
        return tv;
    }

    public void setOnClickLisener(TitleBarOnClickListener listener) {
        mListener = listener;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Returns null for any model other than the two handled here, which the add methods check
     * before setting text.
     */
    public View addView(int model, final int action) {

        View item = null;
        switch (model) {
            case VIEW_LEFT_TV_BACK:
                item = initActionView(R.layout.zxr_titlebar_left_back, ll_left);
                // action is final so the anonymous listener captures this item's value.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The duration check runs before the null check, so a click with no
                        // listener still updates lastClickTime.
                        if (checkClickDuration() && mListener != null) {
                            if (action == ACTION_BACK_TV) {
                                mListener.onTitleBackClick(v);
                            } else {
                                mListener.onTitleBarClick(v, action);
                            }

                        }
                    }
                });

                // The tag is what getLeftBackTv and getRightBtn match against.
                item.setTag(action);
                ll_left.addView(item);

                break;

            case VIEW_RIGHT_BTN:
                item = initActionView(R.layout.zxr_titlebar_right_btn, ll_right);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkClickDuration() && mListener != null) {
                            mListener.onTitleBarClick(v, action);
                        }
                    }
                });

                item.setTag(action);
                ll_right.addView(item);
                break;

        }


        return item;

    }


    private View initActionView(int layoutId, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the item the parent's layout params while
        // leaving attachment to the caller.
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    /**
     * No image buttons are created in this bar, so this lookup returns null for every action.
     */
    @Override
    public ImageButton getRightIMBtn(int action) {
        return null;
    }
}
