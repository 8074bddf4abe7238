/*
 * Seeds two invitation templates through the remote dictionary service, then opens the invite
 * screen and checks that it lists both. Tapping the second row must start a chooser that wraps an
 * ACTION_SEND intent carrying that row's text. The templates are seeded before the activity is
 * built, so the screen can find them when it loads.
 */
package com.drarilin.androidapp.ui.main.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssDictValueService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Invite friends: the invitation texts the admin set, each shared as plain text. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {

	/**
	 * Stores a dictionary value of type InviteTemplate whose key and value are both the given
	 * text, so the shared text can be compared with the row's text directly.
	 */
	private static void template(String text) {
		DictValue value = new DictValue();
		value.setDictTypeName("InviteTemplate");
		value.setKey(text);
		value.setValue(text);
		RemoteInstance.getRemoteServices(OssDictValueService.class).addDictValue(value);
	}

	@Test
	public void inviteFriends() throws Exception {
		MainJobs.signIn(MainJobs.registered("邀十一"));
		template("我在用好专线开单，快来试试");
		template("专线老板都在用的开单工具");
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		final ListView list = (ListView) invite.findViewById(R.id.listView);
		// Waits for the adapter, because no rows can be drawn before it is set.
		MainJobs.waitFor(() -> list.getAdapter() != null);
		List<View> rows = MainJobs.drawnRows(list);
		assertEquals(2, rows.size());
		View row = rows.get(1);
		// startsWith lets the row's first text carry more after the template text.
		assertTrue(MainJobs.texts(row).get(0).startsWith("专线老板都在用的开单工具"));

		row.performClick();
		// The started intent is a chooser, and the actual send intent rides inside it as
		// EXTRA_INTENT.
		Intent chooser = MainJobs.nextStarted(invite);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("专线老板都在用的开单工具", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
