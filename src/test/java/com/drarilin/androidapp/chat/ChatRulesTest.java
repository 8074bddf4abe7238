/*
 * Checks rules the chat flows depend on: a join application reaching the group owner as a
 * waiting-count tip, blank text and red-packet results that send nothing, the one-to-one packet
 * form's limits, and the chat settings' sound switch. Users are switched through ChatJobs, so each
 * test signs its users in in the order the scenario needs.
 */
package com.drarilin.androidapp.chat;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branedor.xline.model.ImGroup;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ImChatService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.activity.ChatActivity;
import com.drarilin.androidapp.chat.activity.SendPrivateRedPackageActivity_;
import com.drarilin.androidapp.ui.chat.ZxrChatActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMGroupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the chat jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

	/** A join application reaches the owner's chat room as a tip counting the applications still waiting. */
	@Test
	public void applicationShowsTheWaitingCountInTheChatRoom() throws Exception {
		String applicant = ChatJobs.registered("蒋一");
		UserDetail owner = ChatJobs.signIn(ChatJobs.registered("沈二"));
		ImGroup group = new ImGroup();
		group.setGroupname("提示群");
		// The group is saved through the chat service, and the returned group id is what the
		// applicant applies to below.
		String groupId = RemoteInstance.getRemoteServices(ImChatService.class).saveGroup(owner.getId(), group).getGroupid();
		// The owner's chat room is opened while he is still signed in, before the switch to the
		// applicant.
		ChatJobs.chatRoom(0);

		ChatJobs.signIn(applicant);
		EMGroupManager.getInstance().applyJoinToGroup(groupId, "想加入");
		MainJobs.settle();
		PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		String text = ((TextView) tip.getContentView().findViewById(R.id.applyforrecord)).getText().toString();
		// The pattern accepts any count from 1 up without a leading zero, such as 您有1条入群申请待处理 or
		// 您有12条入群申请待处理, but never 0.
		assertTrue(text, text.matches("您有[1-9]\\d*条入群申请待处理"));
	}

	/** A blank message is not sent; a red-packet result without a packet id sends nothing, with one a packet message. */
	@Test
	public void blankMessagesAndResultsWithoutPacketSendNothing() throws Exception {
		String peer = ChatJobs.registered("韩三");
		UserDetail me = ChatJobs.signIn(ChatJobs.registered("杨四"));
		ZxrChatActivity chat = ChatJobs.userChat(me, peer, "韩三");
		ListView list = (ListView) chat.findViewById(R.id.list_chat);
		((EditText) chat.findViewById(R.id.et_sendmessage_chat)).setText("   ");
		click(chat.findViewById(R.id.btn_send_chat));
		assertEquals(0, MainJobs.drawnRows(list).size());

		// Each result is delivered against the intent the red-packet button just started, so the
		// chat treats it as the answer to that request. Here the result code is right but there is
		// no redPackageId, so nothing is sent.
		shadowOf(chat).receiveResult(asked(chat), ChatActivity.RESULT_CODE_RED_PACKAGE, new Intent().putExtra("redPackageCotent", "x"));
		MainJobs.settle();
		assertEquals(0, MainJobs.drawnRows(list).size());
		// A cancelled result sends nothing, even with a packet id.
		shadowOf(chat).receiveResult(asked(chat), Activity.RESULT_CANCELED, new Intent().putExtra("redPackageId", "9"));
		MainJobs.settle();
		assertEquals(0, MainJobs.drawnRows(list).size());
		// With the red-packet result code, content and id together, exactly one row is added,
		// shown as "[红包] " followed by the content.
		shadowOf(chat).receiveResult(asked(chat), ChatActivity.RESULT_CODE_RED_PACKAGE,
				new Intent().putExtra("redPackageCotent", "年货钱").putExtra("redPackageId", "9"));
		MainJobs.settle();
		assertEquals(1, MainJobs.drawnRows(list).size());
		assertTrue(ChatJobs.rowTexts(list).contains("[红包] 年货钱"));
	}

	/** The packet form the red-packet button of a one-to-one chat asks for. */
	private static Intent asked(Activity chat) throws Exception {
		// Each call taps the button again, so every result above answers a fresh request, and the
		// intent it starts must name the private packet form.
		click(chat.findViewById(R.id.btn_red_package_chat));
		Intent asked = MainJobs.nextStarted(chat);
		assertEquals(SendPrivateRedPackageActivity_.class.getName(), asked.getComponent().getClassName());
		return asked;
	}

	/** The one-to-one packet form: count fixed at 1 and hidden; the button waits for an amount of at most 200 yuan. */
	@Test
	public void privatePacketFormLimits() throws Exception {
		String peer = ChatJobs.registered("许九");
		UserDetail me = ChatJobs.signIn(ChatJobs.registered("朱五"));
		Activity form = MainJobs.open(asked(ChatJobs.userChat(me, peer, "许九")));
		// The packet count row is hidden in the one-to-one form.
		assertEquals(View.GONE, form.findViewById(R.id.rl_pkg_num).getVisibility());
		View send = form.findViewById(R.id.btn_put_money);
		assertFalse(send.isEnabled());
		((EditText) form.findViewById(R.id.et_red_money)).setText("201");
		assertFalse(send.isEnabled());
		assertEquals("单次支付金额不可超过200 元", ((TextView) form.findViewById(R.id.tv_error_hint)).getText().toString());
		((EditText) form.findViewById(R.id.et_red_money)).setText("200");
		assertTrue(send.isEnabled());
		assertEquals("¥ 200.00", ((TextView) form.findViewById(R.id.tv_money)).getText().toString());
	}

	/**
	 * Chat notification settings (设置 → 聊天设置): a tap turns the message sound off, a second on again; the online
	 * service's switch says what it is.
	 */
	@Test
	public void soundSettingToggles() throws Exception {
		ChatJobs.signIn(ChatJobs.registered("秦六"));
		Activity hub = ChatJobs.settings();
		click(hub.findViewById(R.id.chat_Layout));
		Activity settings = MainJobs.open(MainJobs.nextStarted(hub));
		assertEquals("在线客服", ((TextView) settings.findViewById(R.id.switchCustomService).findViewById(R.id.tvDescribe)).getText().toString());
		// The first tap sets the chat SDK model's sound setting to false and shows the closed
		// icon. The second tap sets it back to true.
		click(settings.findViewById(R.id.rl_switch_sound));
		assertFalse(HXSDKHelper.getInstance().getModel().getSettingMsgSound());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_switch_close_sound).getVisibility());
		click(settings.findViewById(R.id.rl_switch_sound));
		assertTrue(HXSDKHelper.getInstance().getModel().getSettingMsgSound());
	}
}
