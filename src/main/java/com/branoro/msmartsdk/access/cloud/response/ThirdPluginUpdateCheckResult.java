package com.branoro.msmartsdk.access.cloud.response;

import java.io.Serializable;
import java.util.List;

public class ThirdPluginUpdateCheckResult implements Serializable {
    /**
     * Non-static inner class; JsonParser builds each item with the enclosing result passed as
     * parent.
     */
    public class ThirdPluginUpdateCheckItemResult implements Serializable{
        public String identifier;
        public String url;
        public String versionCode;
        public String widgetName;
        public String desc;
        public String packageSize;
        public String imposed;
        public String configPurge;
    }

    public List<ThirdPluginUpdateCheckItemResult> list;
}
