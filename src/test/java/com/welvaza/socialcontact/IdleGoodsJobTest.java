/*
 * Tests the second-hand market screens against a stub server: listing goods by kind under the type
 * tabs, opening goods from the list, and adding goods of each kind through the add form, then
 * checking the rows the server stored. setUp starts the server, grants the permissions and signs
 * in before each test, so every screen runs as a signed-in user. item puts a listed row of a given
 * kind straight into the server's idle table, and market opens the market through SocialHarness.
 * fill completes the form every kind shares, including the goods-type picker, whose result has to
 * be handed back to the form by hand before the form shows the chosen type.
 */
package com.welvaza.socialcontact;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.view.span.DrawableSpan;
import com.welvaza.common.view.EditableImageLayout;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second-hand market: its lists by kind, adding each kind of goods and choosing the goods type. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class IdleGoodsJobTest {

    /**
     * Replaced in every setUp and stopped in tearDown, so the tests share no rows.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The order matters: signing in needs the running server.
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void item(String type, String title) throws Exception {
        // A row with status 1 and an empty comment array, by user 7; type decides which tab lists
        // it.
        server.table("idle").add(new JSONObject().put("goodsId", server.nextId("idle")).put("type", type).put("title", title)
                .put("exp", "九成新").put("status", 1).put("userId", 7).put("userName", "楼上老李").put("comment", new JSONArray()));
    }

    /** The market, as the neighbourhood tab's feed header opens it. */
    private Activity market() throws Exception {
        // Opens the market the way the neighbourhood tab's feed header does.
        return SocialHarness.market(server);
    }

    @Test
    public void theMarketListsEachKindUnderItsTab() throws Exception {
        // Type "1" shows under the first tab and type "3" under the third.
        item("1", "九成新沙发");
        item("3", "送一箱旧书");
        Activity market = market();
        ListView list = ((PullToRefreshListView) market.findViewById(R.id.idle_list)).getRefreshableView();
        SocialHarness.awaitRow(list, "九成新沙发");
        // row returns −1 when no row holds the text: the gift is not under the first tab.
        assertEquals(-1, SocialHarness.row(list, "送一箱旧书"));

        RadioGroup tabs = market.findViewById(R.id.idle_type_lay);
        ((RadioButton) tabs.getChildAt(2)).setChecked(true);
        int row = SocialHarness.awaitRow(list, "送一箱旧书");
        assertEquals(-1, SocialHarness.row(list, "九成新沙发"));
        // goods without pictures are offered for sharing too
        SocialHarness.tap(list.getAdapter().getView(row, null, list).findViewById(R.id.show_share_pop));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** A finger on the title of goods that show a comment of our own opens the goods, as it does without comments. */
    @Test
    public void aFingerOnGoodsThatShowACommentOpensThem() throws Exception {
        item("1", "九成新沙发");
        // The key joins "idle:" with the goods' id; the signed-in user's id makes the comment one
        // of our own.
        server.table("comments").add(new JSONObject().put("key", "idle:" + server.findOne("idle", "title", "九成新沙发").get("goodsId"))
                .put("content", "还在吗").put("userId", UserInfoPreferences.getInstance().getUserInfo().userId));
        Activity market = market();
        ListView list = ((PullToRefreshListView) market.findViewById(R.id.idle_list)).getRefreshableView();
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(list, "九成新沙发") != null));
        // The comment's words end a text in the row, after what stands before them.
        assertTrue(StartHarness.texts(list).stream().anyMatch(text -> text.endsWith("还在吗")));
        // A touch at the title's place on screen, so it passes through the row's layout as a real
        // finger would.
        StartHarness.touchOnScreen(market, StartHarness.findText(list, "九成新沙发"));
        SocialHarness.await(StartHarness.next(market), "九成新沙发");
    }

    /** Fills the form common to every kind: title, description, picture, goods type and consent. */
    private void fill(Activity add, String title) throws Exception {
        SocialHarness.type(add, R.id.idle_title, title);
        SocialHarness.type(add, R.id.idle_goods_desc_et, "自家用过，成色很好");
        File picture = File.createTempFile("goods", ".png");
        // A temporary .png file with a few bytes is added as a local image, so the form has a
        // picture to upload.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ((EditableImageLayout) add.findViewById(R.id.create_iv_view)).addImageInfo(new ImageInfo(EditableImageLayout.SOURCE_LOCAL, picture.getPath()));

        // Opens the goods-type picker as a separate screen.
        add.findViewById(R.id.select_idle_type_view).performClick();
        Activity types = StartHarness.next(add);
        ListView list = types.findViewById(R.id.idle_goods_type_list);
        // Waits until the types have loaded and 家具 is a row.
        int row = SocialHarness.awaitRow(list, "家具");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ShadowActivity shadow = shadowOf(add);
        // Robolectric does not deliver the picker's result by itself, so its result code and
        // intent are passed to the form.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        // The form shows the chosen type once it has taken the result.
        SocialHarness.await(add, "家具");
        ((CheckBox) add.findViewById(R.id.release_agree)).setChecked(true);
    }

    @Test
    public void aSecondHandItemAddedFromTheMarketShowsInIt() throws Exception {
        item("1", "九成新沙发");
        Activity market = market();
        ListView list = ((PullToRefreshListView) market.findViewById(R.id.idle_list)).getRefreshableView();
        SocialHarness.awaitRow(list, "九成新沙发");
        // The send button opens a popup with a grid of the kinds to add.
        SocialHarness.tap(market.findViewById(R.id.send_idle));
        assertTrue(StartHarness.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView kinds = popup.getContentView().findViewById(R.id.type_list_1);
        // The first kind in the grid is second-hand goods, stored as type "1" below.
        kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);

        Activity add = StartHarness.next(market);
        fill(add, "儿童自行车");
        SocialHarness.type(add, R.id.idle_now_price, "120");
        // Second-hand goods offer the exchange option; tapping it stores changeCode "1".
        assertTrue(StartHarness.texts(add).contains("可置换"));
        SocialHarness.tap(add.findViewById(R.id.exchangeable_btn));
        SocialHarness.tap(add.findViewById(R.id.RButton));
        // The form finishes once the server has taken the goods.
        assertTrue(StartHarness.runUntil(add::isFinishing));
        JSONObject added = server.findOne("idle", "title", "儿童自行车");
        assertEquals("1", added.getString("type"));
        assertEquals("1", added.getString("changeCode"));
        assertEquals("家具", added.getString("className"));
        // The stored picture is the server's base URL, then "files/", then the name of the upload.
        assertEquals(server.baseUrl() + "files/" + server.table("uploads").get(0).getString("name"), added.getString("img"));

        // Finishing the form starts the market again.
        Activity again = StartHarness.next(add);
        ListView shown = ((PullToRefreshListView) again.findViewById(R.id.idle_list)).getRefreshableView();
        SocialHarness.awaitRow(shown, "儿童自行车");
        int row = SocialHarness.row(shown, "儿童自行车");
        // The row with the new goods also shows 示范市示范小区.
        assertEquals(row, SocialHarness.row(shown, "示范市示范小区"));
        // offered for exchange: the exchange icon stands before the description
        View item = shown.getAdapter().getView(row, null, shown);
        Spanned desc = (Spanned) ((TextView) item.findViewById(R.id.idle_content)).getText();
        DrawableSpan[] icon = desc.getSpans(0, desc.length(), DrawableSpan.class);
        // The exchange icon's span starts at 0, and the description follows after a space.
        assertEquals(0, desc.getSpanStart(icon[0]));
        assertEquals(" 自家用过，成色很好", desc.subSequence(desc.getSpanEnd(icon[0]), desc.length()).toString());
        shown.performItemClick(item, row, row);
        SocialHarness.await(StartHarness.next(again), "儿童自行车");
    }

    /** New goods added from one's home page lead back to that page. */
    @Test
    public void goodsAddedFromTheHomePageLeadBackToIt() throws Exception {
        // Opened with entrance_type "personal", the home page entry.
        Activity gift = StartHarness.open(new Intent("com.hdwy.uhome.action.ADD_GIFT").putExtra("entrance_type", "personal"));
        fill(gift, "送两盆绿萝");
        SocialHarness.tap(gift.findViewById(R.id.RButton));
        assertTrue(StartHarness.runUntil(gift::isFinishing));
        Intent home = shadowOf(gift).getNextStartedActivity();
        // The started home page gets the signed-in user's id in extra_data1.
        assertEquals(UserInfoPreferences.getInstance().getUserInfo().userId, home.getStringExtra("extra_data1"));
    }

    /** Rent, gift and small business, each from the action that the feed's publish menu builds. */
    @Test
    public void rentGiftAndSmallBusinessAreAddedWithTheirOwnFields() throws Exception {
        // Each kind is opened with entrance_type "ugc_list", as the feed's publish menu does.
        Activity rent = StartHarness.open(new Intent("com.hdwy.uhome.action.ADD_RENT").putExtra("entrance_type", "ugc_list"));
        fill(rent, "出租电动车位");
        SocialHarness.type(rent, R.id.idle_rent_price, "300");
        RadioGroup units = rent.findViewById(R.id.idle_type_tv);
        // The rent units arrive asynchronously; the second of the two is 元/月.
        assertTrue(StartHarness.runUntil(() -> units.getChildCount() == 2));
        ((RadioButton) units.getChildAt(1)).setChecked(true);
        SocialHarness.tap(rent.findViewById(R.id.RButton));
        assertTrue(StartHarness.runUntil(rent::isFinishing));
        JSONObject rented = server.findOne("idle", "title", "出租电动车位");
        assertEquals("300", rented.getString("rent"));
        assertEquals("元/月", rented.getString("unitName"));

        Activity gift = StartHarness.open(new Intent("com.hdwy.uhome.action.ADD_GIFT").putExtra("entrance_type", "ugc_list"));
        fill(gift, "送两盆绿萝");
        SocialHarness.tap(gift.findViewById(R.id.RButton));
        assertTrue(StartHarness.runUntil(gift::isFinishing));
        // A gift is stored as type "3".
        assertEquals("3", server.findOne("idle", "title", "送两盆绿萝").getString("type"));

        Activity business = StartHarness.open(new Intent("com.hdwy.uhome.action.ADD_SMALL_BUS").putExtra("entrance_type", "ugc_list"));
        fill(business, "手工蛋糕预订");
        SocialHarness.type(business, R.id.idle_price, "88");
        SocialHarness.tap(business.findViewById(R.id.RButton));
        assertTrue(StartHarness.runUntil(business::isFinishing));
        JSONObject sold = server.findOne("idle", "title", "手工蛋糕预订");
        // Small business is type "4", with its price stored as salePrice.
        assertEquals("4", sold.getString("type"));
        assertEquals("88", sold.getString("salePrice"));
    }
}
