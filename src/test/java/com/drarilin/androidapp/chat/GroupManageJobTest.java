/*
 * Each test builds its own group through the same screens a user would, then reaches that group's
 * detail screen through its chat and acts there. The helpers chain together: group saves follows
 * through the service, creates the group with everyone chosen and renames it; detailFromMyGroups
 * opens the chat by name and follows its detail link; confirm and finished wait for the dialog and
 * then for the screen to close; myGroups reads the groups tab afterwards. Which detail activity
 * opens depends on who is signed in, so the order of signIn calls before detailFromMyGroups
 * decides whether the owner's screen or a member's screen is tested. Checks poll through
 * MainJobs.waitFor instead of asserting at once.
 */
package com.drarilin.androidapp.chat;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.ImUser;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ImChatService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.activity.ChatAllContactFragment;
import com.drarilin.androidapp.chat.activity.ChatFocuseChoiceFragment;
import com.drarilin.androidapp.chat.activity.ChatMyGroupFragment;
import com.drarilin.androidapp.chat.activity.GroupDetailAddActivity;
import com.drarilin.androidapp.chat.activity.MyGroupDetail;
import com.drarilin.androidapp.ui.chat.ChatGroupDetailsActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.bill.ChatChoiceActivity;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Managing a group: the owner dissolves it and a member leaves one (each from the group's chat, reached from my
 * groups; afterwards my groups no longer list it); the owner removes a member in the member list; adding members shows
 * the members as chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManageJobTest {

	@Test
	public void ownerDissolves() throws Exception {
		String member = ChatJobs.registered("严一");
		String ownerPhone = ChatJobs.registered("华二");
		UserDetail owner = ChatJobs.signIn(ownerPhone);
		group(owner, "佛山零担群", member);

		Activity detail = detailFromMyGroups("佛山零担群");
		// Signed in as the owner, the detail screen is MyGroupDetail; memberLeaves expects a
		// different class for a member.
		assertEquals(MyGroupDetail.class, detail.getClass());
		// On the owner's screen this button leads to the dissolve question, which names the group.
		click(detail.findViewById(R.id.btnLeft));
		confirm("您确定要解散佛山零担群吗？");
		// Dissolving closes the detail screen, and the groups tab read afterwards must no longer
		// list the name.
		finished(detail);
		assertFalse(myGroups().contains("佛山零担群"));
	}

	@Test
	public void memberLeaves() throws Exception {
		String member = ChatJobs.registered("金三");
		UserDetail owner = ChatJobs.signIn(ChatJobs.registered("魏四"));
		group(owner, "东莞专线群", member);
		// The member signs in only after the owner has made the group, so the detail below opens
		// as a member sees it.
		ChatJobs.signIn(member);

		Activity detail = detailFromMyGroups("东莞专线群");
		assertEquals(GroupDetailAddActivity.class, detail.getClass());
		// For a member the same button carries the leave label instead of dissolve.
		assertEquals("退出群聊", ((TextView) detail.findViewById(R.id.btnLeft)).getText().toString());
		click(detail.findViewById(R.id.btnLeft));
		confirm("您确定要退出东莞专线群吗?");
		finished(detail);
		assertFalse(myGroups().contains("东莞专线群"));
	}

	@Test
	public void ownerRemovesMember() throws Exception {
		String tao = ChatJobs.registered("陶五");
		String jiang = ChatJobs.registered("姜六");
		UserDetail owner = ChatJobs.signIn(ChatJobs.registered("柏七"));
		group(owner, "中山货运群", tao, jiang);
		Activity detail = detailFromMyGroups("中山货运群");
		// A raw ACTION_UP at (1,1) with equal down and event times is dispatched to the member
		// grid; the member list is expected to start from it.
		long now = SystemClock.uptimeMillis();
		detail.findViewById(R.id.gview).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		ChatGroupDetailsActivity members = MainJobs.open(MainJobs.nextStarted(detail));
		final ListView list = (ListView) members.findViewById(R.id.listView);
		// All three names, the owner's included, must be listed before one is removed.
		assertTrue(ChatJobs.rowTexts(list).containsAll(java.util.Arrays.asList("陶五", "姜六", "柏七")));

		View row = MainJobs.drawnRow(list, "陶五");
		// The long-click listener takes the adapter position and id, so both are looked up from
		// the drawn row rather than assumed.
		int at = list.getPositionForView(row);
		// Calls the list's long-click listener directly; the removal question below is expected to
		// come from it.
		list.getOnItemLongClickListener().onItemLongClick(list, row, at, list.getItemIdAtPosition(at));
		confirm("您确定要将此人移除群聊吗？");
		MainJobs.toastIs("删除成功！");
		// The list is polled until the removed name is gone, and the next check confirms the other
		// member is still listed.
		MainJobs.waitFor(() -> !ChatJobs.rowTexts(list).contains("陶五"));
		List<String> left = ChatJobs.rowTexts(list);
		assertTrue(left.toString(), !left.contains("陶五") && left.contains("姜六"));
	}

	@Test
	public void addMemberShowsTheMembersAsChosen() throws Exception {
		String member = ChatJobs.registered("卢八");
		UserDetail owner = ChatJobs.signIn(ChatJobs.registered("崔九"));
		group(owner, "江门快运群", member);
		Activity detail = detailFromMyGroups("江门快运群");
		click(detail.findViewById(R.id.ivAddMember));
		ChatChoiceActivity add = MainJobs.open(MainJobs.nextStarted(detail));
		// Page 2 of the pager holds the all-contacts fragment; settle lets the page change finish
		// before that fragment's view is read.
		ChatJobs.find(add.getWindow().getDecorView(), ViewPager.class).setCurrentItem(2);
		MainJobs.settle();
		View all = ChatRoomJobTest.fragment(add, ChatAllContactFragment.class).getView();
		((EditText) all.findViewById(R.id.inputKeyword)).setText("卢八");
		// Idling the looper gives the keyword filter time to run before rows are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView list = (ListView) all.findViewById(R.id.listView);
		MainJobs.waitFor(() -> MainJobs.drawnRow(list, "卢八") != null);
		View row = MainJobs.drawnRow(list, "卢八");
		assertTrue("卢八 not in all contacts", row != null);
		// An existing member shows the default choice drawable, checked through the resource id
		// the image was created from.
		assertEquals(R.drawable.ico_default_choice, shadowOf(((ImageView) row.findViewById(R.id.selected)).getDrawable()).getCreatedFromResId());
	}

	/** The owner's group of these members as he makes it: he follows them, 发起群聊 with all chosen, then 修改 its name. */
	private static void group(UserDetail owner, String name, String... phones) throws Exception {
		// Follows saved through the service, so select-all in the chooser picks exactly these
		// users.
		for (String phone : phones) {
			ImUser u = new ImUser();
			u.setUserName(phone);
			RemoteInstance.getRemoteServices(ImChatService.class).saveImFollowUser(owner.getId(), u);
		}
		ChatChoiceActivity choice = ChatJobs.roomMenu("发起群聊");
		click(ChatRoomJobTest.fragment(choice, ChatFocuseChoiceFragment.class).getView().findViewById(R.id.tvSelectedAll));
		click(OrderJobs.button(choice, "确定"));
		// The class of the detail screen is not checked here; callers reach it again by name
		// through the chat.
		Activity detail = MainJobs.open(MainJobs.nextStarted(choice));
		click(OrderJobs.button(detail, "修改"));
		Activity modify = MainJobs.open(MainJobs.nextStarted(detail));
		((EditText) modify.findViewById(R.id.etGroupName)).setText(name);
		click(modify.findViewById(R.id.btnLeft));
		// Waiting for the success toast makes sure the rename took effect before any lookup by the
		// new name.
		MainJobs.toastIs("修改成功!");
	}

	/** My groups in the chat room: the group's row, its chat, then the chat's 群详情 (as owner or member). */
	private static Activity detailFromMyGroups(final String name) throws Exception {
		final Activity chat = ChatJobs.groupChat(name);
		// Waits until some text in the chat window contains the name followed by "(", showing the
		// group chat has drawn its title.
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MainJobs.texts(chat.getWindow().getDecorView()).toString().contains(name + "(");
			}
		});
		// Every TextView that reads the detail label is clicked, and whichever screen starts next
		// is returned, owner's or member's.
		for (View v : ChatJobs.all(chat.getWindow().getDecorView())) {
			if (v instanceof TextView && "群详情".equals(((TextView) v).getText().toString())) {
				click(v);
			}
		}
		return MainJobs.open(MainJobs.nextStarted(chat));
	}

	/** The group names my groups list (made and joined). */
	private static List<String> myGroups() throws Exception {
		ChatMyGroupFragment groups = groupsTab();
		// Created groups come from one list's row texts and joined groups from the other list's
		// texts; addAll requires rowTexts to return a modifiable list.
		List<String> names = ChatJobs.rowTexts((ListView) groups.getView().findViewById(R.id.lvMyCreate));
		names.addAll(MainJobs.texts(groups.getView().findViewById(R.id.lvAdd)));
		return names;
	}

	private static ChatMyGroupFragment groupsTab() throws Exception {
		// Tab 2 of the chat room holds the my-groups fragment.
		return ChatRoomJobTest.fragment(ChatJobs.chatRoom(2), ChatMyGroupFragment.class);
	}

	/** Taps 确定 on the showing dialog that asks this. */
	private static void confirm(final String question) throws Exception {
		// A one-element array lets the anonymous Callable record the dialog it found; when several
		// match, the last one iterated wins.
		final MyAlertDialog[] asked = new MyAlertDialog[1];
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d instanceof MyAlertDialog && d.isShowing()
							&& MainJobs.texts(d.findViewById(com.branedor.lib.R.id.message)).contains(question)) {
						asked[0] = (MyAlertDialog) d;
					}
				}
				return asked[0] != null;
			}
		});
		// Names the missing question if polling never found the dialog.
		assertTrue("no dialog " + question, asked[0] != null);
		click(asked[0].findViewById(com.branedor.lib.R.id.positiveButton));
	}

	private static void finished(final Activity screen) throws Exception {
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// isFinishing turns true as soon as finish is called, before the activity is
				// destroyed.
				return screen.isFinishing();
			}
		});
		assertTrue(screen.isFinishing());
	}
}
