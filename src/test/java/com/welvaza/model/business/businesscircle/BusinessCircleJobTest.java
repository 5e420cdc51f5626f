/*
 * Checks seller paging and seller detail in the business circle model against the stub server.
 * setUp starts the server and registers the ModelBEndpoints routes. Helpers seed the "merchants"
 * and "merchantItems" tables and build the parameter maps. The paging test depends on call order:
 * the first page stores a scroll time in RefreshTimePreferences, and the test passes that time
 * back as moreTime to get the next page.
 */
package com.welvaza.model.business.businesscircle;

import com.welvaza.model.base.preferences.RefreshTimePreferences;
import com.welvaza.model.business.businesscircle.imp.BusinessCircleModelImp;
import com.welvaza.model.business.businesscircle.model.SellerInfo;
import com.welvaza.model.business.businesscircle.model.SellerInfoList;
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

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The business circle lists sellers of one type page by page from the server stand-in, keeps the
 * paging time, and shows a seller with its offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusinessCircleJobTest {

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
     * The updatedDt minute equals the sid, so a larger sid is a later time. For example, sid 3
     * gives "2026-01-01 10:03" and sid 12 gives "2026-01-01 10:12".
     */
    private void merchant(int sid, String type) throws Exception {
        server.table("merchants").add(new JSONObject().put("sid", sid).put("name", "店" + sid)
                .put("merchantType", type).put("tel1", "0551-" + sid).put("updatedDt", String.format("2026-01-01 10:%02d", sid)));
    }

    /**
     * Builds a map of one or two pairs; passing null as key2 leaves the second pair out.
     */
    private static HashMap<String, String> params(String key, String value, String key2, String value2) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        if (key2 != null) {
            params.put(key2, value2);
        }
        return params;
    }

    @Test
    public void sellersOfOneTypeComePageByPageFromTheKeptTime() throws Exception {
        // Twelve sellers share type "1", and seller 13 of type "2" is the one the type filter must
        // exclude.
        for (int sid = 1; sid <= 12; sid++) {
            merchant(sid, "1");
        }
        merchant(13, "2");

        Outcome<SellerInfoList> first = new Outcome<>();
        new BusinessCircleModelImp().loadSellerList(params("merchantType", "1", null, null), first);
        first.await();
        // Sellers come newest first, ten to a page. So 店12 (minute 12) leads, and 12 rows over
        // pages of 10 give totalPage 2.
        assertEquals(10, first.data.sellerInfos.size());
        assertEquals("店12", first.data.sellerInfos.get(0).name);
        assertEquals(2, first.data.pageInfo.totalPage);

        // The first page held sids 12 down to 3, so the time kept for scrolling is that of its
        // last seller, sid 3: "10:03".
        String moreTime = RefreshTimePreferences.getInstance().getSellerLastScroll();
        assertEquals("2026-01-01 10:03", moreTime);
        Outcome<SellerInfoList> second = new Outcome<>();
        // Asking for rows older than 10:03 leaves sids 2 and 1, in that order, so 店1 sits at index
        // 1.
        new BusinessCircleModelImp().loadSellerList(params("merchantType", "1", "moreTime", moreTime), second);
        second.await();
        assertEquals(2, second.data.sellerInfos.size());
        assertEquals("店1", second.data.sellerInfos.get(1).name);
    }

    @Test
    public void aSellerComesWithItsOffersAndAnUnknownOneIsAnError() throws Exception {
        merchant(7, "1");
        // The offer's own sid is 70 and it links to seller 7 through merchantSid. The test expects
        // the offer's sellerId to be 7, the seller's id, not the item's.
        server.table("merchantItems").add(new JSONObject().put("sid", 70).put("merchantSid", "7").put("name", "八折").put("itemType", 2));

        Outcome<SellerInfo> detail = new Outcome<>();
        new BusinessCircleModelImp().loadSellerDetail(params("merchantSid", "7", null, null), detail);
        detail.await();
        assertEquals("0551-7", detail.data.phoneNumber);
        assertEquals(1, detail.data.discounts.size());
        assertEquals("八折", detail.data.discounts.get(0).name);
        assertEquals(7, detail.data.discounts.get(0).sellerId);

        Outcome<SellerInfo> unknown = new Outcome<>();
        // No seller 8 exists, so the Outcome holds errorCode 40004 and null data.
        new BusinessCircleModelImp().loadSellerDetail(params("merchantSid", "8", null, null), unknown);
        unknown.await();
        assertEquals(40004, unknown.errorCode);
        assertNull(unknown.data);
    }
}
