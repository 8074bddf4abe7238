/*
 * Drives one end-to-end scenario through the real chat screens under Robolectric, switching the
 * signed-in user between steps so that one account's actions are seen by another. Users are
 * registered and follows are saved straight through the remote chat service. Creating, renaming,
 * applying and approving all go through activities reached by menu items, buttons and list rows.
 * The group made first is carried forward by the serializable extra of the intent that opened its
 * detail screen, and at the end the service is queried directly to check the count and name the
 * screens produced. The order matters: the rename must come before the search by the new name, and
 * the application before the owner reads his records.
 */
package com.drarilin.androidapp.chat;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import com.drarilin.androidapp.chat.activity.ApplyForGroupActivity;
import com.drarilin.androidapp.chat.activity.ApplyRecordActivity;
import com.drarilin.androidapp.chat.activity.ChatFocuseChoiceFragment;
import com.drarilin.androidapp.chat.activity.ChatUserViewGroupDetailActivity;
import com.drarilin.androidapp.chat.activity.GroupInfoModifyActivity;
import com.drarilin.androidapp.chat.activity.MyGroupDetail;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.bill.ChatChoiceActivity;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Groups: create one from two followed users (once with nobody chosen), rename it; another user finds it and
 * applies to join, and a name no group has lists none; the owner approves and the group has four members.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {

	@Test
	public void createRenameApplyApprove() throws Exception {
		// Four accounts are registered before anyone signs in: the first two become founding
		// members, the third applies later and the fourth owns the group.
		String zhao = ChatJobs.registered("赵六");
		String qian = ChatJobs.registered("钱七");
		String sun = ChatJobs.registered("孙八");
		String ownerPhone = ChatJobs.registered("李九");
		UserDetail owner = ChatJobs.signIn(ownerPhone);
		// Follows are saved through the service rather than the screens, so the chooser below has
		// exactly these two followed users to offer.
		for (String phone : new String[] { zhao, qian }) {
			ImUser followed = new ImUser();
			followed.setUserName(phone);
			RemoteInstance.getRemoteServices(ImChatService.class).saveImFollowUser(owner.getId(), followed);
		}

		ChatChoiceActivity choice = ChatJobs.roomMenu("发起群聊");
		// Confirming before anyone is chosen must be refused with a toast.
		click(OrderJobs.button(choice, "确定"));
		MainJobs.toastIs("请选择群聊组员!");
		View chooser = ChatRoomJobTest.fragment(choice, ChatFocuseChoiceFragment.class).getView();
		// Two rows, one per follow saved above.
		assertEquals(2, MainJobs.drawnRows((ListView) chooser.findViewById(R.id.listView)).size());
		// Select-all picks both followed users, so the group holds the owner plus two, which the
		// member count of 3 below checks.
		click(chooser.findViewById(R.id.tvSelectedAll));
		click(OrderJobs.button(choice, "确定"));
		Intent detail = MainJobs.nextStarted(choice);
		assertEquals(MyGroupDetail.class.getName(), detail.getComponent().getClassName());
		MyGroupDetail group = MainJobs.open(detail);
		assertEquals("群成员(3)", ((TextView) group.findViewById(R.id.tvMemberNum)).getText().toString());
		assertEquals("消息免打扰", ((TextView) group.findViewById(R.id.swiNoDisturb).findViewById(R.id.tvDescribe)).getText().toString());
		assertEquals("置顶", ((TextView) group.findViewById(R.id.swiPriority).findViewById(R.id.tvDescribe)).getText().toString());
		// The created group is read back from the intent that opened its detail, giving the id for
		// the final service query.
		ImGroup made = (ImGroup) detail.getSerializableExtra("group_detail");

		click(OrderJobs.button(group, "修改"));
		GroupInfoModifyActivity modify = MainJobs.open(MainJobs.nextStarted(group));
		((EditText) modify.findViewById(R.id.etGroupName)).setText("");
		// With the name field emptied, saving is refused; the next save sets the name that the
		// applicant later searches for.
		click(modify.findViewById(R.id.btnLeft));
		MainJobs.toastIs("请输入修改内容！");
		((EditText) modify.findViewById(R.id.etGroupName)).setText("广州零担群");
		click(modify.findViewById(R.id.btnLeft));
		MainJobs.toastIs("修改成功!");

		// From here the applicant acts, and the group must be findable under its new name.
		ChatJobs.signIn(sun);
		final ApplyForGroupActivity find = ChatJobs.roomMenu("加入群组");
		final ListView groups = (ListView) find.findViewById(R.id.listView);
		View row = MainJobs.drawnRow(groups, "广州零担群");
		// The message lists every row text, so a failed lookup shows what the list held.
		assertTrue(ChatJobs.rowTexts(groups).toString(), row != null);
		MainJobs.clickRow(groups, row);
		ChatUserViewGroupDetailActivity view = MainJobs.open(MainJobs.nextStarted(find));
		((EditText) view.findViewById(R.id.etCheckMsg)).setText("我是孙八");
		// Sends the application with its check message; the owner's record list later expects the
		// applicant's phone followed by the apply text.
		click(view.findViewById(R.id.btnLeft));
		// a name no group has: the list empties
		((EditText) find.findViewById(R.id.inputKeyword)).setText("无此群名");
		// Idling the main looper for a second lets delayed work queued by the keyword change run
		// before the rows are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ChatJobs.rowTexts(groups).toString(), 0, MainJobs.drawnRows(groups).size());

		// The owner signs back in to act on the application.
		ChatJobs.signIn(ownerPhone);
		final ApplyRecordActivity records = ChatJobs.roomMenu("申请记录");
		ListView list = (ListView) records.findViewById(R.id.listView);
		View first = MainJobs.drawnRows(list).get(0);
		assertTrue(MainJobs.texts(first).toString(), MainJobs.texts(first).contains(sun + "申请加入广州零担群"));
		// Tapping the state control on the first record approves it, after which that row shows
		// its state text.
		click(first.findViewById(R.id.user_state));
		assertEquals(View.VISIBLE, MainJobs.drawnRows(list).get(0).findViewById(R.id.user_state_text).getVisibility());
		// Read straight from the service so the check does not depend on any screen: 4 members are
		// the owner, the two chosen at creation and the approved applicant.
		ImGroup now = RemoteInstance.getRemoteServices(ImChatService.class).getGroupById(owner.getId(), made.getGroupid());
		assertEquals(Integer.valueOf(4), now.getAffiliationsCount());
		assertEquals("广州零担群", now.getGroupname());
	}
}
