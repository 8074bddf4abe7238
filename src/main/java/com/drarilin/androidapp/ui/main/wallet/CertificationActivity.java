/*
 * Collects a real name, an 18-character ID number, a sex choice and photos of both sides of the ID
 * card, then submits them as a RealnameApply request. Tapping an image records which side is being
 * shot in witchOne before takePhoto runs. The inherited onTakePhotoResult callback then stores the
 * upload file name in that image's tag and shows the bitmap. On confirm, the fields are checked in
 * order and the first failure stops with a toast. Only a full pass sends the request, and success
 * closes the screen.
 */
package com.drarilin.androidapp.ui.main.wallet;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.xline.model.pay.RealnameApply;

public class CertificationActivity extends BaseActivity implements
		View.OnClickListener {
	private EmojiFilterEditText etName;
	private EmojiFilterEditText etID;
	private ImageView ivUp;
	private ImageView ivDown;
    private ScrollView svContent;
	private RadioGroup rgSex;
	private RadioButton rbMail;
	private RadioButton rbFemail;
	private Button btnConfirm;
	public final static int UP_PHOTO = 1;
	public final static int DOWN_PHOTO = 2;
	/**
	 * Holds UP_PHOTO or DOWN_PHOTO between the tap and the photo callback; it starts at 0, which
	 * matches neither branch in onTakePhotoResult.
	 */
	private int witchOne;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		findView();
		initView();
	}

	private void initView() {
		ivUp.setOnClickListener(this);
		ivDown.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	private void findView() {
        svContent= (ScrollView) findViewById(R.id.svContent);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		etName = (EmojiFilterEditText) findViewById(R.id.etName);
		etID = (EmojiFilterEditText) findViewById(R.id.etID);
		rgSex = (RadioGroup) findViewById(R.id.rgSex);
		rbMail = (RadioButton) findViewById(R.id.rbMail);
		rbFemail = (RadioButton) findViewById(R.id.rbFemail);
		ivUp = (ImageView) findViewById(R.id.ivUp);
		ivDown = (ImageView) findViewById(R.id.ivDown);
	}

	@Override
	protected void onTakePhotoResult(String uploadFileName, Bitmap bitmap) {
		if (UP_PHOTO == witchOne) {
			// The tag keeps the upload file name, which doCertisfy later reads back as the front
			// or back URL.
			ivUp.setTag(uploadFileName);
			ivUp.setImageBitmap(bitmap);
		} else if (DOWN_PHOTO == witchOne) {
			ivDown.setTag(uploadFileName);
			ivDown.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivUp:
			witchOne = UP_PHOTO;
			// Both sides pass the same argument; only witchOne tells the two requests apart.
			takePhoto(2);
			break;
		case R.id.ivDown:
			witchOne = DOWN_PHOTO;
			takePhoto(2);
			break;
		case R.id.btnConfirm:
			doCertisfy();
			break;
		default:
			break;
		}
	}

	private void doCertisfy() {
		String name = etName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			UIUtil.errorHintNew(svContent, etName);
			App.showToastShort("请输入您的真实姓名!");
        } else {
			String cId = etID.getText().toString().trim();
			// Only the length is checked, so any 18 characters pass, e.g. "11010519491231002X",
			// while 15 characters fail.
			if (TextUtils.isEmpty(cId) || cId.length() != 18) {
				UIUtil.errorHintNew(svContent, etID);
				App.showToastShort("请输入有效身份证号码!");
			} else {
				// The tag stays null until a photo result arrives, so isEmpty also catches an
				// image that was never shot.
				String fontUrl = (String) ivUp.getTag();
				if (TextUtils.isEmpty(fontUrl)) {
					App.showToastShort("请对身份证正面进行拍照!");
				} else {
					String backUrl = (String) ivDown.getTag();
					if (TextUtils.isEmpty(backUrl)) {
						App.showToastShort("请对身份证反面进行拍照!");
					} else {
						// Sends "1" when rbMail is checked and "2" in every other case, including
						// when neither button is selected.
						String s =rbMail.isChecked() ? "1" : "2";

						RealnameApply realnameApply = new RealnameApply();
						realnameApply.setName(name);
						realnameApply.setIdCardNum(cId);
						realnameApply.setIdCardFontUrl(fontUrl);
						realnameApply.setIdCardBackUrl(backUrl);
						realnameApply.setSex(s);
						// The task manager shows progress and error toasts itself, so only the
						// success case is handled here.
						ZxrApiUtil.realNameApply(getRpcTaskManager()
								.enableProgress(true).enableErrToast(true),
								realnameApply, new UICallBack<Void>() {
									@Override
									public void onTaskSucceed(Void result) {
										App.showToast("实名认证信息已提交，请等待审核!");
										finish();
									}
								});
					}
				}
			}
		}
	}
}
