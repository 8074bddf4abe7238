/*
 * Signs a freshly registered user in, builds the SMS service screen and checks that its bought,
 * used and left counters all read 0条.
 */
package com.drarilin.androidapp.ui.main.sms;

import static org.junit.Assert.assertEquals;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SMS service account of a new company: nothing bought, nothing used, nothing left (bought minus used). */
@RunWith(RobolectricTestRunner.class)
public class SmsAccountJobTest {

	@Test
	public void smsAccountTotals() throws Exception {
		MainJobs.signIn(MainJobs.registered("短十一"));
		// The screen is built from SMSServiceActivity_ but held as SMSServiceActivity, so the
		// underscored class has to extend it.
		SMSServiceActivity sms = Robolectric.buildActivity(SMSServiceActivity_.class).setup().get();
		WalletJobs.textIs(sms, R.id.tv_buy_total, "0条");
		assertEquals("0条", WalletJobs.text(sms, R.id.tv_consume_total));
		assertEquals("0条", WalletJobs.text(sms, R.id.tv_last_total));
	}
}
