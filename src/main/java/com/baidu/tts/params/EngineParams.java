/*
 * Holds the engine's settings as two separate configurations, one for the frontend and one for the
 * backend, plus a mix mode. Speed, volume and pitch are written to both configurations at once, so
 * the two sides get the same values.
 */
package com.baidu.tts.params;

import com.baidu.tts.base.BaseParams;
import com.baidu.tts.constants.MixMode;
import com.baidu.tts.core.engine.config.offline.OfflineParams;
import com.baidu.tts.online.OnlineParams;

public class EngineParams extends BaseParams<EngineParams> {

    // 前端参数
    private OnlineParams frontendConfig = new OnlineParams();
    // 后端参数
    private OfflineParams backendConfig = new OfflineParams();

    private MixMode mode;

    public OnlineParams getFrontendConfig() {
        return frontendConfig;
    }

    public OfflineParams getBackendConfig() {
        return backendConfig;
    }

    // 同时设置前端和后端参数

    public void setSpeed(String speed) {
        // Speed maps onto the rate field of each configuration, so the same string goes to both
        // sides.
        frontendConfig.setRate(speed);
        backendConfig.setRate(speed);
    }

    public void setVolume(String volume) {
        frontendConfig.setVolume(volume);
        backendConfig.setVolume(volume);
    }

    public void setPitch(String pitch) {
        frontendConfig.setPitch(pitch);
        backendConfig.setPitch(pitch);
    }

    public MixMode getMode() {
        return mode;
    }

    public void setMode(MixMode mode) {
        this.mode = mode;
    }

}
