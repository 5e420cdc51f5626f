package com.branoro.msmartsdk;

/**
 * Build-wide switches of the SDK, read by the classes that use them.
 */
public class MSmartConfig {
    /** Production cloud: default port and the bundled certificate. */
    public static boolean isProduction = false;
    /** Sandbox cloud: no explicit port and the sandbox request types. */
    public static boolean sandbox = false;
    /** Debug cloud: the helper requests go without a port and use the debug request types. */
    public static boolean debugMode = false;
    /** Local device control and status through the device pool. */
    public static boolean enabled = true;
    /** Devices are kept per family rather than per user. */
    public static boolean familyMode = false;
    /** Sets up the protocol manager when a device manager is built. */
    public static boolean protocolEnabled = false;
    /** Uses the appliance modify call that also sends the description. */
    public static boolean useNewApi = true;
}
