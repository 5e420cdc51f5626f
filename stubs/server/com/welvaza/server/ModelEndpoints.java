// Part of the app's server stand-in (see StubServer): the model part's endpoints, namely accounts
// (verification codes, register, sign out, user info; MustEndpoints signs in), messages, push tags and tokens,
// password rules, cities and communities, community config, menus, version check, adverts and file uploads. Accounts, sessions, codes,
// communities, menus, versions and adverts live in the server's tables; a seed of one community,
// its menus and a version is added when the tables are empty, so that the start command has
// something to show.
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Random;
import java.util.UUID;

public class ModelEndpoints implements StubServer.Endpoints {

    /** Result codes the account screens act on. */
    public static final String CODE_WRONG_PASSWORD = "20010";
    public static final String CODE_NO_ACCOUNT = "20011";
    public static final String CODE_ACCOUNT_EXISTS = "20001";
    public static final String CODE_WRONG_SMS_CODE = "20030";
    public static final String CODE_NOT_SIGNED_IN = "0000001";
    public static final String CODE_WEAK_PASSWORD = "3001";

    private final Random random = new Random();

    @Override
    public void register(final StubServer server) {
        // uploads: each file is kept in "uploads" and served back at files/<name>; the reply names its address
        StubServer.Handler upload = request -> {
            JSONArray urls = new JSONArray();
            for (java.util.Map.Entry<String, byte[]> file : request.files) {
                String name = server.nextId("upload") + "-" + file.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
                server.table("uploads").add(new JSONObject().put("name", name).put("content", file.getValue()));
                urls.put(new JSONObject().put("url", server.baseUrl() + "files/" + name));
            }
            if (urls.length() == 0) {
                return StubServer.fail("1", "请选择文件");
            }
            return StubServer.ok(request.path.endsWith("oneFileUpload.json") ? urls.get(0) : urls);
        };
        for (String path : new String[]{"oneFileUpload.json", "multipartFileUpload.json", "multiUpload.json", "uploadMultipartFile.json"}) {
            server.handle("/uhomecp-app/common/" + path, upload);
        }
        server.files("/files/", (request, name) -> {
            JSONObject file = server.findOne("uploads", "name", name);
            return file == null ? null : (byte[]) file.get("content");
        });

        seed(server);

        server.handle("/uhomecp-sso/v1/userApp/imgCode", request -> {
            String token = UUID.randomUUID().toString();
            String code = String.format("%04d", random.nextInt(10000));
            server.table("imgCodes").add(new JSONObject().put("randomToken", token).put("code", code));
            return StubServer.ok(new JSONObject().put("randomToken", token).put("imgCode", ""));
        });

        StubServer.Handler smsCode = request -> {
            String tel = request.param("tel");
            if (tel.isEmpty()) {
                return StubServer.fail("20002", "请输入手机号");
            }
            String code = String.format("%04d", random.nextInt(10000));
            server.table("smsCodes").removeAll(server.find("smsCodes", "tel", tel));
            server.table("smsCodes").add(new JSONObject().put("tel", tel).put("code", code)
                    .put("randomToken", UUID.randomUUID().toString()));
            return StubServer.ok(null);
        };
        server.handle("/uhomecp-sso/v1/userApp/smsCode", smsCode);
        server.handle("/uhomecp-sso/v1/userApp/voiceCode", smsCode);

        server.handle("/uhomecp-sso/v1/userApp/register", request -> {
            String tel = request.param("tel");
            if (server.findOne("accounts", "tel", tel) != null) {
                return StubServer.fail(CODE_ACCOUNT_EXISTS, "该手机号已注册");
            }
            JSONObject sms = server.findOne("smsCodes", "tel", tel);
            if (sms == null || !sms.optString("code").equals(request.param("smsCode"))) {
                return StubServer.fail(CODE_WRONG_SMS_CODE, "验证码错误");
            }
            if (request.param("password").isEmpty()) {
                return StubServer.fail("20012", "请输入密码");
            }
            server.table("smsCodes").remove(sms);
            JSONObject account = new JSONObject()
                    .put("userId", String.valueOf(server.nextId("user")))
                    .put("tel", tel)
                    .put("password", request.param("password"))
                    .put("nickName", tel.length() > 4 ? "用户" + tel.substring(tel.length() - 4) : tel)
                    .put("communityId", request.param("communityId"));
            server.table("accounts").add(account);
            return StubServer.ok(new JSONObject().put("userId", account.getString("userId")));
        });

        server.handle("/uhomecp-sso/v1/userApp/logout", request -> {
            JSONObject account = signedIn(server, request);
            server.table("sessions").removeAll(server.find("sessions", "userId", account == null ? "" : account.optString("userId")));
            return StubServer.ok(null);
        });

        server.handle("/uhomecp-sso/v3/userApp/userInfo", request -> {
            JSONObject account = signedIn(server, request);
            if (account == null) {
                return StubServer.fail(CODE_NOT_SIGNED_IN, "请重新登录");
            }
            return StubServer.ok(userInfo(server, account));
        });

        server.handle("/uhomecp-sso/v1/msg/getMsgV3", request -> {
            JSONObject account = signedIn(server, request);
            if (account == null) {
                return StubServer.fail(CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONArray messages = new JSONArray();
            for (JSONObject message : server.find("messages", "receiverId", account.getString("userId"))) {
                messages.put(message);
            }
            return StubServer.ok(messages);
        });

        // the push tags of a community's residents: the community and its city
        server.handle("/bms-api/bms/message/api/getCTags", request -> {
            JSONObject community = server.findOne("communities", "id", request.param("communityId"));
            JSONArray tags = new JSONArray();
            if (community != null) {
                tags.put("community_" + community.optString("id")).put("city_" + community.optString("cityCode"));
            }
            return StubServer.ok(new JSONObject().put("tags", tags));
        });

        // the push registration of a resident's phone, kept in "pushTokens" (userId, tokenCode, isOpen)
        server.handle("/cms-api/user/submitToken", request -> {
            JSONObject account = signedIn(server, request);
            String userId = account == null ? request.param("userId") : account.optString("userId");
            if (userId.isEmpty() || request.param("tokenCode").isEmpty()) {
                return StubServer.fail("1", "缺少推送标识");
            }
            server.table("pushTokens").removeAll(server.find("pushTokens", "userId", userId));
            server.table("pushTokens").add(new JSONObject().put("userId", userId).put("tokenCode", request.param("tokenCode"))
                    .put("isOpen", request.param("isOpen")));
            return StubServer.ok(null);
        });

        server.handle("/uhomecp-sso/v1/safe/commonConfig", request -> StubServer.ok(passwordRules(server)));

        server.handle("/uhomecp-sso/v1/safe/checkUserPassword", request -> {
            JSONObject account = signedIn(server, request);
            if (account == null) {
                return StubServer.fail(CODE_NOT_SIGNED_IN, "请重新登录");
            }
            boolean weak = account.optString("password").length() < 8 && !account.optBoolean("riskSkipped");
            return weak ? StubServer.fail(CODE_WEAK_PASSWORD, "密码存在安全隐患") : StubServer.ok(null);
        });

        server.handle("/uhomecp-sso/v1/safe/skipUpdatePassword", request -> {
            JSONObject account = signedIn(server, request);
            if (account != null) {
                account.put("riskSkipped", true);
            }
            return StubServer.ok(null);
        });

        server.handle("/uhomecp-app/community/bizConfig.json", request -> {
            String communityId = request.param("communityId");
            if (communityId.isEmpty()) {
                communityId = request.header("communityId");
            }
            JSONObject community = server.findOne("communities", "id", communityId);
            if (community == null) {
                return StubServer.fail("20040", "小区不存在");
            }
            return StubServer.ok(new JSONObject()
                    .put("useBlackList", community.optString("useBlackList", "0"))
                    .put("selfApprove", community.optString("selfApprove", "0")));
        });

        server.handle("/uhomecp-app/community/search.json", request -> {
            JSONArray found = new JSONArray();
            String name = request.param("communityName");
            String cityCode = request.param("cityCode");
            for (JSONObject community : server.table("communities")) {
                if (community.optString("name").contains(name)
                        && (cityCode.isEmpty() || cityCode.equals(community.optString("cityCode")))) {
                    found.put(community);
                }
            }
            return StubServer.ok(found);
        });

        server.handle("/uhomecp-app/community/cityList.json", request -> {
            JSONArray cities = new JSONArray();
            java.util.Set<String> codes = new java.util.HashSet<String>();
            for (JSONObject community : server.table("communities")) {
                if (codes.add(community.optString("cityCode"))) {
                    cities.put(new JSONObject().put("regionId", parseInt(community.optString("cityCode")))
                            .put("code", community.optString("cityCode")).put("name", community.optString("city")));
                }
            }
            return StubServer.ok(cities);
        });

        server.handle("/uhomecp-app/community/hotCity.json", request -> {
            JSONArray hot = new JSONArray();
            String cityCode = request.param("code");
            for (JSONObject community : server.table("communities")) {
                if (cityCode.isEmpty() || cityCode.equals(community.optString("cityCode"))) {
                    hot.put(new JSONObject().put("communityId", parseInt(community.optString("id")))
                            .put("communityName", community.optString("name")));
                }
            }
            return StubServer.ok(hot);
        });

        server.handle("/bms-api/menu-api/menuList2", request -> {
            String parent = request.param("settingsId");
            JSONArray menus = new JSONArray();
            for (JSONObject menu : server.find("menus", "parentSettingsId", parent.isEmpty() ? "0" : parent)) {
                String community = menu.optString("communityId");
                if (community.isEmpty() || community.equals(request.header("communityId"))) {
                    menus.put(menu);
                }
            }
            return StubServer.ok(menus);
        });

        server.handle("/bms-api/bms/version/api/inspect", request -> {
            JSONObject latest = null;
            for (JSONObject version : server.find("versions", "clientType", request.param("clientType"))) {
                if (latest == null || version.optInt("versionId") > latest.optInt("versionId")) {
                    latest = version;
                }
            }
            int current = parseInt(request.header("versionCode"));
            return latest == null || latest.optInt("versionId") <= current ? StubServer.ok(null) : StubServer.ok(latest);
        });

        server.handle("/uhomecp-app/advertising/advlist.json", request -> {
            JSONArray adverts = new JSONArray();
            for (JSONObject advert : server.find("adverts", "positionType", request.param("positionType"))) {
                String community = advert.optString("communityId");
                if (community.isEmpty() || community.equals(request.header("communityId"))) {
                    adverts.put(advert);
                }
            }
            return StubServer.ok(adverts);
        });

        server.handle("/uhomecp-app/advertising/submitAdvertingStatisicClickTimes.json", request -> {
            JSONObject advert = server.findOne("adverts", "advertisingId", request.param("advertisingId"));
            if (advert == null) {
                return StubServer.fail("20050", "广告不存在");
            }
            advert.put("clickTimes", advert.optInt("clickTimes") + 1);
            return StubServer.ok(null);
        });

        server.handle("/cms-api/advList", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject config : server.table("adConfigs")) {
                list.put(config);
            }
            return StubServer.ok(new JSONObject().put("advList", list));
        });

        server.handle("/cms-api/isShowAdvert", request -> {
            Object interval = server.value("advertIntervalTime");
            return StubServer.ok(new JSONObject().put("intervalTime", interval == null ? 0 : interval));
        });
    }

