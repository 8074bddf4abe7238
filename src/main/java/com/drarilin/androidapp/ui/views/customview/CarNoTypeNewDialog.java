/*
 * Shows a full-screen popup keypad for entering a plate number one key at a time into a shared
 * buffer, carstr. A single GridView swaps between three adapters built from string-array
 * resources: the first key comes from the first set, the second key from the second set, and the
 * rest from the third. The grid's item listener appends keys and advances the set, the back button
 * removes characters and steps the set back, and the OK button closes the popup and passes the
 * text to carNoCallback. OK is shown only once the buffer is full. carstr is created in
 * show(View), and setInit and the handlers expect it to exist.
 */
package com.drarilin.androidapp.ui.views.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.drarilin.androidapp.R;

import java.util.ArrayList;
import java.util.List;

public class CarNoTypeNewDialog implements View.OnClickListener {

    private View view;
    private PopupWindow mPopupWindow;
    private GridView myGridView;

    /**
     * Indexes 0, 1 and 2 hold the three key sets, and selectId records which set is currently
     * showing.
     */
    private SingNewAdapter[] adapter = new SingNewAdapter[3];

    private int selectId;
    private LinearLayout car_no_main;
    private Button car_no_btn;
    private Button car_no_ok_btn;
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * Holds the typed plate. With one-character keys it grows as two keys, a space, then five more
     * keys, so a full buffer is 8 characters long.
     */
    private StringBuffer carstr;
    private EditText car_no_edit;
    private Context context;
    public CarnoTypeCallback carNoCallback;

    public CarNoTypeNewDialog(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_grid_new_menu, null);
        car_no_main = (LinearLayout)view.findViewById(R.id.car_no_main);
        car_no_edit = (EditText)view.findViewById(R.id.car_no_edit);
        car_no_btn = (Button)view.findViewById(R.id.car_no_btn);
        car_no_ok_btn = (Button)view.findViewById(R.id.car_no_ok_btn);
        car_no_ok_btn.setOnClickListener(this);
        car_no_btn.setOnClickListener(this);
        this.context = context;
        // The popup fills the screen and is focusable so its buttons and grid receive input. Its
        // translucent dark background covers the rest of the screen.
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        myGridView = (GridView)view.findViewById(R.id.main_body);
        myGridView.setOnItemClickListener(new CarnoTypeClickEvent());
        // A transparent selector removes the grid's pressed highlight.
        myGridView.setSelector(new ColorDrawable(0));

        inAnimation = AnimationUtils.loadAnimation(this.context,R.anim.car_no_in);
        outAnimation = AnimationUtils.loadAnimation(this.context,R.anim.car_no_out);
        // Each key set is copied once from a string-array resource into its own adapter, so
        // switching sets later only swaps adapters.
        List<String> list;
        list = new ArrayList<String>();
        String[] sa = context.getResources().getStringArray(R.array.carnolist);
        for(int i=0;i<sa.length;i++){
            list.add(sa[i]);
        }
        adapter[0] = new SingNewAdapter(context,list);

        list = new ArrayList<String>();
        sa = context.getResources().getStringArray(R.array.enlist);
        for(int i=0;i<sa.length;i++){
            list.add(sa[i]);
        }
        adapter[1] = new SingNewAdapter(context,list);

        list = new ArrayList<String>();
        sa = context.getResources().getStringArray(R.array.numberlist);
        for(int i=0;i<sa.length;i++){
            list.add(sa[i]);
        }
        adapter[2] = new SingNewAdapter(context,list);

        myGridView.setAdapter(adapter[0]);
        myGridView.setColumnWidth(60);

    }

    /**
     * Empties the buffer and returns to the first key set, so each entry starts fresh.
     */
    private void setInit(){
        carstr.setLength(0);
        selectTab(0);
    }

    private void selectTab(int id){
        selectId = id;
        myGridView.setAdapter(adapter[id]);
    }

    /**
     * Shows the popup anchored to the top of the window and resets the buffer, which must already
     * exist from a show(View) call.
     */
    public void show(View v,int gravity){
        mPopupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
        setInit();
    }

    /**
     * Shows the popup at the bottom, starts a new buffer, clears the edit text and hides OK before
     * resetting the key set.
     */
    public void show(View v){
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        carstr = new StringBuffer();
        car_no_edit.setText(carstr.toString());
        car_no_ok_btn.setVisibility(View.GONE);
        setInit();
    }

    public void closeWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    class CarnoTypeClickEvent implements  AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the item from whichever adapter is current, so the set chosen by the previous
            // step decides which set this key came from.
            String item =(String)myGridView.getAdapter().getItem(position);
            boolean isClose=false;
            // Branches on the length before the key is added. With one-character keys: lengths 0
            // and 1 append the key and advance the set; length 2 appends a space plus the key,
            // giving length 4; lengths 3 to 6 append; length 7 appends the last key and allows OK;
            // length 8 appends nothing.
            switch (carstr.length()) {
                case 0:
                    carstr.append(item);
                    selectTab(1);
                    break;
                case 1:
                    carstr.append(item);
                    selectTab(2);
                    break;
                case 2:
                    carstr.append(" " + item);
                    break;
                case 7:
                    carstr.append(item);
                    isClose = true;
                    break;
                default:
                    if(carstr.length()<7) carstr.append(item);
                    break;
            }
            Log.v("show",carstr.toString()+"  "+carstr.length());
            // At full length the last character is overwritten with the tapped key, so after 8
            // characters further taps replace only the final one. For example, "AB 12345" followed
            // by a tap on 9 becomes "AB 12349". Right after the case 7 append, this rewrites the
            // same key.
            if(carstr.length()==8) {
                carstr.replace(7, 8, item);
                Log.v("show",carstr.toString()+"  "+carstr.length());
            }
            if(isClose) car_no_ok_btn.setVisibility(View.VISIBLE);
            // Any buffer of 7 or fewer characters hides OK, so OK stays visible only at length 8.
            if(carstr.length()<=7) car_no_ok_btn.setVisibility(View.GONE);
            car_no_edit.setText(carstr.toString());
        }
    }

    @Override
    public void onClick(View view) {
        // On an empty buffer, back closes the popup instead of deleting.
        if(view==car_no_btn){
            if(carstr.length()==0) {
                closeWindow();
                return ;
            }
            if(carstr.length()-1>=0) carstr = carstr.deleteCharAt(carstr.length()-1);
            // Deleting the first key after the space leaves length 3 ending in that space, and
            // deleting from index 2 removes the space as well. So "AB 1" becomes "AB", and the
            // next key again takes the space branch.
            if(carstr.length()==3) carstr = carstr.delete(2, 4);
            if(carstr.length()<8) car_no_ok_btn.setVisibility(View.GONE);
            // Picks the key set for the next position: 0 characters needs the first set, 1
            // character the second, and anything longer the third.
            switch (carstr.length()) {
                case 0:
                    selectTab(0);
                    break;
                case 1:
                    selectTab(1);
                    break;
                default:
                    selectTab(2);
                    break;
            }
            car_no_edit.setText(carstr.toString());
        }
        // OK closes the popup first and then reports the text. If no callback is set, the text is
        // not passed anywhere.
        if(view==car_no_ok_btn){
            closeWindow();
            if (carNoCallback!=null) {
                carNoCallback.call(carstr.toString());
            }
        }
    }

    /**
     * 选择车牌完成后的回调。
     */
    public interface CarnoTypeCallback {
        /**
         * Receives the finished buffer text when OK is pressed.
         */
        void call(String carNo);
    }


}
