/*
 * Drives the message centre screens against a StubServer with a signed-in user and a second
 * account, 9001, who sends every seeded message. Each test adds messages with message(), opens the
 * centre, and taps the group row whose text matches, through openGroup. It then checks what the
 * opened list or conversation shows, and where a tap leads. Group ids combine a kind with an id
 * after "|", and the tests expect each kind to open its own screen. One test recreates the centre
 * to check that its fragment is not duplicated.
 */
package com.welvaza.must;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre (me tab's "消息中心"): each group of messages the server sent opens its own list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class MessageJobTest {

    private StubServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        // setUp has an order: the server must run before sign-in, and userId is read only after
        // sign-in has saved the user.
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        userId = UserInfoPreferences.getInstance().getUserInfo().userId;
        // Account 9001 is the sender of every seeded message, and its nickName is the name the
        // lists and the card show.
        server.table("accounts").add(new JSONObject().put("userId", "9001").put("tel", "13700000009").put("nickName", "小赵").put("sex", "2"));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private JSONObject message(String id, String type, String group, String title, String content) throws Exception {
        // Each message goes to the signed-in user from 9001 and is stamped with the current time.
        // The object added to the table is returned so a test can add fields such as submsg,
        // objectId or businessType.
        JSONObject message = new JSONObject().put("msgId", id).put("type", type).put("groupId", group).put("receiverId", userId)
                .put("senderId", "9001").put("senderName", "小赵").put("title", title).put("content", content)
                .put("createTime", System.currentTimeMillis());
        server.table("messages").add(message);
        return message;
    }

    /** Opens the message centre and taps the group's row; returns the list it opens. */
    private Activity openGroup(String rowText) throws Exception {
        Activity centre = StartHarness.open(new Intent("com.hdwy.uhome.action.MSG_CENTER"));
        // HouseholdJobTest.tapRow taps the centre's row containing rowText and returns the intent
        // it starts, which is then opened as the group's list.
        return StartHarness.open(HouseholdJobTest.tapRow(centre, R.id.refresh_list, rowText));
    }

    /** Turning the phone: the message centre comes back with its one list. */
    @Test
    public void theMessageCentreTurnedKeepsOneList() throws Exception {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen =
                MustScreens.controller(new Intent("com.hdwy.uhome.action.MSG_CENTER"));
        // The centre is given time to settle before and after recreate, so the count sees the
        // fragments of the rebuilt screen.
        StartHarness.runFor(500);
        screen.recreate();
        StartHarness.runFor(500);
        // After recreate the rebuilt activity holds exactly one MessageCenterDIYFragment, not a
        // restored one plus a new one.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.welvaza.must.message.ui.MessageCenterDIYFragment).count());
    }

    @Test
    public void praiseOfAPostIsListedWithItsSender() throws Exception {
        // The submsg names the liked post ("楼下花开了"), which the praise list shows beside the
        // sender's name.
        message("p1", "100310", "LIKE|" + userId, "小赵赞了你", "赞了你的帖子")
                .put("submsg", new JSONObject().put("title", "楼下花开了").put("parentObjId", "88").put("parentObjType", "1"));
        // Rows are found by the app's own strings, so the test follows whatever text the group row
        // uses.
        Activity praise = openGroup(string(R.string.praise_only));
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(praise.getWindow().getDecorView(), "赞了你的帖子") != null));
        assertTrue(StartHarness.texts(praise).contains("小赵"));
        assertTrue(StartHarness.texts(praise).contains("楼下花开了"));
    }

    @Test
    public void aShopNoticeShowsTheOrderAndItsState() throws Exception {
        // orderTime is in seconds, while the date check below uses the same instant in
        // milliseconds.
        message("s1", "SEGI_OPEN_NOTICE", "SEGI_OPEN_NOTICE_GROUP|1", "订单已发货", "有机蔬菜礼盒")
                .put("submsg", new JSONObject().put("orderStatus", "已发货").put("orderTime", "1700000000").put("pic", ""));
        Activity shop = openGroup(string(R.string.message_group_shop));
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(shop.getWindow().getDecorView(), "有机蔬菜礼盒") != null));
        assertTrue(StartHarness.texts(shop).contains("已发货"));
        // 1700000000 s × 1000 = 1700000000000 ms, formatted as yyyy/MM/dd in the default time
        // zone; the list is expected to show that date.
        assertTrue(StartHarness.texts(shop).contains(new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date(1700000000000L))));
    }

    @Test
    public void aShopNoticeWithoutAnOrderIsListed() throws Exception {
        // Same group but no submsg, so the list must cope with a notice that has no order.
        message("s2", "SEGI_OPEN_NOTICE", "SEGI_OPEN_NOTICE_GROUP|1", "优惠活动", "本周蔬菜八折");
        Activity shop = openGroup(string(R.string.message_group_shop));
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(shop.getWindow().getDecorView(), "本周蔬菜八折") != null));
        assertTrue(StartHarness.texts(shop).contains("优惠活动"));
    }

    @Test
    public void activityNoticesAreListedAndOpenTheActivity() throws Exception {
        message("a1", "50004", "ACTIVITYTAG|1", "中秋游园会", "九月十七日晚在中心花园").put("objectId", "66");
        Activity notices = openGroup(string(R.string.activity_title));
        RecyclerView list = notices.findViewById(R.id.content_list);
        assertTrue(StartHarness.runUntil(() -> {
            // The RecyclerView is measured and laid out by hand, 1080 wide and up to 4000 tall, on
            // each poll; its rows exist as child views only after layout.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() > 0 && StartHarness.findText(list, "九月十七日晚在中心花园") != null;
        }));
        assertEquals("中秋游园会", ((TextView) list.getChildAt(0).findViewById(R.id.public_service_item_title)).getText().toString());
    }

    @Test
    public void communityNoticesOpenTheBroadcastList() throws Exception {
        message("b1", "102000", "RADIOTAG|1", "停水通知", "明日上午九点至十二点停水").put("businessType", 3).put("objectId", "71");
        // Sent earlier, so the group's row stays the notice whatever the clock reads between the two.
        message("b2", "102000", "RADIOTAG|1", "邻居求助", "谁家有梯子").put("businessType", 1).put("objectId", "72")
                .put("createTime", System.currentTimeMillis() - 60000);
        Activity broadcast = openGroup(string(R.string.open_broadcast));
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(broadcast.getWindow().getDecorView(), "停水通知") != null));
        // The businessType 1 message of the same group is expected not to appear in the broadcast
        // list.
        assertTrue(StartHarness.findText(broadcast.getWindow().getDecorView(), "邻居求助") == null);
    }

    @Test
    public void aNeighboursMessageIsAnsweredAndTheirCardOpens() throws Exception {
        // The account's desc is what the card is later expected to show.
        server.findOne("accounts", "userId", "9001").put("desc", "三号楼的老邻居");
        // The chat group puts the smaller numeric user id first, then "|1". If userId were "42",
        // the group would be "42|9001|1". The reply is expected to carry this same group.
        String chat = (Integer.parseInt(userId) < 9001 ? userId + "|9001" : "9001|" + userId) + "|1";
        message("c1", "101800", chat, "小赵", "晚上在家吗").put("businessType", 1).put("contentType", 1);
        Activity conversation = openGroup("小赵");
        View screen = conversation.getWindow().getDecorView();
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(screen, "晚上在家吗") != null));

        ((EditText) conversation.findViewById(R.id.content_et)).setText("在的，过来吧");
        conversation.findViewById(R.id.send_content).performClick();
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(screen, "在的，过来吧") != null));
        // c1 went to the signed-in user, so the only message with receiverId 9001 is the reply
        // just sent.
        JSONObject sent = server.findOne("messages", "receiverId", "9001");
        assertEquals("在的，过来吧", sent.getString("content"));
        assertEquals(chat, sent.getString("groupId"));

        ListView list = conversation.findViewById(R.id.chat_chatroom_listview);
        // HouseholdJobTest.rowWith finds the chat row holding 9001's message; tapping its head
        // opens the sender's card.
        HouseholdJobTest.rowWith(list, "晚上在家吗").findViewById(R.id.chat_item_head).performClick();
        Activity card = StartHarness.open(shadowOf(conversation).getNextStartedActivity());
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(card.getWindow().getDecorView(), "三号楼的老邻居") != null));
        assertEquals("小赵", ((TextView) card.findViewById(R.id.name1)).getText().toString());
    }

    @Test
    public void aWinningNoticeTellsTheWinnerAndLeadsToThePrize() throws Exception {
        server.table("prizeNotices").add(new JSONObject().put("noticeId", "31").put("noticeName", "中秋抽奖中奖名单")
                .put("noticeBanner", "").put("noticeDetails", "<p>一等奖：小区住户</p>").put("relationId", "66"));
        // The winner row links notice 31 to this user and carries winningRecordId 8801, which the
        // prize screen is later opened with.
        server.table("prizeWinners").add(new JSONObject().put("noticeId", "31").put("userId", userId).put("winningRecordId", "8801"));
        // objectId 31 is the notice id, the one the notice screen loads.
        message("w1", "C_PUSH_NOTICE_PRIZE_ACTIVITY", "SYSTEM|" + userId, "中奖通知", "您在中秋抽奖中获奖").put("objectId", "31");
        Activity system = openGroup("中奖通知");
        Intent noticeIntent = HouseholdJobTest.tapRow(system, R.id.list, "中奖通知");
        assertEquals("com.hdwy.uhome.action.WINNING_NOTICE_INFO", noticeIntent.getAction());
        Activity notice = StartHarness.open(noticeIntent);
        TextView title = notice.findViewById(R.id.winning_title);
        assertTrue(StartHarness.runUntil(() -> "中秋抽奖中奖名单".contentEquals(title.getText())));
        notice.findViewById(R.id.go_accept_prize).performClick();
        Intent prize = shadowOf(notice).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.WINNING_RECORD_DETAIL", prize.getAction());
        // The winning record id reaches the prize detail screen as the extra "extra_data1".
        assertEquals("8801", prize.getStringExtra("extra_data1"));
    }

    /** The app's own string, as the screens show it. */
    private static String string(int id) {
        // Reads the text through the application, so it matches the text the screens display.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
