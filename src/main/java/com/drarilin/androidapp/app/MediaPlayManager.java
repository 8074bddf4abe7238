/*
 * Plays one raw sound per play() call, each with its own MediaPlayer that is released once
 * playback completes.
 */
package com.drarilin.androidapp.app;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放一段提示音（raw 资源），播放完后释放
 */
public class MediaPlayManager {

	private final Context context;
	private final int resId;

	public MediaPlayManager(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}

	public void play() {
		MediaPlayer player = MediaPlayer.create(context, resId);
		// MediaPlayer.create returns null when the resource cannot be prepared; the call then
		// plays nothing.
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
