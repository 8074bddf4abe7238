/*
 * Periodically advances a shared gallery to the next item and posts that position to a handler as
 * message what 1 with key "pos", after blocking while timeCondition is false.
 */
package com.drarilin.androidapp.ui.views.switcher;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

public class ImageTimerTask extends TimerTask {

	public volatile boolean timeCondition = true;

	@Override
	public void run() {

		synchronized (this) {
			// Resuming needs another thread to set timeCondition true and call notify on this
			// task; an interrupt only loops back to re-check the flag.
			while (!timeCondition) {
				try {
					Thread.sleep(100);
					wait();
				} catch (InterruptedException e) {

					Thread.interrupted();
				}
			}
		}
		// 扭动GALLERY

		try {
			AutoSwithcerManager.gallerypisition = AutoSwithcerManager.images_ga.getSelectedItemPosition() + 1;
			// Example: with 5 items and item 4 selected, the next position 5 equals the count and
			// wraps to 0.
			if (AutoSwithcerManager.gallerypisition == AutoSwithcerManager.images_ga.getCount()) {
				AutoSwithcerManager.gallerypisition = 0;
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("pos", AutoSwithcerManager.gallerypisition);
			msg.setData(bundle);
			msg.what = 1;

			AutoSwithcerManager.autoGalleryHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
