/*
 * Checks whether external storage is mounted and builds absolute paths under its root directory.
 */
package com.branedor.lib.util;

import android.os.Environment;

/**
 * 外部存储（SD卡）辅助。
 */
public class SDCardUtil {

	/** SD卡已挂载且可写 */
	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD卡根目录下的路径，如 getSDCardPath("/56Zxr/photo") */
	public static String getSDCardPath(String subPath) {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (subPath == null) {
			return root;
		}
		// The leading slash is optional: "a/b" and "/a/b" both give root + "/a/b".
		return subPath.startsWith("/") ? root + subPath : root + "/" + subPath;
	}
}
