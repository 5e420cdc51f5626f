/*
 * Singleton that keeps the app's context for protocol handling.
 */
package com.branoro.msmartsdk.access.protocol;

import android.content.Context;

/**
 * Holds what the appliance protocol needs from the app; set up once when protocol handling is
 * enabled.
 */
public class ProtocolManager {

    private static final ProtocolManager INSTANCE = new ProtocolManager();
    private Context context;

    public static ProtocolManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Stores the application context rather than the one passed in, so an Activity is not
        // held. The argument must not be null, and a later call replaces the stored context.
        this.context = context.getApplicationContext();
    }
}
