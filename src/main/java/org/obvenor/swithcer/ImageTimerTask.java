/*
 * Timer task that advances a shared gallery's selection by one and posts the new position to a
 * handler as message 1 under "pos"; run first waits while timeCondition is false.
 */
package org.obvenor.swithcer;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

public class ImageTimerTask extends TimerTask {
	/**
	 * To resume a waiting run, set this true and call notify on this task.
	 */
	public volatile boolean timeCondition = true;

	@Override
	public void run() {
		// Block while switching is paused until notified
		synchronized (this) {
			while (timeCondition != true) {
				try {
					Thread.sleep(100L);
					wait();
				} catch (InterruptedException e) {
					Thread.interrupted();
				}
			}
		}
		try {
			AutoSwithcerManager.gallerypisition = AutoSwithcerManager.images_ga
					.getSelectedItemPosition() + 1;
			// With 5 items, position 4 becomes 5 and wraps to 0.
			if (AutoSwithcerManager.gallerypisition == AutoSwithcerManager.images_ga
					.getCount()) {
				AutoSwithcerManager.gallerypisition = 0;
			}
			Message msg = new Message();
			Bundle date = new Bundle();
			date.putInt("pos", AutoSwithcerManager.gallerypisition);
			msg.setData(date);
			msg.what = 1;
			AutoSwithcerManager.autoGalleryHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
