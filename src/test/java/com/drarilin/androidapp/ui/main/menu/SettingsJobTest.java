/*
 * Drives the settings hub and the account-deletion screen against the remote user service. The
 * password change is checked through its form validation first, then by the cached MD5 hash and by
 * a remote login with the new password. Quitting login must start the direct-login screen and
 * clear the cached user id. Deletion must fail on a wrong password, and with the right one it must
 * finish with RESULT_OK and make later logins fail. Backing out of the deletion screen must keep
 * both the settings screen and the chat sign-in.
 */
package com.drarilin.androidapp.ui.main.menu;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.chat.ChatJobs;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.branedor.lib.util.MD5;
import com.branedor.xline.model.Login;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The settings hub: change my password (the form's checks first), delete my own account (账户注销), or open 账户注销 and
 * go back, still in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	/**
	 * Logs in directly through the remote service with the MD5 of the plain password, the same
	 * hash the cache is checked against. deleteMyAccount relies on a rejected login surfacing as a
	 * RuntimeException.
	 */
	private static void login(String phone, String password) {
		Login login = new Login();
		login.setPhone(phone);
		login.setPassword(MD5.generateMD5(password));
		RemoteInstance.getRemoteServices(UserService.class).login(login);
	}

	@Test
	public void changePassword() throws Exception {
		String phone = MainJobs.registered("设十一");
		MainJobs.signIn(phone);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
		click(settings.findViewById(R.id.tvChangePassword));
		ChangePasswordActivity form = MainJobs.open(MainJobs.nextStarted(settings));
		click(form.findViewById(R.id.tvConfirm));
		MainJobs.toastIs("请填写原始密码");
		((EditText) form.findViewById(R.id.editOldPassword)).setText(MainJobs.PASSWORD);
		((EditText) form.findViewById(R.id.editNewPassword)).setText("abc12");
		click(form.findViewById(R.id.tvConfirm));
		// abc12 has five characters, one short of the six the form needs.
		MainJobs.toastIs("新密码长度应为6~13位之间");
		((EditText) form.findViewById(R.id.editNewPassword)).setText("newpass9");
		click(form.findViewById(R.id.tvConfirm));
		MainJobs.toastIs("修改成功");
		assertTrue(form.isFinishing());
		// The cache holds the new password's MD5, not the plain text.
		assertEquals(MD5.generateMD5("newpass9"), UserCache.getPwd());
		// The test ends with a remote login using the new password, and it passes only if that
		// login does not throw.
		login(phone, "newpass9");
	}

	@Test
	public void logOut() throws Exception {
		MainJobs.signIn(MainJobs.registered("设十三"));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
		click(settings.findViewById(R.id.btnQuitLogin));
		assertEquals("com.drarilin.androidapp.ui.login.LoginDirectActivity",
				MainJobs.nextStarted(settings).getComponent().getClassName());
		assertTrue(settings.isFinishing());
		assertEquals(0L, UserCache.getUserId());
	}

	@Test
	public void deleteMyAccount() throws Exception {
		String phone = MainJobs.registered("设十二");
		MainJobs.signIn(phone);
		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		((EditText) logout.findViewById(R.id.editPassword)).setText("wrong99");
		click(logout.findViewById(R.id.btnLogout));
		// Each deletion attempt goes through a confirmation dialog before the password verdict
		// appears as a toast.
		WalletJobs.dialogClick("确定");
		MainJobs.toastIs("密码不正确，请重新输入");

		((EditText) logout.findViewById(R.id.editPassword)).setText(MainJobs.PASSWORD);
		click(logout.findViewById(R.id.btnLogout));
		WalletJobs.dialogClick("确定");
		// The screen may finish after the click returns, so the test waits for isFinishing before
		// reading the result code.
		MainJobs.waitFor(logout::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(logout).getResultCode());
		assertEquals(0L, UserCache.getUserId());
		// If the login is still accepted, the account survived; the RuntimeException is the
		// expected outcome.
		try {
			login(phone, MainJobs.PASSWORD);
			fail("the deleted account still signs in");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void leavingTheAccountDeletionKeepsTheChat() throws Exception {
		String phone = ChatJobs.registered("设十四");
		ChatJobs.signIn(phone);
		Activity settings = ChatJobs.settings();
		click(settings.findViewById(R.id.tvLayout));
		Intent started = MainJobs.nextStarted(settings);
		LogoutActivity logout = MainJobs.open(started);
		logout.onBackPressed();
		// The result left by the back press is handed to the settings activity with receiveResult,
		// and once it has it, settings must stay open.
		Shadows.shadowOf(settings).receiveResult(started, Shadows.shadowOf(logout).getResultCode(), null);
		assertFalse(settings.isFinishing());
		// The chat client's current user must still be this phone, which shows that backing out
		// did not sign out of chat.
		assertEquals(phone, EMChatManager.getInstance().getCurrentUser());
	}
}