    /** The account of the session whose token came as header, cookie or field; null if none. */
    static JSONObject signedIn(StubServer server, StubServer.Request request) {
        String token = request.header("token");
        if (token.isEmpty()) {
            token = request.param("token");
        }
        if (token.isEmpty()) {
            for (String cookie : request.header("cookie").split(";\\s*")) {
                if (cookie.startsWith("token=")) {
                    token = cookie.substring(6);
                }
            }
        }
        JSONObject session = token.isEmpty() ? null : server.findOne("sessions", "token", token);
        return session == null ? null : server.findOne("accounts", "userId", session.optString("userId"));
    }

    /** The account's info as the user-info reply and the sign-in reply carry it. */
    static JSONObject userInfo(StubServer server, JSONObject account) throws Exception {
        JSONObject community = server.findOne("communities", "id", account.optString("communityId"));
        JSONObject profession = server.findOne("professions", "professionId", account.optString("professionId"));
        return new JSONObject()
                .put("userId", account.getString("userId"))
                .put("nickName", account.optString("nickName"))
                .put("sex", account.optString("sex"))
                .put("desc", account.optString("desc"))
                .put("ico", account.optString("ico"))
                .put("userType", account.optInt("userType", 1))
                .put("professionId", account.optString("professionId"))
                .put("professionName", profession == null ? "" : profession.optString("professionName"))
                .put("communityId", account.optString("communityId"))
                .put("communityName", community == null ? "" : community.optString("name"))
                .put("communityTel", community == null ? "" : community.optString("tel"))
                .put("sign", community == null ? "" : community.optString("sign"))
                .put("cityName", community == null ? "" : community.optString("city"))
                // every way through the profile steps (gender first) ends by sending the gender
                .put("profileFinishFlag", account.optString("sex").isEmpty() ? "0" : "1");
    }

