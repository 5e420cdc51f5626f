package com.welvaza.baselib.config;

/**
 * The session of {@link com.welvaza.baselib.session.UserSession} under the name some screens use.
 */
public class UserSession extends com.welvaza.baselib.session.UserSession {
}
