package com.branoro.msmartsdk.access.cloud.response;

import java.io.Serializable;
import java.util.List;

public class DeviceBatchBindInfoResult implements Serializable {

    /**
     * Elements are top-level DeviceBindInfo objects, so JsonParser builds them directly.
     */
    public List<DeviceBindInfo> list;
}
