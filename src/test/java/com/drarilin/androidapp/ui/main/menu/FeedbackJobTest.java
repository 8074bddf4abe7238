/*
 * Drives the feedback form as a signed-in user: tapping 提交 with an empty text must raise the 请输入内容
 * toast, and tapping it after typing a suggestion must raise 提交成功.
 */
package com.drarilin.androidapp.ui.main.menu;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Send feedback (意见反馈): an empty text is refused, a text is sent and the form cleared. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

	@Test
	public void sendFeedback() throws Exception {
		MainJobs.signIn(MainJobs.registered("反十一"));
		FeedbackAct form = Robolectric.buildActivity(FeedbackAct.class).setup().get();
		View submit = WalletJobs.withText(form.getWindow().getDecorView(), "提交");
		// The same submit view is tapped twice, and only the field's content changes between the
		// taps, so the two toasts differ only by the text.
		click(submit);
		MainJobs.toastIs("请输入内容");
		EditText text = (EditText) form.findViewById(R.id.etContent);
		text.setText("开单页面希望能记住上次的收货人");
		click(submit);
		MainJobs.toastIs("提交成功");
		// An empty field after 提交成功 shows the form clears itself once sending succeeds, ready for
		// another note.
		assertEquals("", text.getText().toString());
	}
}
