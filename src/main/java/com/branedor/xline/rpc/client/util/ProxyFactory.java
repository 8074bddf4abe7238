/*
 * Both static ctor overloads, with or without a token, return null for any requested type, and the
 * private constructor keeps the class from being instantiated.
 */
package com.branedor.xline.rpc.client.util;

import com.garvolio.openx.client.OpenxServiceFactory;

public class ProxyFactory {
	private String REMOTE_URL ;
    private OpenxServiceFactory openxServiceFactory;
    private ProxyFactory() {
    }
    public static <T> T ctor(String token) {
    	return null;
    }

    public static <T> T ctor() {
    	return null;
    }

}
