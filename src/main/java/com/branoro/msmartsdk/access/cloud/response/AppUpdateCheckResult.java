package com.branoro.msmartsdk.access.cloud.response;

import java.io.Serializable;
import java.util.List;

public class AppUpdateCheckResult implements Serializable{
    /**
     * Non-static inner class; JsonParser creates it through an AppUpdateCheckResult instance.
     */
    public class AppUpdateCheckItemResult implements Serializable{
        public String appType;
        public String versionCode;
    }

    public List<AppUpdateCheckItemResult> list;
}
