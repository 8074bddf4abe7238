/*
 * Stores common speech settings with defaults: rate, pitch and volume as the string "5", Chinese
 * as the language and UTF8 as the text encoding. The numbers are kept as strings and parsed only
 * when a caller asks for them.
 */
package com.baidu.tts.params;

import com.baidu.tts.base.BaseParams;
import com.baidu.tts.constants.Language;
import com.baidu.tts.constants.TextEncoding;

public class SpeechParams<T> extends BaseParams<T> {

    private String rate = "5"; // 语速
    private String pitch = "5"; // 语调
    private String volume = "5"; // 音量
    private Language language = Language.ZH; // 语言，默认中文
    private TextEncoding textEncoding = TextEncoding.UTF8; // 文本编码格式

    public String getEncodingName() {
        return textEncoding.getName();
    }

    public String getEncodingCode() {
        return textEncoding.getCode();
    }

    public void setTextEncoding(TextEncoding textEncoding) {
        this.textEncoding = textEncoding;
    }

    public String getLanguageName() {
        return language.getName();
    }

    public void setLanguage(String language) {
        // The string is converted with Language.parse, so the stored value is whatever that parser
        // returns for the input, not the raw text.
        this.language = Language.parse(language);
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPitch() {
        return pitch;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public long getVolumeAsLong() {
        // Long.parseLong throws NumberFormatException for a non-numeric volume, while the default
        // "5" gives 5; the same holds for rate and pitch below.
        return Long.parseLong(volume);
    }

    public long getRateAsLong() {
        return Long.parseLong(rate);
    }

    public long getPitchAsLong() {
        return Long.parseLong(pitch);
    }

}
