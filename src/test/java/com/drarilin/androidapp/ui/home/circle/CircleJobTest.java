/*
 * Walks the contacts circle from end to end against the server. A phone book with one registered
 * user and one unknown number is uploaded. The add-contact list offers to add the first and to
 * invite the second by SMS. The registered contact, found through search, is invited; then that
 * user signs in, agrees, and sees the inviter in the circle's friends list, which counts one
 * contact. The order matters, because each step reads what the previous one stored on the server.
 */
package com.drarilin.androidapp.ui.home.circle;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static com.drarilin.androidapp.ui.main.MainJobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.CircleFragment;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.SearchActivity_;
import com.drarilin.androidapp.ui.main.search.CircleSearchActivity;
import com.branedor.xline.model.UploadPhoneBook;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.FriendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The circle: find phone-book contacts and invite one, he agrees, and each sees the other in his friends list. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobTest {

	/** A phone-book entry the phone uploads (the app's model has no fields of its own to send). */
	public static class Entry extends UploadPhoneBook {
		/**
		 * Fixed at construction and handed out through the getters, the only data the entry
		 * carries.
		 */
		private final String name, phone;

		Entry(String name, String phone) {
			this.name = name;
			this.phone = phone;
		}

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}
	}

	@Test
	public void inviteAgreeAndSeeFriends() throws Exception {
		// Registered, so the upload matches an existing account.
		String friendPhone = MainJobs.registered("郑二");
		// Only a fresh number, with no account behind it.
		String strangerPhone = MainJobs.newPhone();
		UserDetail me = MainJobs.signIn(MainJobs.registered("吴一"));
		List<UploadPhoneBook> book = new ArrayList<UploadPhoneBook>();
		book.add(new Entry("郑二", friendPhone));
		book.add(new Entry("冯三", strangerPhone));
		// Uploaded as the signed-in user, so these entries become that user's phone book.
		RemoteInstance.getRemoteServices(FriendService.class).upload(me.getId(), book);

		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		MainJobs.settle();
		ListView all = (ListView) add.findViewById(R.id.listView);
		// pull-to-refresh is off: above the first row only the divider under the head, which takes no height
		assertEquals(all.getDividerHeight(), MainJobs.drawnRows(all).get(0).getTop());
		// A contact with an account offers 添加; one without offers 邀请.
		assertEquals("添加", option(all, "郑二").getText().toString());
		Button invite = option(all, "冯三");
		assertEquals("邀请", invite.getText().toString());
		click(invite);
		// Inviting an unknown number opens an SMS compose intent to that number instead of calling
		// the server.
		Intent sms = MainJobs.nextStarted(add);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + strangerPhone, sms.getDataString());

		click(add.findViewById(R.id.tvSearch));
		SearchActivity_ search = open(MainJobs.nextStarted(add));
		((TextView) search.findViewById(R.id.inputKeyword)).setText("郑");
		click(search.findViewById(R.id.tvSearch));
		ContactSearchResultActivity found = open(MainJobs.nextStarted(search));
		ListView result = (ListView) found.findViewById(R.id.xlistView);
		assertTrue(MainJobs.texts(result).contains("郑二"));
		assertEquals(result.getDividerHeight(), MainJobs.drawnRows(result).get(0).getTop());
		click(option(result, "郑二"));
		// Tapping the option sends the invitation, and the redrawn row shows it as sent.
		assertEquals("已邀请", option(result, "郑二").getText().toString());

		// 郑二 同意邀请
		MainJobs.signIn(friendPhone);
		NewContactActivity invites = Robolectric.buildActivity(NewContactActivity.class).setup().get();
		MainJobs.settle();
		// After signing in as the invited user, the pending invitation from the inviter shows 同意.
		assertEquals("同意", option(invites.lv, "吴一").getText().toString());
		click(option(invites.lv, "吴一"));
		assertEquals("已同意", option(invites.lv, "吴一").getText().toString());

		MainActivity main = MainJobs.mainScreen();
		// button1 switches the main screen to the circle fragment, read next as the focused
		// fragment.
		click(main.findViewById(R.id.button1));
		CircleFragment circle = (CircleFragment) main.getFocusedFragment();
		ListView friends = (ListView) circle.getView().findViewById(R.id.lv);
		assertTrue(MainJobs.texts(friends).contains("吴一")); // the friend's row, as the list draws it
		// The tab indicator counts the friends, so exactly one after the one agreement.
		assertTrue(MainJobs.texts(circle.getView().findViewById(R.id.indicator)).contains("通讯录(1)"));
		MainJobs.clickRow(friends, MainJobs.drawnRow(friends, "吴一"));
		// Tapping the friend's row shows the toast 未开通店铺 for this friend.
		MainJobs.toastIs("未开通店铺");

		// 运力圈的搜索框：搜专线
		click(main.findViewById(R.id.tvSearch));
		assertEquals(CircleSearchActivity.class.getName(), MainJobs.nextStarted(main).getComponent().getClassName());
	}

	/** The option button of the row of that name, as the list draws it now. */
	private static Button option(ListView list, String name) throws Exception {
		// Looks the row up again each time, so the button read reflects the list's latest redraw.
		return (Button) MainJobs.drawnRow(list, name).findViewById(R.id.option);
	}
}
