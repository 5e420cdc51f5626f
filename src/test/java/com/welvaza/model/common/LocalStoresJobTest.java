/*
 * Checks the app's local stores against a StubServer started by AppHarness: SQLite tables through
 * the common database helper and the express and contact adapters, messages that a net fetch
 * writes and local requests read back, and several preferences. The message test links the two
 * paths. GET_MESSAGE_LIST fills the local store, and the local helper's requests through
 * MessageProcessor then group, count and mark those rows. Each test gets a new server in setUp and
 * stops it in tearDown.
 */
package com.welvaza.model.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.net.RequestFactory;
import com.welvaza.model.base.db.TableColumns;
import com.welvaza.model.base.db.Tables;
import com.welvaza.model.base.db.UHomeCommonDBHelper;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.hardware.door.preferences.CommonDoorErrorPreferences;
import com.welvaza.model.must.im.model.ContactInfo;
import com.welvaza.model.must.im.provider.ContactDbAdapter;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.logic.MessageProcessor;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.services.express.model.ExpressInfo;
import com.welvaza.model.services.express.provider.ExpressDbAdapter;
import com.welvaza.server.AppHarness;
import com.welvaza.server.AppHarness.Outcome;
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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalStoresJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // AppHarness.start gives the server that the message test seeds and signs in against.
        server = AppHarness.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void databaseTablesKeepTheirRows() {
        SQLiteDatabase common = UHomeCommonDBHelper.getInstance().getWritableDatabase();
        ContentValues cache = new ContentValues();
        cache.put(TableColumns.RecommendCache.TIME, "20260101");
        cache.put(TableColumns.RecommendCache.DATA_LIST, "[1,2]");
        common.insert(Tables.SHARE_RECOMMEND_CACHE, null, cache);
        // The recommend cache row is read back by column name, so the check does not depend on
        // column order.
        Cursor cursor = common.query(Tables.SHARE_RECOMMEND_CACHE, null, null, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("[1,2]", cursor.getString(cursor.getColumnIndex(TableColumns.RecommendCache.DATA_LIST)));
        cursor.close();
        ((UHomeCommonDBHelper) UHomeCommonDBHelper.getInstance()).clearTableData(common, Tables.SHARE_RECOMMEND_CACHE);
        // After clearTableData the table holds none of the rows inserted above.
        assertEquals(0, common.query(Tables.SHARE_RECOMMEND_CACHE, null, null, null, null, null, null).getCount());

        ExpressInfo parcel = new ExpressInfo();
        parcel.id = 31;
        parcel.expressCompany = "顺丰";
        parcel.receiver = "张三";
        parcel.issueTime = "2026-12-01";
        parcel.type = 1;
        ExpressDbAdapter.getInstance().insertExpress(parcel);
        // The argument is the type as a string; parcel 31 has type 1, so it is the first row
        // returned.
        List<ExpressInfo> parcels = ExpressDbAdapter.getInstance().queryExpressList("1");
        assertEquals("顺丰", parcels.get(0).expressCompany);
        assertTrue(ExpressDbAdapter.getInstance().isExistExpress(31));
        // No parcel of type 2 was stored, and the adapter returns null for that, not an empty
        // list.
        assertNull(ExpressDbAdapter.getInstance().queryExpressList("2"));

        ContactInfo contact = new ContactInfo();
        contact.setContactID("u9");
        contact.setNickname("李四");
        contact.setFirstAlpha("L");
        ContactDbAdapter.getInstance().insert(contact);
        contact.setNickname("李四四");
        // update finds the contact by its id "u9", so the changed nickname replaces the stored
        // one.
        ContactDbAdapter.getInstance().update(contact);
        assertEquals("李四四", ContactDbAdapter.getInstance().queryById("u9").getNickname());
        ContactDbAdapter.getInstance().delete(contact);
        assertFalse(ContactDbAdapter.getInstance().isEmptyById("u9"));
    }

    /**
     * Runs one local (non-network) request through MessageProcessor with the given action and
     * params and blocks until its Outcome arrives. T is whatever type that action delivers.
     */
    private <T> Outcome<T> local(int action, Object params) throws Exception {
        Outcome<T> outcome = new Outcome<>();
        RequestFactory.createLocalRequestSimple(outcome, MessageProcessor.getInstance(), action, params);
        return outcome.await();
    }

    @Test
    public void messagesFetchedAreStoredOnceGroupedAndMarkedRead() throws Exception {
        // Signs in as user 5, the receiverId of both seeded messages, so the fetch returns them.
        AppHarness.signIn(server, new JSONObject().put("userId", "5").put("tel", "13700000000").put("password", "pw123456"));
        for (int i = 1; i <= 2; i++) {
            // Both messages share groupId ACTIVITYTAG and differ only in id, title and createTime,
            // which is 1700000000001 for m1 and 1700000000002 for m2.
            server.table("messages").add(new JSONObject().put("msgId", "m" + i).put("receiverId", "5")
                    .put("senderId", "9").put("groupId", "ACTIVITYTAG").put("title", "活动" + i)
                    .put("createTime", 1700000000000L + i));
        }

        // The same fetch runs twice. The first delivers false and the second true, and the group
        // checks below still see each message counted once.
        for (int fetch = 0; fetch < 2; fetch++) {
            Outcome<Boolean> fetched = new Outcome<>();
            RequestFactory.createNetRequestSimple(fetched, MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_LIST, new HashMap<String, String>());
            assertEquals(fetch == 1, fetched.await().data);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("isHaveProperty", "0");
        // With isHaveProperty "0", the local list returns one entry per group rather than per
        // message.
        Outcome<ArrayList<MessageInfo>> groups = local(MessageActionType.GET_MESSAGE_DB_LIST, params);
        assertEquals(1, groups.data.size());
        // The group entry carries the title of its newest message: m2 has the later createTime, so
        // "活动2".
        assertEquals("活动2", groups.data.get(0).title);
        // Two unread messages despite two fetches, so a refetched msgId is not stored twice.
        assertEquals(2, groups.data.get(0).unReadCount);

        params.put("groupId", "ACTIVITYTAG");
        // Marks every message of ACTIVITYTAG read; the params map still holds isHaveProperty, with
        // groupId added.
        local(MessageActionType.UPDATE_MESSAGE_STATUS_DB, params);
        // The unread count takes no params, and after the group is marked read it is 0.
        assertEquals(Integer.valueOf(0), local(MessageActionType.GET_UNREAD_MESSAGE_COUNT, null).data);
    }

    @Test
    public void preferencesKeepWhatTheyAreGiven() {
        UserInfo user = new UserInfo();
        user.userId = "42";
        user.communityId = "7";
        user.userType = 2;
        // saveOrUpdateUserInfo stores the user, and getUserInfo rebuilds it with userType kept as
        // a number.
        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(user);
        assertEquals("42", UserInfoPreferences.getInstance().getUserInfo().userId);
        assertEquals(2, UserInfoPreferences.getInstance().getUserInfo().userType);

        // A key not yet set reports true, meaning the advert may still pop.
        assertTrue(UHomeCommonPreferences.getInstance().getIsPopAdvert("42720261214"));
        UHomeCommonPreferences.getInstance().setIsPopAdvert("42720261214");
        assertFalse(UHomeCommonPreferences.getInstance().getIsPopAdvert("42720261214"));
        // Setting one key does not affect another: only the key passed to setIsPopAdvert turns
        // false.
        assertTrue(UHomeCommonPreferences.getInstance().getIsPopAdvert("42720261215"));

        CommonDoorErrorPreferences.getInstance().saveOpenError(3L);
        // One recorded open error for id 3 is not enough to need the tips.
        assertFalse(CommonDoorErrorPreferences.getInstance().isNeedShowOpenErrorTips(3L));
        CommonDoorErrorPreferences.getInstance().saveOpenError(3L);
        // A second error for the same id is what makes the tips needed.
        assertTrue(CommonDoorErrorPreferences.getInstance().isNeedShowOpenErrorTips(3L));
        CommonDoorErrorPreferences.getInstance().clearAllError();
        // clearAllError drops the recorded errors, so the tips are no longer needed for id 3.
        assertFalse(CommonDoorErrorPreferences.getInstance().isNeedShowOpenErrorTips(3L));
    }
}
