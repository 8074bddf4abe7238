package com.drarilin.androidapp.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

/** Finding network printers: every host of the phone's /24 is tried on the printer port (here the loopback net). */
@RunWith(RobolectricTestRunner.class)
public class PrinterIpScanTest {

	/**
	 * An array, so the anonymous Handler can write it and the test can read it.
	 */
	private final boolean[] finished = {false};

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Each message overwrites the flag, so only a last message with what 0 leaves it true.
			finished[0] = msg.what == 0;
		}
	};

	private void waitForTheEnd() throws Exception {
		// At most 1200 rounds of 25 ms, about 30 s, each idling the main looper so the handler's
		// messages are delivered.
		for (int i = 0; i < 1200 && !finished[0]; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(finished[0]);
	}

	@Test
	public void theListeningPrinterIsFoundOnTheSubnet() throws Exception {
		// A backlog of 50 lets many probes connect at once; the socket is closed before the
		// results are checked.
		try (ServerSocket printer = new ServerSocket(9100, 50, InetAddress.getByName("127.0.0.1"))) {
			PrinterIpScanManager.scan("127.0.0.9", 4, handler);
			waitForTheEnd();
		}
		assertEquals(1, PrinterIpScanManager.getIpList().size());
		assertEquals("127.0.0.1", PrinterIpScanManager.getIpList().get(0).ipAddress);
	}

	@Test
	public void anAddressThatIsNoIpEndsTheScanAtOnce() throws Exception {
		PrinterIpScanManager.scan("", 4, handler);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(finished[0]);
	}
}
