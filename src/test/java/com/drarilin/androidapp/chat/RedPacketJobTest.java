package com.drarilin.androidapp.chat;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.drarilin.androidapp.ui.chat.ZxrChatActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Red packets in a group: the sender fills the form (once with too many packets), pays from his wallet with his pay
 * password, the packet shows in the chat; two members open it, each share goes to his wallet, and the detail lists who
 * got what. A private packet likewise; one the wallet can't pay is refused with the wallet's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobTest {

	@Test
	public void groupPacketSentOpenedAndDetailed() throws Exception {
		String b = ChatJobs.registered("冯一");
		String c = ChatJobs.registered("陈二");
		String a = ChatJobs.registered("褚三");
		UserDetail sender = ChatJobs.signIn(a);
		ImGroup group = new ImGroup();
		group.setGroupname("红包群");
		List<ImUser> members = new ArrayList<ImUser>();
		for (String phone : new String[] { b, c }) {
			ImUser u = new ImUser();
			u.setUserName(phone);
			members.add(u);
		}
		group.setImUserList(members);
		RemoteInstance.getRemoteServices(ImChatService.class).saveGroup(sender.getId(), group);
		fund(sender, 2000, "123456");

		ZxrChatActivity chat = ChatJobs.groupChat("红包群");
		click(chat.findViewById(R.id.btn_red_package_chat));
		Intent asked = MainJobs.nextStarted(chat);
		Activity form = MainJobs.open(asked);
		assertEquals("本群共3人", ((TextView) form.findViewById(R.id.tv_group_num)).getText().toString());
		((EditText) form.findViewById(R.id.et_red_num)).setText("101");
		((EditText) form.findViewById(R.id.et_red_money)).setText("10");
		assertEquals("一次最多可发100个红包", ((TextView) form.findViewById(R.id.tv_error_hint)).getText().toString());
		assertTrue(!form.findViewById(R.id.btn_put_money).isEnabled());
		((EditText) form.findViewById(R.id.et_red_num)).setText("2");
		click(form.findViewById(R.id.btn_put_money));
		final Dialog pwd = waitForDialog();
		((EditText) pwd.findViewById(R.id.pwd)).setText("123456");
		click(pwd.findViewById(R.id.btn_pwd_next));
		MainJobs.waitFor(() -> form.isFinishing());
		shadowOf(chat).receiveResult(asked, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		MainJobs.settle();
		assertTrue(MainJobs.texts(chat.findViewById(R.id.list_chat)).contains("[红包] 恭喜发财，大吉大利"));
		assertEquals(1000, balance(sender));

		long first = open(b);
		long second = open(c);
		assertEquals(1000, first + second);

		ChatJobs.signIn(a);
		ZxrChatActivity mine = ChatJobs.groupChat("红包群");
		click(packet(mine, "[红包] 恭喜发财，大吉大利"));
		Dialog late = waitForDialog();
		assertEquals(View.VISIBLE, late.findViewById(R.id.tv_red_pkg_hint).getVisibility());
		click(late.findViewById(R.id.btn_look_luck));
		Activity detail = openedDetail(mine);
		View grabbed = detail.findViewById(R.id.lv_grab_red_pkg);
		MainJobs.waitFor(() -> MainJobs.texts(grabbed).contains("陈二"));
		List<String> shown = MainJobs.texts(grabbed);
		assertTrue(shown.toString(), shown.contains("冯一") && shown.contains("陈二"));
	}

	/** A one-to-one packet: sent with the pay password, the receiver opens it and sees the amount; the sender sees it taken. */
	@Test
	public void privatePacketSentAndOpened() throws Exception {
		String b = ChatJobs.registered("卫四");
		String a = ChatJobs.registered("蒋五");
		UserDetail sender = ChatJobs.signIn(a);
		fund(sender, 800, "654321");

		ZxrChatActivity chat = ChatJobs.userChat(sender, b, "卫四");
		click(chat.findViewById(R.id.btn_red_package_chat));
		Intent asked = MainJobs.nextStarted(chat);
		final Activity form = MainJobs.open(asked);
		((EditText) form.findViewById(R.id.et_red_money)).setText("5");
		((EditText) form.findViewById(R.id.et_red_content)).setText("辛苦了");
		click(form.findViewById(R.id.btn_put_money));
		Dialog pwd = waitForDialog();
		((EditText) pwd.findViewById(R.id.pwd)).setText("654321");
		click(pwd.findViewById(R.id.btn_pwd_next));
		MainJobs.waitFor(() -> form.isFinishing());
		shadowOf(chat).receiveResult(asked, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		MainJobs.settle();
		assertEquals(300, balance(sender));

		UserDetail receiver = ChatJobs.signIn(b);
		ZxrChatActivity theirs = ChatJobs.userChat(receiver, a, "蒋五");
		click(packet(theirs, "[红包] 辛苦了"));
		Dialog grab = waitForDialog();
		click(grab.findViewById(R.id.btn_red_package));
		Intent started = MainJobs.nextStarted(theirs);
		assertTrue(started.getComponent().getClassName().endsWith("SingleRedPackageDetailActivity_"));
		Activity detail = MainJobs.open(started);
		assertEquals("5元", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
		assertEquals(500, balance(receiver));

		ChatJobs.signIn(a);
		ZxrChatActivity mine = ChatJobs.userChat(sender, b, "卫四");
		click(packet(mine, "[红包] 辛苦了"));
		Activity seen = MainJobs.open(MainJobs.nextStarted(mine));
		assertEquals("红包金额5元，已被领取", ((TextView) seen.findViewById(R.id.tv_grab_detail)).getText().toString());
	}

	/** A packet the wallet can't pay (a wrong pay password, too little money) is refused with its message, and nothing is sent. */
	@Test
	public void packetNotPaidIsNotSent() throws Exception {
		String b = ChatJobs.registered("沈六");
		UserDetail sender = ChatJobs.signIn(ChatJobs.registered("韩七"));
		WalletJobs.payPassword(sender, "246810");
		ZxrChatActivity chat = ChatJobs.userChat(sender, b, "沈六");
		click(chat.findViewById(R.id.btn_red_package_chat));
		Activity form = MainJobs.open(MainJobs.nextStarted(chat));
		((EditText) form.findViewById(R.id.et_red_money)).setText("9.9");
		click(form.findViewById(R.id.btn_put_money));
		WalletJobs.payPasswordDialog("135790");
		MainJobs.toastIs("抱歉,支付密码错误");
		click(form.findViewById(R.id.btn_put_money));
		WalletJobs.payPasswordDialog("246810");
		MainJobs.toastIs("抱歉,余额不足");
		assertTrue(!form.isFinishing());
		assertEquals(0, balance(sender));
	}

	/** His wallet funded from a card (his real name first) and his pay password set, as the wallet jobs do it. */
	private static void fund(UserDetail me, long cents, String payPassword) {
		WalletJobs.realName(me);
		WalletJobs.money(me, WalletJobs.card(me, "招商银行"), cents);
		WalletJobs.payPassword(me, payPassword);
	}

	/** His wallet's balance in cents. */
	private static long balance(UserDetail me) {
		return WalletJobs.accounts().queryByUserId(me.getId()).getBalance();
	}

	/** He finds the group in his chat room and opens the packet from its chat; answers the cents he got, as the detail shows them and his wallet has them. */
	private static long open(String phone) throws Exception {
		UserDetail me = ChatJobs.signIn(phone);
		assertTrue(ChatJobs.roomRows().contains("红包群"));
		ZxrChatActivity chat = ChatJobs.groupChat("红包群");
		click(packet(chat, "[红包] 恭喜发财，大吉大利"));
		Dialog grab = waitForDialog();
		assertEquals(View.VISIBLE, grab.findViewById(R.id.btn_red_package).getVisibility());
		click(grab.findViewById(R.id.btn_red_package));
		Activity detail = openedDetail(chat);
		String money = ((TextView) detail.findViewById(R.id.tv_money)).getText().toString();
		assertTrue(money, money.endsWith("元"));
		long cents = Math.round(Double.parseDouble(money.substring(0, money.length() - 1)) * 100);
		assertEquals(cents, balance(me));
		return cents;
	}

	/** The bubble of the packet of that text, in the row the chat's list draws for it. */
	private static View packet(Activity chat, String text) throws Exception {
		ListView list = (ListView) chat.findViewById(R.id.list_chat);
		MainJobs.waitFor(() -> MainJobs.texts(list).contains(text));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (MainJobs.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i).findViewById(R.id.tv_chatcontent_chat);
			}
		}
		throw new AssertionError("no " + text + " in " + MainJobs.texts(list));
	}

	private static Activity openedDetail(Activity chat) throws Exception {
		Intent started = MainJobs.nextStarted(chat);
		assertTrue(started.getComponent().getClassName().endsWith("RedPackageDetailActivity_"));
		return MainJobs.open(started);
	}

	private static Dialog waitForDialog() throws Exception {
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}
}
