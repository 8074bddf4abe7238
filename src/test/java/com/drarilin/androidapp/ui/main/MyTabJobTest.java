package com.drarilin.androidapp.ui.main;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.login.MyShopAct;
import com.drarilin.androidapp.ui.views.BadgeView;
import com.branedor.xline.model.Message;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The My tab: my company head (company, name, role), the unread-message badge, and the head opening my shop page. */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobTest {

	@Test
	public void mySummary() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("杨十"));
		MainActivity main = MainJobs.mainScreen();
		click(main.findViewById(R.id.button5));
		View tab = ((MyFragment) main.getFocusedFragment()).getView();
		assertEquals("杨十物流", text(tab, R.id.tvCompany));
		assertTrue(text(tab, R.id.tvName).startsWith("杨十"));
		assertEquals("认证用户", text(tab, R.id.tvRole));
		assertEquals(View.GONE, badge(tab).getVisibility());

		Message unread = new Message();
		unread.setUserId(me.getId());
		unread.setTitle("运单已签收");
		unread.setIsShow(true);
		unread.setIsMsg(true);
		RemoteInstance.getRemoteServices(OssMessageService.class).addMessage(unread);
		click(main.findViewById(R.id.button3));
		click(main.findViewById(R.id.button5));
		assertEquals(View.VISIBLE, badge(tab).getVisibility());

		click(tab.findViewById(R.id.layCompanyHead));
		assertEquals(MyShopAct.class.getName(), MainJobs.nextStarted(main).getComponent().getClassName());
	}

	private static String text(View tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	/** The red dot put beside the notification row's text. */
	private static View badge(View tab) {
		ViewGroup box = (ViewGroup) tab.findViewById(R.id.tvNotification).getParent();
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i) instanceof BadgeView) {
				return box.getChildAt(i);
			}
		}
		throw new AssertionError("no badge");
	}
}
