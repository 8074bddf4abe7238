/*
 * Drives the phone-and-password sign-in screen. The @ViewById fields are bound by
 * AndroidAnnotations, and afterViewInject then wires their listeners. Account strings read from
 * App.preferences feed a drop-down PopupWindow under the phone field; showHistoryPhones builds it
 * on first use and reuses it. PhoneNbAdapter renders that list and can remove entries, replacing
 * the shared historyAccounts array. Choosing a row fills the phone field, login hands both field
 * texts to ZxrLoginUtil.login, and the other buttons open password retrieval, registration or a
 * LoginProblemDialog.
 */
package com.drarilin.androidapp.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.dialog.LoginProblemDialog;
import com.drarilin.androidapp.utils.ZxrLoginUtil;
import com.branedor.lib.util.AbAppUtil;
import com.branedor.lib.util.EditorUitl;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @ClassName: LoginActivity
 * @Description: 登录页面
 */
@EActivity(R.layout.login_activity)
public class LoginActivity extends BaseActivity {

    public static final int DIV_NUM = 100;

    @ViewById
    EditText editPhone, editPassword,editVerify;

    @ViewById
    Button tv_forget_pwd;

    @ViewById
    View line;

    @ViewById
    FrameLayout fl_down;
    
    @ViewById
    ImageButton btnDelete;
    
    @Extra
    boolean loginDeviceChanged;
    
    /**
     * Created on the first showHistoryPhones call and kept for the life of the activity, so its
     * width is taken from the phone field at that first call.
     */
    private PopupWindow historyPhoneDialog = null;
    /**
     * Current account list, read once at setup and replaced whenever an entry is removed; the
     * adapter, row clicks and popup height all read this field, so they follow each replacement.
     */
    String[] historyAccounts;

    @Override
    public void doUserLogout() {
    }

