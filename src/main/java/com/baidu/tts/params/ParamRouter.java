/*
 * Routes each string-valued setting, identified by a ParamKey, to the object that uses it: the
 * frontend engine configuration, the backend engine configuration, both of them, or the playback
 * configuration. Callers go through setParam, which hands off to applyParam. The switch there
 * picks the target and converts the string when the target needs a typed value. The engine and
 * player objects are created once per router and returned by the getters. Changes made through
 * setParam are therefore seen by anyone holding those references, and the reverse is also true.
 */
package com.baidu.tts.params;

import com.baidu.tts.base.BaseParams;
import com.baidu.tts.constants.AudioEncoding;
import com.baidu.tts.constants.Bitrate;
import com.baidu.tts.constants.MixMode;
import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.constants.Speaker;
import com.baidu.tts.constants.TextEncoding;
import com.baidu.tts.core.engine.config.offline.OfflineParams;
import com.baidu.tts.online.OnlineParams;
import com.baidu.tts.core.player.config.playback.PlaybackConfig;

public class ParamRouter extends BaseParams<ParamRouter> {

    private EngineParams engineParams = new EngineParams();

    private PlayerParams playerParams = new PlayerParams();

    public EngineParams getEngineParams() {
        return engineParams;
    }

    public PlayerParams getPlayerParams() {
        return playerParams;
    }

    public OnlineParams getFrontendConfig() {
        return engineParams.getFrontendConfig();
    }

    public OfflineParams getBackendConfig() {
        return engineParams.getBackendConfig();
    }

    public void setParam(ParamKey type, String value) {
        applyParam(type, value);
    }

    // 根据参数类型分发到引擎或播放器的配置
    private void applyParam(ParamKey type, String value) {
        // The three targets are fetched before the switch so that each case can write to them
        // directly; they are the same instances the getters return.
        OfflineParams backendConfig = engineParams.getBackendConfig();
        OnlineParams frontendConfig = engineParams.getFrontendConfig();
        PlaybackConfig playerConfig = playerParams.getPlayerConfig();

        switch (type) {

            case MIX_MODE:
                // MixMode.valueOf throws IllegalArgumentException if the value does not exactly
                // match a constant name, and NullPointerException on null; in either case the
                // current mode stays unchanged.
                MixMode mode = MixMode.valueOf(value);
                engineParams.setMode(mode);
                break;
            case APP_CODE:
                backendConfig.setAppCode(value);
                break;

            case SPEED:
                // Speed, volume and pitch go through EngineParams so that the frontend and the
                // backend both receive the value.
                engineParams.setSpeed(value);
                break;
            case NOTIFICATION_COUNT_PER_SECOND:
                playerConfig.setNotificationCountPerSecond(value);
                break;

            case VOLUME:
                engineParams.setVolume(value);
                break;
            case PITCH:
                engineParams.setPitch(value);
                break;
            case LANGUAGE:
                // Language is written to both configurations directly here rather than through an
                // EngineParams helper.
                frontendConfig.setLanguage(value);
                backendConfig.setLanguage(value);
                break;
            case TEXT_ENCODE:
                frontendConfig.setTextEncoding(TextEncoding.parse(value));
                break;
            case STREAM_TYPE:
                // Integer.parseInt throws NumberFormatException on a non-numeric value such as
                // "music", so the stream type is set only when the value parses as an integer.
                int streamType = Integer.parseInt(value);
                playerParams.setStreamType(streamType);
                break;
            case AUDIO_ENCODE:
                frontendConfig.setAudioEncoding(AudioEncoding.parse(value));
                break;
            case BITRATE:
                frontendConfig.setBitrate(Bitrate.parse(value));
                break;
            case SPEAKER:
                frontendConfig.setSpeaker(Speaker.parse(value));
                break;
            case STYLE:
                frontendConfig.setStyle(value);
                break;
            case BACKGROUND:
                frontendConfig.setBackground(value);
                break;
            case PRODUCT_ID:
                frontendConfig.setProductId(value);
                break;

            case TEXT_DAT_PATH:
                backendConfig.setTextDatPath(value);
                break;

            case SPEECH_DAT_PATH:
                backendConfig.setSpeechDatPath(value);
                break;

            case TTS_LICENSE_FILE_PATH:
                backendConfig.setLicenseFilePath(value);
                break;

            case CUSTOM_SYNTH:
                backendConfig.setCustomSynth(value);
                break;

            case OPEN_XML:
                backendConfig.setOpenXml(value);
                break;

            case TTS_VOCODER_OPTIMIZATION:
                backendConfig.setVocoderOptimization(value);
                break;

            case SAMPLE_RATE:
                backendConfig.setSampleRate(value);
                break;
            case TERRITORY:
                frontendConfig.setTerritory(value);
                break;
            case PUNCTUATION:
                frontendConfig.setPunctuation(value);
                break;
            case API_KEY:
                frontendConfig.setApiKey(value);
                break;
            case SECRET_KEY:
                frontendConfig.setSecretKey(value);
                break;
            // Keys without a case here are ignored without any error, so a new ParamKey constant
            // has no effect until a case is added for it.
            default:
                break;
        }
    }

}
