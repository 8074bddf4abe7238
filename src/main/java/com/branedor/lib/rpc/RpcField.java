/*
 * Runtime-retained annotation whose name() gives the RPC-side field name that ModelConverter reads
 * in place of the local field's own name.
 */
package com.branedor.lib.rpc;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于解决后台model与app模型映射
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.TYPE })
public @interface RpcField {

    public String name() default "";
}
