/*
 * Wraps a themed Dialog around an inflated layout with a title, three content text views, two text
 * buttons joined by a divider, and a progress bar; all of them are looked up once in the
 * constructor. Callers set it up through setters and show/hide calls. Button presses set up with a
 * command and the back key report to the Handler given at construction as Messages. A null handler
 * only skips those notifications; the dialog still dismisses or handles the key.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilin.androidapp.R;

/**
 * 自定义的对话框
 *
 */
public class CustomViewDialog extends Dialog{
	
	// 返回键按下时发给 notifyHandler 的消息
	private static final int SENSOR_REGISTER = 0x8888;

	private TextView dialogTitle;

	private TextView dialogContent;
	
	private TextView dialogContent1;

	private TextView dialogContent2;

	private TextView dialogLeftBtn;

	private TextView dialogRightBtn;

	private View dialogBtnLine;
	
	/**
	 * Receives the button-command and back-key messages. It may be null, and every send checks for
	 * that.
	 */
	private Handler notifyHandler;
	
	private View view;

	private ProgressBar pbDownloadProgress;
	
	public CustomViewDialog(Context context, Handler handler) {
		super(context, R.style.MyDialogStyle);
		this.notifyHandler = handler;
		// Inflated with a null parent, so the layout's root attributes apply only through
		// setContentView. The null checks in later methods guard only against ids missing from the
		// layout.
		View messageView = LayoutInflater.from(context).inflate(
				R.layout.custom_dialog_layout, null);
		this.setContentView(messageView);
		pbDownloadProgress = (ProgressBar) messageView.findViewById(R.id.pb_download_progress);
		dialogTitle = (TextView) messageView.findViewById(R.id.tv_dialog_title);
		dialogContent = (TextView) messageView.findViewById(R.id.tv_dialog_content);
		dialogContent1 = (TextView) messageView.findViewById(R.id.tv_dialog_content1);
		dialogContent2 = (TextView) messageView.findViewById(R.id.tv_dialog_content2);
		dialogLeftBtn = (TextView) messageView.findViewById(R.id.btn_dialog_left);
		dialogRightBtn = (TextView) messageView.findViewById(R.id.btn_dialog_right);
		dialogBtnLine = messageView.findViewById(R.id.ic_dialog_line);
		view = messageView.findViewById(R.id.view);

	}

	/**
	 * A null title hides both the title and the view with id view. A non-null title only sets the
	 * text; it does not make visible again anything an earlier null call hid.
	 */
	public void setDialogTitle(String title) {
		if (title == null) {
			view.setVisibility(View.GONE);
			dialogTitle.setVisibility(View.GONE);
		} else {
			dialogTitle.setText(title);
		}
	}

	public void setDialogContent(String content) {
		if (dialogContent != null) {
			dialogContent.setText(content);
		}
	}
	
	/**
	 * 隐藏
	 */
	public void hideContentText() {
		if (dialogContent != null) {
			dialogContent.setVisibility(View.GONE);
		}
	}
	
	
	public void hideContentText1() {
		if (dialogContent1 != null) {
			dialogContent1.setVisibility(View.GONE);
		}
	}
	
	public void hideContentText2() {
		if (dialogContent2 != null) {
			dialogContent2.setVisibility(View.GONE);
		}
	}
	
	public void showContentText() {
		if (dialogContent != null) {
			dialogContent.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void showContentText1() {
		if (dialogContent1 != null) {
			dialogContent1.setVisibility(View.VISIBLE);
		}
	}
	
	public void showContentText2() {
		if (dialogContent2 != null) {
			dialogContent2.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	
	/**
	 * 设置第一个内容文本
	 * @param spannable
	 */
	public void setContentText1(String spannable) {
		if (dialogContent1 != null) {
			dialogContent1.setText(spannable);
		}
	}
	
	
	
	/**
	 * 设置第二个内容文本
	 * @param spannable
	 */
	public void setContentText2(String spannable) {
		if (dialogContent2 != null) {
			dialogContent2.setText(spannable);
		}
	}
	
	
	
	/**
	 * 隐藏左边一个按钮
	 */
	public void hideLeftButton() {
		// The divider is shared by both buttons, so hiding either button also hides it. No method
		// in this class shows it again.
		if (dialogLeftBtn != null) {
			dialogLeftBtn.setVisibility(View.GONE);
			dialogBtnLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏右边一个按钮
	 */
	public void hideRightButton() {
		if (dialogRightBtn != null) {
			dialogRightBtn.setVisibility(View.GONE);
			dialogBtnLine.setVisibility(View.GONE);
		}
	}

	public void setLeftButtonText(String message) {
		if (dialogLeftBtn != null) {
			dialogLeftBtn.setText(message);
		}
	}

	public void setRightButtonText(String message) {
		if (dialogRightBtn != null) {
			dialogRightBtn.setText(message);
		}
	}

	/**
	 * Replaces any listener set through setLeftOnClick(View.OnClickListener), because a view holds
	 * one click listener. On a click the dialog dismisses first, then the handler gets what = cmd,
	 * obj = the clicked view and arg1 = -4097.
	 */
	public void setLeftOnClick(final int cmd) {
		if (dialogLeftBtn != null) {
			dialogLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
					if (notifyHandler != null) {
						Message msg = new Message();
						msg.what = cmd;
						msg.obj = view;
						msg.arg1 = -4097;
						notifyHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	public void setLeftOnClick(View.OnClickListener onClick) {
		if (dialogLeftBtn != null) {
			dialogLeftBtn.setOnClickListener(onClick);
		}
	}

	
	public void setRightOnClick(View.OnClickListener onClick) {
		if (dialogRightBtn != null) {
			dialogRightBtn.setOnClickListener(onClick);
		}
	}

	
	/**
	 * Works the same way as the int form of setLeftOnClick for the right button, and likewise
	 * replaces any listener set directly.
	 */
	public void setRightOnClick(final int cmd) {
		if (dialogRightBtn != null) {
			dialogRightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
					if (notifyHandler != null) {
						Message msg = new Message();
						msg.what = cmd;
						msg.obj = view;
						msg.arg1 = -4097;
						notifyHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key notifies, with SENSOR_REGISTER and default arg1 and obj. The
		// superclass call still runs, so the dialog's normal back-key handling goes on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (notifyHandler != null) {
				Message msg = new Message();
				msg.what = SENSOR_REGISTER;
				notifyHandler.sendMessage(msg);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * 显示进度条
	 */
	public void showPregressBar() {
		if (pbDownloadProgress != null) {
			pbDownloadProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Exposed so callers can drive progress values directly. showPregressBar only makes the bar
	 * visible.
	 */
	public ProgressBar getPbDownloadProgress() {
		return pbDownloadProgress;
	}

}
