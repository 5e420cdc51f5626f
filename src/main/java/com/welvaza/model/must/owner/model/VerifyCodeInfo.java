/*
 * Holds the two strings returned when a verification code is fetched.
 */
package com.welvaza.model.must.owner.model;

/**
 * 类描述：验证码获取
 */
public class VerifyCodeInfo {

    public String randomToken;
    public String imgCode;
}
