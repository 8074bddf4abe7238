/*
 * Lets the user attach a short text remark to one ticket, whose id arrives as a long intent extra,
 * and saves it through a remote call. onCreate first validates the id and closes the screen at
 * once if it is missing. Otherwise it wires the title-bar save button and installs an input filter
 * that rejects emoji. Saving checks the length and sends the trimmed text to TicketService's
 * createTicketMemo. On success it reports RESULT_OK to the caller and closes.
 */
package com.drarilin.androidapp.ui.main.order;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.service.TicketService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddTicketRemark extends BaseActivity {

    /**
     * Intent extra key; callers must put the ticket id under it as a long, because it is read with
     * getLongExtra.
     */
    public static final String KEY_TICKET_ID = "ID";
    private EditText etRemark;
    private long ticketId;

    // 表情符号正则表达式
    private final Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    private final InputFilter emojiFilter = new InputFilter() {
        // Returning null accepts the typed or pasted text, while returning "" drops all of it. The
        // matcher scans the whole source, so pasting "ok" plus one emoji discards the "ok" as
        // well, not just the emoji.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(AddTicketRemark.this, "抱歉，暂不支持输入表情图标", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_ticket_remark);

        // 0 is the default when the extra is absent, so an id of 0 and a missing id are treated
        // the same below.
        ticketId = getIntent().getLongExtra(KEY_TICKET_ID, 0);

        if (ticketId == 0) {
            App.showToast("参数错误");
            finish();
        } else {
            titleBar.setLeftText("添加备注");
            titleBar.addRightText("保存").setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The limit is checked on the untrimmed text in UTF-16 chars, so 58 letters
                    // plus 3 trailing spaces (61) is refused even though only 58 would be sent.
                    if (etRemark.getText().length() > 60) {
                        App.showToast("内容过长，请不要超过60个字");
                    } else {
                        // The task manager shows a progress indicator and error toasts. The remark
                        // is trimmed, and the current user id is taken from UserCache.
                        getRpcTaskManager()
                                .enableErrToast(true).enableProgress(true)
                                .addOperation(new RpcInvokeOperation<Void>().setService(TicketService.class)
                                .setMethod("createTicketMemo").setParams(UserCache.getUserId(), ticketId, etRemark.getText().toString().trim())
                                .setCallback(new UICallBack<Void>() {

                                    @Override
                                    public void onTaskSucceed(Void result) {
                                        App.showToast("操作成功");
                                        // The result must be set before finish() so the caller's
                                        // activity result sees RESULT_OK.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                })).execute();
                    }
                }
            });
            etRemark = (EditText) findViewById(R.id.etRemark);
            // setFilters replaces any filters the layout declared, leaving only the emoji filter.
            etRemark.setFilters(new InputFilter[] { emojiFilter });
        }
    }
}
