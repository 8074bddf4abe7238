/*
 * Loads properties files from the /properties/ classpath folder on first request and caches each
 * one in a shared concurrent map keyed by file name, so later lookups skip reading the resource.
 * The two-argument getProperty loads the file if it is absent, re-decodes and trims every value,
 * stores the result with putIfAbsent, then reads the requested key. The one-argument form fixes
 * the file to system.properties.
 */
package com.branedor.xline.rpc.client.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置文件管理工具类
 */
public class PropertyUtil {

    /**
     * Public, mutable and shared by every caller; entries are never removed, so a cached file is
     * not reloaded even if the resource changes.
     */
    public static ConcurrentHashMap<String, Properties> sysConfAll = null;

    static {
        sysConfAll = new ConcurrentHashMap<String, Properties>();
    }

    /**
     * 获取指定配置文件（/properties/ 目录下）中的配置信息，首次读取后缓存
     */
    public static String getProperty(String path, String property) {
        try {
            if (!sysConfAll.containsKey(path)) {
                Properties m_props = new Properties();
                // A missing resource yields a null stream, so building the reader throws; the
                // catch below only prints it, nothing is cached, and the final lookup then throws
                // NullPointerException.
                try (InputStream inputStream = PropertyUtil.class.getResourceAsStream("/properties/" + path);
                     BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream))) {
                    m_props.load(bufferReader);
                }
                // 重新编码各配置值并去除首尾空白
                Enumeration<?> e = m_props.propertyNames();
                while (e.hasMoreElements()) {
                    String key = ((String) e.nextElement()).trim();
                    // Encodes each value with the platform default charset and decodes those bytes
                    // as UTF-8 before trimming, so the result depends on the JVM's default
                    // encoding.
                    String value = new String(m_props.getProperty(key).toString().getBytes(), "UTF-8").trim();
                    m_props.setProperty(key, value);
                }

                // Concurrent first calls may each load the file, but putIfAbsent keeps only the
                // first copy stored.
                sysConfAll.putIfAbsent(path, m_props);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sysConfAll.get(path).getProperty(property);
    }

    /**
     * 获取配置信息，默认从system.properties中获取
     */
    public static String getProperty(String property) {
        return getProperty("system.properties", property);
    }

    /**
     * Prints one value from wechat-config.properties as a manual check of the loading path.
     */
    public static void main(String[] args) {
        try {
            System.out.println(PropertyUtil.getProperty("wechat-config.properties", "appid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
