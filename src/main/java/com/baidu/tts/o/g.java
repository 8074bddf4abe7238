/*
 * Builds file-system paths for synthesis resources under the app's data directory, and checks
 * input text before synthesis. The model path is the resource directory plus "modelDir/", passed
 * to c.a together with the file name. The text check returns a status constant, or null when the
 * text is acceptable.
 */
package com.baidu.tts.o;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.baidu.tts.e.d;
import com.baidu.tts.e.o;

import java.io.UnsupportedEncodingException;

/**
 * 合成过程中用到的工具类
 */
public class g {

    /**
     * Apk资源文件目录
     */
    public static String a(Context context) {
        String result = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // The path always ends in a slash so callers can append file names directly.
            result = info.applicationInfo.dataDir + "/files/";
        } catch (Exception e) {
            // If the package lookup fails, this falls back to the internal files directory, the
            // same path b(Context) returns.
            result = context.getFilesDir().getAbsolutePath() + "/";
        }

        return result;
    }

    /**
     * Model 主目录
     */
    public static String a(Context context, String modelFileName) {
        String dir = a(context) + "modelDir/";
        String result = c.a(dir, modelFileName);
        return result;
    }

    /**
     * 该应用在内置文件目录
     */
    public static String b(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * 验证文本内容（GBK 编码后不超过 1024 字节）
     */
    public static o a(String text) {
        // Null means the text passed. Exactly 1024 encoded bytes is allowed and 1025 is too long.
        // A Chinese character takes two bytes in GBK, so 512 of them pass and 513 fail.
        d encodingType = d.GBK;
        o result = null;
        if (TextUtils.isEmpty(text)) {
            result = o.TEXT_IS_EMPTY;
        } else {
            try {
                // encodingType.a() is used as the charset name. A name the platform does not know
                // raises UnsupportedEncodingException, which maps to TEXT_ENCODE_IS_WRONG.
                byte[] bytes = text.getBytes(encodingType.a());
                if (bytes.length > 1024) {
                    result = o.TEXT_IS_TOO_LONG;
                }
            } catch (UnsupportedEncodingException e) {
                result = o.TEXT_ENCODE_IS_WRONG;
            }
        }
        return result;
    }
}
