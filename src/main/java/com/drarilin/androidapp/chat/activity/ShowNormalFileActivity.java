/*
 * Downloads the file attached to a chat message to its local path, showing progress, then opens it
 * and closes. The message body comes from the "msgbody" intent extra, and its remote and local
 * URLs drive the download. Each download callback moves its UI work to the main thread with
 * runOnUiThread. A failed download removes any file left at the local path and reports the error
 * in a toast.
 */
package com.drarilin.androidapp.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.drarilin.androidapp.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载并查看文件
 */
public class ShowNormalFileActivity extends HxBaseActivity {
	private ProgressBar progressBar;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		FileMessageBody messageBody =(FileMessageBody) getIntent().getParcelableExtra("msgbody");
		file = new File(messageBody.getLocalUrl());
		final Map<String, String> maps = new HashMap<String, String>();
		// The share-secret header is added only when the message carries a non-empty secret.
		if(!TextUtils.isEmpty(messageBody.getSecret())){
			maps.put("share-secret", messageBody.getSecret());
		}

		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FileUtils.openFile(file,ShowNormalFileActivity.this);
						finish();
					}
				});

			}

			@Override
			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}

			@Override
			public void onError(int error, String msg) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (file != null && file.exists() && file.isFile())
							file.delete();
						String failedText = getResources().getString(R.string.Failed_to_download_file);
						// The error message from the download is appended directly after the
						// localized failure text.
						Toast.makeText(ShowNormalFileActivity.this,failedText+msg,Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
	}
}
