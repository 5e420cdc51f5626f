/*
 * Calls IntentRouter.openMenuItem and DeepLinkRouter.routeUrl directly with a bare Activity, then
 * reads what each call started from that activity's shadow. Menus are built by the menu helper
 * from a name, an action, a type and a userType. Before each test the stored user is given
 * userType 1, so menus limited to other user types are refused. A case that starts nothing is
 * asserted with a null next().
 */
package com.welvaza.start;

import android.app.Activity;
import android.content.Intent;

import com.welvaza.common.utils.DeepLinkRouter;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.home.model.NewMenuInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The routing rules of IntentRouter (menus) and DeepLinkRouter (links). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class RouterRulesTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A fresh bare Activity is built for every test. The stored user gets userType 1, which
        // the "1|2" menu accepts and the "3|4" menu refuses.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
        user.userType = 1;
        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(user);
    }

    /**
     * Builds a menu with no childList; only the group case adds children.
     */
    private static NewMenuInfo menu(String name, String action, String type, String userType) {
        NewMenuInfo menu = new NewMenuInfo();
        menu.serviceName = name;
        menu.action = action;
        menu.type = type;
        menu.userType = userType;
        return menu;
    }

    private Intent next() {
        // Removes and returns the next started Intent, or null when nothing was started since the
        // last call, so each assertNull shows that only its own call started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menusOpenTheirScreenByTypeChildrenAndUserType() {
        // A "#" action starts nothing.
        IntentRouter.openMenuItem(activity, menu("无", "#", "", ""));
        assertNull(next());

        IntentRouter.openMenuItem(activity, menu("报修", "com.hdwy.uhome.action.REPAIR", "", "1|2"));
        Intent repair = next();
        assertEquals("com.hdwy.uhome.action.REPAIR", repair.getAction());
        assertEquals("报修", repair.getStringExtra("common_title"));

        // Type "1" treats the action as a URL: it opens WEBVIEW_H5 and passes the URL as
        // params_url.
        IntentRouter.openMenuItem(activity, menu("小区网页", "http://127.0.0.1/page", "1", ""));
        Intent web = next();
        assertEquals("com.hdwy.uhome.action.WEBVIEW_H5", web.getAction());
        assertEquals("http://127.0.0.1/page", web.getStringExtra("params_url"));

        // A menu with children opens the SUDUKU grid instead of its own REPAIR action.
        NewMenuInfo group = menu("更多", "com.hdwy.uhome.action.REPAIR", "", "");
        group.childList = new ArrayList<>();
        group.childList.add(menu("报修", "com.hdwy.uhome.action.REPAIR", "", ""));
        IntentRouter.openMenuItem(activity, group);
        assertEquals("com.hdwy.uhome.action.SUDUKU", next().getAction());

        // TABSERVER opens MAIN again with TAB_PROPERTY as extra_data1.
        IntentRouter.openMenuItem(activity, menu("物业", "com.hdwy.uhome.action.TABSERVER", "", ""));
        Intent tab = next();
        assertEquals("com.hdwy.uhome.action.MAIN", tab.getAction());
        assertEquals("TAB_PROPERTY", tab.getStringExtra("extra_data1"));

        // The userType "3|4" leaves out the stored user's 1, so nothing starts and the refusal
        // toast is shown.
        IntentRouter.openMenuItem(activity, menu("员工", "com.hdwy.uhome.action.STAFF", "", "3|4"));
        assertNull(next());
        assertEquals("您没有访问权限", StartHarness.latestToast());
    }

    @Test
    public void linksOpenTheirScreenWhenTheyNameAllTheyNeed() {
        // The notice link without a title starts nothing.
        DeepLinkRouter.routeUrl(activity, "openahhdwyuhome://segi.notice.detail?objId=12");
        assertNull(next());

        // The same link is stored as the pending turn-to target; routing it must clear the stored
        // value to an empty string.
        UHomeCommonPreferences.getInstance().setTurnToActivity("openahhdwyuhome://segi.notice.detail?objId=12&title=停水");

        DeepLinkRouter.routeUrl(activity, "openahhdwyuhome://segi.notice.detail?objId=12&title=停水");
        Intent notice = next();
        assertEquals("com.hdwy.uhome.action.WEBVIEW_H5", notice.getAction());
        assertEquals("停水", notice.getStringExtra("params_title"));
        assertEquals("", UHomeCommonPreferences.getInstance().getTurnToActivity());

        // The UGC link carries objId, objType and operationType, and objId comes through as
        // obj_id.
        DeepLinkRouter.routeUrl(activity, "openahhdwyuhome://segi.ugc.detail?objId=5&objType=1&operationType=2");
        Intent ugc = next();
        assertEquals("com.hdwy.uhome.action.UGC_DETAIL", ugc.getAction());
        assertEquals("5", ugc.getStringExtra("obj_id"));
    }
}
