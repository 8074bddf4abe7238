/*
 * Decodes a voice buffer into PCM bytes through SpeechDecoder, allowing up to 50 output bytes per
 * input byte. A non-zero decode status or an exception inside the try returns an empty array, not
 * null.
 */
package com.baidu.tts.a.a;

import android.util.Log;

import com.baidu.speechsynthesizer.utility.SpeechDecoder;

public class b implements c<byte[], byte[]> {

    @Override
    public byte[] a(byte[] voiceData) {
        byte[] pcm = new byte[0];
        int dataLength = voiceData.length;
        // 25 shorts per input byte make 50 bytes per input byte, which matches the capacity passed
        // to decode.
        short[] wordOutput = new short[50 * dataLength / 2];
        int[] wordOutputLen = new int[1];

        try {
            int ret = new SpeechDecoder().decode(voiceData, dataLength, wordOutput, wordOutputLen,
                    50 * dataLength, 0);
            if (ret != 0) {
                Log.e("VoiceDecoderAdapter", "ret != 0");
                return pcm;
            }

            // The reported length is halved to count shorts, so it is treated as a byte count.
            short[] pcmData = new short[wordOutputLen[0] / 2];
            System.arraycopy(wordOutput, 0, pcmData, 0, wordOutputLen[0] / 2);
            pcm = com.baidu.tts.o.a_2.a(pcmData);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pcm;
    }
    
    /**
     * Left empty because b keeps no state.
     */
    @Override
    public void a() {
    }
}
