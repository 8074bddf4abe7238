/*
 * Checks the message list against two unread messages added for the signed-in user through the
 * remote service. Both titles must appear with the unread mark. Opening one must show its title
 * and content and clear only its mark. A freshly built list must still show it as read, so the
 * read state outlives the first list's drawn rows.
 */
package com.drarilin.androidapp.ui.main.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.branedor.xline.model.Message;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** My messages: the list with unread marks, and a message read in full (kept read). */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

	/**
	 * Each message is created unread, shown, flagged as a message, owned by the given user's id
	 * and stamped with the current time, so it starts with its unread mark visible.
	 */
	private static void message(UserDetail me, String title, String content) {
		Message m = new Message();
		m.setUserId(me.getId());
		m.setTitle(title);
		m.setContent(content);
		m.setIsRead(false);
		m.setIsShow(true);
		m.setIsMsg(true);
		m.setCreateTime(new Date());
		RemoteInstance.getRemoteServices(OssMessageService.class).addMessage(m);
	}

	@Test
	public void readMessages() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("信十一"));
		message(me, "运单已签收", "运单1001已签收");
		message(me, "余额变动", "钱包收入100元");
		MsgListActivity list = Robolectric.buildActivity(MsgListActivity_.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listView);
		MainJobs.waitFor(() -> MainJobs.texts(rows).contains("余额变动"));
		assertTrue(MainJobs.texts(rows).containsAll(java.util.Arrays.asList("运单已签收", "余额变动")));

		View row = WalletJobs.withText(rows, "余额变动");
		// Climbs from the matched text view to the list's direct child, because only direct
		// children have list positions and hold that row's imgUnread mark.
		while (row.getParent() != rows) {
			row = (View) row.getParent();
		}
		assertEquals(View.VISIBLE, row.findViewById(R.id.imgUnread).getVisibility());
		// indexOfChild counts only drawn children, so the first visible position is added to get
		// the adapter position, and the same value is passed as the item id.
		int position = rows.indexOfChild(row) + rows.getFirstVisiblePosition();
		rows.performItemClick(row, position, position);
		MainJobs.settle();
		MsgDetailActivity detail = MainJobs.open(MainJobs.nextStarted(list));
		assertEquals("余额变动\n钱包收入100元", WalletJobs.text(detail, R.id.tvMsgDetail));
		// The first list is checked after the detail has opened, and the other message must stay
		// unread.
		assertEquals(View.GONE, unreadMark(rows, "余额变动"));
		assertEquals(View.VISIBLE, unreadMark(rows, "运单已签收"));
		// kept read: the list fetched again shows it read
		MsgListActivity again = Robolectric.buildActivity(MsgListActivity_.class).setup().get();
		final ListView fetched = (ListView) again.findViewById(R.id.listView);
		MainJobs.waitFor(() -> MainJobs.texts(fetched).contains("余额变动"));
		assertEquals(View.GONE, unreadMark(fetched, "余额变动"));
	}

	/** The unread mark of the row showing that title, as the list draws it now. */
	private static int unreadMark(ListView rows, String title) {
		// A fixed measure and layout make the list draw its rows from the adapter now, so the mark
		// reflects current data rather than rows drawn earlier.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 1600);
		View row = WalletJobs.withText(rows, title);
		while (row.getParent() != rows) {
			row = (View) row.getParent();
		}
		return row.findViewById(R.id.imgUnread).getVisibility();
	}
}
