/*
 * Runs a two-user chat through the UI. One user sends two messages from the chat opened through
 * his follow list and checks them in the conversation and in the chat room's list. He then
 * switches to the peer to check the unread count, the listing and a reply, and finally switches
 * back to see that reply.
 */
package com.drarilin.androidapp.chat;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.branedor.xline.model.UserDetail;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.chat.ZxrChatActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Chat with a user: two messages sent show in the conversation and in the chat room's list, and reach the other user
 * unread (signed in after the first logged out); his answer reaches the first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a screen tall enough to draw all three messages of the conversation
public class ChatJobTest {

	@Test
	public void twoMessagesShowInTheConversationAndTheList() throws Exception {
		String peer = ChatJobs.registered("周一");
		String me = ChatJobs.registered("吴二");
		UserDetail mine = ChatJobs.signIn(me);

		ZxrChatActivity chat = ChatJobs.userChat(mine, peer, "周一");
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage_chat);
		// This first tap happens with an empty input, so the drawn-row count of two below also
		// shows that an empty input sends nothing.
		click(chat.findViewById(R.id.btn_send_chat));
		input.setText("明天发车吗");
		click(chat.findViewById(R.id.btn_send_chat));
		input.setText("有两票货");
		click(chat.findViewById(R.id.btn_send_chat));
		// The input field is emptied after a send.
		assertEquals("", input.getText().toString());
		ListView sent = (ListView) chat.findViewById(R.id.list_chat);
		List<String> shown = ChatJobs.rowTexts(sent);
		assertTrue(shown.toString(), shown.contains("明天发车吗") && shown.contains("有两票货"));
		assertEquals(2, MainJobs.drawnRows(sent).size());

		List<String> listed = ChatJobs.roomRows();
		assertTrue(listed.toString(), listed.contains(peer) && listed.contains("有两票货"));

		ChatJobs.signIn(peer);
		// Both messages reached the peer unread, counted on the conversation keyed by the sender's
		// phone, which is his chat user name.
		assertEquals(2, EMChatManager.getInstance().getConversation(me).getUnreadMsgCount());
		listed = ChatJobs.roomRows();
		// After the switch, the list shows the sender's phone and no longer the peer's own.
		assertTrue(listed.toString(), listed.contains(me) && !listed.contains(peer));
		ZxrChatActivity theirs = ChatJobs.conversation(me);
		assertTrue(ChatJobs.rowTexts((ListView) theirs.findViewById(R.id.list_chat)).contains("有两票货"));
		((EditText) theirs.findViewById(R.id.et_sendmessage_chat)).setText("明早八点");
		click(theirs.findViewById(R.id.btn_send_chat));

		ChatJobs.signIn(me);
		assertTrue(ChatJobs.rowTexts((ListView) ChatJobs.conversation(peer).findViewById(R.id.list_chat)).contains("明早八点"));
	}
}
