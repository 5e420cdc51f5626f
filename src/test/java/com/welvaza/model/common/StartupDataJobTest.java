/*
 * Checks the data the app fetches at startup against a StubServer started by AppHarness: version
 * checks, adverts by position, ad display configs, the password hint, community configs and the
 * home bubble's gift. Most tests go through the net helper, which sends one network request on a
 * processor and waits for its Outcome. Several also check what the processor stores, in
 * preferences or for a later local request. The ad config test reads configs back from the
 * manager, polling because the local load finishes later. Each test gets a fresh server in setUp,
 * stopped in tearDown.
 */
package com.welvaza.model.common;

import com.framework.lib.net.RequestFactory;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.action.LotteryRequestSetting;
import com.welvaza.model.common.logic.LotteryProcessor;
import com.welvaza.model.common.logic.VersionProcessor;
import com.welvaza.model.common.model.CommunityBizConfigInfo;
import com.welvaza.model.common.model.GiftEntity;
import com.welvaza.model.must.account.RegisterRequestModel;
import com.welvaza.model.must.advert.action.AdvertActionType;
import com.welvaza.model.must.advert.logic.AdvertProcessor;
import com.welvaza.model.must.advert.logic.TxAdConfigManager;
import com.welvaza.model.must.advert.model.AdvertInfo;
import com.welvaza.model.must.advert.model.TxAdConfigInfo;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.must.owner.model.VersionInfo;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StartupDataJobTest {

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
     * Blocks on the Outcome, so each call returns only after the processor has delivered data or
     * an error code.
     */
    private <T> Outcome<T> net(com.framework.lib.net.NetProcessor processor, int action, Object params) throws Exception {
        Outcome<T> outcome = new Outcome<>();
        RequestFactory.createNetRequestSimple(outcome, processor, action, params);
        return outcome.await();
    }

    @Test
    public void versionCheckKeepsANewerVersionOnly() throws Exception {
        // With no rows in the versions table, the check delivers null data rather than a
        // VersionInfo.
        Outcome<VersionInfo> upToDate = net(VersionProcessor.getInstance(), CommonRequestSetting.VERSION_CHECK, null);
        assertNull(upToDate.data);

        // must 1 is what the test expects to come back as updateType 1.
        server.table("versions").add(new JSONObject().put("versionId", 99).put("versionName", "9.9")
                .put("clientType", "1").put("url", "http://127.0.0.1/app.apk").put("must", 1));
        Outcome<VersionInfo> newer = net(VersionProcessor.getInstance(), CommonRequestSetting.VERSION_CHECK, null);
        assertEquals("9.9", newer.data.versionName);
        assertEquals(1, newer.data.updateType);
        // A newer version found by the check is also saved in preferences, where versionId 99 is
        // read back.
        assertEquals(99, UHomeCommonPreferences.getInstance().getVersionInfo().versionId);
    }

    @Test
    public void advertsOfAPositionAreFetchedAndKept() throws Exception {
        server.table("adverts").add(new JSONObject().put("advertisingId", 7).put("positionType", "3")
                .put("title", "春季保洁").put("position", "2").put("runingSecond", 3));
        // A second advert at positionType "4" must be filtered out of the position-3 request.
        server.table("adverts").add(new JSONObject().put("advertisingId", 8).put("positionType", "4").put("title", "其他"));

        // The position type is passed as the int 3 for the params, and only advert 7 matches it.
        Outcome<List<AdvertInfo>> fetched = net(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST, 3);
        assertEquals(1, fetched.data.size());
        assertEquals("春季保洁", fetched.data.get(0).getTitle());
        // position is stored as the string "2" on the server and read back as the int 2.
        assertEquals(2, fetched.data.get(0).getPosition());

        Outcome<List<AdvertInfo>> kept = new Outcome<>();
        // The local request with the same position returns what the network fetch kept, so it
        // finds advert 7 without another fetch.
        RequestFactory.createLocalRequestSimple(kept, AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST_LOCAL, 3);
        assertEquals(7, kept.await().data.get(0).getAdvertisingId());
    }

    @Test
    public void adConfigsComeFromTheServerAndFromWhatWasKept() throws Exception {
        server.table("adConfigs").add(new JSONObject().put("code", TxAdvertConfig.AD_ID_SHARE.getApiCode())
                .put("isShow", 1).put("groupCount", 5).put("showAdvCount", 2));
        // A single value rather than a table row; IS_NEED_SHOW_ADVERT_POP below stores it.
        server.value("advertIntervalTime", 12);

        Outcome<Map<String, TxAdConfigInfo>> configs = new Outcome<>();
        TxAdConfigManager.getInstance().getNetConfig(configs);
        // The config map is keyed by each ad id's API code, the same code the seeded row was
        // given.
        TxAdConfigInfo share = configs.await().data.get(TxAdvertConfig.AD_ID_SHARE.getApiCode());
        assertTrue(share.isShow());
        assertEquals(5, share.groupCount);

        // getLocalConfig loads what was kept without blocking, so the loop below polls
        // getConfigByCode every 10 ms for up to 5 seconds.
        TxAdConfigManager.getInstance().getLocalConfig();
        long end = System.currentTimeMillis() + 5000;
        while (TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_SHARE) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The config loaded from what was kept is not marked as closed for the current session.
        assertFalse(TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_SHARE).isCurrentClosed());

        net(AdvertProcessor.getInstance(), AdvertActionType.IS_NEED_SHOW_ADVERT_POP, new HashMap<String, String>());
        // The interval of 12 from the server is saved under "advert_interval_time"; 0 is only the
        // default for a missing key.
        assertEquals(Integer.valueOf(12), UHomeCommonPreferences.getInstance().get("advert_interval_time", 0));
    }

    @Test
    public void passwordRulesBecomeTheHint() throws Exception {
        Outcome<String> hint = new Outcome<>();
        // getCommonConfig reports through the Outcome it is given and combines the server's
        // password rules into one hint string.
        new RegisterRequestModel().getCommonConfig(hint);
        assertEquals("小写英文字母、数字", hint.await().data);
    }

    @Test
    public void communityConfigOfAKnownCommunityOnly() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("communityId", "1");
        Outcome<CommunityBizConfigInfo> config = net(OwnerProcessor.getInstance(), UserActionType.GET_COMMUNITY_BIZ_CONFIG, params);
        // Community 1 is known to the stub, and its selfApprove comes back as the string "1".
        assertEquals("1", config.data.selfApprove);
        UserInfoPreferences.getInstance().setCommunityBizConfig(config.data);

        params.put("communityId", "404");
        // An unknown community delivers no config, only the stub's error code 20040 on the
        // Outcome.
        assertEquals(20040, net(OwnerProcessor.getInstance(), UserActionType.GET_COMMUNITY_BIZ_CONFIG, params).errorCode);
    }

    @Test
    public void openDoorGiftOfTheHomeBubbleCarriesItsPage() throws Exception {
        // The sign-in carries communityId 1, matching the gift activity's community, so the
        // request finds it.
        AppHarness.signIn(server, new JSONObject().put("userId", "5").put("tel", "13700000000")
                .put("password", "pw123456").put("communityId", "1"));
        server.table("giftActivities").add(new JSONObject().put("communityId", "1").put("from", "opendoor")
                .put("forwardType", "10").put("forwardUrl", "http://127.0.0.1/h5/door-prize"));

        HashMap<String, String> params = new HashMap<>();
        params.put("from", "opendoor");
        // The "from" param picks the opendoor gift; its forwardType and forwardUrl come back
        // unchanged on the GiftEntity.
        Outcome<GiftEntity> gift = net(LotteryProcessor.getInstance(), LotteryRequestSetting.LOAD_GIFT_URL_AIR_BUBBLE, params);
        assertEquals("10", gift.data.forwardType);
        assertEquals("http://127.0.0.1/h5/door-prize", gift.data.forwardUrl);
    }
}
