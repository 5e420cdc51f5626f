/*
 * Plain record of one error report: channel, version and device details, a digest and stack trace,
 * a creation time and a network flag. All fields are public strings, and the class has no
 * behavior.
 */
package com.raltero.analysis.model;

public class ErrorModel {
    public String id;
    /**
     * 渠道
     */
    public String pf;
    /**
     * 版本
     */
    public String pfVer;
    /**
     * 设备品牌
     */
    public String dvcBrd;
    /**
     * 设备型号
     */
    public String dvcSys;
    /**
     * 设备系统版本
     */
    public String dvcSysVer;
    /**
     * 设备ID
     */
    public String dvcCode;
    /**
     * 设备类型
     */
    public String dvcType;
    /**
     * 设备app版本
     */
    public String dvcVer;
    /**
     * 摘要
     */
    public String digest;
    /**
     * 堆栈
     */
    public String stacktrace;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 是否WiFi
     */
     public String network;
}
