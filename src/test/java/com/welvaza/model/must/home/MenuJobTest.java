/*
 * Checks how menus are fetched, kept and read back. menuListNew stores the bottom tabs and their
 * ids in MenuPreferences and the menu database; it hands nothing useful to its caller. A local
 * GET_BASE_MENU_LOCAL request reads the tabs back, and the service tab's menuSid, looked up by
 * action, drives the network and local loads of that tab's grouped menus. The local load only
 * works after the network one has stored the groups.
 */
package com.welvaza.model.must.home;

import com.framework.lib.net.RequestFactory;
import com.welvaza.model.base.notice.provider.MenuDbAdapter;
import com.welvaza.model.base.preferences.MenuPreferences;
import com.welvaza.model.must.community.CommunityManagerImp;
import com.welvaza.model.must.home.action.MenuRequestSetting;
import com.welvaza.model.must.home.logic.MenuProcessor;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.model.must.message.request.MessageCenterRequestModel;
import com.welvaza.server.AppHarness;
import com.welvaza.server.AppHarness.Outcome;
import com.welvaza.server.ModelEndpoints;
import com.welvaza.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenuJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Both keys carry the same id, so one map serves whichever key a request reads.
     */
    private static HashMap<String, String> menuParams(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("settingsId", id);
        params.put("menuSid", id);
        return params;
    }

    @Test
    public void menusAreFetchedKeptAndServedLocally() throws Exception {
        // only the bottom tabs of the seed stay: the other parts' seeds add menus of their own
        server.table("menus").removeIf(m -> !"0".equals(m.optString("parentSettingsId")));
        // the service tab gets a second group, listed before the first one by rn
        server.table("menus").add(ModelEndpoints.menu("301", "102", "报修", "com.hdwy.uhome.action.REPAIR", 2, "1"));
        server.table("menus").add(ModelEndpoints.menu("302", "102", "访客", "com.hdwy.uhome.action.VISITOR", 1, "2"));
        // a menu of another community is not the user's
        server.table("menus").add(ModelEndpoints.menu("303", "102", "他区报修", "com.hdwy.uhome.action.REPAIR", 3, "1").put("communityId", "9"));

        // the bottom menu is only kept; it reaches the caller from what was kept
        Outcome<Object> kept = new Outcome<>();
        // Only the six seeded bottom tabs remain after the filter above. TAB_COMMUNITY comes
        // first, and TAB_ME's settingsId 104 is kept in preferences.
        new CommunityManagerImp().menuListNew(menuParams("0"), kept);
        kept.await();
        Outcome<ArrayList<NewMenuInfo>> bottom = new Outcome<>();
        RequestFactory.createLocalRequestSimple(bottom, MenuProcessor.getInstance(), MenuRequestSetting.GET_BASE_MENU_LOCAL, null);
        bottom.await();
        assertEquals(6, bottom.data.size());
        assertEquals("TAB_COMMUNITY", bottom.data.get(0).action);
        assertEquals("104", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_ME"));

        // This lookup only returns the service tab's id after menuListNew has stored it above.
        String serviceTab = MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_SERVICE");
        Outcome<ArrayList<MenuInfoGroupParent>> fetched = new Outcome<>();
        new MessageCenterRequestModel().loadNetMessageMenu(menuParams(serviceTab), fetched);
        fetched.await();
        assertEquals(2, fetched.data.size());
        assertEquals(1, fetched.data.get(0).menuInfoGroups.get(0).menuInfos.size());
        assertEquals("访客", fetched.data.get(1).menuInfoGroups.get(0).menuInfos.get(0).serviceName);
        // The tree id lists the parent tab before the child: "102,301".
        assertEquals("102,301", MenuDbAdapter.getInstance().queryMenuTreeIdBySettingsId("301"));

        Outcome<ArrayList<MenuInfoGroupParent>> local = new Outcome<>();
        // Read from the database, the groups come back in the same order as the fetched ones:
        // group "1" with 报修 first.
        new MessageCenterRequestModel().loadLocalMessageMenu(menuParams(serviceTab), local);
        local.await();
        assertEquals(2, local.data.size());
        assertEquals("1", local.data.get(0).disGroup);
        assertEquals("报修", local.data.get(0).menuInfoGroups.get(0).menuInfos.get(0).serviceName);
    }

    @Test
    public void aTabWithNoKeptMenusAnswersAnEmptyResult() throws Exception {
        Outcome<ArrayList<MenuInfoGroupParent>> local = new Outcome<>();
        // A tab with nothing kept gives null data, not an empty list.
        new MessageCenterRequestModel().loadLocalMessageMenu(menuParams("999"), local);
        local.await();
        assertEquals(null, local.data);
    }
}
