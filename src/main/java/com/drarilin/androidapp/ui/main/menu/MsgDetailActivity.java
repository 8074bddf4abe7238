/*
 * Shows one message passed in the intent under EXTRA_MSG as its title and content. It then tells
 * the server the message is read, without showing a progress indicator. If the extra is missing,
 * it shows a short error toast and closes.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.xline.model.Message;

public class MsgDetailActivity extends BaseActivity {
    /**
     * Key for the serialized Message extra; the message list puts the tapped item under it.
     */
    public final static String EXTRA_MSG = "MSG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);

        Message msg = (Message) getIntent().getSerializableExtra(EXTRA_MSG);
        if (msg == null) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        TextView tvMsgDetail = (TextView) findViewById(R.id.tvMsgDetail);
        tvMsgDetail.setText(msg.getTitle() + "\n" + msg.getContent());

        ZxrApiUtil.updateMessageIsReadById(getRpcTaskManager().enableProgress(false), msg.getId());
    }
}
