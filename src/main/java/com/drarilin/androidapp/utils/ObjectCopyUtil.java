/*
 * Copies through Java serialization into an in-memory byte array and back, so every object
 * reachable from the argument must be Serializable.
 */
package com.drarilin.androidapp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象深拷贝（经序列化）
 */
public class ObjectCopyUtil {

	/**
	 * 返回可序列化对象的一个深拷贝；对象为 null 或不能序列化时返回 null
	 */
	public static Object copy(Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			// Closing flushes buffered data before toByteArray reads it.
			oos.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			return ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
