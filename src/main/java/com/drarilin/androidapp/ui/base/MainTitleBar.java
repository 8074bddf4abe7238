/*
 * Wraps the main page's top bar view. The constructor looks up the location text, the search text,
 * three right-hand buttons and a count label by id, and wires each clickable view to forward
 * clicks to one replaceable listener. Setters then toggle the visibility and text of these views.
 * Buttons, the count label and the location use GONE so they free their space, while the search
 * view uses INVISIBLE and keeps its slot. The listener can be set or replaced at any time, because
 * each click handler reads the field when it fires.
 */
package com.drarilin.androidapp.ui.base;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.view.ViewGroupProxy;

/**
 * 抽象出主页面的上部标题栏，直接通过findById从父类view中取出控件到此类中
 */
public class MainTitleBar extends ViewGroupProxy {
    private final TextView  tvLocation;
    private final TextView  tvSearch;
    private final Button btnPost;
    private final Button btnPost_2;// 右边第二个按钮
    private final Button btnPost_3;// 右边第三个按钮
    private final TextView tvNumber;// 数量
    /**
     * Null until setListener is called; clicks that arrive before then are ignored by the null
     * check in each handler.
     */
    private MainTitleBarListener listener;

    /**
     * Callback set for the five clickable parts of the bar; MainTitleBarCallBack gives empty
     * defaults for all of them.
     */
    interface MainTitleBarListener {
        void onSearchClick();

        void onPostBtnClick(View view);

        void onLocationClick();

        void onPostBtnClick_2(View view);
        void onPostBtnClick_3(View view);
    }

    public MainTitleBar(View view) {
        super(view);
        // Each cast assumes the view under that id in the wrapped layout is a TextView or Button,
        // or the constructor throws.
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        btnPost = (Button) findViewById(R.id.btnPost);
        btnPost_2 = (Button) findViewById(R.id.btnPost_2);
        btnPost_3 = (Button) findViewById(R.id.btnPost_3);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLocationClick();
                }
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSearchClick();
                }
            }
        });
        btnPost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPostBtnClick(view);
                }
            }
        });
        btnPost_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPostBtnClick_2(view);
                }
            }
        });
        btnPost_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPostBtnClick_3(view);
                }
            }
        });
    }

    public void hideSearchView() {
        if (tvSearch != null) {
            // INVISIBLE rather than GONE keeps the search field's space, so neighbouring views do
            // not shift.
            tvSearch.setVisibility(View.INVISIBLE);
        }
    }

    public void showSearchView() {
        if (tvSearch != null) {
            tvSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the empty-default MainTitleBarCallBack type rather than the interface, so a caller
     * overrides only the clicks it needs.
     */
    public void setListener(MainTitleBarCallBack listener) {
        this.listener = listener;
    }

    public void setSearchHint(CharSequence hint) {
        tvSearch.setText(hint);
    }

    public void setRightBtnStatus(boolean show) {
        btnPost.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightBtnText(String text) {
        btnPost.setText(text);
    }

    public void setRightBtn2Status(boolean show) {
        btnPost_2.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the button so the caller can style it further after setting its text.
     */
    public Button setRightBtn2Text(String text) {
        btnPost_2.setText(text);
        return btnPost_2;
    }
    public void setRightBtn3Status(boolean show) {
        btnPost_3.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    public void setRightText3Status(boolean show) {
        tvNumber.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    public Button setRightBtn3Text(String text) {
        btnPost_3.setText(text);
        return btnPost_3;
    }
    public void setNumber(String text){
        tvNumber.setText(text);
    }

    /**
     * Text is updated only when shown; hiding keeps the previous city name on the view.
     */
    public void setLeftLoctionStatus(boolean show, CharSequence curLocateCityName) {
        if (show) {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(curLocateCityName);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }
}
