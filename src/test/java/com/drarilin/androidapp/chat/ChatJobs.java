package com.drarilin.androidapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.branedor.xline.model.ImUser;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ImChatService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.activity.ChatListFragment;
import com.drarilin.androidapp.chat.activity.ChatMyFocusFragment;
import com.drarilin.androidapp.chat.activity.ChatMyGroupFragment;
import com.drarilin.androidapp.chat.activity.ChatRoomActivityNew;
import com.drarilin.androidapp.ui.chat.ZxrChatActivity;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.MyFragment;
import com.easemob.chat.EMChatManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper of the chat jobs: users registered and signed in through the app (MainJobs), switched through the app's
 * logout, each logged in to the chat by his login (chat user name and password = phone); views of the chat screens.
 */
public class ChatJobs {

	/** The main screen of the user signed in: the app's logout starts from it. */
	private static MainActivity main;

	/** A registered user: his phone. */
	public static String registered(String name) {
		return MainJobs.registered(name);
	}

	/**
	 * Signs him in, and so in to the chat: the test's first user as MainJobs does (the login logs him in to the chat);
	 * any later one after the one signed in logs out (我的 → 设置 → 退出登录 → 切换账号), on the login screen.
	 */
	public static UserDetail signIn(final String phone) throws Exception {
		if (main == null || main.getApplication() != RuntimeEnvironment.getApplication()) {
			MainJobs.signIn(phone);
			main = MainJobs.mainScreen();
		} else {
			Activity settings = settings();
			MainJobs.click(settings.findViewById(R.id.btnQuitLogin));
			Activity direct = MainJobs.open(MainJobs.nextStarted(settings));
			MainJobs.click(direct.findViewById(R.id.btnSwitch));
			Activity login = MainJobs.open(MainJobs.nextStarted(direct));
			((EditText) login.findViewById(R.id.editPhone)).setText(phone);
			((EditText) login.findViewById(R.id.editPassword)).setText(MainJobs.PASSWORD);
			MainJobs.click(login.findViewById(R.id.btnLogin));
			main = MainJobs.open(MainJobs.nextStarted(login));
		}
		MainJobs.waitFor(() -> phone.equals(EMChatManager.getInstance().getCurrentUser()));
		assertEquals(phone, EMChatManager.getInstance().getCurrentUser());
		return UserCache.getUserDetail();
	}

	/** The settings screen of the user signed in (我的 → 设置). */
	public static Activity settings() throws Exception {
		MainJobs.click(main.findViewById(R.id.button5));
		MainJobs.forgetStarted(main);
		MainJobs.click(((MyFragment) main.getFocusedFragment()).getView().findViewById(R.id.laySetting));
		return MainJobs.open(MainJobs.nextStarted(main));
	}

	/** The rows of the chat room's conversation list. */
	public static List<String> roomRows() throws Exception {
		ChatRoomActivityNew room = chatRoom(0);
		for (Fragment f : room.getSupportFragmentManager().getFragments()) {
			if (f instanceof ChatListFragment) {
				return rowTexts((ListView) f.getView().findViewById(R.id.listView));
			}
		}
		throw new AssertionError("no conversation list");
	}

	/** The chat room (the home tile's 聊天室) on that tab. */
	public static ChatRoomActivityNew chatRoom(int tab) throws Exception {
		ChatRoomActivityNew room = MainJobs.open(MainJobs.homeTile("chart"));
		find(room.getWindow().getDecorView(), ViewPager.class).setCurrentItem(tab);
		MainJobs.settle();
		return room;
	}

	/** The screen the chat room's + menu opens from that item (发起群聊, 加入群组, 申请记录). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T roomMenu(String item) throws Exception {
		ChatRoomActivityNew room = chatRoom(0);
		MainJobs.click(find(room.getTitleBar().getRight().getRootView(), ImageButton.class));
		ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		MainJobs.clickRow(menu, MainJobs.drawnRow(menu, item));
		return (T) MainJobs.open(MainJobs.nextStarted(room));
	}

	/** The chat the chat room opens from the drawn row of its conversation list that shows this text. */
	public static ZxrChatActivity conversation(String text) throws Exception {
		return tapped(chatRoom(0), ChatListFragment.class, text);
	}

	/** My chat with him as the chat room opens it: he is one I follow (through the chat service), his row under 我的关注 tapped. */
	public static ZxrChatActivity userChat(UserDetail me, String phone, String name) throws Exception {
		ImUser followed = new ImUser();
		followed.setUserName(phone);
		RemoteInstance.getRemoteServices(ImChatService.class).saveImFollowUser(me.getId(), followed);
		return tapped(chatRoom(1), ChatMyFocusFragment.class, name);
	}

	/** The chat the chat room opens from the drawn row that shows this text in the list of its tab's fragment. */
	private static ZxrChatActivity tapped(ChatRoomActivityNew room, Class<? extends Fragment> tab, String text) throws Exception {
		ListView list = (ListView) ChatRoomJobTest.fragment(room, tab).getView().findViewById(R.id.listView);
		View row = MainJobs.drawnRow(list, text);
		assertTrue(text + " not in " + rowTexts(list), row != null);
		MainJobs.clickRow(list, row);
		return MainJobs.open(MainJobs.nextStarted(room));
	}

	/** The group's chat as the chat room opens it: its row under 我的群组, among the groups I made or those I joined. */
	public static ZxrChatActivity groupChat(String name) throws Exception {
		ChatRoomActivityNew room = chatRoom(2);
		View groups = ChatRoomJobTest.fragment(room, ChatMyGroupFragment.class).getView();
		ListView made = (ListView) groups.findViewById(R.id.lvMyCreate);
		View row = MainJobs.drawnRow(made, name);
		if (row != null) {
			MainJobs.clickRow(made, row);
		}
		ViewGroup joined = (ViewGroup) groups.findViewById(R.id.lvAdd);
		for (int i = 0; row == null && i < joined.getChildCount(); i++) {
			if (MainJobs.texts(joined.getChildAt(i)).contains(name)) {
				row = joined.getChildAt(i);
				MainJobs.click(row);
			}
		}
		assertTrue(name + " not in my groups", row != null);
		return MainJobs.open(MainJobs.nextStarted(room));
	}

	/** Every view of the tree. */
	public static List<View> all(View view) {
		List<View> views = new ArrayList<View>();
		views.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.addAll(all(((ViewGroup) view).getChildAt(i)));
			}
		}
		return views;
	}

	/** The first view of that type in the tree. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the rows the list has drawn. */
	public static List<String> rowTexts(AbsListView list) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (View row : MainJobs.drawnRows(list)) {
			texts.addAll(MainJobs.texts(row));
		}
		return texts;
	}
}
