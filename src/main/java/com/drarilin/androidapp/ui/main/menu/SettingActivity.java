/*
 * Settings screen that routes each option tap to another screen or action. AndroidAnnotations
 * binds tvUserRole and runs initView once the layout is set, and onOptionClick dispatches clicks
 * by view id. Data cleanup asks for confirmation, creates the per-user database and runs a ticket
 * sync behind a progress dialog. Logout goes through LogoutActivity; when it returns RESULT_OK,
 * the chat session is logged out and this activity finishes with KEY_QUIT_TYPE set to
 * QUIT_LOGINOUT for its caller.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.SynDataManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.chat.HxApplication;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.chat.ChatSettingActivity_;
import com.drarilin.androidapp.ui.main.order.TicketSetting_;
import com.drarilin.androidapp.ui.main.order.TotalExpenseSetActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.ui.dialog.MyAlertDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.setting_activity)
public class SettingActivity extends BaseActivity {
    /**
     * Extra key for the result this screen sends back; QUIT_LOGINOUT is the value it puts there on
     * logout.
     */
    public static final String KEY_QUIT_TYPE = "KEY_QUIT_TYPE";
    public static final int QUIT_LOGIN = 0;
    public static final int QUIT_LOGINOUT = 1;

    /**
     * Request code that onActivityResult matches to recognize the logout screen's answer.
     */
    private static final int REQ_LOGOUT = 1;

    @ViewById
    TextView tvUserRole;

    @AfterViews
    public void initView() {
        // The role entry stays visible only for a user who holds role id 1 or 4.
        if (!(UserCache.hasRoleId(1L)
                || UserCache.hasRoleId(4L)
                || UserCache.hasRoleId(4L))) {
            // GONE: the entry is removed from layout, not only hidden.
            tvUserRole.setVisibility(View.GONE);
        } else {
            tvUserRole.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves every listed id; the switch has no default, so an id that is listed but
     * has no case does nothing.
     */
    @Click({R.id.tvChangePassword, R.id.tvLayout, R.id.tvTicketDataClear,
            R.id.tvUserRole, R.id.tvPrintOrderSelect, R.id.chat_Layout,
            R.id.btnQuitLogin, R.id.total_expense_layout,
            R.id.ticket_layout})
    public void onOptionClick(View v) {
        switch (v.getId()) {
        case R.id.tvUserRole:
            Intent intent = new Intent(this, AccountPermissionActivity.class);
            startActivity(intent);
            break;
        case R.id.tvTicketDataClear:
            doClearTicketData();
            break;
        case R.id.tvPrintOrderSelect:
            // Classes ending in an underscore are AndroidAnnotations-generated subclasses, and
            // intent(this).start() builds and launches the intent for them.
            PrintOrderSelectActivity_.intent(this).start();
            break;
        case R.id.tvChangePassword:
            ChangePasswordActivity_.intent(this).start();
            break;
        case R.id.tvLayout:
            // Started for a result so that onActivityResult can close this screen once logout is
            // confirmed.
            startActivityForResult(new Intent(this, LogoutActivity.class),
                    REQ_LOGOUT);
            break;
        case R.id.chat_Layout:
            chatSetting();
            break;
        case R.id.ticket_layout:
            ticketSetting();
            break;
        case R.id.total_expense_layout:
            startActivity(new Intent(SettingActivity.this, TotalExpenseSetActivity.class));
            break;
        case R.id.btnQuitLogin:
            doUserLogout();
            break;
        }
    }

    private void ticketSetting() {
        TicketSetting_.intent(SettingActivity.this).start();
    }
    private void chatSetting() {
         // Uses a plain Intent aimed at the generated class instead of the intent builder; both
         // start the generated activity.
         startActivity(new Intent(this, ChatSettingActivity_.class));
    }

    private void doClearTicketData() {
        // The positive button starts the cleanup; the negative button has a null listener, so it
        // only closes the dialog.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle("数据整理").setMessage(
                "数据整理功能将为您重新整理以往开单联系人客户数据，这可能需要一点时间，确定要整理数据?").setPositiveButton(
                "整理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file name is built from the user id, so user 42 gives
                        // "Logistics_42.db" and each account has its own database. It is created
                        // before the sync runs.
                        App.creatDatabase("Logistics_" + UserCache.getUserId() + ".db");
                        // Each callback posts its UI work through runOnUiThread, so it works
                        // whichever thread SynDataManager calls it from.
                        App.getSynDataManager().synTicketData(true, new SynDataManager.SyncListener() {

                            @Override
                            public void onStart() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIUtil.showProgressDlg(SettingActivity.this, null, "同步中...", true);
                                    }
                                });
                            }

                            @Override
                            public void onError(final String msg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both the error and end callbacks close the progress
                                        // dialog opened in onStart; an error also shows its
                                        // message as a toast.
                                        UIUtil.closeProgressDlg();
                                        App.showToast(msg);
                                    }
                                });
                            }

                            @Override
                            public void onEnd() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIUtil.closeProgressDlg();
                                    }
                                });
                            }
                        });
                    }
                }).setNegativeButton("放弃", null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed logout leaves the chat, passes QUIT_LOGINOUT back and closes this screen;
        // a cancel keeps it open and the chat logged in.
        if (requestCode == REQ_LOGOUT && resultCode == RESULT_OK) {
            HxApplication.getInstance().logout(false, null);
            Intent intent = new Intent();
            intent.putExtra(KEY_QUIT_TYPE, QUIT_LOGINOUT);
            setResult(RESULT_OK, intent);
            finish();
        }
        // Runs for every result, including after finish above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String helpOLURL() {
        // Help page address returned by this override; isDisPlayHelp below answers true for this
        // screen.
        return "manage.example/statics/introduct/system.html";
    }

    @Override
    public boolean isDisPlayHelp() {
        return true;
    }
}
