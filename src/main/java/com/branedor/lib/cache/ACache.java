/*
 * Stores serializable values one file per key, named by the MD5 hex of the key. Each file holds a
 * long expiry in milliseconds followed by the value. One shared instance exists per directory
 * path, and its synchronized reads and writes run one at a time. Reading an expired entry deletes
 * its file, any read error yields null, and writing null removes the entry.
 */
package com.branedor.lib.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个键一个文件（在缓存目录下），保存值和到期时间；过期的值读取时删除，读不出的值当作没有。
 */
public class ACache {

	/** 不过期 **/
	private static final long NO_EXPIRY = -1;

	/**
	 * Keyed by absolute path, so two File objects for the same directory share one instance and
	 * one lock.
	 */
	private static final Map<String, ACache> instances = new HashMap<String, ACache>();

	private final File cacheDir;

	public static ACache get(Context ctx) {
		return get(new File(ctx.getCacheDir(), "ACache"));
	}

	public static synchronized ACache get(File cacheDir) {
		ACache cache = instances.get(cacheDir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(cacheDir);
			instances.put(cacheDir.getAbsolutePath(), cache);
		}
		return cache;
	}

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		cacheDir.mkdirs();
	}

	public void put(String key, String value) {
		put(key, (Serializable) value);
	}

	public void put(String key, String value, int saveTime) {
		put(key, (Serializable) value, saveTime);
	}

	public void put(String key, Serializable value) {
		write(key, value, NO_EXPIRY);
	}

	/**
	 * @param saveTime 保存时间，单位：秒
	 */
	public void put(String key, Serializable value, int saveTime) {
		// E.g. saveTime 60 at time T stores T+60000; multiplying by a long avoids int overflow for
		// large saveTime.
		write(key, value, System.currentTimeMillis() + saveTime * 1000L);
	}

	public String getAsString(String key) {
		Object value = getAsObject(key);
		// A stored value that is not a String comes back as null instead of failing on a cast.
		return value instanceof String ? (String) value : null;
	}

	public synchronized Object getAsObject(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			long expiry = in.readLong();
			// An entry is expired when its expiry is earlier than now; the stream is closed first
			// so the file is released before deletion.
			if (expiry != NO_EXPIRY && expiry < System.currentTimeMillis()) {
				in.close();
				in = null;
				file.delete();
				return null;
			}
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
		}
	}

	public synchronized boolean remove(String key) {
		return fileOf(key).delete();
	}

	private synchronized void write(String key, Serializable value, long expiry) {
		if (value == null) {
			remove(key);
			return;
		}
		cacheDir.mkdirs();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
			out.writeLong(expiry);
			out.writeObject(value);
		} catch (Exception e) {
			// 写不进的值（如不可序列化）不留残缺文件
			close(out);
			out = null;
			fileOf(key).delete();
		} finally {
			close(out);
		}
	}

	private File fileOf(String key) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			// Signum 1 keeps the number non-negative; leading zeros are dropped, so a name can be
			// shorter than 32 characters.
			return new File(cacheDir, new BigInteger(1, md5).toString(16));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
			// ignore
		}
	}
}
