/*
 * Checks the convenience page sync against the stub server. sync runs the two-step refresh:
 * refreshPageIDList yields a comma-joined string of the ids to fetch, and refreshPageList fetches
 * those rows into the local table. category reads one category back from that table. The test
 * syncs, changes the server's "pages" table, and syncs again to see which ids are asked for and
 * what the table then holds.
 */
package com.welvaza.model.services.page;

import com.welvaza.model.services.page.imp.PageImp;
import com.welvaza.model.services.page.model.PageBean;
import com.welvaza.server.AppHarness;
import com.welvaza.server.AppHarness.Outcome;
import com.welvaza.server.ModelBEndpoints;
import com.welvaza.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Convenience pages are kept in the local table by id and version: a sync fetches what is new or
 * changed, drops what the server no longer has, and a category is read back from the table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageSyncJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
        new ModelBEndpoints().register(server);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Every page starts at version 1 with categoryName equal to category. The row is returned so
     * the test can change it later.
     */
    private JSONObject page(int id, String category, String name) throws Exception {
        JSONObject row = new JSONObject().put("id", id).put("version", 1).put("category", category)
                .put("categoryName", category).put("name", name).put("tel", "0551-" + id);
        server.table("pages").add(row);
        return row;
    }

    /** Syncs the ids, then fetches the rows named, as the home page screen does. */
    private String sync() throws Exception {
        Outcome<Object> ids = new Outcome<>();
        new PageImp().refreshPageIDList(ids);
        ids.await();
        HashMap<String, String> params = new HashMap<>();
        params.put("ids", (String) ids.data);
        Outcome<ArrayList<PageBean>> fetched = new Outcome<>();
        new PageImp().refreshPageList(params, fetched);
        fetched.await();
        return (String) ids.data;
    }

    /**
     * Reads only the local table, and returns null when a category has no rows.
     */
    private ArrayList<PageBean> category(String name) throws Exception {
        Outcome<ArrayList<PageBean>> local = new Outcome<>();
        new PageImp().refreshDBPageList(name, local);
        return local.await().data;
    }

    @Test
    public void newAndChangedPagesAreFetchedAndRemovedOnesDropped() throws Exception {
        page(1, "医院", "市一院");
        page(2, "物业", "物业前台");
        JSONObject clinic = page(3, "医院", "社区诊所");

        // Every page is new on the first sync, so all three ids are fetched, and 医院 gets two
        // pages.
        assertEquals("1,2,3", sync());
        assertEquals(2, category("医院").size());
        assertEquals("物业前台", category("物业").get(0).name);

        // remove(1) drops the row at list index 1, which is page 2 (物业), not page 1.
        server.table("pages").remove(1);
        clinic.put("name", "社区医院").put("version", 2);
        // Only page 3's version changed, so the second sync fetches "3" alone. Page 2 is dropped
        // locally, which leaves 物业 empty.
        assertEquals("3", sync());
        assertNull(category("物业"));
        ArrayList<PageBean> hospitals = category("医院");
        assertEquals(2, hospitals.size());
        // The order within a category is not relied on, so the renamed page is picked by its id.
        assertEquals("社区医院", hospitals.get(0).id == 3 ? hospitals.get(0).name : hospitals.get(1).name);
    }
}
