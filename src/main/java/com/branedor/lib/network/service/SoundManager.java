/*
 * Forwards play and pause requests to NewBaiduSoundService by starting it with an Intent that
 * carries a key, a type and, for play, the text.
 */
package com.branedor.lib.network.service;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;

public class SoundManager {

	private Context mContext;
	private SoundPool pool;
	public SoundManager(Context ctx) {
		this.mContext = ctx;
	}

	public void play(String key,String str) {
        Intent playIntent = new Intent(mContext, NewBaiduSoundService.class);
        // The extra names are literal strings, so renaming one means changing it wherever it is
        // read.
        playIntent.putExtra("extre.intent.sound,str", str);
        playIntent.putExtra("extre.intent.sound,key", key);
		playIntent.putExtra("extre.intent.sound,type", NewBaiduSoundService.TYPE_PLAY);
        this.mContext.startService(playIntent);
	}
	public void pause(String key) {
        // Pause carries only the key and type, without any text.
        Intent stopIntent = new Intent(mContext, NewBaiduSoundService.class);
		stopIntent.putExtra("extre.intent.sound,key", key);
		stopIntent.putExtra("extre.intent.sound,type", NewBaiduSoundService.TYPE_PAUSE);
        this.mContext.startService(stopIntent);
	}
}
