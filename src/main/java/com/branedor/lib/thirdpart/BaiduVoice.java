/*
 * Wraps Android TextToSpeech for Chinese speech. Text requested before onInit reports success is
 * held and spoken when it does; only the latest such text is kept. speak, stop and onInit share
 * the ready and pending state under the object lock.
 */
package com.branedor.lib.thirdpart;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 语音播报：用系统的语音合成引擎朗读文字（中文）。引擎初始化完成前要求朗读的文字在完成后读出。
 */
public class BaiduVoice implements TextToSpeech.OnInitListener {
	private final TextToSpeech tts;
	private boolean ready;
	private String pending;

	public BaiduVoice(Context context) {
		tts = new TextToSpeech(context.getApplicationContext(), this);
	}

	@Override
	public synchronized void onInit(int status) {
		ready = status == TextToSpeech.SUCCESS;
		if (ready) {
			tts.setLanguage(Locale.CHINA);
			if (pending != null) {
				speak(pending);
				pending = null;
			}
		}
	}

	/** 朗读文字，打断正在朗读的内容 */
	public synchronized void speak(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		if (!ready) {
			pending = text;
			return;
		}
		// The utterance id is the text's hash code, so repeating the same text gives the same id.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
	}

	public synchronized void stop() {
		pending = null;
		if (ready) {
			tts.stop();
		}
	}

	public void release() {
		tts.shutdown();
	}
}
