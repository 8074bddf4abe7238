/*
 * Drives the chat room's follow and group tabs. A group with two members is saved for the
 * signed-in user through the chat service. Each member is then followed from his own chat, reached
 * through the group's chat, its details and its member list. The follow tab is checked for both
 * follows, for one unfollow and for a keyword with no match, and the group tab must list the
 * group. The fragment lookup here is also used by ChatJobs.
 */
package com.drarilin.androidapp.chat;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.xline.model.ImGroup;
import com.branedor.xline.model.ImUser;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ImChatService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.activity.ChatMyFocusFragment;
import com.drarilin.androidapp.chat.activity.ChatMyGroupFragment;
import com.drarilin.androidapp.chat.activity.ChatRoomActivityNew;
import com.drarilin.androidapp.chat.activity.MyGroupDetail;
import com.drarilin.androidapp.ui.chat.ChatGroupDetailsActivity;
import com.drarilin.androidapp.ui.chat.ZxrChatActivity;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The chat room: follow two members of my group from their chat (opened from the group's member list), see them under my follows, unfollow one, a name none of them has lists none; my groups listed. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJobTest {

	@Test
	public void followsAndGroups() throws Exception {
		String zhou = ChatJobs.registered("周三");
		String zheng = ChatJobs.registered("郑四");
		UserDetail me = ChatJobs.signIn(ChatJobs.registered("王五"));
		ImGroup group = new ImGroup();
		group.setGroupname("广州专线群");
		List<ImUser> members = new ArrayList<ImUser>();
		for (String phone : new String[] { zhou, zheng }) {
			ImUser u = new ImUser();
			u.setUserName(phone);
			members.add(u);
		}
		group.setImUserList(members);
		RemoteInstance.getRemoteServices(ImChatService.class).saveGroup(me.getId(), group);
		follow("周三");
		follow("郑四");

		ChatRoomActivityNew room = ChatJobs.chatRoom(1);
		View follows = fragment(room, ChatMyFocusFragment.class).getView();
		ListView list = (ListView) follows.findViewById(R.id.listView);
		List<String> rows = ChatJobs.rowTexts(list);
		assertTrue(rows.toString(), rows.contains("周三") && rows.contains("郑四"));

		// Unfollowing the first drawn row, whichever of the two names it shows, must leave exactly
		// one row.
		click(MainJobs.drawnRows(list).get(0).findViewById(R.id.cancleFocus));
		MainJobs.toastIs("已取消关注");
		assertEquals(1, MainJobs.drawnRows(list).size());
		// a name none of them has: the list empties
		((EditText) follows.findViewById(R.id.inputKeyword)).setText("无此人");
		// Idling the main looper for a second lets work posted after the keyword change run before
		// the rows are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ChatJobs.rowTexts(list).toString(), 0, MainJobs.drawnRows(list).size());

		// Tab index 2 is the group tab, the same index ChatJobs.groupChat opens.
		ChatJobs.find(room.getWindow().getDecorView(), android.support.v4.view.ViewPager.class).setCurrentItem(2);
		MainJobs.settle();
		View groups = fragment(room, ChatMyGroupFragment.class).getView();
		assertTrue(ChatJobs.rowTexts((ListView) groups.findViewById(R.id.lvMyCreate)).contains("广州专线群"));
	}

	/**
	 * Follows him with the star of his chat screen's head, his chat opened from his row in my group's member list
	 * (my groups → the group's chat → 群详情 → its member grid).
	 */
	private static void follow(String name) throws Exception {
		ZxrChatActivity group = ChatJobs.groupChat("广州专线群");
		// Waits until some text on the chat screen contains the group name followed by an opening
		// parenthesis before searching for the 群详情 view.
		MainJobs.waitFor(() -> MainJobs.texts(group.getWindow().getDecorView()).toString().contains("广州专线群("));
		// Every text view whose text is exactly 群详情 is tapped. The intent started next is opened
		// as the group detail.
		for (View v : ChatJobs.all(group.getWindow().getDecorView())) {
			if (v instanceof TextView && "群详情".equals(((TextView) v).getText().toString())) {
				click(v);
			}
		}
		MyGroupDetail detail = MainJobs.open(MainJobs.nextStarted(group));
		long now = SystemClock.uptimeMillis();
		// A single ACTION_UP at (1, 1), with no ACTION_DOWN before it, is dispatched to the member
		// grid. The intent it starts is opened next as the member list.
		detail.findViewById(R.id.gview).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		ChatGroupDetailsActivity members = MainJobs.open(MainJobs.nextStarted(detail));
		ListView list = (ListView) members.findViewById(R.id.listView);
		MainJobs.waitFor(() -> MainJobs.drawnRow(list, name) != null);
		MainJobs.clickRow(list, MainJobs.drawnRow(list, name));
		final ZxrChatActivity chat = MainJobs.open(MainJobs.nextStarted(members));
		// The star is tapped only once the zxr_shop view is visible, and the assertion after the
		// wait checks that it became so.
		MainJobs.waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return chat.findViewById(R.id.zxr_shop).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, chat.findViewById(R.id.zxr_shop).getVisibility());
		click(chat.findViewById(R.id.focuse));
		MainJobs.toastIs("关注成功！");
	}

	/**
	 * Returns the first fragment in the support fragment manager that is an instance of the type,
	 * or fails the test with the type's simple name. Callers read its view at once, so the
	 * fragment must already be attached.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
}
