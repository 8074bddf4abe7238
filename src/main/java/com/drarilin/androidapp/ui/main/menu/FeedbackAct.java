/*
 * Feedback screen where the user types up to 300 characters, attaches up to three photos, and
 * submits them through FeedBackService.commit. The photo slots iv_1 to iv_3 map to indices 0 to 2
 * in imgList, which holds the uploaded file names. For 0 to 2 images, setImageViewVisibility shows
 * the filled slots plus one placeholder slot. Tapping a slot takes a photo for it. Long-pressing a
 * slot opens a two-button dialog whose answer comes back through handler and removes that image.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.drarilin.androidapp.utils.DialogUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.FeedBack;
import com.branedor.xline.service.FeedBackService;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAct extends ImageLoaderActivity {
	private static final String TAG = "FeedbackAct";

	private TextView tvDesc, tvLable;
	private ImageView iv_1, iv_2, iv_3;
	private EditText etContent;
	private int imgSelectIndex;
	private FeedBack feedBack;
	/**
	 * The limit shown in the counter. doCommit checks 300 separately.
	 */
	private static int textTotal = 300;
	private int textLength = 0;
	private static final int CMD_OK = 1001;
	private static final int CMD_NO = 1002;
	/**
	 * The slot picked by the last long-press. It is static and is reset to -1 after a removal.
	 */
	private static int index = -1;
	/**
	 * Receives the delete dialog's answer. Only CMD_OK removes the image at index, and CMD_NO
	 * falls through to the default case and does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CMD_OK:
				removeImg(index);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_act);
		imageStyle = 0;
		initView();
	}

	private void initView() {
		setActionBar();

		etContent = (EditText) findViewById(R.id.etContent);
		etContent.addTextChangedListener(watcher);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		tvDesc = (TextView) findViewById(R.id.tvDesc);
		tvLable = (TextView) findViewById(R.id.tvLable);
		tvLable.setText(String.format(getString(R.string.feedback_lable_1),
				textTotal - textLength));
		iv_1.setOnClickListener(onClickListener);
		iv_2.setOnClickListener(onClickListener);
		iv_3.setOnClickListener(onClickListener);
		iv_1.setOnLongClickListener(onLongClickListener);
		iv_2.setOnLongClickListener(onLongClickListener);
		iv_3.setOnLongClickListener(onLongClickListener);
		setImageViewVisibility();
	}

	/**
	 * 提交
	 */
	private void doCommit() {
		String content = etContent.getText().toString().trim();
		// The length is taken after trimming, so text made only of whitespace counts as empty.
		if (content.length() == 0) {
			App.showToast("请输入内容");
		} else if (content.length() > 300) {
			App.showToast("内容过长，请精简文字到300以下，谢谢");
		} else {
			// The same FeedBack object is reused for later submissions, with its content and
			// images overwritten each time.
			if (feedBack == null) {
				feedBack = new FeedBack();
			}
			feedBack.setContent(content);
			if (imgList != null)
				feedBack.setImgList(imgList);
			// The progress dialog is closed only in the success callback.
			showProgressDlg("提交反馈", "发送中，请等待...");
			getRpcTaskManager()
					.addOperation(
							new RpcInvokeOperation<Long>().setService(
									FeedBackService.class)
									.setParams(UserCache.getUserId(), feedBack)
									.setMethod("commit")
									.setCallback(new UICallBack<Long>() {

										@Override
										public void onTaskSucceed(Long result) {
											App.showToast("提交成功");
											// After success the text and images are cleared, so
											// the next feedback starts empty.
											clearData();
											closeProgressDlg();
										}
									})).execute();
		}
	}

	/**
	 * 清除数据
	 */
	private void clearData() {
		etContent.setText("");
		this.imgList.clear();
		setImageViewVisibility();
	}

	/**
	 * 设置头部
	 */
	private void setActionBar() {
		setTitle(getString(R.string.formtext_feedback));
		titleBar.addRightText(getString(R.string.btntext_submit))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(FeedbackAct.this, "left_fankui");
						doCommit();
					}
				});
	}

	/**
	 * 拍照成功 返回的是网上的图片地址（Url）
	 */
	@Override
	protected void onTakePhotoResult(String uploadFileName, Bitmap bitmap) {
		// The bitmap goes into the slot recorded on tap.
		switch (imgSelectIndex) {
		case 0:
			iv_1.setImageBitmap(bitmap);
			break;
		case 1:
			iv_2.setImageBitmap(bitmap);
			break;
		case 2:
			iv_3.setImageBitmap(bitmap);
			break;
		}
		// An index below the list size replaces an existing name, and an index equal to the size
		// appends one. For example, retaking slot 0 with two images replaces the first name.
		if (imgSelectIndex < imgList.size()) {
			imgList.set(imgSelectIndex, uploadFileName);
		} else {
			imgList.add(uploadFileName);
		}
		setImageViewVisibility();
	}

	/**
	 * 设置图片显示
	 */
	private void setImageViewVisibility() {
		// Shows how many images are attached.
		tvDesc.setText(String.format(getString(R.string.feedback_lable_2),
				imgList.size()));
		if (imgList.size() == 0) {
			iv_1.setVisibility(View.VISIBLE);
			iv_1.setImageResource(R.drawable.upload_img_1);
			iv_2.setVisibility(View.GONE);
			iv_3.setVisibility(View.GONE);
		}
		if (imgList.size() == 1) {
			iv_1.setVisibility(View.VISIBLE);
			iv_2.setVisibility(View.VISIBLE);
			iv_2.setImageResource(R.drawable.upload_img_1);
			iv_3.setVisibility(View.GONE);
		}
		if (imgList.size() == 2) {
			iv_1.setVisibility(View.VISIBLE);
			iv_2.setVisibility(View.VISIBLE);
			iv_3.setVisibility(View.VISIBLE);
			iv_3.setImageResource(R.drawable.upload_img_1);
		}
	}
	
	/**
	 * 监听内容输入
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The counter shows the characters remaining, so typing 310 characters shows -10.
			textLength = etContent.length();
			tvLable.setText(String.format(getString(R.string.feedback_lable_1),
					textTotal - textLength));

		}
	};
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			// Returning true consumes the long-press, so the tap listener does not also fire and
			// start a photo.
			if (view instanceof ImageView) {
				switch (view.getId()) {
				case R.id.iv_1:
					index = 0;
					delete();
					break;
				case R.id.iv_2:
					index = 1;
					delete();
					break;
				case R.id.iv_3:
					index = 2;
					delete();
					break;
				}
			}
			return true;
		}
	};
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_1:
				Log.d(TAG, "R.id.iv_1");
				// The slot index is recorded right after the photo is started, and
				// onTakePhotoResult reads it.
				takePhoto(3);
				imgSelectIndex = 0;
				break;
			case R.id.iv_2:
				Log.d(TAG, "R.id.iv_2");
				takePhoto(3);
				imgSelectIndex = 1;
				break;
			case R.id.iv_3:
				Log.d(TAG, "R.id.iv_3");
				takePhoto(3);
				imgSelectIndex = 2;
				break;
			}
		}
	};
	/**
	 * Uploaded file names in slot order, where index i is shown in slot i+1.
	 */
	private List<String> imgList = new ArrayList<String>();

	/**
	 * The dialog posts CMD_OK or CMD_NO to handler, and the removal happens there.
	 */
	private void delete() {
		if (imgList != null) {
			DialogUtil.createTwoButtonDialog(FeedbackAct.this,
					getString(R.string.feedback_dialog_tit),
					getString(R.string.feedback_dialog_msg), handler,
					getString(R.string.btntext_confirm),
					getString(R.string.btntext_cancel), CMD_OK, CMD_NO);
		}
	}

	private void removeImg(int index) {
		if (imgList != null) {
			// An index out of range, for example from long-pressing the empty placeholder slot,
			// removes nothing but still redraws the slots.
			if (imgList.size() > index) {
				imgList.remove(index);
			}
			reloadImg();
			FeedbackAct.index = -1;
		}
	}

	/**
	 * Re-displays the remaining names from iv_1 onward, so they shift left. Removing index 0 of
	 * [a, b] shows b in iv_1 and the placeholder in iv_2.
	 */
	private void reloadImg() {
		if (imgList != null) {
			for (int i = 0; i < imgList.size(); i++) {
				if (i == 0)
					imageLoader.displayImage(imgList.get(i), iv_1, options);
				if (i == 1)
					imageLoader.displayImage(imgList.get(i), iv_2, options);
				if (i == 2)
					imageLoader.displayImage(imgList.get(i), iv_3, options);
			}
		}
		setImageViewVisibility();
	}
}
