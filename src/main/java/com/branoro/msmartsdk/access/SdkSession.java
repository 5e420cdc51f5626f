/*
 * Keeps process-wide SDK state in one eagerly created instance. init stores the Android context
 * and the app credentials, clears login state, token and session id, and reloads the current
 * family id from shared preferences. The network and bind code then reads the token, session id
 * and source from here on each request. setFamilyId writes through to shared preferences, so it
 * needs a context from init first.
 */
package com.branoro.msmartsdk.access;

import android.content.Context;

import com.branoro.msmartsdk.access.common.SharedPrefsHelper;

public final class SdkSession {
    private static final SdkSession INSTANCE = new SdkSession();
    private Context context;
    private String appId;
    private String appKey;
    private String source;
    private String appSecret;
    /**
     * Session fields are volatile so that a value set on one thread, such as after login, is seen
     * by request threads.
     */
    private volatile String sessionId;
    private volatile String token;
    private volatile String userName = "";
    private volatile boolean loggedIn;
    private volatile String familyId;
    private volatile boolean initialized;
    private boolean debug;

    public static SdkSession getInstance() {
        return INSTANCE;
    }

    /**
     * Does not touch initialized or debug, which are set through their own setters.
     */
    public void init(Context context, String appId, String appKey, String source, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.source = source;
        this.appSecret = appSecret;
        this.loggedIn = false;
        token = null;
        sessionId = null;
        familyId = null;
        // Restores the persisted family id from "current_family_id", falling back to "" when none
        // is stored. This overwrites the null set just above.
        familyId = (String) SharedPrefsHelper.get(context, "current_family_id", "");
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSource() {
        return source;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Context getContext() {
        return context;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }


    public void setSessionId(String session) {
        this.sessionId = session;
    }

    public String getUserName(){
        return userName;
    }

    public void setUserName(String userName){
        // A null user name is stored as "", so getUserName never returns null.
        this.userName = userName == null ? "" : userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
        // Persists the value so the next init restores it. This uses the stored context, so init
        // must run first.
        SharedPrefsHelper.put(context, "current_family_id", familyId);
    }

    public String getFamilyId() {
        return familyId;
    }
}
