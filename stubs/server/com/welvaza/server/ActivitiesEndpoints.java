// Part of the app's server stand-in (see StubServer): the activities part's endpoints and its menus.
// - Estate (interest-group) activities: rows of "groupActivities" keyed by serviceId, the same rows
//   that ModelBEndpoints syncs by id and version; who signed up is the row's "users" array
//   ({userId, nickname, avatarUrl, num}). Creating, editing, cancelling and signing up change the row
//   and raise its version, so the app's stored list follows.
// The resident is the account of the session (ModelEndpoints.signedIn), or the "userId" that the
// request names where the app sends one.
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitiesEndpoints implements StubServer.Endpoints {

    /** The estate activity's states the app tells apart: 2 open for sign-up, 3 sign-up stopped, 4 cancelled. */
    static final int OPEN = 2;
    static final int STOPPED = 3;
    static final int CANCELLED = 4;

    @Override
    public void register(final StubServer server) {
        menus(server);
        groupActivities(server);
    }

    /** The ways in from the main window: one menu item for each entry screen of this part. */
    private static void menus(StubServer server) {
        try {
            if (server.findOne("menus", "settingsId", "601") == null) {
                server.table("menus").add(ModelEndpoints.menu("601", "101", "社区活动", "com.hdwy.uhome.action.ACT_MANAGE_LIST", 11, "1"));
                server.table("menus").add(ModelEndpoints.menu("602", "103", "邀请邻居", "com.hdwy.uhome.action.SHARE_APP_MAIN", 11, "1"));
                server.table("menus").add(ModelEndpoints.menu("603", "104", "积分钱包", "com.hdwy.uhome.action.MEMBERPOINTS_WALLET_MAIN", 11, "1"));
                server.table("menus").add(ModelEndpoints.menu("604", "104", "中奖记录", "com.hdwy.uhome.action.WINNING_RECORD_LIST", 12, "1"));
                server.table("menus").add(ModelEndpoints.menu("605", "104", "任务中奖记录", "com.hdwy.uhome.action.TASK_WINNING_RECORD_LIST", 13, "1"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void groupActivities(final StubServer server) {
        server.handle("/uhomecp-app/activity/activityDetail.json", request -> {
            JSONObject act = server.findOne("groupActivities", "serviceId", request.param("serviceId"));
            return act == null ? StubServer.fail("1", "活动不存在") : StubServer.ok(groupActivity(act, userId(server, request)));
        });
        server.handle("/uhomecp-app/activity/activityUsers.json", request -> {
            JSONObject act = server.findOne("groupActivities", "serviceId", request.param("serviceId"));
            if (act == null) {
                return StubServer.fail("1", "活动不存在");
            }
            JSONArray contacts = new JSONArray();
            JSONArray users = users(act);
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                contacts.put(new JSONObject().put("contactID", user.optString("userId"))
                        .put("nickname", user.optString("nickname")).put("avatarUrl", user.optString("avatarUrl")));
            }
            return StubServer.ok(contacts);
        });
        server.handle("/uhomecp-app/activity/checkPersonNum.json", request -> {
            JSONObject act = server.findOne("groupActivities", "serviceId", request.param("serviceId"));
            if (act == null) {
                return StubServer.fail("1", "活动不存在");
            }
            int wanted = number(request.param("personNum"), 1);
            if (act.optInt("personNum") > 0 && signedUp(act) + wanted > act.optInt("personNum")) {
                return StubServer.fail("2", "报名人数已满");
            }
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-app/activity/signUp.json", request -> {
            JSONObject act = server.findOne("groupActivities", "serviceId", request.param("serviceId"));
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (act == null) {
                return StubServer.fail("1", "活动不存在");
            }
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            if (act.optInt("status") != OPEN) {
                return StubServer.fail("3", "活动不在报名中");
            }
            int wanted = number(request.param("personNum"), 1);
            if (act.optInt("personNum") > 0 && signedUp(act) + wanted > act.optInt("personNum")) {
                return StubServer.fail("2", "报名人数已满");
            }
            if (attending(act, account.optString("userId")) == null) {
                users(act).put(new JSONObject().put("userId", account.optString("userId"))
                        .put("nickname", account.optString("nickName")).put("avatarUrl", "").put("num", wanted));
            }
            changed(act);
            return StubServer.ok(null).put("message", "报名成功");
        });
        server.handle("/uhomecp-app/activity/saveActivity.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            if (request.param("name").trim().isEmpty()) {
                return StubServer.fail("4", "请输入活动名称");
            }
            JSONObject act = new JSONObject().put("serviceId", nextId(server, "groupActivities", "serviceId")).put("status", OPEN)
                    .put("isTop", 0).put("issuePerson", account.optString("userId"))
                    .put("contact", account.optString("nickName")).put("contactImg", "").put("users", new JSONArray())
                    .put("activityGroup", request.param("activityGroup").isEmpty() ? "1" : request.param("activityGroup"));
            edit(act, request);
            server.table("groupActivities").add(act);
            return StubServer.ok(null).put("message", "发起成功");
        });
        server.handle("/uhomecp-app/activity/updateActivity.json", request -> {
            JSONObject act = server.findOne("groupActivities", "serviceId", request.param("serviceId"));
            if (act == null) {
                return StubServer.fail("1", "活动不存在");
            }
            if (!act.optString("issuePerson").equals(userId(server, request))) {
                return StubServer.fail("5", "只有发起人可以修改活动");
            }
            if (request.param("name").trim().isEmpty()) {
                return StubServer.fail("4", "请输入活动名称");
            }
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
            changed(act);
            return StubServer.ok(null).put("message", "操作成功");
        });
        server.handle("/uhomecp-app/activity/myActivityList.json", request -> {
            String userId = userId(server, request);
            JSONArray list = new JSONArray();
            for (JSONObject act : server.table("groupActivities")) {
                if (userId.equals(act.optString("issuePerson")) || attending(act, userId) != null) {
                    list.put(groupActivity(act, userId));
                }
            }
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

    /** An estate activity as the resident sees it: whether they signed up and how many did. */
    private static JSONObject groupActivity(JSONObject act, String userId) throws Exception {
        JSONObject out = new JSONObject(act.toString());
        out.remove("users");
        return out.put("isAttend", attending(act, userId) == null ? 0 : 1).put("activityNum", signedUp(act));
    }

    private static void edit(JSONObject act, StubServer.Request request) throws Exception {
        act.put("name", request.param("name")).put("description", request.param("description"))
                .put("startDate", request.param("startDate")).put("endDate", request.param("endDate"))
                .put("playTime", request.param("place")).put("personNum", number(request.param("personNum"), 0));
        if (!request.param("pic1").isEmpty() && !"null".equals(request.param("pic1"))) {
            act.put("image", request.param("pic1"));
        }
        changed(act);
    }

    /** A changed row gets a new version, so that the app's stored copy is fetched again. */
    private static void changed(JSONObject act) throws Exception {
        act.put("version", act.optInt("version") + 1);
        act.put("activityNum", signedUp(act));
    }

    private static JSONArray users(JSONObject act) throws Exception {
        if (act.optJSONArray("users") == null) {
            act.put("users", new JSONArray());
        }
        return act.getJSONArray("users");
    }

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
        int max = 0;
        for (JSONObject row : server.table(table)) {
            max = Math.max(max, row.optInt(idKey));
        }
        return max + 1;
    }

    static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
