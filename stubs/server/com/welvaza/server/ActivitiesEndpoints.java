// Part of the app's server stand-in (see StubServer): the activities part's endpoints and its menus.
// - Estate (interest-group) activities: rows of "groupActivities" keyed by serviceId, the same rows
//   that ModelBEndpoints syncs by id and version; who signed up is the row's "users" array
//   ({userId, nickname, avatarUrl, num}). Creating, editing, cancelling and signing up change the row
//   and raise its version, so the app's stored list follows.
// - Managed activities (act-api): the rows of "activities" that ModelBEndpoints lists and details, keyed
//   by actId; actType 1 collects residents' uploads, 2 is a lottery, 5 an offline event with sign-up,
//   6 a daily sign-in. Joining adds the resident to the row's joinUserIds and joinList. Offline sign-ups
//   are rows of "offlineApplies" (the event's places are the activity's "places"), sign-ins rows of
//   "signIns", comments and uploads rows of "comments" (objType 6 an activity's, answers inside).
// - Lotteries: rows of "lotteries" (lotteryId, actId, lotteryType, freeLotterys a resident may draw,
//   prizes [{prizeId, prizeName, prizePic, prizeType, stock}]); a draw picks one of the prizes still in
//   stock, takes it off the stock and adds a row to "winnings" (the winning records). A prize activity
//   behind an action (a row of "giftActivities", below) draws from the lottery its lotteryId names, whose
//   prizes are of the door's prize types (10 goods, 20 a red packet of price in fen, 30 a coupon of
//   brandName and brandLogo).
// - Points wallet: a resident's points are the "points" of their row in "wallets" (userId); goods of
//   the points mall are rows of "goods" (id, name, coins, distribution, stock, imgUrl); an exchange
//   takes coins x quantity off the wallet and the goods' stock and adds a row to "integralNotices"
//   (userId, alert, time); red packets and coupons are rows of "redPackets" and "coupons" (userId).
// - Sharing the app: the neighbours a resident invited are rows of "shareInvites" (inviterId, username,
//   phone, award, status, time in ms); the invitation's title, text and rules are the row of
//   "shareSettings"; a phone number given for a top-up gift is a row of "rechargeRequests".
// - Tasks: rows of "tasks" (exampleId, mainTaskTopic, mainTaskRule, endTime in s, whetherShowLottery,
//   childTaskList [{childTaskName, operateNum, moduleCode, businessId, prizeId, prizeName, prizeType, pic}]);
//   a resident takes a task on (a row of "taskReceipts": exampleId, userId). A child task counts what the
//   server holds of the resident: the managed activities joined (moduleCode activityDetail: the one of its
//   businessId, activitySquare: any) and the neighbours invited (inviteNeighbor). Once a taken task's child
//   reaches its operateNum, its prize is won, once: a row of "taskWinnings" (recordId, userId, exampleId,
//   childTaskName, prize, completeTime in s, winnerStatus 1 not sent / 2 sent, winnerDetail the resident's
//   JSON text with the phone or address to send to, issueDetail the JSON text of what was sent).
// The resident is the account of the session (ModelEndpoints.signedIn), or the "userId" that the
// request names where the app sends one.
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handlers change rows in place with put and never write them back, so they depend on findOne,
 * find and table handing out the stored rows. Reply bodies that drop or add fields are built from
 * copies made with new JSONObject(row.toString()), so the stored row keeps its own fields.
 */
public class ActivitiesEndpoints implements StubServer.Endpoints {

    /** The estate activity's states the app tells apart: 2 open for sign-up, 3 sign-up stopped, 4 cancelled. */
    static final int OPEN = 2;
    static final int STOPPED = 3;
    static final int CANCELLED = 4;

    @Override
    public void register(final StubServer server) {
        // menus is the only call here that adds rows itself; the other seven pass handlers to
        // server.handle, one per path, and touch tables only inside those handlers.
        menus(server);
        groupActivities(server);
        managedActivities(server);
        comments(server);
        lotteries(server);
        tasks(server);
        wallet(server);
        shareApp(server);
    }

    /** The ways in from the main window: one menu item for each entry screen of this part. */
    private static void menus(StubServer server) {
        try {
            // Seeding is guarded by the first item's settingsId. Registering again on a server
            // that already holds item 601 adds none of the four, and if 601 alone were removed,
            // all four would be added again.
            if (server.findOne("menus", "settingsId", "601") == null) {
                server.table("menus").add(ModelEndpoints.menu("601", "101", "社区活动", "com.hdwy.uhome.action.ACT_MANAGE_LIST", 11, "1"));
                server.table("menus").add(ModelEndpoints.menu("602", "103", "邀请邻居", "com.hdwy.uhome.action.SHARE_APP_MAIN", 11, "1"));
                server.table("menus").add(ModelEndpoints.menu("604", "104", "中奖记录", "com.hdwy.uhome.action.WINNING_RECORD_LIST", 12, "1"));
                server.table("menus").add(ModelEndpoints.menu("605", "104", "任务中奖记录", "com.hdwy.uhome.action.TASK_WINNING_RECORD_LIST", 13, "1"));
            }
        } catch (Exception e) {
            // The checked exceptions of the row building are rethrown unchecked because this
            // method declares none, so a failure propagates out of register.
            throw new IllegalStateException(e);
        }
    }

