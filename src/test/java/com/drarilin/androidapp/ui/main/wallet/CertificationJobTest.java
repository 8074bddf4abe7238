package com.drarilin.androidapp.ui.main.wallet;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Real-name certification from the My tab: the form (name, ID number, both sides of the ID card), then its result. */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobTest {

	@Test
	public void certifyThenSeeResult() throws Exception {
		MainJobs.signIn(MainJobs.registered("实十八"));
		MainActivity main = MainJobs.mainScreen();
		WalletJobs.tap(main, R.id.button5);
		View tab = ((MyFragment) main.getFocusedFragment()).getView();
		WalletJobs.tap(tab, R.id.tvRealNameCertis);
		CertificationActivity form = MainJobs.open(MainJobs.nextStarted(main));

		WalletJobs.tap(form, R.id.btnConfirm);
		MainJobs.toastIs("请输入您的真实姓名!");
		WalletJobs.type(form, R.id.etName, "实十八");
		WalletJobs.type(form, R.id.etID, "4401061980010112");
		WalletJobs.tap(form, R.id.btnConfirm);
		MainJobs.toastIs("请输入有效身份证号码!");
		WalletJobs.type(form, R.id.etID, "44010619800101123X");
		WalletJobs.tap(form, R.id.btnConfirm);
		MainJobs.toastIs("请对身份证正面进行拍照!");
		// the two photos as the camera and the upload hand them back (the camera is a device)
		form.findViewById(R.id.ivUp).setTag("idcard-front.jpg");
		form.findViewById(R.id.ivDown).setTag("idcard-back.jpg");
		WalletJobs.tap(form, R.id.btnConfirm);
		MainJobs.toastIs("实名认证信息已提交，请等待审核!");

		WalletJobs.tap(tab, R.id.tvRealNameCertis);
		CertiResultActivity result = MainJobs.open(MainJobs.nextStarted(main));
		WalletJobs.textIs(result, R.id.tvDescribes, "实名认证已通过");
	}
}
