/*
 * Opens 小专鸣谢 from the My tab and checks what it shows. The server is seeded with one company page
 * and one thanks naming it. The test then checks the thanks text, the single company row and the
 * page that row's button opens.
 */
package com.drarilin.androidapp.ui.main.menu;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.ClaimJobTest;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.MyFragment;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.branedor.xline.model.Thanks;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssBluePageService;
import com.branedor.xline.service.OssThanksService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** My tab -> 小专鸣谢 (AcknowledgementActivity): the operator's thanks and the line companies it thanks, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class AcknowledgementJobTest {

	/** The operator's thanks: its text and the company cards it names (the app's Thanks declares no properties). */
	public static class OperatorThanks extends Thanks {
		/**
		 * Both fields are returned through getters, so the thanks that is sent carries this text
		 * and this company list.
		 */
		private final String content;
		private final List<Map<String, Object>> thanksCompanyList = new ArrayList<Map<String, Object>>();

		OperatorThanks(String content, long card) {
			this.content = content;
			// Each entry links a company by the id of its page under the key bluePageId. Here
			// there is exactly one entry, so the screen lists one company.
			thanksCompanyList.add(Collections.<String, Object> singletonMap("bluePageId", card));
		}

		public String getContent() {
			return content;
		}

		public List<Map<String, Object>> getThanksCompanyList() {
			return thanksCompanyList;
		}
	}

	@Test
	public void readTheThanks() throws Exception {
		MainJobs.signIn(MainJobs.registered("谢一"));
		// The page's id becomes the thanks' single company link, which is why the list must show
		// one row named 鸣谢物流.
		long card = RemoteInstance.getRemoteServices(OssBluePageService.class).insertBluePage(new ClaimJobTest.Card("鸣谢物流", MainJobs.newPhone()));
		RemoteInstance.getRemoteServices(OssThanksService.class).addThanks(new OperatorThanks("感谢各位专线老板的建议", card));
		MainActivity main = MainJobs.mainScreen();
		click(main.findViewById(R.id.button5));
		MainJobs.forgetStarted(main);
		click(((MyFragment) main.getFocusedFragment()).getView().findViewById(R.id.layThank));
		AcknowledgementActivity thanks = MainJobs.open(MainJobs.nextStarted(main));
		// The text loads asynchronously, so the test waits for it before asserting and before
		// reading the list.
		MainJobs.waitFor(() -> "感谢各位专线老板的建议".equals(((TextView) thanks.findViewById(R.id.textView)).getText().toString()));
		assertEquals("感谢各位专线老板的建议", ((TextView) thanks.findViewById(R.id.textView)).getText().toString());
		ListView companies = (ListView) thanks.findViewById(R.id.listView);
		MainJobs.waitFor(() -> companies.getChildCount() > 0);
		assertEquals(1, companies.getChildCount());
		View row = companies.getChildAt(0);
		// The left text must start with the company name followed by a line break. Anything after
		// that is not checked.
		assertTrue(((TextView) row.findViewById(R.id.tvLeft)).getText().toString().startsWith("鸣谢物流\n"));
		assertEquals("陈五", ((TextView) row.findViewById(R.id.tvRight)).getText().toString());
		click(row.findViewById(R.id.button));
		// The row's button must start the company page's detail screen. Only the started class is
		// checked, not what that screen shows.
		assertEquals(BluePageDetailActivity_.class.getName(), MainJobs.nextStarted(thanks).getComponent().getClassName());
	}
}
