/*
 * Publishes a forced app version through AppVersionDesk, then has the About screen check for it.
 * The test checks the forced prompt's text and buttons, and that tapping it opens the download
 * dialog. It then puts the package file where the prompt looks for it, checks again, and expects
 * an install intent for that file. The version id is kept in a field so the @After method can
 * withdraw it, because the backend keeps state for the whole JVM and a forced version would change
 * the main screen in later tests.
 */
package com.drarilin.androidapp.ui.login;

import static com.drarilin.androidapp.ui.login.LoginJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.menu.AboutActivity_;
import com.branedor.lib.ui.dialog.MyDownloadDialog;
import com.branedor.xline.model.AppVersion;
import com.branedor.xline.rpc.client.util.RemoteInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The upgrade prompt (About -> check version) against the version the stand-in holds: a forced update, its download, its install. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

	/** The operators' side of AppVersionService (not in the app): publishes a version at the stand-in and withdraws it. */
	public interface AppVersionDesk {
		/**
		 * Returns the new version's id, which the test keeps so it can withdraw the version later.
		 */
		long addAppVersion(AppVersion version);

		void deleteAppVersion(long userId, long appVersionId);
	}

	/**
	 * Stays null until the test has published, so a test that fails earlier withdraws nothing.
	 */
	private Long published;

	/** Later tests of this JVM start the main screen without the forced update. */
	@After
	public void withdrawTheVersion() {
		if (published != null) {
			RemoteInstance.getRemoteServices(AppVersionDesk.class).deleteAppVersion(UserCache.getUserId(), published);
		}
	}

	private static Dialog prompt(AboutActivity_ about) throws Exception {
		// The previous dialog is remembered so the wait needs a new one. Without this, the second
		// check would return the first prompt at once.
		final Dialog before = ShadowDialog.getLatestDialog();
		click(about, R.id.layOption1);
		LoginJobs.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aForcedUpdateIsDownloadedAndInstalled() throws Exception {
		LoginJobs.signedIn("赵二");
		// External storage must be mounted for the download path to be usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppVersion version = new AppVersion();
		version.setVersion("9.0.0");
		version.setVersionNo(900L);
		// The last forced version code equals the version number, so the update is forced and the
		// close button is hidden.
		version.setLastForceUpdateVersionCode(900L);
		version.setUpdateInfo("修复了若干问题");
		version.setApkUrl("http://127.0.0.1:1/zxr-v900.apk");
		published = RemoteInstance.getRemoteServices(AppVersionDesk.class).addAppVersion(version);
		AboutActivity_ about = Robolectric.buildActivity(AboutActivity_.class).setup().get();

		Dialog update = prompt(about);
		assertEquals("修复了若干问题", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.GONE, update.findViewById(R.id.btn_close).getVisibility());
		assertEquals("立即下载", ((TextView) update.findViewById(R.id.btn_install)).getText().toString());
		update.findViewById(R.id.btn_install).performClick();
		// Tapping download replaces the prompt with a MyDownloadDialog.
		LoginJobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDownloadDialog);
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyDownloadDialog);

		// once the package is on the phone, the prompt installs it
		File apk = new File(Environment.getExternalStorageDirectory(), "56Zxr/download/zxr-v900.apk");
		// Creates the file at the path the prompt looks for, so the second check finds the package
		// already downloaded.
		apk.getParentFile().mkdirs();
		// createNewFile returns false if the file exists, so a file left by an earlier run is also
		// accepted.
		assertTrue(apk.createNewFile() || apk.exists());
		update = prompt(about);
		update.findViewById(R.id.btn_install).performClick();
		// getNextStartedActivity takes the intent off the queue; the tap starts the install
		// activity synchronously, so no wait comes first.
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("zxr-v900.apk"));
	}
}
