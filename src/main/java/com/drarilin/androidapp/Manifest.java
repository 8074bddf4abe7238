/*
 * Declares string constants for two permission names, grouped in a nested permission class.
 */
package com.drarilin.androidapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.drarilin.androidapp.permission.C2D_MESSAGE";

        public static final String androidap="getui.permission.GetuiService.com.logistics.androidap";
    }
}
