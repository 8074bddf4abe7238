/*
 * Declares int-returning methods taking f, e or g, a method taking a TtsListener, and two methods
 * taking i.
 */
package com.baidu.tts.a.b;

import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.k.e;
import com.baidu.tts.k.f;
import com.baidu.tts.k.g;
import com.baidu.tts.k.i;

public interface a_2 extends com.baidu.tts.i.b {

    int a(f request);

    void a(TtsListener listener);

    int a(e request);

    int a(g request);

    int b(e request);

    void a(i params);

    void b(i params);
}
