/*
 * Holds the name of the custom JPush message permission as a constant.
 */
package com.example.howl.ddwuyoucompany;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.example.howl.ddwuyoucompany.permission.JPUSH_MESSAGE";
    }
}
