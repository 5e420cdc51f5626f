/*
 * Keeps red-point state for push notifications. A notification's type maps to resource codes:
 * codes that have menus are stored together with their menu settingsIds, and codes without menus
 * get a counter stored under the code itself. Both sets are saved as comma-joined strings, the id
 * set is rebuilt from the menu table by refreshMenuResCode, and menu lists are marked from the
 * stored ids. Removals notify PushEventListenerManager.
 */
package com.welvaza.model.base.notice.preferences;

import android.text.TextUtils;

import com.framework.lib.preferences.BasePreferences;
import com.welvaza.baselib.notice.enums.TypeAndResCodeEnum;
import com.welvaza.model.base.notice.model.NotificationInfo;
import com.welvaza.model.base.notice.provider.MenuDbAdapter;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 推送红点：带红点的资源编码及其菜单、各编码的未读数、应用角标数
 */
public class RedPointSharedPreferences extends BasePreferences {

    public static final String FILE_NAME = "red_point_shared_preferences";

    /** 带红点的资源编码 */
    private static final String KEY_RES_CODES = "red_point_res_codes";
    /** 带红点的菜单 settingsId */
    private static final String KEY_MENU_SETTINGS_IDS = "red_point_menu_settings_ids";
    /** 应用角标 */
    private static final String KEY_APP_ICON = "com.hdwy.uhome";
    private static final String KEY_PROPERTY_NOTICE = "property_notice_data";

