package com.branoro.msmartsdk.access.cloud.response.device;

import java.util.List;

public class DeviceSimpleListResult {

    /**
     * Non-static inner class; JsonParser builds it through a DeviceSimpleListResult instance.
     */
    public class DeviceSimple {

        public String id;
        public String sn;
        public String deviceType;
        public String deviceSubtype;
        public String deviceName;
    }

    public List<DeviceSimple> devices;
}
