/*
 * Caches menu data as strings. The bottom menu is stored as raw JSON, and each bottom-menu action
 * keeps its menuSid and settingsId under keys derived from the action. Tab menus and model info
 * are keyed by an id appended to a prefix. A caller saves the bottom menu first; after that,
 * action lookups and getBottomMenu read back what was written.
 */
package com.welvaza.model.base.preferences;

import com.welvaza.model.must.home.model.NewMenuInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import com.framework.lib.preferences.BasePreferences;

/**
 * 菜单缓存
 */
public class MenuPreferences extends BasePreferences {

    private static final String KEY_MENU_SID = "menu_sid_";
    private static final String KEY_SETTINGS_ID = "settings_id_";
    private static final String KEY_TAB_MENU = "tab_menu_";
    private static final String KEY_BOTTOM_MENU = "bottom_menu";
    private static final String KEY_MODEL_INFO = "model_info_";

    public static final String FILE_NAME = "menu_preferences";

    public static MenuPreferences getInstance() {
        return (MenuPreferences) getInstance(MenuPreferences.class);
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    /**
     * 保存底部导航菜单，并按 action 记下各菜单的 menuSid 与 settingsId
     */
    public void saveBottomMenu(String json, ArrayList<NewMenuInfo> menus) {
        // The raw JSON is stored as given, even when menus is null. In that case no per-action
        // keys are written.
        put(KEY_BOTTOM_MENU, json);
        if (menus != null) {
            for (NewMenuInfo info : menus) {
                // Keys are the prefix plus the action. For example, action "x" gives "menu_sid_x"
                // and "settings_id_x". If two menus share an action, the later one overwrites the
                // earlier one.
                put(KEY_MENU_SID + info.action, info.menuSid);
                put(KEY_SETTINGS_ID + info.action, info.settingsId);
            }
        }
    }

    public ArrayList<NewMenuInfo> getBottomMenu() {
        ArrayList<NewMenuInfo> list = new ArrayList<NewMenuInfo>();
        try {
            // The default "[]" makes an empty list when nothing was saved. Entries that are not
            // JSON objects are skipped.
            JSONArray array = new JSONArray(get(KEY_BOTTOM_MENU, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    list.add(NewMenuInfo.fromJson(object));
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged. The list returned holds whatever entries were added
            // before the exception, possibly none.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存某个 tab（menuSid）下的菜单
     */
    public void saveTabMenu(String menuSid, JSONArray menus) {
        // A null array is stored as null rather than as the text "null".
        put(KEY_TAB_MENU + menuSid, menus == null ? null : menus.toString());
    }

    public String getLocalMenuByMenusid(String menuSid) {
        return get(KEY_TAB_MENU + menuSid, "");
    }

    public String getMenuSidByMenuAction(String action) {
        return get(KEY_MENU_SID + action, "");
    }

    public String getSettingsIdByMenuAction(String action) {
        return get(KEY_SETTINGS_ID + action, "");
    }

    public void setModelInfo(String key, String json) {
        put(KEY_MODEL_INFO + key, json);
    }

    public String getModelInfo(String key) {
        return get(KEY_MODEL_INFO + key, "");
    }
}
