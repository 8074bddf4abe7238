package com.drarilin.androidapp.chat;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.activity.ChatListFragment;
import com.drarilin.androidapp.chat.activity.ChatRoomActivityNew;
import com.drarilin.androidapp.ui.chat.ZxrChatActivity;
import com.easemob.chat.EMChatManager;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Chat with a user: two messages sent show in the conversation and in the chat room's list, and reach the other user unread. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

	@Test
	public void twoMessagesShowInTheConversationAndTheList() throws Exception {
		String peer = ChatJobs.registered("周一");
		String me = ChatJobs.registered("吴二");
		ChatJobs.signIn(me);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZxrChatActivity.class);
		intent.putExtra("chatType", 1);
		intent.putExtra("userId", peer);
		ZxrChatActivity chat = MainJobs.open(intent);
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage_chat);
		click(chat.findViewById(R.id.btn_send_chat));
		input.setText("明天发车吗");
		click(chat.findViewById(R.id.btn_send_chat));
		input.setText("有两票货");
		click(chat.findViewById(R.id.btn_send_chat));
		assertEquals("", input.getText().toString());
		List<String> shown = ChatJobs.rowTexts((ListView) chat.findViewById(R.id.list_chat));
		assertTrue(shown.toString(), shown.contains("明天发车吗") && shown.contains("有两票货"));
		assertEquals(2, ((ListView) chat.findViewById(R.id.list_chat)).getAdapter().getCount());

		ChatRoomActivityNew room = MainJobs.open(new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivityNew.class));
		ListView rows = null;
		for (Fragment f : room.getSupportFragmentManager().getFragments()) {
			if (f instanceof ChatListFragment) {
				rows = (ListView) f.getView().findViewById(R.id.listView);
			}
		}
		List<String> listed = ChatJobs.rowTexts(rows);
		assertTrue(listed.toString(), listed.contains(peer) && listed.contains("有两票货"));

		ChatJobs.signIn(peer);
		assertEquals(2, EMChatManager.getInstance().getConversation(me).getUnreadMsgCount());
	}
}
