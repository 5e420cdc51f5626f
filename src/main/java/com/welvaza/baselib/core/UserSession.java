package com.welvaza.baselib.core;

/**
 * The session of {@link com.welvaza.baselib.session.UserSession} under the name some screens use.
 */
public class UserSession extends com.welvaza.baselib.session.UserSession {
}
