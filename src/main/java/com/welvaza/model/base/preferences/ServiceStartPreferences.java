/*
 * Records the notification type for each service id carried by a push, in its own preference file.
 * The key is built from a prefix plus the service id.
 */
package com.welvaza.model.base.preferences;

import android.text.TextUtils;

import com.welvaza.model.base.notice.model.NotificationInfo;

import com.framework.lib.preferences.BasePreferences;

/**
 * 推送带来的服务启动类型
 */
public class ServiceStartPreferences extends BasePreferences {

    public static final String FILE_NAME = "service_start";

    private static final String KEY_START_TYPE = "start_type";


    public static ServiceStartPreferences getInstance() {
        return (ServiceStartPreferences) getInstance(ServiceStartPreferences.class);
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    /**
     * 记下带服务 id 的推送类型
     *
     * @return 是否记下
     */
    public boolean setStartType(NotificationInfo info) {
        // Null info, or a null or empty serviceId, writes nothing and returns false.
        if (info == null || TextUtils.isEmpty(info.serviceId)) {
            return false;
        }
        // For example, serviceId "7" stores info.type under "start_type7". A later push with the
        // same id overwrites the earlier one.
        put(KEY_START_TYPE + info.serviceId, info.type);
        return true;
    }
}