    public static RedPointSharedPreferences getInstance() {
        return (RedPointSharedPreferences) getInstance(RedPointSharedPreferences.class);
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    /**
     * An empty or missing value gives an empty set; for example, "a,b" gives {a, b} in that order.
     */
    private Set<String> getSet(String key) {
        String value = get(key, "");
        Set<String> set = new LinkedHashSet<String>();
        if (!TextUtils.isEmpty(value)) {
            set.addAll(Arrays.asList(value.split(",")));
        }
        return set;
    }

    private void putSet(String key, Set<String> set) {
        put(key, TextUtils.join(",", set));
    }

    /**
     * 计数加一（如应用角标）
     */
    public void saveKey(String key) {
        // Starts from 0, so the first call stores 1.
        put(key, get(key, 0) + 1);
    }

    public int getPreferencesByKey(String key) {
        return get(key, 0);
    }

    public void removePreferencesByKey(String key) {
        remove(key);
        PushEventListenerManager.notifyRemove();
    }

    public int getRedPointCount() {
        return get(KEY_APP_ICON, 0);
    }

    /**
     * Unlike removePreferencesByKey, this does not notify PushEventListenerManager.
     */
    public void clearAppIconRedPoint() {
        remove(KEY_APP_ICON);
    }

    /**
     * 推送类型对应的资源编码中，有菜单的给菜单加红点
     *
     * @return 是否有菜单加了红点
     */
    public boolean saveRedPointMenuSettingId(NotificationInfo info) {
        if (info == null || TextUtils.isEmpty(info.type)) {
            return false;
        }
        Set<String> codes = getSet(KEY_RES_CODES);
        Set<String> ids = getSet(KEY_MENU_SETTINGS_IDS);
        boolean added = false;
        // Example: with codes A,B where A has menus [m1] and B has none, A and m1 are saved and
        // true is returned, while saveRedPointNotMenuByKey counts B. Empty codes are skipped.
        for (String code : TypeAndResCodeEnum.toTagName(info.type).split(",")) {
            List<String> menuIds = TextUtils.isEmpty(code) ? new ArrayList<String>() : MenuDbAdapter.getInstance().querySettingsIdsByResCode(code);
            if (!menuIds.isEmpty()) {
                codes.add(code);
                // addAll is true only when a new id is added, so a repeat push for a menu that is
                // already lit returns false.
                added |= ids.addAll(menuIds);
            }
        }
        // Both sets are written back even when unchanged.
        putSet(KEY_RES_CODES, codes);
        putSet(KEY_MENU_SETTINGS_IDS, ids);
        return added;
    }

    /**
     * 推送类型对应的资源编码中，没有菜单的按编码计数
     *
     * @return 是否有编码计数
     */
    public boolean saveRedPointNotMenuByKey(NotificationInfo info) {
        if (info == null || TextUtils.isEmpty(info.type)) {
            return false;
        }
        boolean counted = false;
        for (String code : TypeAndResCodeEnum.toTagName(info.type).split(",")) {
            // The mirror of the test in saveRedPointMenuSettingId, so for the same menu table a
            // code takes one path or the other.
            if (!TextUtils.isEmpty(code) && MenuDbAdapter.getInstance().querySettingsIdsByResCode(code).isEmpty()) {
                saveKey(code);
                counted = true;
            }
        }
        return counted;
    }

    public boolean isHasId(String settingsId) {
        return !TextUtils.isEmpty(settingsId) && getSet(KEY_MENU_SETTINGS_IDS).contains(settingsId);
    }

    /**
     * 去掉某个菜单（settingsId）或资源编码的红点及计数：菜单的资源编码一并去掉，菜单重新加载后也不再亮
     */
    public void removeMenuSettingsId(String settingsIdOrResCode) {
        Set<String> codes = getSet(KEY_RES_CODES);
        // Drops the argument as a code, then every code whose menus include it as a settingsId,
        // then its counter. Example: with codes {A, B}, A→[m1, m2] and B→[m3], removing m1 drops A
        // and the rebuilt ids are {m3}, so m2 goes dark too.
        codes.remove(settingsIdOrResCode);
        codes.removeIf(code -> MenuDbAdapter.getInstance().querySettingsIdsByResCode(code).contains(settingsIdOrResCode));
        putSet(KEY_RES_CODES, codes);
        remove(settingsIdOrResCode);
        // Runs after putSet so it reads the reduced codes when it rebuilds the id set.
        refreshMenuResCode();
        PushEventListenerManager.notifyRemove();
    }

    public void removeMenuSettingsIdByResCode(String[] resCodes) {
        for (String code : resCodes) {
            removeMenuSettingsId(code);
        }
    }

    /**
     * 菜单重新加载后，按保存的资源编码重新找出带红点的菜单
     */
    public void refreshMenuResCode() {
        Set<String> ids = new LinkedHashSet<String>();
        // Codes whose menus are gone stay saved but add no ids.
        for (String code : getSet(KEY_RES_CODES)) {
            ids.addAll(MenuDbAdapter.getInstance().querySettingsIdsByResCode(code));
        }
        putSet(KEY_MENU_SETTINGS_IDS, ids);
    }

    public ArrayList<NewMenuInfo> refreshRedPointByMenuInfoList(ArrayList<NewMenuInfo> menus) {
        if (menus != null) {
            for (NewMenuInfo info : menus) {
                // Marks in place and recurses into children; the same list is returned, a null
                // list comes back null, and each check reads the stored set again.
                info.isShowRedPoint = isHasId(info.settingsId) ? "1" : "0";
                if (info.childList != null) {
                    refreshRedPointByMenuInfoList(info.childList);
                }
            }
        }
        return menus;
    }

    public ArrayList<NewMenuInfo> refreshRedPointByMenuInfoGroupListNew(ArrayList<NewMenuInfo> menus) {
        return refreshRedPointByMenuInfoList(menus);
    }

    public ArrayList<MenuInfoGroupParent> refreshRedPointByMenuInfoGroupList(ArrayList<MenuInfoGroupParent> groups) {
        if (groups != null) {
            for (MenuInfoGroupParent parent : groups) {
                if (parent.menuInfoGroups != null) {
                    for (MenuInfoGroup group : parent.menuInfoGroups) {
                        refreshRedPointByMenuInfoList(group.menuInfos);
                    }
                }
            }
        }
        return groups;
    }

    public void savePropertyNoticeData(String data) {
        put(KEY_PROPERTY_NOTICE, data);
    }

    public String getPropertyNoticeData() {
        return get(KEY_PROPERTY_NOTICE, "");
    }
}
