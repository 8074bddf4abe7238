/*
 * Binds a vehicle-number text field to a picker dialog. Touching the field hides the soft keyboard
 * and opens the dialog. The number picked there is written into the field, stored, and passed to
 * an optional content listener. initView must run with a view that holds the expected layout
 * before touch handling works. Until then the text accessors do nothing or return an empty string.
 */
package com.drarilin.androidapp.ui.views.customview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.drarilin.androidapp.R;

public class TruckNumberCrl implements View.OnClickListener, View.OnTouchListener {

    private EditText number;
    private ImageButton btn;
    private CarNoTypeNewDialog car_license_dlg;
    /**
     * Changed only by the picker callback and by setText, not by typing into the field, so it can
     * differ from getText.
     */
    private String car_license = null;
    private Context context;

    private LinearLayout form;
    private TextInputSpinnerContentUpdate update;

    public TruckNumberCrl(Context context) {
        this.context = context;
    }

    public void setContentChangeListener(TextInputSpinnerContentUpdate update) {
        this.update = update;
    }

    public void initView(View view) {
        form = (LinearLayout) view.findViewById(R.id.carno_layout);
        number = (EditText) form.findViewById(R.id.car_number);
        number.setOnTouchListener(this);
        // The dialog is created once per initView call, and its callback closes over the field and
        // listener fields.
        car_license_dlg = new CarNoTypeNewDialog(context);
        car_license_dlg.carNoCallback = new CarNoTypeNewDialog.CarnoTypeCallback() {

            @Override
            public void call(String carno) {
                // On a pick, the field text, the stored value and the listener all receive the
                // same string.
                number.setText(carno);
                car_license = carno;
                if (update != null) {
                    update.contentUpdate(carno);
                }

            }
        };
    }

    public void onClick(View v) {

        if (v == btn) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            car_license_dlg.show(number);
        }

    }

    public String getCarLicense() {
        return car_license;
    }

    /**
     * Updates the stored value even while no field is bound, so getCarLicense already reflects it
     * before initView, while getText still returns empty.
     */
    public void setText(String text) {
        if (number != null) {
            number.setText(text);

        }
        setNumber(text);
    }

    private void setNumber(String car_license) {
        this.car_license = car_license;
    }

    /**
     * Reads live from the field, so it includes any edits, and returns an empty string before
     * initView.
     */
    public String getText() {
        String ret = "";
        if (number != null) {
            ret = number.getText().toString();
        }
        return ret;
    }

    public void setError(String err) {
        if (number != null) {
            number.setError(err);
        }
    }

    public EditText getEditText() {
        return number;
    }

    /**
     * There is no check on the motion action, so the dialog's show is called for every touch event
     * the field receives. Returning false leaves each event unconsumed, so the field still handles
     * it too.
     */
    public boolean onTouch(View v, MotionEvent e) {

        if (v == number) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            car_license_dlg.show(number);

            return false;

        }

        return false;

    }

}
