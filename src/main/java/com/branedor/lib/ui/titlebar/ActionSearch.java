/*
 * Wraps a search view that switches between a collapsed icon and an input area with search and
 * cancel buttons. The icon opens the input and focuses the keyboard on it, and cancel collapses
 * it. Search passes the typed keyword to the listener, or shows a toast when the field is empty.
 * Each switch reports the new hidden state through a package-level callback, which the title bar
 * uses to hide or restore its other actions.
 */
package com.branedor.lib.ui.titlebar;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.branedor.lib.R;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.lib.util.EditorUitl;

public final class ActionSearch extends ViewGroupProxy {

    private final ImageButton ibtnTitleSearch;
    private final ViewGroup layTitleSearch;
    private final EditText inputTitleSearch;

    private OnSearchInputHiddenChangeListener hiddenChange;

    private ActionSearchListener listener;

    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves all three buttons, and the view id tells them apart.
            if (R.id.ibtnTitleSearch == v.getId()) {
                showInputArea(true);
            } else if (R.id.btnTitleSearch == v.getId()) {
                String keyword = inputTitleSearch.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(getContext(), "请输入搜索关键字", Toast.LENGTH_LONG).show();
                } else if (listener != null) {
                    EditorUitl.hideInputMehtod(inputTitleSearch);
                    listener.onSearch(keyword);
                }
            } else if (R.id.btnTitleSearchCancel == v.getId()) {
                hideInputArea();
            }
        }
    };

    public void setActionSearchListener(ActionSearchListener listener) {
        this.listener = listener;
    }

    public void setHiddenChange(OnSearchInputHiddenChangeListener hiddenChange) {
        this.hiddenChange = hiddenChange;
    }

    public interface ActionSearchListener {

        void onSearch(String keyword);

    }

    public ActionSearch(View v) {
        super(v);
        ibtnTitleSearch = (ImageButton) findViewById(R.id.ibtnTitleSearch);
        ibtnTitleSearch.setOnClickListener(onClick);
        layTitleSearch = (ViewGroup) findViewById(R.id.layTitleSearch);
        // Setting even a null listener makes the input area clickable, so taps on it stop there
        // instead of reaching the search root's click listener, which reports a right-side title
        // action.
        layTitleSearch.setOnClickListener(null);
        findViewById(R.id.btnTitleSearchCancel).setOnClickListener(onClick);
        inputTitleSearch = (EditText) findViewById(R.id.inputTitleSearch);
        View btnSearch = findViewById(R.id.btnTitleSearch);
        btnSearch.setOnClickListener(onClick);
        EditorUitl.bindViewClickToEditText(inputTitleSearch,btnSearch);
    }

    public void setInputHint(CharSequence hint) {
        inputTitleSearch.setHint(hint);
    }

    public void setInputText(CharSequence text) {
        inputTitleSearch.setText(text);
    }

    /**
     * TitleBarActivity uses this to decide whether back closes the input area first.
     */
    public boolean isInputVisible() {
        return layTitleSearch.getVisibility() == View.VISIBLE;
    }

    public void hideInputArea() {
        layTitleSearch.setVisibility(View.GONE);
        ibtnTitleSearch.setVisibility(View.VISIBLE);

        // true is passed on hide and false on show, matching what the hidden flag means.
        if (hiddenChange != null) {
            hiddenChange.onSearchInputHiddenChange(true);
        }
        EditorUitl.hideInputMehtod(inputTitleSearch);
    }

    public void showInputArea(boolean showInputMehtod) {
        layTitleSearch.setVisibility(View.VISIBLE);
        ibtnTitleSearch.setVisibility(View.GONE);
        if (hiddenChange != null) {
            hiddenChange.onSearchInputHiddenChange(false);
        }
        EditorUitl.focusInputMethodToEditText(inputTitleSearch);
    }

    interface OnSearchInputHiddenChangeListener {

        void onSearchInputHiddenChange(boolean hidden);

    }

}
