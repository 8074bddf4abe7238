/*
 * A ContentObserver that, on each change notification, reads the body of the newest inbox SMS and
 * copies its first six-digit run into the EditText.
 */
package com.bradeno.mfsp.other.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收件箱有新短信时，把其中的 6 位验证码填入输入框
 */
public class SmsContent extends ContentObserver {

	private final Activity act;
	private final EditText editText;

	public SmsContent(Activity act, Handler handler, EditText editText) {
		// onChange runs on the given Handler's thread; setText needs that to be the main thread.
		super(handler);
		this.act = act;
		this.editText = editText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			// Sorting by date descending makes moveToFirst land on the most recent message.
			cursor = act.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "body" }, null,
					null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				// Takes the first six consecutive digits anywhere in the body, so a longer run
				// such as 12345678 yields 123456.
				Matcher m = Pattern.compile("(\\d{6})").matcher(cursor.getString(0));
				if (m.find()) {
					editText.setText(m.group(1));
				}
			}
		} catch (Exception e) {
			// 没有读短信的权限时不自动填写
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