    private static void groupActivities(final StubServer server) {
        server.handle("/uhomecp-app/activity/activityDetail.json", request -> {
            JSONObject act = server.findOne("groupActivities", "serviceId", request.param("serviceId"));
            // The reply is the row reshaped by groupActivity for whoever asks: the users array is
            // dropped and isAttend and activityNum are added.
            return act == null ? StubServer.fail("1", "活动不存在") : StubServer.ok(groupActivity(act, userId(server, request)));
        });
        server.handle("/uhomecp-app/activity/activityUsers.json", request -> {
            JSONObject act = server.findOne("groupActivities", "serviceId", request.param("serviceId"));
            if (act == null) {
                return StubServer.fail("1", "活动不存在");
            }
            // Each sign-up is mapped to the contact shape the app reads. The per-user num is left
            // out, so a resident who signed up three people appears once here.
            JSONArray contacts = new JSONArray();
            JSONArray users = users(act);
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                contacts.put(new JSONObject().put("contactID", user.optString("userId"))
                        .put("nickname", user.optString("nickname")).put("avatarUrl", user.optString("avatarUrl")));
            }
            return StubServer.ok(contacts);
        });
        // This only answers whether the places would fit and reserves nothing, so signUp repeats
        // the same test at the moment it writes.
        server.handle("/uhomecp-app/activity/checkPersonNum.json", request -> {
            JSONObject act = server.findOne("groupActivities", "serviceId", request.param("serviceId"));
            if (act == null) {
                return StubServer.fail("1", "活动不存在");
            }
            int wanted = number(request.param("personNum"), 1);
            // A personNum of 0 or less means no limit. Example: personNum 10, with 8 places
            // already taken over the users' num, and 3 wanted gives 8 + 3 = 11 > 10 and code 2; 2
            // wanted passes. A personNum parameter that does not parse counts as 1 wanted.
            if (act.optInt("personNum") > 0 && signedUp(act) + wanted > act.optInt("personNum")) {
                return StubServer.fail("2", "报名人数已满");
            }
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-app/activity/signUp.json", request -> {
            JSONObject act = server.findOne("groupActivities", "serviceId", request.param("serviceId"));
            // The account is looked up before the activity check but tested after it, so an
            // unknown serviceId answers code 1 even for a request without a session.
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (act == null) {
                return StubServer.fail("1", "活动不存在");
            }
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            // Only status OPEN (2) accepts sign-ups. A stopped (3) or cancelled (4) activity
            // answers code 3 before the places are counted.
            if (act.optInt("status") != OPEN) {
                return StubServer.fail("3", "活动不在报名中");
            }
            int wanted = number(request.param("personNum"), 1);
            if (act.optInt("personNum") > 0 && signedUp(act) + wanted > act.optInt("personNum")) {
                return StubServer.fail("2", "报名人数已满");
            }
            // A resident already in users is not added again and keeps their earlier num, so a
            // second sign-up with another personNum leaves the list as it was and still answers
            // success.
            if (attending(act, account.optString("userId")) == null) {
                users(act).put(new JSONObject().put("userId", account.optString("userId"))
                        .put("nickname", account.optString("nickName")).put("avatarUrl", "").put("num", wanted));
            }
            // This runs even when the resident was already listed, so every successful call raises
            // the version by one.
            changed(act);
            return StubServer.ok(null).put("message", "报名成功");
        });
        server.handle("/uhomecp-app/activity/saveActivity.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            // The name is required after trimming, so a name of only spaces answers code 4 and no
            // row is created.
            if (request.param("name").trim().isEmpty()) {
                return StubServer.fail("4", "请输入活动名称");
            }
            // The new row starts OPEN and not pinned (isTop 0), with the caller as issuePerson,
            // which updateActivity and updateMyActivity later compare against. Its serviceId is
            // one above the highest stored one: 8 when rows 3 and 7 exist.
            JSONObject act = new JSONObject().put("serviceId", nextId(server, "groupActivities", "serviceId")).put("status", OPEN)
                    .put("isTop", 0).put("issuePerson", account.optString("userId"))
                    .put("contact", account.optString("nickName")).put("contactImg", "").put("users", new JSONArray())
                    .put("activityGroup", request.param("activityGroup").isEmpty() ? "1" : request.param("activityGroup"));
            // edit fills in the request's fields and calls changed, so the row is stored with
            // version 1 and activityNum 0.
            edit(act, request);
            server.table("groupActivities").add(act);
            return StubServer.ok(null).put("message", "发起成功");
        });
        server.handle("/uhomecp-app/activity/updateActivity.json", request -> {
            JSONObject act = server.findOne("groupActivities", "serviceId", request.param("serviceId"));
            if (act == null) {
                return StubServer.fail("1", "活动不存在");
            }
            // Only the issuePerson may edit. The id compared is the session's, else the request's
            // userId.
            if (!act.optString("issuePerson").equals(userId(server, request))) {
                return StubServer.fail("5", "只有发起人可以修改活动");
            }
            if (request.param("name").trim().isEmpty()) {
                return StubServer.fail("4", "请输入活动名称");
            }
            // edit overwrites each field it sets, personNum included (0 when it does not parse,
            // which means no limit). It keeps image when pic1 is empty or the text null, and
            // leaves status and users as they are.
            edit(act, request);
            return StubServer.ok(null).put("message", "修改成功");
        });
        server.handle("/uhomecp-app/activity/updateMyActivity.json", request -> {
            JSONObject act = server.findOne("groupActivities", "serviceId", request.param("serviceId"));
            if (act == null) {
                return StubServer.fail("1", "活动不存在");
            }
            if (!act.optString("issuePerson").equals(userId(server, request))) {
                return StubServer.fail("5", "只有发起人可以修改活动");
            }
            // the organiser stops the sign-up (status 2) or cancels the activity (status 1)
            act.put("status", "1".equals(request.param("status")) ? CANCELLED : STOPPED);
            // No handler in this class sets a stopped or cancelled activity back to OPEN.
            changed(act);
            return StubServer.ok(null).put("message", "操作成功");
        });
        server.handle("/uhomecp-app/activity/myActivityList.json", request -> {
            String userId = userId(server, request);
            JSONArray list = new JSONArray();
            // myActivityList and otherActivityList split the rows by the same test negated. An
            // activity the resident organised or joined goes to the first list and any other to
            // the second, so each row appears in exactly one of the two.
            for (JSONObject act : server.table("groupActivities")) {
                if (userId.equals(act.optString("issuePerson")) || attending(act, userId) != null) {
                    list.put(groupActivity(act, userId));
                }
            }
            // groupId is always "1", whatever groups the rows belong to.
            return StubServer.ok(new JSONObject().put("groupId", "1").put("list", list));
        });
        server.handle("/uhomecp-app/activity/otherActivityList.json", request -> {
            String userId = userId(server, request);
            JSONArray list = new JSONArray();
            for (JSONObject act : server.table("groupActivities")) {
                if (!userId.equals(act.optString("issuePerson")) && attending(act, userId) == null) {
                    list.put(groupActivity(act, userId));
                }
            }
            return StubServer.ok(list);
        });
    }

    private static void managedActivities(final StubServer server) {
        // the list sends isMine "1" for the resident's own activities and "2" for all of them
        server.handle("/act-api/activityInfo/queryActivitys", request -> {
            java.util.List<JSONObject> rows = new java.util.ArrayList<>();
            for (JSONObject act : server.table("activities")) {
                // An empty isRecommend means no filter. A given one keeps only rows whose
                // isRecommend reads the same as text, so "1" matches a stored 1 or "1".
                if (!request.param("isRecommend").isEmpty() && !request.param("isRecommend").equals(act.optString("isRecommend"))) {
                    continue;
                }
                // isMine "1" keeps only activities whose joinUserIds hold the resident; any other
                // value lists all rows.
                if ("1".equals(request.param("isMine")) && !contains(act.optJSONArray("joinUserIds"), userId(server, request))) {
                    continue;
                }
                rows.add(act);
            }
            int pageNo = Math.max(1, number(request.param("pageNo"), 1));
            int limit = Math.max(1, number(request.param("pageLimit"), 15));
            JSONArray list = new JSONArray();
            // Pages count from 1, and values below 1 are raised to 1. Example: with 40 matching
            // rows, pageNo 2 and pageLimit 15, indices 15 to 29 go out and totalPage is (40 + 14)
            // / 15 = 3; pageNo 4 gives an empty list with the same totalPage.
            for (int i = (pageNo - 1) * limit; i < Math.min(rows.size(), pageNo * limit); i++) {
                list.put(rows.get(i));
            }
            return StubServer.ok(new JSONObject().put("pageNo", pageNo)
                    .put("totalPage", (rows.size() + limit - 1) / limit).put("actInfoList", list));
        });
        server.handle("/act-api/activityInfo/check", request -> {
            JSONObject act = server.findOne("activities", "actId", request.param("actId"));
            if (act == null) {
                return StubServer.fail("-3", "活动已下线");
            }
            // A missing activity answers -3 and a finished one (actStatus "3") answers 1; every
            // other status counts as open.
            return "3".equals(act.optString("actStatus")) ? StubServer.fail("1", "活动已结束") : StubServer.ok(null);
        });
        server.handle("/act-api/activityInfo/queryOffLinePerCountById", request -> {
            JSONObject act = server.findOne("activities", "actId", request.param("actId"));
            if (act == null) {
                return StubServer.fail("-3", "活动已下线");
            }
            JSONObject apply = offlineApply(server, request.param("actId"), userId(server, request));
            // perCount is the number of places left and never goes below 0: 20 places with applies
            // of 12 and 6 leaves 2.
            int left = Math.max(0, act.optInt("places") - offlineTaken(server, request.param("actId")));
            // applyAuditStatus is the status of the resident's own apply when there is one ("2" as
            // offLineApply stores it). Otherwise it is "5" for a finished activity and "4" for one
            // still open to apply.
            String status = apply != null ? apply.optString("status") : "3".equals(act.optString("actStatus")) ? "5" : "4";
            return StubServer.ok(new JSONObject().put("applyAuditStatus", status).put("perCount", left));
        });
        server.handle("/act-api/actvityBehavior/offLineApply", request -> {
            JSONObject act = server.findOne("activities", "actId", request.param("actId"));
            String userId = userId(server, request);
            if (act == null) {
                return StubServer.fail("-3", "活动已下线");
            }
            if (offlineApply(server, request.param("actId"), userId) != null) {
                return StubServer.fail("1", "您已报名");
            }
            // Checks run in this order: one apply per resident, then contact name and phone
            // present, then places. An applyCount that does not parse counts as 1.
            int count = number(request.param("applyCount"), 1);
            if (request.param("userName").trim().isEmpty() || request.param("userTel").trim().isEmpty()) {
                return StubServer.fail("2", "请填写联系人和手机号");
            }
            // Example: 30 places with 28 taken and applyCount 3 gives 31 > 30 and code 3. An
            // applyCount of 2 fits exactly and is accepted.
            if (offlineTaken(server, request.param("actId")) + count > act.optInt("places")) {
                return StubServer.fail("3", "名额不足");
            }
            // The invite code is the inviteCode sequence number times 7919, mod 1000000,
            // zero-padded to six digits: number 3 gives 23757, sent as "023757".
            server.table("offlineApplies").add(new JSONObject().put("actId", request.param("actId")).put("userId", userId)
                    .put("name", request.param("userName")).put("mobile", request.param("userTel")).put("count", count)
                    .put("remark", request.param("remark")).put("status", "2")
                    .put("inviteCode", String.format("%06d", server.nextId("inviteCode") * 7919 % 1000000)));
            // A successful apply also joins the resident, so the activity shows in their isMine
            // list and counts toward activityDetail and activitySquare tasks.
            join(act, userId, "");
            return StubServer.ok(null).put("message", "报名成功");
        });
        server.handle("/act-api/activityInfo/queryInvitation", request -> {
            JSONObject act = server.findOne("activities", "actId", request.param("actId"));
            JSONObject apply = offlineApply(server, request.param("actId"), userId(server, request));
            // A missing activity and a resident with no apply get the same code 1, so only someone
            // who applied sees an invitation.
            if (act == null || apply == null) {
                return StubServer.fail("1", "未找到您的报名");
            }
            return StubServer.ok(new JSONObject().put("nickName", apply.optString("name")).put("inviteCode", apply.optString("inviteCode"))
                    .put("offlineName", act.optString("actName")).put("offlineAddr", act.optString("address"))
                    .put("offlineTime", act.optLong("startTime")).put("preCount", apply.optInt("count"))
                    .put("giftName", act.optString("giftName")).put("bckPic", ""));
        });
        server.handle("/act-api/activityInfo/isSignShow", request -> {
            // Only the row findOne returns for actType "6" is used, so with several sign-in
            // activities the others never show here.
            JSONObject act = server.findOne("activities", "actType", "6");
            if (act == null) {
                return StubServer.ok(new JSONObject().put("isHome", "0").put("isSign", "0"));
            }
            boolean signed = signedToday(server, act.optString("actId"), userId(server, request));
            // isSign tells whether a signIns row for today already exists. actId goes out through
            // optInt, so a non-numeric actId is sent as 0.
            return StubServer.ok(new JSONObject().put("actId", act.optInt("actId")).put("isHome", "1").put("isSign", signed ? "1" : "0"));
        });
        // an activity behaviour event (eventName, eventValue, userId, communityId, ...) is recorded in "activityEvents"
        server.handle("/act-api/actvityBehavior/event", request -> {
            // The body must have parsed to a JSON object and carry an eventName. The stored row is
            // request.body parsed again with the server's time in ms added.
            if (!(request.json instanceof JSONObject) || request.param("eventName").isEmpty()) {
                return StubServer.fail("1", "缺少事件");
            }
            server.table("activityEvents").add(new JSONObject(request.body).put("time", System.currentTimeMillis()));
            return StubServer.ok(null);
        });
        // the prize activity behind an action ("from", e.g. openDoor): the row of "giftActivities" of the resident's
        // community and that action (forwardType 10 an H5 page at forwardUrl, 20 a red packet, 40 a scratch card); none: {}
        server.handle("/uhomecp-app/ecomm/activity/checkActivity.json", request -> {
            // Only forwardType and forwardUrl are passed on. A request without a session never
            // matches, because gift needs the account's communityId.
            JSONObject gift = gift(server, request);
            return StubServer.ok(gift == null ? new JSONObject() : new JSONObject().put("forwardType", gift.optString("forwardType"))
                    .put("forwardUrl", gift.optString("forwardUrl")));
        });
        // a red packet's or scratch card's draw: the prize type won (10, 20, 30), 0 when no chance is left or it drew a blank
        server.handle("/uhomecp-app/ecomm/activity/startActByDoor.json", request -> {
            JSONObject gift = gift(server, request);
            // The answer is -10 when there is no prize activity for this action or its lotteryId
            // names no lottery.
            JSONObject lottery = gift == null ? null : server.findOne("lotteries", "lotteryId", gift.optString("lotteryId"));
            if (lottery == null) {
                return StubServer.fail("-10", "活动已结束");
            }
            JSONObject account = ModelEndpoints.signedIn(server, request);
            String userId = account != null ? account.optString("userId") : request.param("userId");
            // The draw is charged to the session's account, else to the request's userId. With no
            // draws left, no row is written and prizeType 0 goes out, the same as for a blank
            // draw.
            JSONObject win = drawsLeft(server, lottery, userId) > 0 ? draw(server, lottery, account, userId) : null;
            return StubServer.ok(new JSONObject().put("prizeType", win == null ? 0 : win.optInt("prizeType")));
        });
        // the prize the resident last won in that activity, as the red packet or scratch card shows it; none: no prize
        server.handle("/uhomecp-app/ecomm/activity/activityUnpackWin.json", request -> {
            JSONObject gift = gift(server, request);
            JSONObject win = null;
            for (JSONObject row : server.find("winnings", "userId", userId(server, request))) {
                // The loop keeps the last matching row in the order find returns them. Rows of
                // other lotteries are passed over, and every row is passed over when there is no
                // gift.
                win = gift != null && row.optString("lotteryId").equals(gift.optString("lotteryId")) ? row : win;
            }
            if (win == null) {
                return StubServer.fail("1", "很遗憾，没有中奖");
            }
            JSONObject prize = new JSONObject();
            JSONArray prizes = server.findOne("lotteries", "lotteryId", win.optString("lotteryId")).getJSONArray("prizes");
            for (int i = 0; i < prizes.length(); i++) {
                // The lottery's prize entry is looked up by prizeId to add the price and brand
                // fields that the winning row lacks. If none matches, the empty object gives price
                // 0 and empty brand fields.
                prize = prizes.getJSONObject(i).optLong("prizeId") == win.optLong("prizeId") ? prizes.getJSONObject(i) : prize;
            }
            return StubServer.ok(new JSONObject().put("prizeSid", win.optString("winnerId")).put("prizeType", win.optInt("prizeType"))
                    .put("prizeName", win.optString("prizeName")).put("prizeIcon", win.optString("prizePic"))
                    .put("price", prize.optLong("price")).put("brandName", prize.optString("brandName"))
                    .put("brandLogo", prize.optString("brandLogo")).put("avdFlag", 0));
        });
        server.handle("/act-api/activityInfo/querySignById", request -> {
            // the sign-in page names its activity by the sign-in's id, the activity's actObj
            JSONObject act = request.param("signId").isEmpty() ? null : server.findOne("activities", "actObj", request.param("signId"));
            // Without a signId, or when no activity has that actObj, the request's actId is used
            // as it stands.
            String actId = act != null ? act.optString("actId") : request.param("actId");
            return StubServer.ok(signInfo(server, actId, userId(server, request)));
        });
        server.handle("/act-api/actvityBehavior/sign", request -> {
            JSONObject act = server.findOne("activities", "actId", request.param("actId"));
            String userId = userId(server, request);
            if (act == null) {
                return StubServer.fail("-3", "活动已下线");
            }
            if (signedToday(server, request.param("actId"), userId)) {
                return StubServer.fail("1", "今天已签到");
            }
            // the day's award is the one for the days in a row before it, as the sign-in page shows it
            JSONObject before = signInfo(server, request.param("actId"), userId);
            // This runs before today's row is added, so continuousDays is the run ending yesterday
            // and is used as the index. Signed yesterday and the day before gives 2, which picks
            // signAwards[2], the third entry. An index past the end gives null and no points.
            JSONObject award = before.getJSONArray("signAwards").optJSONObject(before.getInt("continuousDays"));
            // Only awards whose text mentions 积分 credit points, by their awardValue; other awards
            // credit nothing here.
            if (award != null && award.optString("award").contains("积分")) {
                award(server, userId, award.optInt("awardValue"), act.optString("actName") + "：签到获得" + award.optInt("awardValue") + "积分");
            }
            // The day is the ISO date in the server's default time zone, so the day that
            // signedToday and signInfo compare against turns over at local midnight.
            server.table("signIns").add(new JSONObject().put("actId", request.param("actId")).put("userId", userId)
                    .put("day", java.time.LocalDate.now().toString()));
            join(act, userId, "");
            // The reply is signInfo taken again after the row is added, so it shows hadSign "1"
            // and a run that includes today.
            return StubServer.ok(signInfo(server, request.param("actId"), userId)).put("message", "签到成功");
        });
    }

    /**
     * This returns the first apply of the resident for the activity, or null; offLineApply refuses
     * a second one.
     */
    private static JSONObject offlineApply(StubServer server, String actId, String userId) {
        for (JSONObject apply : server.find("offlineApplies", "actId", actId)) {
            if (apply.optString("userId").equals(userId)) {
                return apply;
            }
        }
        return null;
    }

    /**
     * This sums count over the activity's applies rather than counting the applies: applies of 2
     * and 3 take 5 places.
     */
    private static int offlineTaken(StubServer server, String actId) {
        int taken = 0;
        for (JSONObject apply : server.find("offlineApplies", "actId", actId)) {
            taken += apply.optInt("count");
        }
        return taken;
    }

    private static boolean signedToday(StubServer server, String actId, String userId) {
        String today = java.time.LocalDate.now().toString();
        for (JSONObject sign : server.find("signIns", "actId", actId)) {
            if (sign.optString("userId").equals(userId) && today.equals(sign.optString("day"))) {
                return true;
            }
        }
        return false;
    }

    /** The days in a row the resident signed in up to today, and the awards of the activity. */
    private static JSONObject signInfo(StubServer server, String actId, String userId) throws Exception {
        // The set drops duplicate days, so two sign-ins on one day do not lengthen the run.
        java.util.Set<String> days = new java.util.HashSet<>();
        for (JSONObject sign : server.find("signIns", "actId", actId)) {
            if (sign.optString("userId").equals(userId)) {
                days.add(sign.optString("day"));
            }
        }
        java.time.LocalDate day = java.time.LocalDate.now();
        boolean today = days.contains(day.toString());
        // With no sign-in today, the run is counted back from yesterday, so it is not broken
        // before the day ends. Sign-ins on only the three days before today give continuousDays 3
        // and hadSign "0"; with yesterday signed but not the day before, the result is 1.
        if (!today) {
            day = day.minusDays(1);
        }
        int run = 0;
        while (days.contains(day.toString())) {
            run++;
            day = day.minusDays(1);
        }
        JSONObject act = server.findOne("activities", "actId", actId);
        // A missing activity, or one without signAwards, gives an empty array, so the sign
        // endpoint finds no award at any index.
        JSONArray awards = act == null || act.optJSONArray("signAwards") == null ? new JSONArray() : act.getJSONArray("signAwards");
        return new JSONObject().put("continuousDays", run).put("hadSign", today ? "1" : "0").put("signAwards", awards);
    }

    /** The resident joins a managed activity: counted once, their avatar shown with the others. */
    static void join(JSONObject act, String userId, String avatar) throws Exception {
        // joinUserIds and joinList are created on first join. The id check makes a repeat join a
        // no-op, so joinList grows by one entry per distinct resident; userId must not be null,
        // since equals is called on it.
        JSONArray ids = act.optJSONArray("joinUserIds");
        if (ids == null) {
            act.put("joinUserIds", ids = new JSONArray());
        }
        for (int i = 0; i < ids.length(); i++) {
            if (userId.equals(ids.optString(i))) {
                return;
            }
        }
        ids.put(userId);
        if (act.optJSONArray("joinList") == null) {
            act.put("joinList", new JSONArray());
        }
        act.getJSONArray("joinList").put(avatar);
    }

    private static void comments(final StubServer server) {
        server.handle("/cms-api/comment/api/check", request -> {
            String userId = userId(server, request);
            for (JSONObject comment : server.find("comments", "objId", request.param("objId"))) {
                // The reply's data is "1" when the resident already has a comment on this objId
                // with this objType, else "0".
                if (comment.optString("userId").equals(userId) && comment.optString("objType").equals(request.param("objType"))) {
                    return StubServer.ok("1").put("message", "您已上传过作品，可以继续上传");
                }
            }
            return StubServer.ok("0");
        });
        StubServer.Handler save = request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            // Text or a picture is enough; both empty after trimming answers code 1.
            if (request.param("quizContent").trim().isEmpty() && request.param("quizPic").trim().isEmpty()) {
                return StubServer.fail("1", "请输入内容");
            }
            // quizId is one above the highest stored quizId, kept as text. createTime is ms text,
            // which myComments reads back with optLong. praiseUserIds and answers start empty and
            // are filled by the praise and answer paths.
            JSONObject comment = new JSONObject().put("quizId", String.valueOf(nextId(server, "comments", "quizId")))
                    .put("objId", request.param("objId")).put("objType", request.param("objType"))
                    .put("userId", account.optString("userId")).put("joinUserName", account.optString("nickName"))
                    .put("joinUserIco", "").put("communityName", request.param("communityName"))
                    .put("quizContent", request.param("quizContent")).put("quizPic", request.param("quizPic"))
                    .put("show", request.param("show"))
                    .put("createTime", String.valueOf(System.currentTimeMillis())).put("praiseUserIds", new JSONArray())
                    .put("answers", new JSONArray());
            server.table("comments").add(comment);
            // An upload to an activity (objType "6") whose actType is "1" also joins the resident,
            // so it counts toward activity tasks. Comments on other objects change no activity.
            JSONObject act = "6".equals(request.param("objType")) ? server.findOne("activities", "actId", request.param("objId")) : null;
            if (act != null && "1".equals(act.optString("actType"))) {
                join(act, account.optString("userId"), "");
            }
            return StubServer.ok(null).put("message", "发布成功");
        };
        server.handle("/cms-api/comment/api/save", save);
        server.handle("/cms-api/quiz/findPictorialQuizList", request -> {
            String userId = userId(server, request);
            java.util.List<JSONObject> rows = new java.util.ArrayList<>();
            for (JSONObject comment : server.find("comments", "objId", request.param("objId"))) {
                if (comment.optString("objType").equals(request.param("objType"))) {
                    // Inserting each match at index 0 reverses the order find returns, so the rows
                    // added last come first; the other lists built with add(0, ...) below do the
                    // same.
                    rows.add(0, comment);
                }
            }
            JSONArray page = new JSONArray();
            int pageNo = Math.max(1, number(request.param("pageNo"), 1));
            int size = Math.max(1, number(request.param("pageSize"), 15));
            // The page size defaults to 15 here; the paging arithmetic is the same as in
            // queryActivitys.
            for (int i = (pageNo - 1) * size; i < Math.min(rows.size(), pageNo * size); i++) {
                page.put(quiz(rows.get(i), userId));
            }
            return StubServer.ok(new JSONObject().put("pageNo", pageNo).put("totalPage", (rows.size() + size - 1) / size)
                    .put("quizInfoList", page));
        });
        server.handle("/cms-api/comment/api/myComments", request -> {
            String userId = userId(server, request);
            java.util.List<JSONObject> rows = new java.util.ArrayList<>();
            for (JSONObject comment : server.find("comments", "objId", request.param("objId"))) {
                if (comment.optString("userId").equals(userId) && comment.optString("objType").equals(request.param("objType"))) {
                    rows.add(0, comment);
                }
            }
            JSONArray page = new JSONArray();
            int pageNo = Math.max(1, number(request.param("pageNo"), 1));
            int size = Math.max(1, number(request.param("pageSize"), 15));
            for (int i = (pageNo - 1) * size; i < Math.min(rows.size(), pageNo * size); i++) {
                JSONObject comment = rows.get(i);
                // quizId is read with getLong, so it must hold a number or numeric text.
                // createTime is formatted in the server's default time zone.
                page.put(new JSONObject().put("quizId", comment.getLong("quizId")).put("quizContent", comment.optString("quizContent"))
                        .put("quizPic", comment.optString("quizPic"))
                        .put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(comment.optLong("createTime")))));
            }
            return StubServer.ok(new JSONObject().put("pageNo", pageNo).put("totalPage", (rows.size() + size - 1) / size)
                    .put("mineUploadInfos", page));
        });
        server.handle("/cms-api/quiz/quizDetail", request -> {
            JSONObject comment = server.findOne("comments", "quizId", request.param("quizId"));
            return comment == null ? StubServer.fail("1", "评论已删除") : StubServer.ok(quiz(comment, userId(server, request)));
        });
        server.handle("/cms-api/quiz/quizAnswList", request -> {
            JSONObject comment = server.findOne("comments", "quizId", request.param("quizId"));
            if (comment == null) {
                return StubServer.fail("1", "评论已删除");
            }
            String userId = userId(server, request);
            JSONArray answers = comment.getJSONArray("answers");
            JSONArray page = new JSONArray();
            int pageNo = Math.max(1, number(request.param("pageNo"), 1));
            int size = Math.max(1, number(request.param("pageSize"), 10));
            for (int i = (pageNo - 1) * size; i < Math.min(answers.length(), pageNo * size); i++) {
                // Each answer is copied before praiseUserIds is swapped for isPraise and
                // praiseTotal, so the stored answer keeps its list. Example: praiseUserIds
                // ["5","9"] seen by resident 9 gives isPraise 1 and praiseTotal 2.
                JSONObject answer = new JSONObject(answers.getJSONObject(i).toString());
                answer.put("isPraise", contains(answer.optJSONArray("praiseUserIds"), userId) ? 1 : 0)
                        .put("praiseTotal", answer.optJSONArray("praiseUserIds") == null ? 0 : answer.getJSONArray("praiseUserIds").length());
                answer.remove("praiseUserIds");
                page.put(answer);
            }
            return StubServer.ok(new JSONObject().put("pageNo", pageNo).put("totalPage", (answers.length() + size - 1) / size)
                    .put("answerInfoList", page));
        });
        server.handle("/cms-api/quiz/saveQuizAnswer", request -> {
            JSONObject comment = server.findOne("comments", "quizId", request.param("quizId"));
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (comment == null) {
                return StubServer.fail("1", "评论已删除");
            }
            if (request.param("answContent").trim().isEmpty()) {
                return StubServer.fail("2", "请输入回复内容");
            }
            // A reply needs no session. It is credited to the account when there is one, else to
            // the request's userId, and answNick is taken from the request's creator, not the
            // account.
            comment.getJSONArray("answers").put(new JSONObject().put("answId", server.nextId("answer"))
                    .put("answContent", request.param("answContent")).put("answNick", request.param("creator"))
                    .put("answCommunityName", request.param("communityName")).put("byReviewNick", request.param("byReviewNick"))
                    .put("createTime", String.valueOf(System.currentTimeMillis())).put("iconUrl", "")
                    .put("userId", account == null ? request.param("userId") : account.optString("userId"))
                    .put("praiseUserIds", new JSONArray()));
            return StubServer.ok(null).put("message", "回复成功");
        });
    }

    /** A comment as the resident sees it: whether they praised it, how many did and how many answered. */
    private static JSONObject quiz(JSONObject comment, String userId) throws Exception {
        // Works on a copy, so removing praiseUserIds and answers leaves the stored comment whole.
        // praiseTotal and commentTotal are the lengths of those two arrays, 0 when an array is
        // missing.
        JSONObject out = new JSONObject(comment.toString());
        JSONArray praised = comment.optJSONArray("praiseUserIds");
        out.remove("praiseUserIds");
        out.remove("answers");
        return out.put("isParise", contains(praised, userId) ? 1 : 0).put("praiseTotal", praised == null ? 0 : praised.length())
                .put("commentTotal", comment.optJSONArray("answers") == null ? 0 : comment.getJSONArray("answers").length());
    }

    static boolean contains(JSONArray values, String value) {
        // A null array gives false. Entries are compared as text, so a stored 5 matches "5"; value
        // must not be null, since equals is called on it.
        for (int i = 0; values != null && i < values.length(); i++) {
            if (value.equals(values.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static void lotteries(final StubServer server) {
        server.handle("/act-api/activityInfo/queryLotteryById", request -> {
            // A lotteryId takes precedence over actId. Only an empty lotteryId makes the lookup go
            // by the activity.
            JSONObject lottery = request.param("lotteryId").isEmpty()
                    ? server.findOne("lotteries", "actId", request.param("actId"))
                    : server.findOne("lotteries", "lotteryId", request.param("lotteryId"));
            if (lottery == null) {
                return StubServer.fail("-10", "抽奖已结束");
            }
            String userId = userId(server, request);
            JSONArray prizes = new JSONArray();
            // Only each prize's id, name and picture go out; stock, type and price stay on the
            // server.
            JSONArray all = lottery.optJSONArray("prizes") == null ? new JSONArray() : lottery.getJSONArray("prizes");
            for (int i = 0; i < all.length(); i++) {
                JSONObject prize = all.getJSONObject(i);
                prizes.put(new JSONObject().put("prizeId", prize.optLong("prizeId")).put("prizeName", prize.optString("prizeName"))
                        .put("prizePic", prize.optString("prizePic")));
            }
            JSONArray winners = new JSONArray();
            // lotteryUserNum counts distinct residents with any draws row, so three draws by one
            // resident count once.
            java.util.Set<String> drawers = new java.util.HashSet<>();
            for (JSONObject draw : server.find("draws", "lotteryId", lottery.optString("lotteryId"))) {
                drawers.add(draw.optString("userId"));
            }
            for (JSONObject win : server.find("winnings", "lotteryId", lottery.optString("lotteryId"))) {
                winners.put(0, new JSONObject().put("nickName", win.optString("nickName")).put("tel", win.optString("tel"))
                        .put("prizeName", win.optString("prizeName")));
            }
            // freeLotterys and lotteryTimes both carry the draws left. lotteryType defaults to "2"
            // and price to "0" when the row has none.
            return StubServer.ok(new JSONObject().put("lotteryType", lottery.optString("lotteryType", "2"))
                    .put("freeLotterys", drawsLeft(server, lottery, userId)).put("lotteryTimes", drawsLeft(server, lottery, userId))
                    .put("price", lottery.optString("price", "0")).put("notLotteryPic", "")
                    .put("lotteryUserNum", drawers.size()).put("prizes", prizes)
                    .put("lotteryUsers", winners).put("lotteryUsersSort", winners));
        });
        server.handle("/act-api/actvityBehavior/userLottery", request -> {
            JSONObject lottery = request.param("lotteryId").isEmpty()
                    ? server.findOne("lotteries", "actId", request.param("actId"))
                    : server.findOne("lotteries", "lotteryId", request.param("lotteryId"));
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (lottery == null) {
                return StubServer.fail("-10", "抽奖已结束");
            }
            String userId = account != null ? account.optString("userId") : request.param("userId");
            // A resident with no draws left gets code 2, and no draws row is written.
            if (drawsLeft(server, lottery, userId) <= 0) {
                return StubServer.fail("2", "您的抽奖次数已用完");
            }
            JSONObject win = draw(server, lottery, account, userId);
            // draw writes a draws row first, so this count is one lower than before: freeLotterys
            // 3 with no earlier draws leaves 2.
            int left = drawsLeft(server, lottery, userId);
            JSONObject result = new JSONObject().put("freeLotterys", left).put("lotteryTimes", left);
            if (win != null) {
                return StubServer.ok(result.put("prizeId", win.optLong("prizeId")).put("prizeName", win.optString("prizeName"))
                        .put("prizePic", win.optString("prizePic")).put("winnerId", win.getInt("winnerId")));
            }
            // A blank still uses one draw and sends prizeId 0 with a message instead of a prize.
            return StubServer.ok(result.put("prizeId", 0).put("notLotteryMsg", "很遗憾，没有抽中").put("notLotteryPic", ""));
        });
        server.handle("/cms-api/prize/winningRecord", request -> {
            String userId = userId(server, request);
            java.util.List<JSONObject> rows = new java.util.ArrayList<>();
            for (JSONObject win : server.find("winnings", "userId", userId)) {
                rows.add(0, win);
            }
            int pageNo = Math.max(1, number(request.param("pageNo"), 1));
            int limit = Math.max(1, number(request.param("pageLimit"), 15));
            JSONArray page = new JSONArray();
            for (int i = (pageNo - 1) * limit; i < Math.min(rows.size(), pageNo * limit); i++) {
                // Each row on the page is a copy with the paging facts added, so the stored
                // winnings collect no page fields. With 16 wins and limit 15, page 1 sends
                // hasNextPage true and lastPage false, and page 2 sends one row with lastPage
                // true.
                page.put(new JSONObject(rows.get(i).toString()).put("page", pageNo).put("limit", limit)
                        .put("totalCount", rows.size()).put("totalPages", (rows.size() + limit - 1) / limit)
                        .put("hasNextPage", pageNo * limit < rows.size()).put("lastPage", pageNo * limit >= rows.size()));
            }
            return StubServer.ok(page);
        });
        server.handle("/cms-api/prize/winningRecordDetail", request -> {
            JSONObject win = server.findOne("winnings", "winnerId", request.param("winnerId"));
            // A record of another resident answers the same code 1 as a missing one.
            if (win == null || !win.optString("userId").equals(userId(server, request))) {
                return StubServer.fail("1", "中奖记录不存在");
            }
            return StubServer.ok(new JSONObject(win.toString()));
        });
        server.handle("/cms-api/prize/submitChargePhone", request -> {
            JSONObject win = server.findOne("winnings", "winnerId", request.param("winnerId"));
            if (win == null) {
                return StubServer.fail("1", "中奖记录不存在");
            }
            // Accepts exactly eleven digits starting with 1, such as 13800000000. Letters, spaces
            // or a twelfth digit fail with code 2.
            if (!request.param("rechargeTel").matches("1\\d{10}")) {
                return StubServer.fail("2", "请输入正确的手机号");
            }
            // the number is kept; the credit goes out later (sendStatus 1 once it did)
            win.put("rechargeTel", request.param("rechargeTel"));
            return StubServer.ok(new JSONObject(win.toString()));
        });
    }

    private static void tasks(final StubServer server) {
        server.handle("/cms-api/task/queryTaskList", request -> {
            String userId = userId(server, request);
            // Pending prizes are recorded before the list is built, so a child task finished since
            // the last call already has its winning row.
            awardTasks(server, userId);
            JSONArray list = new JSONArray();
            for (JSONObject task : server.table("tasks")) {
                list.put(task(server, task, userId));
            }
            return StubServer.ok(new JSONObject().put("mainTaskList", list));
        });
        server.handle("/cms-api/task/queryTaskDetail", request -> {
            JSONObject task = server.findOne("tasks", "exampleId", request.param("exampleId"));
            String userId = userId(server, request);
            awardTasks(server, userId);
            return task == null ? StubServer.fail("1", "任务不存在") : StubServer.ok(task(server, task, userId));
        });
        server.handle("/cms-api/task/receiveTask", request -> {
            JSONObject task = server.findOne("tasks", "exampleId", request.param("exampleId"));
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (task == null) {
                return StubServer.fail("1", "任务不存在");
            }
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            // endTime is in seconds and is compared with the current time in seconds; 0 or a
            // missing endTime means the task never ends.
            if (task.optLong("endTime") > 0 && task.optLong("endTime") < System.currentTimeMillis() / 1000) {
                return StubServer.fail("2", "任务已结束");
            }
            // Taking a task twice adds no second receipt but still answers success and runs
            // awardTasks.
            if (!taken(server, task, account.optString("userId"))) {
                server.table("taskReceipts").add(new JSONObject().put("exampleId", task.optString("exampleId"))
                        .put("userId", account.optString("userId")));
            }
            awardTasks(server, account.optString("userId"));
            return StubServer.ok(null).put("message", "领取成功");
        });
        server.handle("/cms-api/example/winningRecordList", request -> {
            String userId = userId(server, request);
            awardTasks(server, userId);
            java.util.List<JSONObject> rows = new java.util.ArrayList<>();
            for (JSONObject win : server.find("taskWinnings", "userId", userId)) {
                rows.add(0, win);
            }
            int pageNo = Math.max(1, number(request.param("pageNo"), 1));
            int limit = Math.max(1, number(request.param("pageLimit"), 15));
            JSONArray page = new JSONArray();
            for (int i = (pageNo - 1) * limit; i < Math.min(rows.size(), pageNo * limit); i++) {
                page.put(rows.get(i));
            }
            int pages = (rows.size() + limit - 1) / limit;
            // The paginator carries the page number under both page and pageNo.
            return StubServer.ok(new JSONObject().put("winningRecordList", page)
                    .put("paginator", new JSONObject().put("page", pageNo).put("pageNo", pageNo).put("totalPages", pages)));
        });
        server.handle("/cms-api/example/winningRecordDetail", request -> {
            JSONObject win = server.findOne("taskWinnings", "recordId", request.param("recordId"));
            if (win == null || !win.optString("userId").equals(userId(server, request))) {
                return StubServer.fail("1", "中奖记录不存在");
            }
            return StubServer.ok(new JSONObject(win.toString()));
        });
        server.handle("/cms-api/example/receivePrize", request -> {
            JSONObject win = server.findOne("taskWinnings", "recordId", request.param("recordId"));
            if (win == null || !win.optString("userId").equals(userId(server, request))) {
                return StubServer.fail("1", "中奖记录不存在");
            }
            // Only a record at winnerStatus "1" accepts details. The handler leaves winnerStatus
            // as it is, so the same record can take details again.
            if (!"1".equals(win.optString("winnerStatus"))) {
                return StubServer.fail("2", "奖品已派发或已失效");
            }
            JSONObject detail;
            // winnerDetail must be the text of a JSON object; anything else, including an empty
            // parameter, answers code 3.
            try {
                detail = new JSONObject(request.param("winnerDetail"));
            } catch (org.json.JSONException e) {
                return StubServer.fail("3", "请填写领奖信息");
            }
            // phone credit goes to a mobile number; goods go to an address
            if ("1".equals(win.optString("prizeType")) && !detail.optString("tel").matches("1\\d{10}")) {
                return StubServer.fail("4", "请输入正确的手机号");
            }
            // The detail is stored as org.json writes it back out, so key order and spacing may
            // differ from what was sent.
            win.put("winnerDetail", detail.toString());
            return StubServer.ok(null).put("message", "提交成功");
        });
    }

    /**
     * True when a taskReceipts row links this resident to the task's exampleId.
     */
    private static boolean taken(StubServer server, JSONObject task, String userId) {
        for (JSONObject receipt : server.find("taskReceipts", "exampleId", task.optString("exampleId"))) {
            if (receipt.optString("userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** How far the resident got with a child task, from what the server holds of them. */
    private static int done(StubServer server, JSONObject child, String userId) {
        String code = child.optString("moduleCode");
        if ("activityDetail".equals(code) || "activitySquare".equals(code)) {
            int joined = 0;
            for (JSONObject act : server.table("activities")) {
                // For the activity codes, each activity the resident joined counts once.
                // activitySquare counts every joined activity; activityDetail counts only the one
                // of its businessId, or any when businessId is 0 or missing. With activities 4 and
                // 9 joined, businessId 9 gives 1 and businessId 0 gives 2.
                boolean counts = "activitySquare".equals(code) || child.optInt("businessId") <= 0
                        || child.optInt("businessId") == act.optInt("actId");
                joined += counts && contains(act.optJSONArray("joinUserIds"), userId) ? 1 : 0;
            }
            return joined;
        }
        if ("inviteNeighbor".equals(code)) {
            // Every shareInvites row naming the resident as inviter counts, whatever its status.
            // Any other moduleCode counts 0, so such a child, which needs at least 1, is never
            // complete.
            return server.find("shareInvites", "inviterId", userId).size();
        }
        return 0;
    }

    /** A task as the resident sees it: taken or not, and each child task's count and whether it is done. */
    private static JSONObject task(StubServer server, JSONObject task, String userId) throws Exception {
        // Works on a copy, so the counts written into each child never reach the stored task.
        JSONObject out = new JSONObject(task.toString());
        JSONArray children = out.optJSONArray("childTaskList") == null ? new JSONArray() : out.getJSONArray("childTaskList");
        // A task without children is never complete, because all starts false for an empty list.
        boolean all = children.length() > 0;
        for (int i = 0; i < children.length(); i++) {
            JSONObject child = children.getJSONObject(i);
            // operateNum is at least 1 and the count is capped at it. operateNum 3 with 5 joins
            // gives completeOperateCount 3 and whetherComplete 1, and operateNum 0 is treated as
            // 1.
            int needed = Math.max(1, child.optInt("operateNum", 1));
            int count = Math.min(needed, done(server, child, userId));
            child.put("operateNum", needed).put("completeOperateCount", count).put("whetherComplete", count >= needed ? 1 : 0);
            all &= count >= needed;
        }
        // whetherReceive is 1 when the task is taken and 2 when it is not.
        return out.put("whetherReceive", taken(server, task, userId) ? 1 : 2).put("whetherComplete", all ? 1 : 0);
    }

    /** Each child task of a task the resident took wins its prize once, as soon as it is done. */
    private static void awardTasks(StubServer server, String userId) throws Exception {
        for (JSONObject receipt : server.find("taskReceipts", "userId", userId)) {
            JSONObject task = server.findOne("tasks", "exampleId", receipt.optString("exampleId"));
            JSONArray children = task == null || task.optJSONArray("childTaskList") == null ? new JSONArray() : task.getJSONArray("childTaskList");
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.getJSONObject(i);
                // Only tasks the resident took are looked at, and children without a prizeName win
                // nothing. Completion uses the same done and operateNum test as task; the missing
                // cap does not change the outcome.
                if (child.optString("prizeName").isEmpty() || done(server, child, userId) < Math.max(1, child.optInt("operateNum", 1))) {
                    continue;
                }
                boolean won = false;
                for (JSONObject win : server.find("taskWinnings", "exampleId", task.optString("exampleId"))) {
                    // Wins are keyed by exampleId, userId and the child's index in childTaskList,
                    // so a child moved to another index counts as not yet won.
                    won |= win.optString("userId").equals(userId) && win.optInt("childIndex") == i;
                }
                if (!won) {
                    // The record starts at winnerStatus "1" with completeTime in seconds.
                    // prizeType defaults to "1", the type that receivePrize requires a mobile
                    // number for.
                    server.table("taskWinnings").add(new JSONObject().put("recordId", String.valueOf(server.nextId("taskWinning")))
                            .put("userId", userId).put("exampleId", task.optString("exampleId")).put("childIndex", i)
                            .put("mainTaskId", task.optString("mainTaskId", task.optString("exampleId")))
                            .put("childTaskName", child.optString("childTaskName")).put("prizeId", child.optString("prizeId"))
                            .put("prizeName", child.optString("prizeName")).put("prizeType", child.optString("prizeType", "1"))
                            .put("pic", child.optString("pic")).put("completeTime", (int) (System.currentTimeMillis() / 1000))
                            .put("winnerStatus", "1"));
                }
            }
        }
    }

    private static void wallet(final StubServer server) {
        server.handle("/integral-api/integral/ordinaryCoin/statistics", request -> {
            String userId = userId(server, request);
            String today = java.time.LocalDate.now().toString();
            String yesterday = java.time.LocalDate.now().minusDays(1).toString();
            int todayPoints = 0;
            int yesterdayPoints = 0;
            for (JSONObject notice : server.find("integralNotices", "userId", userId)) {
                // Each notice falls on the local date of its time in ms, and only today's and
                // yesterday's count. Exchanges carry negative points and lower the day's figure.
                // all is the wallet's current points, not a sum of notices.
                String day = java.time.Instant.ofEpochMilli(notice.optLong("time")).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
                todayPoints += today.equals(day) ? notice.optInt("points") : 0;
                yesterdayPoints += yesterday.equals(day) ? notice.optInt("points") : 0;
            }
            return StubServer.ok(new JSONObject().put("today", String.valueOf(todayPoints))
                    .put("yesterday", String.valueOf(yesterdayPoints)).put("all", String.valueOf(points(server, userId))));
        });
        server.handle("/integral-api/integral/ordinaryCoin/notice", request -> {
            java.util.List<JSONObject> rows = new java.util.ArrayList<>();
            for (JSONObject notice : server.find("integralNotices", "userId", userId(server, request))) {
                rows.add(0, notice);
            }
            int pageNo = Math.max(1, number(request.param("pageNo"), 1));
            int size = Math.max(1, number(request.param("pageSize"), 10));
            JSONArray page = new JSONArray();
            for (int i = (pageNo - 1) * size; i < Math.min(rows.size(), pageNo * size); i++) {
                page.put(rows.get(i));
            }
            return StubServer.ok(new JSONObject().put("pageNo", pageNo).put("pageSize", size)
                    .put("totalPage", (rows.size() + size - 1) / size).put("notices", page));
        });
        // a resident's behaviour (code: like, reply, opendoor, ...) is recorded in "behaviors" and earns a point;
        // one that undoes another (cancel..., ...isdeleted) takes one back. The points show in the wallet and its
        // notices, not as a prompt over the screen (isShow "0"), which would cover the screen's own messages
        server.handle("/integral-api/behavior/analyseBehavior", request -> {
            String userId = userId(server, request);
            String code = request.param("code");
            // Both a resolved resident and a code are required; otherwise no behavior row or point
            // is written.
            if (userId.isEmpty() || code.isEmpty()) {
                return StubServer.fail("1", "缺少行为");
            }
            server.table("behaviors").add(new JSONObject().put("userId", userId).put("code", code).put("time", System.currentTimeMillis()));
            // A code starting with cancel or ending in isdeleted takes a point, and every other
            // code gives one, including codes missing from BEHAVIORS: cancellike gives -1 with
            // alert 积分-1, and like gives +1 with 积分+1.
            int points = code.startsWith("cancel") || code.endsWith("isdeleted") ? -1 : 1;
            String alert = "积分" + (points > 0 ? "+" : "") + points;
            // award creates the wallet when missing and then adds the points, so undo codes can
            // take a wallet below 0.
            award(server, userId, points, BEHAVIORS.optString(code, code) + "，" + alert);
            return StubServer.ok(new JSONObject().put("isShow", "0").put("showName", BEHAVIORS.optString(code, code)).put("alert", alert));
        });
        server.handle("/uhomecp-sso/v1/balalce/getBalanceForHb", request -> {
            JSONArray packets = new JSONArray();
            for (JSONObject packet : server.find("redPackets", "userId", userId(server, request))) {
                packets.put(packet);
            }
            return StubServer.ok(packets);
        });
        server.handle("/uhomecp-sso/v1/balalce/getBanalces.json", request -> {
            JSONArray coupons = new JSONArray();
            // the resident's coupons, and the wallet's points as a balance of type 5 (no service provider's)
            java.util.List<JSONObject> balances = server.find("coupons", "userId", userId(server, request));
            // The points entry carries no serviceProvider, so it passes only when the request
            // names none; a named provider gets its own coupons alone.
            balances.add(new JSONObject().put("balanceType", 5).put("balance", points(server, userId(server, request))));
            for (JSONObject coupon : balances) {
                if (request.param("serviceProvider").isEmpty() || request.param("serviceProvider").equals(coupon.optString("serviceProvider"))) {
                    coupons.put(coupon);
                }
            }
            return StubServer.ok(coupons);
        });
        server.handle("/integral-api/v2/app/product/confirm", request -> {
            JSONObject goods = server.findOne("goods", "id", request.param("id"));
            return goods == null ? StubServer.fail("1", "商品已下架") : StubServer.ok(goods);
        });
        server.handle("/integral-api/v2/app/product/judgeQuantity", request -> {
            JSONObject goods = server.findOne("goods", "id", request.param("id"));
            if (goods == null) {
                return StubServer.fail("1", "商品已下架");
            }
            int quantity = number(request.param("quantity"), 1);
            if (quantity > goods.optInt("stock")) {
                return StubServer.fail("2", "库存不足");
            }
            // Stock is tested before points, so a request failing both answers code 2. Example: at
            // 50 coins with quantity 3 and 120 points, a stock of 5 passes, and 150 > 120 answers
            // code 3.
            if (quantity * goods.optInt("coins") > points(server, userId(server, request))) {
                return StubServer.fail("3", "积分不足");
            }
            return StubServer.ok(null);
        });
        server.handle("/integral-api/v2/app/product/exchange", request -> {
            JSONObject goods = server.findOne("goods", "id", request.param("productId"));
            String userId = userId(server, request);
            if (goods == null) {
                return StubServer.fail("1", "商品已下架");
            }
            // quantity is at least 1, and cost is coins times quantity: 3 at 50 coins costs 150.
            int quantity = Math.max(1, number(request.param("quantity"), 1));
            int cost = quantity * goods.optInt("coins");
            if (quantity > goods.optInt("stock")) {
                return StubServer.fail("2", "库存不足");
            }
            if (cost > points(server, userId)) {
                return StubServer.fail("3", "积分不足");
            }
            // Both tests passed above, so the wallet and the stock are lowered by plain
            // subtraction. The notice records -cost, so the day's total in statistics falls by the
            // same amount.
            JSONObject wallet = server.findOne("wallets", "userId", userId);
            wallet.put("points", wallet.optInt("points") - cost);
            goods.put("stock", goods.optInt("stock") - quantity);
            server.table("integralNotices").add(new JSONObject().put("userId", userId).put("points", -cost)
                    .put("alert", "兑换" + goods.optString("name") + "，扣除" + cost + "积分").put("icon", "")
                    .put("time", String.valueOf(System.currentTimeMillis())));
            server.table("exchanges").add(new JSONObject().put("userId", userId).put("goodsId", goods.opt("id"))
                    .put("quantity", quantity).put("tel", request.param("tel")).put("addressId", request.param("addressId")));
            return StubServer.ok(null).put("message", "兑换成功，扣除" + cost + "积分");
        });
    }

    private static void shareApp(final StubServer server) {
        server.handle("/uhomecp-app/share-api/v1/shareEntryInfo.json", request -> {
            String userId = userId(server, request);
            // Only the first shareSettings row is used, and it is copied so that total, shareCode
            // and inviteurl are not stored; with no row, the reply holds just those three.
            // Resident 42 gets shareCode "U42" and an inviteurl of server.baseUrl() followed by
            // share/invite?code=U42.
            JSONObject settings = server.table("shareSettings").isEmpty() ? new JSONObject() : server.table("shareSettings").get(0);
            return StubServer.ok(new JSONObject(settings.toString()).put("total", server.find("shareInvites", "inviterId", userId).size())
                    .put("shareCode", "U" + userId).put("inviteurl", server.baseUrl() + "share/invite?code=U" + userId));
        });
        server.handle("/uhomecp-app/share-api/v1/shareRecordList.json", request -> {
            java.util.List<JSONObject> rows = new java.util.ArrayList<>();
            for (JSONObject invite : server.find("shareInvites", "inviterId", userId(server, request))) {
                rows.add(0, invite);
            }
            java.time.LocalDate today = java.time.LocalDate.now();
            // getValue runs from 1 for Monday to 7 for Sunday, so on a Wednesday this goes back 2
            // days. thisweek counts invites from that Monday on and lastweek the seven days before
            // it; the months are calendar months in the server's default time zone.
            java.time.LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
            java.time.YearMonth month = java.time.YearMonth.from(today);
            int thisWeek = 0;
            int lastWeek = 0;
            int thisMonth = 0;
            int lastMonth = 0;
            for (JSONObject invite : rows) {
                java.time.LocalDate day = java.time.Instant.ofEpochMilli(invite.optLong("time")).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
                thisWeek += !day.isBefore(monday) ? 1 : 0;
                lastWeek += day.isBefore(monday) && !day.isBefore(monday.minusWeeks(1)) ? 1 : 0;
                thisMonth += month.equals(java.time.YearMonth.from(day)) ? 1 : 0;
                lastMonth += month.minusMonths(1).equals(java.time.YearMonth.from(day)) ? 1 : 0;
            }
            int pageNo = Math.max(1, number(request.param("pageNo"), 1));
            int size = Math.max(1, number(request.param("pageSize"), 20));
            JSONArray page = new JSONArray();
            for (int i = (pageNo - 1) * size; i < Math.min(rows.size(), pageNo * size); i++) {
                page.put(rows.get(i));
            }
            return StubServer.ok(new JSONObject().put("thisweek", thisWeek).put("lastweek", lastWeek)
                    .put("thismonth", thisMonth).put("lastmonth", lastMonth)
                    .put("totalSize", rows.size()).put("totalPage", (rows.size() + size - 1) / size)
                    .put("pageNo", pageNo).put("pageSize", size).put("records", page));
        });
        server.handle("/uhomecp-app/share-api/v1/submitPhoneByCharge.json", request -> {
            // Either phone or tel must be 1 followed by ten digits. The number stored is phone
            // when it is not empty, else tel.
            if (!request.param("phone").matches("1\\d{10}") && !request.param("tel").matches("1\\d{10}")) {
                return StubServer.fail("1", "请输入正确的手机号");
            }
            String applyTime = MustEndpoints.now();
            server.table("rechargeRequests").add(new JSONObject().put("userId", userId(server, request))
                    .put("phone", request.param("phone").isEmpty() ? request.param("tel") : request.param("phone"))
                    .put("winId", request.param("winId")).put("applyTime", applyTime));
            return StubServer.ok(new JSONObject().put("applyTime", applyTime));
        });
    }

    /** What the resident did, by its behaviour code, as the points notices name it. */
    private static final JSONObject BEHAVIORS = new JSONObject(java.util.Map.ofEntries(java.util.Map.entry("login", "登录"),
            java.util.Map.entry("signup", "注册"), java.util.Map.entry("auth", "认证房屋"), java.util.Map.entry("browse", "浏览"),
            java.util.Map.entry("like", "点赞"), java.util.Map.entry("belike", "被点赞"), java.util.Map.entry("cancellike", "取消点赞"),
            java.util.Map.entry("addtofavorites", "收藏"), java.util.Map.entry("cancelcollect", "取消收藏"),
            java.util.Map.entry("reply", "评论"), java.util.Map.entry("replyisdeleted", "评论被删除"),
            java.util.Map.entry("fornumisdeleted", "帖子被删除"), java.util.Map.entry("idle", "发布闲置"), java.util.Map.entry("pgc", "文章"),
            java.util.Map.entry("topic", "话题"), java.util.Map.entry("postforhelp", "求助"),
            java.util.Map.entry("participateactivity", "参加活动"), java.util.Map.entry("share", "分享"),
            java.util.Map.entry("opendoor", "开门"), java.util.Map.entry("visitor", "访客通行"), java.util.Map.entry("updateproduct", "更新版本")));

    /** Adds the points to the resident's wallet (a new one holds none) and tells them in a points notice. */
    private static void award(StubServer server, String userId, int points, String alert) throws Exception {
        JSONObject wallet = server.findOne("wallets", "userId", userId);
        if (wallet == null) {
            server.table("wallets").add(wallet = new JSONObject().put("userId", userId));
        }
        wallet.put("points", wallet.optInt("points") + points);
        // time is stored as ms text, and statistics reads it back with optLong.
        server.table("integralNotices").add(new JSONObject().put("userId", userId).put("points", points).put("alert", alert)
                .put("icon", "").put("time", String.valueOf(System.currentTimeMillis())));
    }

    private static int points(StubServer server, String userId) {
        JSONObject wallet = server.findOne("wallets", "userId", userId);
        // A resident without a wallet has 0 points.
        return wallet == null ? 0 : wallet.optInt("points");
    }

    private static int drawsLeft(StubServer server, JSONObject lottery, String userId) {
        int drawn = 0;
        for (JSONObject draw : server.find("draws", "lotteryId", lottery.optString("lotteryId"))) {
            if (draw.optString("userId").equals(userId)) {
                drawn++;
            }
        }
        // freeLotterys defaults to 1, and the result never drops below 0: freeLotterys 3 with 4
        // draws rows gives 0.
        return Math.max(0, lottery.optInt("freeLotterys", 1) - drawn);
    }

    /**
     * Shared by every draw; it is unseeded, so outcomes differ from run to run.
     */
    private static final java.util.Random RANDOM = new java.util.Random();

    /**
     * One draw of the resident: each prize still in stock is as likely as any other, the "no prize" slots are the
     * lottery's blanks. A prize won is taken off the stock and kept with the resident's winnings; a blank gives null.
     */
    private static JSONObject draw(StubServer server, JSONObject lottery, JSONObject account, String userId) throws Exception {
        // The draws row is written before the pick, so a blank still uses up one of the resident's
        // draws.
        server.table("draws").add(new JSONObject().put("lotteryId", lottery.optString("lotteryId")).put("userId", userId));
        JSONArray prizes = lottery.optJSONArray("prizes") == null ? new JSONArray() : lottery.getJSONArray("prizes");
        int inStock = 0;
        for (int i = 0; i < prizes.length(); i++) {
            inStock += Math.max(0, prizes.getJSONObject(i).optInt("stock"));
        }
        // Each unit of stock and each blank is one equally likely slot, so a prize with more stock
        // is likelier to win. Stocks 2, 0 and 1 with 3 blanks give nextInt(6): 0 or 1 wins the
        // first prize, 2 the third, and 3 to 5 are blanks. With no stock and no blanks the bound
        // is 1, so nextInt is never called with 0, and the draw is blank.
        int pick = RANDOM.nextInt(inStock + Math.max(0, lottery.optInt("blanks")) + (inStock == 0 ? 1 : 0));
        for (int i = 0; i < prizes.length(); i++) {
            JSONObject prize = prizes.getJSONObject(i);
            pick -= Math.max(0, prize.optInt("stock"));
            if (pick < 0) {
                // Stock falls by one per win; a prize at 0 subtracts nothing from pick and so
                // never matches again.
                prize.put("stock", prize.optInt("stock") - 1);
                JSONObject act = server.findOne("activities", "actId", lottery.optString("actId"));
                // The winning row copies the prize and activity facts at draw time, taking actName
                // from the activity or else the lottery's name. sendStatus starts at "2", and
                // winnerTime is in seconds.
                JSONObject win = new JSONObject().put("winnerId", server.nextId("winner")).put("userId", userId)
                        .put("nickName", account == null ? "" : account.optString("nickName"))
                        .put("tel", account == null ? "" : account.optString("tel"))
                        .put("lotteryId", lottery.optString("lotteryId")).put("actId", lottery.optString("actId"))
                        .put("actName", act == null ? lottery.optString("name") : act.optString("actName"))
                        .put("prizeId", prize.optLong("prizeId")).put("prizeName", prize.optString("prizeName"))
                        .put("prizeType", prize.optString("prizeType", "1")).put("prizePic", prize.optString("prizePic"))
                        .put("winnerTime", (int) (System.currentTimeMillis() / 1000)).put("sendStatus", "2").put("isInvalid", 0);
                server.table("winnings").add(win);
                return win;
            }
        }
        return null;
    }

    /** The prize activity of the resident's community behind the request's action ("from"), or null. */
    private static JSONObject gift(StubServer server, StubServer.Request request) {
        // Without a session no gift is found, since the community comes from the account. Of the
        // action's rows, the first in the resident's community is used.
        JSONObject account = ModelEndpoints.signedIn(server, request);
        for (JSONObject gift : server.find("giftActivities", "from", request.param("from"))) {
            if (account != null && account.optString("communityId").equals(gift.optString("communityId"))) {
                return gift;
            }
        }
        return null;
    }

    /** An estate activity as the resident sees it: whether they signed up and how many did. */
    static JSONObject groupActivity(JSONObject act, String userId) throws Exception {
        // The copy keeps the stored users list out of the reply. activityNum is recomputed here
        // rather than read from the row.
        JSONObject out = new JSONObject(act.toString());
        out.remove("users");
        return out.put("isAttend", attending(act, userId) == null ? 0 : 1).put("activityNum", signedUp(act));
    }

    private static void edit(JSONObject act, StubServer.Request request) throws Exception {
        // The form's place parameter is stored under playTime. A personNum that does not parse
        // becomes 0, which checkPersonNum and signUp read as no limit.
        act.put("name", request.param("name")).put("description", request.param("description"))
                .put("startDate", request.param("startDate")).put("endDate", request.param("endDate"))
                .put("playTime", request.param("place")).put("personNum", number(request.param("personNum"), 0));
        // An empty pic1, or the text null, keeps the earlier image.
        if (!request.param("pic1").isEmpty() && !"null".equals(request.param("pic1"))) {
            act.put("image", request.param("pic1"));
        }
        changed(act);
    }

    /** A changed row gets a new version, so that the app's stored copy is fetched again. */
    private static void changed(JSONObject act) throws Exception {
        act.put("version", act.optInt("version") + 1);
        // activityNum is refreshed together with the version, so the stored headcount matches
        // users whenever the version changes.
        act.put("activityNum", signedUp(act));
    }

    private static JSONArray users(JSONObject act) throws Exception {
        // Creates the users array on the row when it is missing, so callers that put into the
        // returned array change the stored row.
        if (act.optJSONArray("users") == null) {
            act.put("users", new JSONArray());
        }
        return act.getJSONArray("users");
    }

    /**
     * Returns the resident's sign-up entry, or null; ids are compared as text.
     */
    private static JSONObject attending(JSONObject act, String userId) throws Exception {
        JSONArray users = users(act);
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).optString("userId").equals(userId)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static int signedUp(JSONObject act) throws Exception {
        int count = 0;
        JSONArray users = users(act);
        for (int i = 0; i < users.length(); i++) {
            // A missing num counts as 1, so an entry with num 3 and one without num give 4.
            count += users.getJSONObject(i).optInt("num", 1);
        }
        return count;
    }

    /** The resident of the session, else the userId the request names; "" when neither. */
    static String userId(StubServer server, StubServer.Request request) {
        JSONObject account = ModelEndpoints.signedIn(server, request);
        return account != null ? account.optString("userId") : request.param("userId");
    }

    /** One more than the highest id of the table's rows, so that seeded rows keep theirs. */
    static int nextId(StubServer server, String table, String idKey) {
        // Ids that are missing or not numeric count 0, so an empty table, or one holding only such
        // rows, gives 1.
        int max = 0;
        for (JSONObject row : server.table(table)) {
            max = Math.max(max, row.optInt(idKey));
        }
        return max + 1;
    }

    static int number(String text, int fallback) {
        try {
            // Leading and trailing spaces are ignored: " 12 " gives 12, while "abc" or
            // "99999999999" gives fallback. Null text throws NullPointerException, which is not
            // caught here.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
