/*
 * Reflection helpers that format a call as text, call a public method by name, read a field by
 * name or dotted path, and call bean-style getters and setters derived from a field name. Only
 * getFieldValue relies on another helper, getDeclaredField, which it uses for the last segment of
 * a path. The getter and setter helpers swallow every exception, while invokeMethod and
 * getFieldValue let reflection exceptions reach the caller.
 */
package com.branedor.lib.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 *
 */
public final class ReflectUtil {
	/**
	 * 获取方法的字符串格式
	 * @param targetClass
	 * @param methodName
	 * @param params
	 * @return 返回格式是xxx.methodName（1,2,3）
	 */
	public static String getMethodString(Class<?> targetClass, String methodName, Object... params){
		// Each parameter becomes its toString, "null" for a null value, or its class's simple name
		// if toString returns null, joined by commas; for example (Foo.class, "bar", 1, null, "x")
		// gives Foo.bar(1,null,x).
		StringBuffer sbParams = new StringBuffer();
		if(params != null && params.length > 0){
			for(Object param : params){
				if(sbParams.length() > 0){
					sbParams.append(",");
				}
				if(param == null){
					sbParams.append("null");
				}
				else if(param.toString() == null){
					sbParams.append(param.getClass().getSimpleName());
				}
				else{
					sbParams.append(param);
				}
			}
		}
		
		return new StringBuffer().append(targetClass.getSimpleName())
				.append(".")
				.append(methodName)
				.append("(")
				.append(sbParams.toString())
				.append(")")
				.toString();
	}
	
	/**
	 * 执行方法
	 * @param target 目标对象
	 * @param methodName 方法名
	 * @param params 参数
	 * @return 返回执行结果
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
    public static Object invokeMethod(Object target, String methodName, Object... params)
    		throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    	
    	Object result = null;
    	if(methodName != null && methodName.length() > 0 &&
    			target != null){
    		Method method = null;
    		Method[] methods = target.getClass().getMethods();
    		if(methods != null && methods.length > 0){
    			// Takes the first public method whose name matches, inherited ones included, and
    			// ignores parameter types; with overloads the pick depends on the order getMethods
    			// returns, which is not specified.
    			for(Method m : methods){
    				if(methodName.equals(m.getName())){
    					method = m;
    					break;
    				}
    			}
    		}
    	
	    	// A null target, an empty name or no matching method all yield null, the same as a
	    	// method that returns null.
	    	if(method == null){
	    		result = null;
	    	}
	    	else{
	    		if(params != null && params.length > 0){
	    			result = method.invoke(target, params);
	    		}
	    		else{
	    			result = method.invoke(target);
	    		}
	    	}
    	}
		return result;
	}
    
    /**
     * 获取属性的值
     * @param target
     * @param fieldName 
     * @return 返回该属性的值
     * @throws NoSuchFieldException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static Object getFieldValue(Object target, String fieldName) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException{
    	Object result = null;
    	if(target != null && fieldName != null && fieldName.length() > 0){
    		Field field = null;
    		// Only the first segment is split off, and recursion on that field's value resolves
    		// the rest. For "address.city", address must be declared on the target's own class,
    		// else NoSuchFieldException. A null address ends in null.
    		if(fieldName.contains(".")){
            	int index = fieldName.indexOf(".");
            	//取当前对象属性
            	field = target.getClass().getDeclaredField(fieldName.substring(0, index));
            	if(field != null){
            		field.setAccessible(true);
            		result = getFieldValue(field.get(target), fieldName.substring(index + 1));
            	}
        	}
        	else{
        		field = getDeclaredField(target, fieldName);
    			if(field != null){
    				field.setAccessible(true);
    				result = field.get(target);
    			}
        	}
    	}
		return result;
    }
    
    /**
     * 
     * description:处理继承情况下无法反射获取属性通过父类反射获取属性
     * @param object
     * @param fieldName
     * @return Field
     */
    private static Field getDeclaredField(Object object, String fieldName){
    	// Walks from the runtime class up through its superclasses, stopping before Object, and
    	// returns the first declared field with that name, so a subclass field hides an inherited
    	// one of the same name; null when none is found.
    	Field field = null ;
    	Class<?> clazz = object.getClass(); 
    	while(Object.class != clazz){
    		try {
    			field = clazz.getDeclaredField(fieldName) ;
    			return field ;
    		} catch (NoSuchFieldException e) {
    		}
    		clazz = clazz.getSuperclass() ;
    	}
    	return null;
    }
    
    
    /**
     * 根据filedName赋值
     * @param filedName 变量名
     * @param value 变量值
     * @param o 对象
     */
    public static void setFieldValueByName(String filedName, Long value, Object o) {   
        try {   
            // For "count" the setter is setCount, which must be public and take a Long, not a
            // long. Any failure, including an empty name or a missing setter, is swallowed
            // silently.
            String firstLetter = filedName.substring(0, 1).toUpperCase();   
            String setter = "set" + firstLetter + filedName.substring(1);   
            Method method = o.getClass().getMethod(setter, new Class[] { Long.class });   
            
            method.invoke(o, new Object[]{ value });   
        } catch (Exception e) { 
        	
        }   
    }   
    
    /**
     * 根据filedName获取变量值
     * @param filedName 变量名
     * @param o 对象
     * @return
     */
    public static Object getFieldValueByName(String filedName, Object o) {   
    	Object value = null;
        try {   
            // For "name" the getter is getName, public with no parameters; any failure returns
            // null, which cannot be told apart from a getter that returns null.
            String firstLetter = filedName.substring(0, 1).toUpperCase(); 
            String getter = "get" + firstLetter + filedName.substring(1);   
            Method method = o.getClass().getMethod(getter, new Class[] {});   
            value = method.invoke(o, new Object[]{});   
        } catch (Exception e) {  
        }   
        return value;
    }   
}
