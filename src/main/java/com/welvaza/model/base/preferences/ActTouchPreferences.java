/*
 * Stores one lottery-list string in its own preference file. The class instance is obtained
 * through the base class lookup by class.
 */
package com.welvaza.model.base.preferences;

import com.framework.lib.preferences.BasePreferences;

public class ActTouchPreferences extends BasePreferences {

    private static final String KEY_LOTTERY_LIST = "lottery_list";

    public static final String FILE_NAME = "act_touch_preferences";

    public static ActTouchPreferences getInstance() {
        return (ActTouchPreferences) getInstance(ActTouchPreferences.class);
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    public String getLotteryList() {
        // Returns the empty string as the default, so callers must treat an empty value as
        // "nothing stored".
        return get(KEY_LOTTERY_LIST, "");
    }

    public void setLotteryList(String value) {
        put(KEY_LOTTERY_LIST, value);
    }
}
