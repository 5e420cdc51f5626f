package com.branoro.msmartsdk.access.security.secsmarts.util;

public class SecFlags {
    
    /**
     * Boxed Boolean constant, so it is unboxed wherever it is tested as a condition.
     */
    public static final Boolean ENABLED = true;

    /**
     * Whether plain packets (without the secure session header) are accepted from devices.
     */
    public static boolean openEncode = true;
    
}
