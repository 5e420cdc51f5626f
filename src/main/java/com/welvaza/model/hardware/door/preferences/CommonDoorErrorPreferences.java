/*
 * Counts door opening failures for each door and each kind (open, server, network) in preferences,
 * under a key made of a prefix plus the door id. Each save adds one to a counter. Each check
 * reports whether that counter has reached TIPS_COUNT. clearAllError resets every counter at once.
 */
package com.welvaza.model.hardware.door.preferences;

import com.framework.lib.preferences.BasePreferences;

/**
 * 开门失败记录：同一扇门再次失败时才提示原因
 */
public class CommonDoorErrorPreferences extends BasePreferences {

    public static final String FILE_NAME = "common_door_error";

    private static final String KEY_OPEN = "open_error_";
    private static final String KEY_SERVER = "server_error_";
    private static final String KEY_NETWORK = "network_error_";
    /** 失败几次后提示 */
    private static final int TIPS_COUNT = 2;


    public static CommonDoorErrorPreferences getInstance() {
        return (CommonDoorErrorPreferences) getInstance(CommonDoorErrorPreferences.class);
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    private void add(String key) {
        // A missing key starts at 0, so the first failure stores 1 and the second stores 2. At 2
        // the count meets TIPS_COUNT and the check turns true.
        put(key, get(key, 0) + 1);
    }

    public void saveOpenError(long doorId) {
        // Example: door 42 uses the key open_error_42, which is counted separately from
        // server_error_42.
        add(KEY_OPEN + doorId);
    }

    public void saveServerError(long doorId) {
        add(KEY_SERVER + doorId);
    }

    public void saveNetworkError(long doorId) {
        add(KEY_NETWORK + doorId);
    }

    public boolean isNeedShowOpenErrorTips(long doorId) {
        return get(KEY_OPEN + doorId, 0) >= TIPS_COUNT;
    }

    public boolean isNeedShowServerErrorTips(long doorId) {
        return get(KEY_SERVER + doorId, 0) >= TIPS_COUNT;
    }

    public boolean isNeedShowNetworkErrorTips(long doorId) {
        return get(KEY_NETWORK + doorId, 0) >= TIPS_COUNT;
    }

    public void clearAllError() {
        clear();
    }
}