    private static JSONObject passwordRules(StubServer server) throws Exception {
        List<JSONObject> rules = server.table("passwordRules");
        if (rules.isEmpty()) {
            rules.add(new JSONObject().put("pwdIncludeUpper", "0").put("pwdIncludeLower", "1")
                    .put("pwdIncludeDigital", "1").put("pwdIncludeSpecialChar", "0"));
        }
        return rules.get(0);
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void seed(StubServer server) {
        try {
            if (server.table("communities").isEmpty()) {
                server.table("communities").add(new JSONObject().put("id", "1").put("name", "示范小区")
                        .put("city", "示范市").put("cityCode", "100000").put("tel", "4000000000").put("useBlackList", "0").put("selfApprove", "1")
                        .put("sign", "1"));
            }
            if (server.table("menus").isEmpty()) {
                String[][] tabs = {
                        {"101", "首页", "TAB_COMMUNITY"}, {"102", "服务", "TAB_SERVICE"},
                        {"103", "分享", "TAB_SHARE"}, {"104", "我的", "TAB_ME"}, {"105", "邻里", "TAB_UGC"}, {"106", "开门", "TAB_DOOR"}};
                for (int i = 0; i < tabs.length; i++) {
                    server.table("menus").add(menu(tabs[i][0], "0", tabs[i][1], tabs[i][2], i + 1, "1"));
                }
                server.table("menus").add(menu("201", "101", "物业缴费", "com.hdwy.uhome.action.BILL", 1, "1"));
            }
            if (server.table("versions").isEmpty()) {
                server.table("versions").add(new JSONObject().put("versionId", 1).put("versionName", "1.0")
                        .put("clientType", "1").put("url", "").put("message", "").put("must", 0).put("updateType", 1));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A menu row in the shape NewMenuInfo.fromJson reads. */
    public static JSONObject menu(String settingsId, String parentSettingsId, String name, String action, int rn, String disGroup) throws Exception {
        return new JSONObject().put("settingsId", settingsId).put("parentSettingsId", parentSettingsId)
                .put("menuSid", settingsId).put("serviceName", name).put("action", action)
                .put("rn", String.valueOf(rn)).put("disGroup", disGroup).put("widgetType", "1")
                .put("resCode", "RES_" + settingsId);
    }
}