    @AfterViews
    public void afterViewInject() {
        titleBar.hide();
        historyAccounts = App.preferences.getAccoutnsLoginedBefore();

        // IME Next on the phone field moves focus to the password field; returning true consumes
        // that action, and any other action falls through to default handling.
        editPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    editPassword.requestFocus();
                    editPassword.setSelected(true);
                    handled = true;
                }
                return handled;
            }
        });

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Reaching 11 characters closes the account list, e.g. typing the 11th digit or
                // filling the field from a row; shorter text leaves the list as it is.
                if (str.length() >= 11) {
                    dissDialog();

                }
            }
        });
        
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the password is non-empty.
                btnDelete.setVisibility(TextUtils.isEmpty(editPassword.getText())?View.GONE:View.VISIBLE);
            }
        });
        
        // Starts hidden because the watcher above only reacts to later edits.
        btnDelete.setVisibility(View.GONE);
        EditorUitl.bindViewClickToEditText(editPassword,findViewById(R.id.btnLogin));
        if (loginDeviceChanged) {
            // 被其它设备登录踢下线。需要验证码
            editVerify.setVisibility(View.VISIBLE);
        }
        
        
        // Opened 200 ms later rather than at once, so by then the phone field has normally been
        // laid out and reports a real width when the popup is first built.
        editPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                showHistoryPhones();
            }
        },200);
        // The drop-down area reopens the list; showHistoryPhones does not show it twice while it
        // is open.
        fl_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showHistoryPhones();
            }
        });
    }

    @Click({ 2131625506, 2131624521, 2131624545 })
    public void onClick(View v) {
        // Dispatches by view id; an id that matches no case does nothing.
        switch (v.getId()) {
            case R.id.btnLogin:
                doLogin();
                break;
            case R.id.btnDelete:
            	// Clearing the text fires the password watcher, which hides this button again.
            	editPassword.setText(null);
            	break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, LoginRetrievePasswordActivity.class));
                break;
            case R.id.btnProblem:{
                new LoginProblemDialog(this, R.style.MyDialogStyle).show();
            }
                break;
            case R.id.btnRegist: {
                startActivity(new Intent(this, RegisterStep1Activity.class));
            }
                break;
        }
    }

    /**
     * Shows the account list under the phone field, or dismisses it when no accounts remain. The
     * popup is focusable, dismisses on outside touch and does not ask for the keyboard. Its height
     * is recomputed from one measured row on every call.
     */
    private void showHistoryPhones() {
        if (historyAccounts != null && historyAccounts.length > 0) {
            AbAppUtil.closeSoftInput(this);
            if (historyPhoneDialog == null) {
                historyPhoneDialog = new PopupWindow(this);
                historyPhoneDialog.setFocusable(true);
                historyPhoneDialog.setOutsideTouchable(true);
                historyPhoneDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                historyPhoneDialog.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                View view = View.inflate(this, R.layout.list_layout_2, null);
                ListView listView = (ListView) view.findViewById(R.id.listView);
                listView.setAdapter(new PhoneNbAdapter());
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the same historyAccounts field the adapter counts, so a
                        // row and its account stay in step.
                        String phoneNb = historyAccounts[position];
                        editPhone.setText(phoneNb);
                        // Puts the cursor after the last character.
                        editPhone.setSelection(phoneNb.length());
                        dissDialog();
                    }
                });
                historyPhoneDialog.setWidth(editPhone.getWidth());
                historyPhoneDialog.setContentView(view);
                historyPhoneDialog.setBackgroundDrawable(getResources().getDrawable(R.color.white));
            }
            // This row is inflated only to learn a row's height and is never shown.
            View view = View.inflate(this, R.layout.login_phone_item, null);
            measureView(view);
            itemHeight = view.getMeasuredHeight();
            // 最多显示3个item的高度
            int height = itemHeight * ((historyAccounts.length <= 3) ? historyAccounts.length : 3);

            historyPhoneDialog.setHeight(height);
            // Showing needs a live activity window, so nothing is shown after destruction; a popup
            // already open is not shown again.
            if (!isActivityDestroyed() && !historyPhoneDialog.isShowing()) {
                historyPhoneDialog.showAsDropDown(editPhone);// 在控件下面显示
            }
        } else {
            dissDialog();
        }
    }

    /**
     * Height of one measured row, overwritten on each showHistoryPhones call.
     */
    int itemHeight;
    
    private void dissDialog() {
        // Does nothing before the popup has been created.
        if (historyPhoneDialog != null) {
            historyPhoneDialog.dismiss();
        }
    }

    /**
     * Measures a parentless view to learn its natural size. A view inflated with a null root has
     * no layout params, so match-parent width and wrap-content height are assumed. The width spec
     * then comes out unspecified, and the height is exact only for a fixed positive height,
     * otherwise unspecified, so the row reports its content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void doLogin() {
        String mobile = editPhone.getText().toString();
        String pwd = editPassword.getText().toString();
        // Passes the raw field texts, with no checks in this method, together with this activity.
        ZxrLoginUtil.login(this, mobile, pwd);
    }

    /**
     * Adapter over historyAccounts; each row shows one account text and a remove icon.
     */
    private class PhoneNbAdapter extends BaseAdapter {
        public PhoneNbAdapter() {
        }

        @Override
        public int getCount() {
            return historyAccounts.length;
        }

        @Override
        public String getItem(int position) {
            return historyAccounts[position];
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used; the item click listener reads the position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so rows are not
            // recycled.
            View view = View.inflate(LoginActivity.this, R.layout.login_phone_item, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            // The tag holds the account text, so the remove handler acts on the account this row
            // was built for.
            iv.setTag(getItem(position));
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // removeAccount returns the new list, which replaces the shared field before
                    // the adapter refreshes. showHistoryPhones then recomputes the height, while a
                    // null or empty result closes the popup instead.
                    historyAccounts = App.preferences.removeAccount((String) v.getTag());
                    if (historyAccounts != null && historyAccounts.length > 0) {
                        PhoneNbAdapter.this.notifyDataSetChanged();
                        showHistoryPhones();
                    } else {
                        dissDialog();
                    }
                }
            });
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(getItem(position));
            return view;
        }
    }

}
