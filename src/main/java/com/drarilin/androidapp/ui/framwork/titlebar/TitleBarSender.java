/*
 * Builds the sender-style title bar from its own layouts, with the same left and right containers
 * as the common bar plus image buttons on the right. addView inflates each item, tags it with its
 * action, wires a click handler gated by checkClickDuration, and appends it to ll_left or
 * ll_right; every add method goes through it. Text buttons and image buttons share ll_right and
 * one tag space, so a lookup returns the first right child with a matching tag whatever its kind.
 * setTitle reuses or creates the left item tagged ACTION_BACK_TV, whose clicks go to
 * onTitleBackClick.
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

public class TitleBarSender extends TitleBar {

    /**
     * Found by id in rootView; ll_right receives both text buttons and image buttons.
     */
    LinearLayout ll_left;
    LinearLayout ll_right;
    View rootView;
    /**
     * Set through setOnClickLisener and read only inside click handlers, so it may be set before
     * or after items are added.
     */
    TitleBarOnClickListener mListener;

    public TitleBarSender(ViewGroup parent) {
        super(parent);

        // attachToRoot false leaves rootView detached; callers attach getView() to their own
        // container.
        rootView = initActionView(R.layout.sender_titlebar, parent);
        ll_left = (LinearLayout) rootView.findViewById(R.id.layTitleLeft);
        ll_right = (LinearLayout) rootView.findViewById(R.id.layTitleRight);
    }

    @Override
    public TextView addLeftBackTv(CharSequence content, int index) {
        // index is passed as the action and becomes the item's tag.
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
        // Scans in insertion order and stops at the first tag equal to action.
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
    public ImageButton addRightIMBtn(int imRes, int action) {

        // The view inflated for VIEW_RIGHT_IMBTN is cast to ImageButton, and imRes is applied as
        // its drawable resource.
        ImageButton view = (ImageButton) addView(VIEW_RIGHT_IMBTN, action);
        if (view != null) {
            view.setImageResource(imRes);
        }

        return view;
    }

    @Override
    public Button addRightBtn(CharSequence title) {
        return addRightBtn(title, ACTION_EMPTY);
    }

    @Override
    public Button getRightBtn(int action) {
        // First right child with a matching tag wins, so an image button added earlier with the
        // same action is reached before a later text button.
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
    public ImageButton getRightIMBtn(int action) {
        // Same scan as getRightBtn; the action values given to buttons and image buttons decide
        // which view a lookup reaches.
        for (int i = 0; i < ll_right.getChildCount(); i++) {
            View v = ll_right.getChildAt(i);
            if (v == null) {
                return null;
            }
            int flag = ((int) v.getTag());
            if (action == flag) {
                return (ImageButton) v;
            }
        }
        return null;
    }

    @Override
    public TextView setTitle(CharSequence title) {
        // Reusing the back item keeps exactly one ACTION_BACK_TV view however often the title
        // changes.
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
     * Resource-id variant called by setTitle(int); setText(int) looks up the string resource.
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
     * Returns null for any model other than the three cases below; callers test for null before
     * configuring the view.
     */
    public View addView(int model, final int action) {

        View item = null;
        switch (model) {
            case VIEW_LEFT_TV_BACK:
                item = initActionView(R.layout.sender_titlebar_left_back, ll_left);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // checkClickDuration runs first, so even a click with no listener resets
                        // the shared timestamp.
                        if (checkClickDuration() && mListener != null) {
                            if (action == ACTION_BACK_TV) {
                                mListener.onTitleBackClick(v);
                            } else {
                                mListener.onTitleBarClick(v, action);
                            }

                        }
                    }
                });

                // This tag is the key that getLeftBackTv compares against.
                item.setTag(action);
                ll_left.addView(item);

                break;

            case VIEW_RIGHT_BTN:
                item = initActionView(R.layout.sender_titlebar_right_btn, ll_right);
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

            case VIEW_RIGHT_IMBTN:
                // Image buttons use their own layout resource but the same container and click
                // rule as text buttons.
                item = initActionView(R.layout.zxr_titlebar_left_toggle, ll_right);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the action only, the same call a text button
                        // makes, so actions must differ to tell the two apart.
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
        // Inflating against parent without attaching gives correct layout params; addView then
        // attaches the item itself.
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }
}
