/*
 * Wraps encrypted serial entries and hands them out as plain serial strings, decrypting each one
 * through DeviceNameUtils.decryptString.
 */
package com.branoro.msmartsdk.access.cloud.response;

import com.branoro.msmartsdk.access.common.DeviceNameUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplianceSNApExistsResult implements Serializable {

    private java.util.List<SnItem> list;

    /**
     * Builds a new list on each call, in entry order; an entry whose decryption fails shows up as
     * null.
     */
    public java.util.List<String> getList() {
        java.util.List<String> sns = new ArrayList<>();
        for (SnItem item :
                list) {
            sns.add(item.getSn());
        }
        return sns;
    }

    public class SnItem {
        private String sn;

        public String getSn() {
            return DeviceNameUtils.decryptString(sn);
        }
    }
}
