/*
 * Manages one side of a title bar as a row of action views inside a wrapped parent view. Each
 * child is tagged with its integer action code, so later calls can find, hide, show or remove
 * children by code. addAction inflates the layout for a code, gives it the shared click listener
 * and appends it. The search action also stores its ActionSearch wrapper as the parent's tag for
 * getSearchAction. A child whose tag is missing or not an Integer is read as ACTION_UNKNOWN
 * wherever tags are compared.
 */
package com.branedor.lib.ui.titlebar;

import android.view.View;
import android.widget.LinearLayout;

import com.branedor.lib.R;
import com.branedor.lib.ui.view.ViewGroupProxy;

public final class ActionContainer extends ViewGroupProxy {

    /**
     * Every view that addAction creates gets this listener, so it must be set before actions are
     * added; views added earlier keep the listener that was set when they were created.
     */
    private View.OnClickListener actionItemClick;

    public void setActionItemClick(View.OnClickListener actionItemClick) {
        this.actionItemClick = actionItemClick;
    }

    public ActionContainer(View v) {
        super(v);
    }

    /**
     * A code with no matching case adds nothing.
     */
    public void addAction(int action) {
        View v;
        switch (action) {
            case TitleBar.ACTION_LEFT_BACK:
                v = initActionView(R.layout.zxr_titlebar_left_back);
                v.setOnClickListener(actionItemClick);
                v.setTag(action);
                addView(v);
                break;

            case TitleBar.ACTION_LEFT_TOGGLE:
                v = initActionView(R.layout.zxr_titlebar_left_toggle);
                v.setOnClickListener(actionItemClick);
                v.setTag(action);
                addView(v);
                break;

            case TitleBar.ACTION_RIGHT_ICON:
                v = initActionView(R.layout.zxr_titlebar_left_toggle);
                v.setOnClickListener(actionItemClick);
                v.setTag(action);
                addView(v);
                break;

            case TitleBar.ACTION_RIGHT_BTN:
                v = initActionView(R.layout.zxr_titlebar_right_btn);
                v.setOnClickListener(actionItemClick);
                v.setTag(action);
                addView(v);
                break;

            case TitleBar.ACTION_SEARCH:
                ActionSearch action_search = new ActionSearch(getLayoutInflater().inflate(R.layout.zxr_titlebar_search, rootView, false));
                action_search.getRootView().setOnClickListener(actionItemClick);
                action_search.getRootView().setTag(action);
                // Zero width with weight 1 lets the search view take the row's leftover width.
                addView(action_search.getRootView(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                // The wrapper is kept as the parent's tag because the child's tag already holds
                // the action code; a second search action replaces the stored wrapper.
                rootView.setTag(action_search);
                break;

        }
    }

    private View initActionView(int layoutRes) {
        return getLayoutInflater().inflate(layoutRes, rootView, false);
    }

    public void addUnknownAction(View v) {
        // Added views get ACTION_UNKNOWN, so removeAction and getActionView can still address them
        // as a group.
        v.setTag(TitleBar.ACTION_UNKNOWN);
        addView(v);
    }

    public void removeAllAction() {
        rootView.removeAllViews();
    }

    public void removeAction(int action) {
        if (rootView.getChildCount() > 0) {
            for (int i = 0; i < rootView.getChildCount(); i++) {
                int tag;
                try {
                    // A null tag fails unboxing and a non-Integer tag fails the cast; both are
                    // caught and read as unknown.
                    tag = (Integer) rootView.getChildAt(i).getTag();
                } catch (Exception e) {
                    tag = TitleBar.ACTION_UNKNOWN;
                }
                if (action == tag) {
                    // Removing shifts later children down, so i steps back to recheck this index.
                    rootView.removeViewAt(i);
                    i--;
                }
            }
        }
    }

    public int[] getActions() {
        if (rootView.getChildCount() > 0) {
            int[] tags = new int[rootView.getChildCount()];
            for (int i = 0; i < rootView.getChildCount(); i++) {
                try {
                    tags[i] = (Integer) rootView.getChildAt(i).getTag();
                } catch (Exception e) {
                    tags[i] = TitleBar.ACTION_UNKNOWN;
                }
            }
            return tags;
        }
        // An empty row gives null rather than an empty array, and containsAction checks for that.
        return null;
    }

    public boolean containsAction(int action) {
        int[] actions = getActions();
        if (actions != null && actions.length > 0) {
            for (int a : actions) {
                if (a == action) {
                    return true;
                }
            }
        }
        return false;
    }

    public void hideAllActionExceptSearch() {
        if (rootView.getChildCount() > 0) {
            for (int i = 0; i < rootView.getChildCount(); i++) {
                int action;
                try {
                    action = (Integer) rootView.getChildAt(i).getTag();
                } catch (Exception e) {
                    action = TitleBar.ACTION_UNKNOWN;
                }
                // Untagged children count as unknown and are hidden too.
                if (action != TitleBar.ACTION_SEARCH) {
                    rootView.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    public void showAllActions() {
        if (rootView.getChildCount() > 0) {
            for (int i = 0; i < rootView.getChildCount(); i++) {
                rootView.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    public View getActionView(int action) {
        if (rootView.getChildCount() > 0) {
            // Scanning from the end returns the most recently added child with the code, and the
            // TitleBar add methods rely on this to get the view they just added.
            for (int i = rootView.getChildCount() - 1; i >= 0; i--) {
                View child = rootView.getChildAt(i);
                int tag;
                try {
                    tag = (Integer) child.getTag();
                } catch (Exception e) {
                    tag = TitleBar.ACTION_UNKNOWN;
                }
                if (action == tag) {
                    return child;
                }
            }
        }
        return null;
    }

    public ActionSearch getSearchAction() {
        // Null if no search action was added.
        return rootView.getTag() != null && rootView.getTag() instanceof ActionSearch ? (ActionSearch) rootView.getTag() : null;
    }
}
