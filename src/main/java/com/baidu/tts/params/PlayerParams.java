/*
 * Wraps a single playback configuration and passes the numeric stream type on to it; the getter
 * returns that same instance.
 */
package com.baidu.tts.params;

import com.baidu.tts.base.BaseParams;
import com.baidu.tts.core.player.config.playback.PlaybackConfig;

public class PlayerParams extends BaseParams<PlayerParams> {

    private PlaybackConfig playerConfig = new PlaybackConfig();

    public PlaybackConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setStreamType(int streamType) {
        playerConfig.setStreamType(streamType);
    }
}
