/*
 * Simulates the home page's web bridge asking to open the chat tile. It checks that a freshly
 * signed-in user is logged in to the chat under his phone and that the chat room opens with its
 * three tab labels.
 */
package com.drarilin.androidapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.drarilin.androidapp.chat.activity.ChatRoomActivityNew;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.MainPageFragment;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.List;

/** From the start: a new user's home tile 聊天 logs him in to the chat and opens the chat room with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChatStartJobTest {

	@Test
	public void homeTileOpensTheChatRoom() throws Exception {
		String phone = MainJobs.registered("曹七");
		MainJobs.signIn(phone);
		MainActivity main = MainJobs.mainScreen();
		MainPageFragment home = (MainPageFragment) main.getFocusedFragment();
		// HomePageJs is a nested class reached by reflection. Its constructor takes the enclosing
		// fragment first, as an inner class's does, then a Context, here the main activity.
		Class<?> js = Class.forName(MainPageFragment.class.getName() + "$HomePageJs");
		Constructor<?> make = js.getDeclaredConstructor(MainPageFragment.class, Context.class);
		make.setAccessible(true);
		Object bridge = make.newInstance(home, main);
		java.lang.reflect.Method jump = js.getMethod("appJumpNextPage", String.class);
		jump.setAccessible(true);
		// The JSON names the target under androidNextStr. "chart" is the same key that
		// ChatJobs.chatRoom passes to MainJobs.homeTile.
		jump.invoke(bridge, "{\"androidNextStr\":\"chart\"}");

		Intent opened = MainJobs.nextStarted(main);
		assertEquals(ChatRoomActivityNew.class.getName(), opened.getComponent().getClassName());
		// The chat login under the phone is already done when the started intent is read, with no
		// wait in between.
		assertEquals(phone, EMChatManager.getInstance().getCurrentUser());
		ChatRoomActivityNew room = MainJobs.open(opened);
		List<String> texts = MainJobs.texts(room.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("聊天") && texts.contains("我的关注") && texts.contains("我的群组"));
	}
}
