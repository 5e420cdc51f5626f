/*
 * Plain Serializable holder for an app info reply; every field, including the version code,
 * package size and upload time, is kept as a string.
 */
package com.branoro.msmartsdk.access.cloud.response;

import java.io.Serializable;

public class AppInfoGetResult implements Serializable {
    public String url;
    public String versionCode;
    public String versionName;
    public String des;
    public String packageSize;
    public String uploadTime;
    public String appType;
    public String appModel;
    public String appEnterprise;
    public String configPurge;
    public String imposed;
}
