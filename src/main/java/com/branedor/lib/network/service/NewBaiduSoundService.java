/*
 * Started service that reads text aloud through BaiduVoice on a play intent and stops speech on a
 * pause intent for the last played key.
 */
package com.branedor.lib.network.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.branedor.lib.thirdpart.BaiduVoice;

/**
 * 语音播报服务：SoundManager发来的意图中，类型100朗读文字，类型102停止该键正在朗读的内容。
 */
public class NewBaiduSoundService extends Service {
	public static final String EXTRA_STR = "extre.intent.sound,str";
	public static final String EXTRA_KEY = "extre.intent.sound,key";
	public static final String EXTRA_TYPE = "extre.intent.sound,type";
	public static final int TYPE_PLAY = 100;
	public static final int TYPE_PAUSE = 102;

	private BaiduVoice voice;
	/** 最近一次朗读的键 */
	private String playingKey;

	@Override
	public void onCreate() {
		super.onCreate();
		voice = new BaiduVoice(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String key = intent.getStringExtra(EXTRA_KEY);
			int type = intent.getIntExtra(EXTRA_TYPE, 0);
			if (type == TYPE_PLAY) {
				// Remembers the key, so a later pause for a different key leaves this speech
				// running.
				playingKey = key;
				voice.speak(intent.getStringExtra(EXTRA_STR));
			} else if (type == TYPE_PAUSE && (key == null || key.equals(playingKey))) {
				// A pause with no key stops whatever is playing.
				voice.stop();
			}
		}
		// Not sticky: if the service is killed, the system does not restart it with a null intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		voice.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
