/*
 * Opens the bundled client.p12 asset as a stream and returns null if it cannot be opened; the
 * caller must close the stream.
 */
package com.bradeno.mfsp.other.help;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p/>
 * 证书管理类
 */
public class KeyStoreHelper {

    /**
     * 获取证书
     *
     * @param ctx
     * @return
     */
    public static InputStream getKeyStore(Context ctx) {
        InputStream iStream = null;
        try {
            iStream = ctx.getAssets().open("client.p12");
        } catch (IOException e) {

        }
        return iStream;
    }
}
