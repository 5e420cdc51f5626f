/*
 * Keeps the raw ad-slot configuration string from the API in its own preference file. Callers
 * write it whole and read it back unchanged.
 */
package com.welvaza.model.base.preferences;

import com.framework.lib.preferences.BasePreferences;

/**
 * 广告位配置（接口原始数据）
 */
public class TxAdConfigPreferences extends BasePreferences {

    private static final String KEY_CONFIG = "config";

    public static final String FILE_NAME = "tx_ad_config_preferences";

    public static TxAdConfigPreferences getInstance() {
        return (TxAdConfigPreferences) getInstance(TxAdConfigPreferences.class);
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    public void saveConfig(String config) {
        put(KEY_CONFIG, config);
    }

    public String getConfig() {
        // The empty string means no configuration has been saved yet.
        return get(KEY_CONFIG, "");
    }
}
