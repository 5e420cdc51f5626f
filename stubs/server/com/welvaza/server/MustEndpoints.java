// Part of the app's server stand-in (see StubServer): the must part's endpoints, namely the account
// endpoints that ModelEndpoints lacks (reset and change password, change phone, unregister, profile
// edit), the me tab's menus of this part's screens, and the must screens' data: houses and their
// households (applications, the owner's check and proof, members), the senders of praise and comment
// messages, private chat, contacts' cards and lottery winning notices. Accounts, codes and messages are
// ModelEndpoints' tables ("accounts", "sessions", "smsCodes", "imgCodes", "messages"); the messages this
// part's server sends (an application for an owner to check) go to "messages" too.
//
// Passwords: the app encrypts each password it sends with an embedded RSA public key whose private
// key is not here, so the stand-in cannot read it. A password field that is a well-formed ciphertext
// (Base64 of one block of that 1024-bit key) is taken as the registered phone's password; a plain
// one (the model-level calls) is checked against the stored one as ModelEndpoints does. The phone a
// code is sent to or checked for is the one sent as "tel", else the signed-in account's.
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class MustEndpoints implements StubServer.Endpoints {

    /** The size in bytes of one block of the app's 1024-bit RSA key. */
    static final int CIPHER_BLOCK = 128;

    private final Random random = new Random();

    @Override
    public void register(final StubServer server) {
        seedMenus(server);
        accountEndpoints(server);
        profileEndpoints(server);
        communityEndpoints(server);
        addressEndpoints(server);
        suggestEndpoints(server);
        houseEndpoints(server);
        householdEndpoints(server);
        chatEndpoints(server);
        lotteryEndpoints(server);
    }

    private void seedMenus(StubServer server) {
        try {
            if (server.findOne("menus", "settingsId", "401") == null) {
                server.table("menus").add(ModelEndpoints.menu("401", "104", "设置", "com.hdwy.uhome.action.SETTING", 9, "1"));
                server.table("menus").add(ModelEndpoints.menu("402", "104", "我的资料", "com.hdwy.uhome.action.PROFILE", 1, "1"));
                server.table("menus").add(ModelEndpoints.menu("403", "104", "切换小区", "com.hdwy.uhome.action.COMMUNITY_LIST", 2, "1"));
                server.table("menus").add(ModelEndpoints.menu("404", "104", "意见反馈", "com.hdwy.uhome.action.SUGGEST_LIST", 8, "1"));
                server.table("menus").add(ModelEndpoints.menu("405", "104", "房屋认证", "com.hdwy.uhome.action.HOUSE_CERTIFICATION", 3, "1"));
                server.table("menus").add(ModelEndpoints.menu("411", "104", "消息中心", "com.hdwy.uhome.action.MSG_CENTER", 4, "1"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void accountEndpoints(final StubServer server) {
        server.handle("/uhomecp-sso/v1/userApp/login", request -> {
            JSONObject account = server.findOne("accounts", "tel", request.param("tel"));
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NO_ACCOUNT, "帐号不存在");
            }
            if (!passwordMatches(account, request.param("password"))) {
                return StubServer.fail(ModelEndpoints.CODE_WRONG_PASSWORD, "密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            server.table("sessions").add(new JSONObject().put("token", token).put("userId", account.getString("userId")));
            request.replyHeaders.put("Set-Cookie", "token=" + token + "; Path=/");
            return StubServer.ok(ModelEndpoints.userInfo(server, account).put("token", token));
        });

        StubServer.Handler smsCode = request -> {
            String tel = tel(server, request);
            if (tel.isEmpty()) {
                return StubServer.fail("20002", "请输入手机号");
            }
            sendCode(server, tel);
            return StubServer.ok(null);
        };
        server.handle("/uhomecp-sso/v1/userApp/pwdSmsCode", smsCode);
        server.handle("/uhomecp-sso/v1/userApp/unregisterSmsCode", smsCode);

        server.handle("/uhomecp-sso/v1/userApp/verifySmsCode", request -> {
            JSONObject sms = server.findOne("smsCodes", "tel", tel(server, request));
            if (sms == null || !sms.optString("code").equals(request.param("smsCode"))) {
                return StubServer.fail(ModelEndpoints.CODE_WRONG_SMS_CODE, "验证码错误");
            }
            return StubServer.ok(new JSONObject().put("randomToken", sms.optString("randomToken")));
        });

        server.handle("/uhomecp-sso/v1/safe/checkPasswordValid", request -> {
            // the app sends the password (or phone) encrypted as "body": the stand-in cannot read its rules
            String sent = request.param("body").isEmpty() ? request.param("password") : request.param("body");
            return isCiphertext(sent) || !sent.isEmpty() ? StubServer.ok(null) : StubServer.fail("20013", "请输入密码");
        });

        server.handle("/uhomecp-sso/v1/userApp/resetPassword", request -> {
            String tel = request.param("tel");
            JSONObject account = server.findOne("accounts", "tel", tel);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NO_ACCOUNT, "帐号不存在");
            }
            if (!takeCode(server, tel, request.param("smsCode"))) {
                return StubServer.fail(ModelEndpoints.CODE_WRONG_SMS_CODE, "验证码错误");
            }
            if (request.param("password").isEmpty()) {
                return StubServer.fail("20012", "请输入密码");
            }
            account.put("password", request.param("password"));
            return StubServer.ok(null).put("message", "密码已重置");
        });

        server.handle("/uhomecp-sso/v1/userApp/updatePassword", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONObject img = server.findOne("imgCodes", "randomToken", request.param("randomToken"));
            if (img == null || !img.optString("code").equalsIgnoreCase(request.param("imgCode"))) {
                return StubServer.fail("20020", "图片验证码错误");
            }
            server.table("imgCodes").remove(img);
            if (!passwordMatches(account, request.param("oldPwd"))) {
                return StubServer.fail(ModelEndpoints.CODE_WRONG_PASSWORD, "原密码错误");
            }
            if (request.param("newPwd").isEmpty()) {
                return StubServer.fail("20012", "请输入新密码");
            }
            account.put("password", request.param("newPwd"));
            return StubServer.ok(null).put("message", "密码修改成功");
        });

        server.handle("/uhomecp-sso/v1/userApp/updateTel", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            String newTel = request.param("newTel");
            if (newTel.isEmpty()) {
                return StubServer.fail("20002", "请输入手机号");
            }
            if (server.findOne("accounts", "tel", newTel) != null) {
                return StubServer.fail(ModelEndpoints.CODE_ACCOUNT_EXISTS, "该手机号已注册");
            }
            if (!takeCode(server, newTel, request.param("smsCode"))) {
                return StubServer.fail(ModelEndpoints.CODE_WRONG_SMS_CODE, "验证码错误");
            }
            account.put("tel", newTel);
            return StubServer.ok(null).put("message", "手机号修改成功");
        });

        server.handle("/uhomecp-sso/v1/userApp/unregister", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            if (!takeCode(server, account.optString("tel"), request.param("smsCode"))) {
                return StubServer.fail(ModelEndpoints.CODE_WRONG_SMS_CODE, "验证码错误");
            }
            server.table("sessions").removeAll(server.find("sessions", "userId", account.optString("userId")));
            server.table("accounts").remove(account);
            return StubServer.ok(null).put("message", "帐号已注销");
        });

        server.handle("/uhomecp-sso/v1/userApp/updateUserInfo", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            String[][] fields = {{"nickname", "nickName"}, {"sex", "sex"}, {"desc", "desc"}, {"ico", "ico"}, {"job", "professionId"}};
            for (String[] field : fields) {
                if (request.params.containsKey(field[0]) || (request.json instanceof JSONObject && ((JSONObject) request.json).has(field[0]))) {
                    account.put(field[1], request.param(field[0]));
                }
            }
            return StubServer.ok(null).put("message", "修改成功");
        });
    }

    private void profileEndpoints(final StubServer server) {
        try {
            if (server.table("professions").isEmpty()) {
                String[][] professions = {{"1", "0", "信息技术"}, {"11", "1", "软件开发"}, {"12", "1", "网络运维"},
                        {"2", "0", "教育"}, {"21", "2", "教师"}};
                for (String[] profession : professions) {
                    server.table("professions").add(new JSONObject().put("professionId", profession[0])
                            .put("parentId", profession[1]).put("professionName", profession[2]).put("orderNo", profession[0]));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        server.handle("/bms-api/base/profession/list", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject parent : server.find("professions", "parentId", "0")) {
                JSONArray children = new JSONArray();
                for (JSONObject child : server.find("professions", "parentId", parent.optString("professionId"))) {
                    children.put(child);
                }
                list.put(new JSONObject(parent.toString()).put("childList", children));
            }
            return StubServer.ok(list);
        });

        // the profiles of the senders of the praise and comment messages
        server.handle("/bms-api/message/userMessage", request -> {
            JSONObject users = new JSONObject();
            for (String id : request.param("ids").split(",")) {
                JSONObject user = server.findOne("accounts", "userId", id);
                if (user != null) {
                    users.put(id, new JSONObject().put("userId", id).put("nickName", user.optString("nickName"))
                            .put("icon", user.optString("ico")).put("sex", user.optString("sex")));
                }
            }
            return StubServer.ok(users);
        });

        server.handle("/bms-api/message/getCompleteInformation", request -> {
            Object reward = server.value("completeInformationReward");
            return StubServer.ok(new JSONObject().put("completeInformation", reward == null ? "" : reward));
        });
    }

    /** The communities a resident has added ("userCommunities": userId, communityId) and the current one (the account's communityId). */
    private void communityEndpoints(final StubServer server) {
        server.handle("/uhomecp-sso/v1/userCommunity/list", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONArray list = new JSONArray();
            for (JSONObject community : server.table("communities")) {
                String id = community.optString("id");
                boolean current = id.equals(account.optString("communityId"));
                if (current || added(server, account, id) != null) {
                    list.put(new JSONObject().put("id", Integer.parseInt(id)).put("name", community.optString("name"))
                            .put("city", community.optString("city")).put("isDefault", current ? 1 : 0));
                }
            }
            return StubServer.ok(list);
        });
        server.handle("/uhomecp-sso/v1/userCommunity/add", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            String id = request.param("communityId");
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            if (server.findOne("communities", "id", id) == null) {
                return StubServer.fail("20040", "小区不存在");
            }
            if (added(server, account, id) == null) {
                server.table("userCommunities").add(new JSONObject().put("userId", account.optString("userId")).put("communityId", id));
            }
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-sso/v1/userCommunity/change", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            String id = request.param("communityId");
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            if (server.findOne("communities", "id", id) == null) {
                return StubServer.fail("20040", "小区不存在");
            }
            if (added(server, account, id) == null) {
                server.table("userCommunities").add(new JSONObject().put("userId", account.optString("userId")).put("communityId", id));
            }
            account.put("communityId", id);
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-sso/v1/userCommunity/delete", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONObject row = added(server, account, request.param("communityId"));
            if (row != null) {
                server.table("userCommunities").remove(row);
            }
            return StubServer.ok(null);
        });
    }

    private static JSONObject added(StubServer server, JSONObject account, String communityId) {
        for (JSONObject row : server.find("userCommunities", "userId", account.optString("userId"))) {
            if (communityId.equals(row.optString("communityId"))) {
                return row;
            }
        }
        return null;
    }

    /** Delivery addresses: rows of "addresses" (id, userId, addressInfo, consignee, consigneePhone, isDefault). */
    private void addressEndpoints(final StubServer server) {
        server.handle("/uhomecp-app/address/list.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONArray list = new JSONArray();
            for (JSONObject address : server.find("addresses", "userId", account.optString("userId"))) {
                list.put(address);
            }
            return StubServer.ok(list);
        });
        StubServer.Handler save = request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            if (request.param("contactName").isEmpty() || request.param("contactPhone").isEmpty() || request.param("address").isEmpty()) {
                return StubServer.fail("30001", "请填写完整的收货信息");
            }
            List<JSONObject> own = server.find("addresses", "userId", account.optString("userId"));
            JSONObject address = null;
            if (!request.param("id").isEmpty()) {
                address = ownAddress(server, account, request.param("id"));
                if (address == null) {
                    return StubServer.fail("30002", "地址不存在");
                }
            } else {
                address = new JSONObject().put("id", server.nextId("address")).put("userId", account.optString("userId"))
                        .put("isDefault", own.isEmpty() ? 1 : 0);
                server.table("addresses").add(address);
            }
            address.put("addressInfo", request.param("address")).put("consignee", request.param("contactName"))
                    .put("consigneePhone", request.param("contactPhone"));
            if ("1".equals(request.param("isDefault"))) {
                makeDefault(server, account, address);
            }
            return StubServer.ok(address.getInt("id"));
        };
        server.handle("/uhomecp-app/address/add.json", save);
        server.handle("/uhomecp-app/address/update.json", save);
        server.handle("/uhomecp-app/address/delete.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            JSONObject address = account == null ? null : ownAddress(server, account, request.param("id"));
            if (address == null) {
                return StubServer.fail("30002", "地址不存在");
            }
            server.table("addresses").remove(address);
            List<JSONObject> rest = server.find("addresses", "userId", account.optString("userId"));
            if (address.optInt("isDefault") == 1 && !rest.isEmpty()) {
                makeDefault(server, account, rest.get(0));
            }
            return StubServer.ok(address.getInt("id"));
        });
        server.handle("/uhomecp-app/address/setDefault.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            JSONObject address = account == null ? null : ownAddress(server, account, request.param("id"));
            if (address == null) {
                return StubServer.fail("30002", "地址不存在");
            }
            makeDefault(server, account, address);
            return StubServer.ok(null).put("message", "已设为默认地址");
        });
    }

    private static JSONObject ownAddress(StubServer server, JSONObject account, String id) {
        JSONObject address = server.findOne("addresses", "id", id);
        return address != null && account.optString("userId").equals(address.optString("userId")) ? address : null;
    }

    private static void makeDefault(StubServer server, JSONObject account, JSONObject address) throws Exception {
        for (JSONObject own : server.find("addresses", "userId", account.optString("userId"))) {
            own.put("isDefault", own == address ? 1 : 0);
        }
        account.put("addressId", address.optInt("id")).put("addressInfo", address.optString("addressInfo"));
    }

    /** Suggestions: rows of "suggestions" (sugId, userId, sugType, context, createDate, cousterSuggestReplys). */
    private void suggestEndpoints(final StubServer server) {
        server.handle("/uhomecp-app/rest-api/v1/couster-suggest/save.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            if (request.param("context").trim().isEmpty()) {
                return StubServer.fail("30010", "请输入反馈内容");
            }
            server.table("suggestions").add(new JSONObject().put("sugId", server.nextId("suggestion"))
                    .put("userId", account.optString("userId")).put("sugType", request.param("sugType"))
                    .put("context", request.param("context")).put("createDate", now())
                    .put("cousterSuggestReplys", new JSONArray()));
            return StubServer.ok(null).put("message", "提交成功，感谢您的反馈");
        });
        server.handle("/uhomecp-app/rest-api/v1/couster-suggest/list.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONArray result = new JSONArray();
            List<JSONObject> own = server.find("suggestions", "userId", account.optString("userId"));
            for (int i = own.size() - 1; i >= 0; i--) {
                result.put(own.get(i));
            }
            return StubServer.ok(new JSONObject().put("result", result));
        });
        server.handle("/uhomecp-app/rest-api/v1/couster-suggest/detail.json", request -> {
            JSONObject suggestion = server.findOne("suggestions", "sugId", request.param("sugId"));
            return suggestion == null ? StubServer.fail("30011", "反馈不存在") : StubServer.ok(suggestion);
        });
        server.handle("/uhomecp-app/rest-api/v1/couster-suggest/replay.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            JSONObject suggestion = server.findOne("suggestions", "sugId", request.param("sugId"));
            if (account == null || suggestion == null) {
                return StubServer.fail("30011", "反馈不存在");
            }
            if (request.param("context").trim().isEmpty()) {
                return StubServer.fail("30010", "请输入回复内容");
            }
            suggestion.getJSONArray("cousterSuggestReplys").put(new JSONObject().put("context", request.param("context"))
                    .put("userType", 1).put("userId", account.optString("userId")).put("userName", account.optString("nickName")));
            return StubServer.ok(null).put("message", "回复成功");
        });
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /**
     * The estate's houses ("houses": houseId, communityId, buildId, buildName, unitId, unitName, roomNo and the
     * owner's custName and custTel) and the residents' approvals of them ("userHouses": relId, userId, houseId,
     * name, authFlag 1 applying / 4 approved, defaultFlag).
     */
    private void houseEndpoints(final StubServer server) {
        server.handle("/uhomecp-app/userInfo/getCommunityBuildList.json", request -> {
            JSONArray builds = new JSONArray();
            java.util.Set<String> seen = new java.util.HashSet<String>();
            for (JSONObject house : server.find("houses", "communityId", request.param("communityId"))) {
                if (seen.add(house.optString("buildId"))) {
                    builds.put(new JSONObject().put("buildId", house.optString("buildId")).put("name", house.optString("buildName"))
                            .put("sortNo", builds.length() + 1).put("isUnit", house.optString("unitId").isEmpty() ? 0 : 1));
                }
            }
            return StubServer.ok(builds);
        });
        server.handle("/uhomecp-app/userInfo/queryUnitByBuildId.json", request -> {
            JSONArray units = new JSONArray();
            java.util.Set<String> seen = new java.util.HashSet<String>();
            for (JSONObject house : server.find("houses", "buildId", request.param("buildId"))) {
                if (!house.optString("unitId").isEmpty() && seen.add(house.optString("unitId"))) {
                    units.put(new JSONObject().put("unitId", house.optString("unitId")).put("unit", house.optString("unitName")));
                }
            }
            return StubServer.ok(units);
        });
        server.handle("/uhomecp-app/userInfo/queryHouseByUnitById.json", request -> {
            JSONArray rooms = new JSONArray();
            String unit = request.param("houseUnit");
            for (JSONObject house : server.find("houses", "buildId", request.param("buildId"))) {
                if (unit.isEmpty() || "0".equals(unit) || unit.equals(house.optString("unitId"))) {
                    rooms.put(new JSONObject().put("houseId", house.optString("houseId")).put("roomNo", house.optString("roomNo"))
                            .put("unit", house.optString("unitName")));
                }
            }
            return StubServer.ok(rooms);
        });
        // self approval: the owner's name and phone must be those the estate holds for the house
        server.handle("/uhomecp-sso/v1/userHouse/submitUserAtuh", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            JSONObject house = server.findOne("houses", "houseId", request.param("houseId"));
            if (account == null || house == null) {
                return StubServer.fail("40010", "房屋不存在");
            }
            if (!house.optString("custName").equals(request.param("custName")) || !house.optString("custTel").equals(request.param("custTel"))) {
                return StubServer.fail("-1", "业主信息不匹配");
            }
            approval(server, account, house, request.param("name"), 4, OWNER);
            return StubServer.ok(null);
        });
        // manual approval: waits for the estate's staff
        server.handle("/uhomecp-sso/v1/userHouse/submitFailUserAtuh", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            JSONObject house = server.findOne("houses", "houseId", request.param("houseId"));
            if (account == null || house == null) {
                return StubServer.fail("40010", "房屋不存在");
            }
            approval(server, account, house, request.param("name"), 1, relation(request.param("userType")));
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-sso/v1/userHouse/myHouseList", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONArray list = new JSONArray();
            for (JSONObject rel : server.find("userHouses", "userId", account.optString("userId"))) {
                JSONObject house = server.findOne("houses", "houseId", rel.optString("houseId"));
                JSONObject community = server.findOne("communities", "id", house.optString("communityId"));
                list.put(new JSONObject(house.toString()).put("relId", rel.optString("relId"))
                        .put("houseName", houseName(house))
                        .put("communityName", community == null ? "" : community.optString("name"))
                        .put("authFlag", rel.optInt("authFlag")).put("defaultFlag", rel.optString("defaultFlag"))
                        .put("userCount", members(server, house.optString("houseId")).size())
                        .put("type", memberType(rel)).put("userType", rel.optInt("houseRelation")));
            }
            return StubServer.ok(new JSONObject().put("houseList", list));
        });
        server.handle("/uhomecp-sso/v1/userHouse/setDefaultHouse", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            boolean found = false;
            for (JSONObject rel : server.find("userHouses", "userId", account.optString("userId"))) {
                boolean chosen = rel.optString("houseId").equals(request.param("houseId"));
                rel.put("defaultFlag", chosen ? "1" : "0");
                found |= chosen;
            }
            return found ? StubServer.ok(null) : StubServer.fail("40010", "房屋不存在");
        });
        // dictionary entries ("dictionary": code = the dictionary's type, name, value = the entry's code)
        server.handle("/uhomecp-app/common/dictList.json", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject entry : server.find("dictionary", "code", request.param("dictType"))) {
                list.put(new JSONObject().put("code", entry.optString("value")).put("name", entry.optString("name"))
                        .put("value", entry.optString("value")));
            }
            return StubServer.ok(new JSONObject().put("resultList", list));
        });
    }

    /** The household relations of an approval ("houseRelation"): owner, owner's family, tenant, tenant's family. */
    static final int OWNER = 1000;

    private static int relation(String userType) {
        try {
            return Integer.parseInt(userType);
        } catch (NumberFormatException e) {
            return OWNER + 1;
        }
    }

    /** The member type code the house list and the member lists show: 2 owner, 3 owner's family, 14 tenant, 15 tenant's family. */
    private static String memberType(JSONObject rel) {
        switch (rel.optInt("houseRelation")) {
            case OWNER:
                return "2";
            case 2000:
                return "14";
            case 2001:
                return "15";
            default:
                return "3";
        }
    }

    static String houseName(JSONObject house) {
        return house.optString("buildName") + house.optString("unitName") + house.optString("roomNo");
    }

    /** The approved residents of a house. */
    private static List<JSONObject> members(StubServer server, String houseId) {
        List<JSONObject> members = new java.util.ArrayList<JSONObject>();
        for (JSONObject rel : server.find("userHouses", "houseId", houseId)) {
            if (rel.optInt("authFlag") == 4) {
                members.add(rel);
            }
        }
        return members;
    }

    /** The account's approved relation to the house, if it is the owner. */
    private static JSONObject ownerOf(StubServer server, JSONObject account, String houseId) {
        for (JSONObject rel : members(server, houseId)) {
            if (account != null && rel.optString("userId").equals(account.optString("userId")) && rel.optInt("houseRelation") == OWNER) {
                return rel;
            }
        }
        return null;
    }

    private static JSONObject member(StubServer server, JSONObject rel) throws Exception {
        JSONObject user = server.findOne("accounts", "userId", rel.optString("userId"));
        JSONObject house = server.findOne("houses", "houseId", rel.optString("houseId"));
        return new JSONObject().put("userId", rel.optString("userId")).put("houseId", rel.optString("houseId"))
                .put("communityId", house == null ? "" : house.optString("communityId"))
                .put("nickName", user == null ? rel.optString("name") : user.optString("nickName")).put("name", rel.optString("name"))
                .put("userIco", user == null ? "" : user.optString("ico")).put("tel", user == null ? "" : user.optString("tel"))
                .put("type", memberType(rel)).put("houseRelation", rel.optInt("houseRelation"));
    }

    /** A message the server sends a resident, read by the message centre (ModelEndpoints' "messages"). */
    static JSONObject message(StubServer server, String receiverId, String type, String group, String title, String content,
                              String objectId) throws Exception {
        JSONObject message = new JSONObject().put("msgId", "m" + server.nextId("message")).put("type", type)
                .put("groupId", group + "|" + receiverId).put("senderId", "0").put("senderName", "物业服务中心")
                .put("receiverId", receiverId).put("title", title).put("content", content).put("objectId", objectId)
                .put("createTime", System.currentTimeMillis());
        server.table("messages").add(message);
        return message;
    }

    /**
     * Household applications and members: a resident applies for a house as family or tenant and its owner
     * checks the application; the owner removes members; the owner proves the house by the estate's customer
     * record (name, identity card and phone, "houses": custName, custCard, custTel) and a code sent to that phone.
     */
    /**
     * Lottery winning notices ("prizeNotices": noticeId, noticeName, noticeBanner, noticeDetails, relationId, the
     * activity or topic drawn) and the residents they name ("prizeWinners": noticeId, userId, winningRecordId).
     */
    private void lotteryEndpoints(final StubServer server) {
        server.handle("/cms-api/prize/winningNotice", request -> {
            JSONObject notice = server.findOne("prizeNotices", "noticeId", request.param("noticeId"));
            if (notice == null) {
                return StubServer.fail("60001", "公告不存在");
            }
            JSONObject won = null;
            for (JSONObject winner : server.find("prizeWinners", "noticeId", notice.optString("noticeId"))) {
                if (winner.optString("userId").equals(request.param("userId"))) {
                    won = winner;
                }
            }
            return StubServer.ok(new JSONObject(notice.toString()).put("isWinning", won == null ? "0" : "1")
                    .put("winningRecordId", won == null ? "" : won.optString("winningRecordId")));
        });
    }

    /** Private chat: a message sent is kept in "messages" for its receiver; a contact's card is its account. */
    private void chatEndpoints(final StubServer server) {
        server.handle("/cms-api/message/privateChat", request -> {
            // the receiver is a resident or a home-service provider
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            if (request.param("userId").isEmpty()) {
                return StubServer.fail("50001", "对方不存在");
            }
            if (request.param("content").trim().isEmpty()) {
                return StubServer.fail("50002", "请输入内容");
            }
            server.table("messages").add(new JSONObject().put("msgId", "m" + server.nextId("message")).put("type", request.param("type"))
                    .put("groupId", request.param("groupId")).put("senderId", account.optString("userId"))
                    .put("senderName", account.optString("nickName")).put("receiverId", request.param("userId"))
                    .put("title", account.optString("nickName")).put("content", request.param("content"))
                    .put("contentType", request.param("contentType")).put("businessType", 1).put("createTime", System.currentTimeMillis()));
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-app/userInfo/userMailDetail.json", request -> {
            JSONObject user = server.findOne("accounts", "userId", request.param("userId"));
            if (user == null) {
                return StubServer.fail("50001", "用户不存在");
            }
            return StubServer.ok(new JSONObject().put("userId", user.optString("userId")).put("nickname", user.optString("nickName"))
                    .put("type", user.optInt("userType", 1)).put("tel", user.optString("tel")).put("ico", user.optString("ico"))
                    .put("desc", user.optString("desc")).put("updateTime", now()));
        });
    }

    private void householdEndpoints(final StubServer server) {
        try {
            if (server.find("dictionary", "code", "userType").isEmpty()) {
                String[][] types = {{"1000", "业主"}, {"1001", "业主成员"}, {"2000", "租户"}, {"2001", "租户成员"}};
                for (String[] type : types) {
                    server.table("dictionary").add(new JSONObject().put("code", "authType").put("name", type[1]).put("value", type[0]));
                    if (!String.valueOf(OWNER).equals(type[0])) {
                        server.table("dictionary").add(new JSONObject().put("code", "userType").put("name", type[1]).put("value", type[0]));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.handle("/uhomecp-sso/v1/userHouse/lesseeSubmit", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            JSONObject house = server.findOne("houses", "houseId", request.param("houseId"));
            if (account == null || house == null) {
                return StubServer.fail("40010", "房屋不存在");
            }
            if (request.param("name").trim().isEmpty()) {
                return StubServer.fail("40011", "请输入姓名");
            }
            JSONObject rel = approval(server, account, house, request.param("name"), 1, relation(request.param("userType")))
                    .put("inTime", request.param("inTime")).put("outTime", request.param("outTime"));
            for (JSONObject owner : members(server, house.optString("houseId"))) {
                if (owner.optInt("houseRelation") == OWNER) {
                    message(server, owner.optString("userId"), "C_PUSH_OWNER_AUTH", "SYSTEM", "住户申请审核",
                            request.param("name") + "申请入住" + houseName(house), rel.optString("relId"));
                }
            }
            return StubServer.ok(null).put("message", "提交成功");
        });
        server.handle("/uhomecp-sso/v1/userHouse/rentUserInfo", request -> {
            JSONObject rel = server.findOne("userHouses", "relId", request.param("relId"));
            JSONObject house = rel == null ? null : server.findOne("houses", "houseId", rel.optString("houseId"));
            if (ModelEndpoints.signedIn(server, request) == null || house == null || rel.optInt("authFlag") != 1) {
                return StubServer.fail("1001", "申请不存在");
            }
            JSONObject user = server.findOne("accounts", "userId", rel.optString("userId"));
            JSONObject community = server.findOne("communities", "id", house.optString("communityId"));
            return StubServer.ok(new JSONObject().put("result", new JSONObject().put("relId", rel.optString("relId"))
                    .put("communityId", house.optString("communityId")).put("communityName", community == null ? "" : community.optString("name"))
                    .put("houseName", houseName(house)).put("name", rel.optString("name"))
                    .put("nickName", user == null ? "" : user.optString("nickName")).put("tel", user == null ? "" : user.optString("tel"))
                    .put("userType", String.valueOf(rel.optInt("houseRelation"))).put("inTime", rel.optString("inTime"))
                    .put("outTime", rel.optString("outTime"))));
        });
        server.handle("/uhomecp-sso/v1/userHouse/ownerApproveLessee", request -> {
            JSONObject rel = server.findOne("userHouses", "relId", request.param("relId"));
            if (rel == null || rel.optInt("authFlag") != 1) {
                return StubServer.fail("1001", "申请不存在");
            }
            if (ownerOf(server, ModelEndpoints.signedIn(server, request), rel.optString("houseId")) == null) {
                return StubServer.fail("40012", "只有业主可以审核");
            }
            boolean pass = "1".equals(request.param("isPass"));
            rel.put("authFlag", pass ? 4 : 2).put("houseRelation", relation(request.param("userType")))
                    .put("inTime", request.param("inTime")).put("outTime", request.param("outTime"));
            return StubServer.ok(null).put("message", pass ? "审核通过" : "已拒绝");
        });

        StubServer.Handler houseMembers = request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            List<JSONObject> members = members(server, request.param("houseId"));
            boolean member = false;
            JSONArray list = new JSONArray();
            for (JSONObject rel : members) {
                member |= account != null && rel.optString("userId").equals(account.optString("userId"));
                list.put(member(server, rel));
            }
            if (!member) {
                return StubServer.fail("40013", "您不是该房屋的住户");
            }
            return StubServer.ok(request.path.endsWith("houseUserList") ? list : new JSONObject().put("userList", list));
        };
        server.handle("/uhomecp-sso/v1/userHouse/userListByHouseId", houseMembers);
        server.handle("/uhomecp-sso/v1/userHouse/houseUserList", houseMembers);
        StubServer.Handler removeMember = request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            String houseId = request.param("houseId");
            if (ownerOf(server, account, houseId) == null) {
                return StubServer.fail("40012", "只有业主可以删除成员");
            }
            for (JSONObject rel : members(server, houseId)) {
                if (rel.optString("userId").equals(request.param("userId")) && rel.optInt("houseRelation") != OWNER) {
                    server.table("userHouses").remove(rel);
                    return StubServer.ok(null).put("message", "删除成功");
                }
            }
            return StubServer.fail("40014", "成员不存在");
        };
        server.handle("/uhomecp-sso/v1/userHouse/delHouseUserByUserId", removeMember);
        server.handle("/uhomecp-sso/v1/userHouse/delHouseUserByHouseId", removeMember);

        // the owner's proof: the estate's customer record of the house
        server.handle("/uhomecp-sso/v1/userHouse/lesseeList", request -> {
            JSONObject house = server.findOne("houses", "houseId", request.param("houseId"));
            JSONArray list = new JSONArray();
            if (house != null) {
                list.put(new JSONObject().put("custId", "c" + house.optString("houseId")).put("communityId", house.optString("communityId"))
                        .put("custName", house.optString("custName")).put("custTel", house.optString("custTel"))
                        .put("custCard", house.optString("custCard")).put("custGender", house.optString("custGender"))
                        .put("custType", String.valueOf(OWNER)));
            }
            return StubServer.ok(new JSONObject().put("resultList", list));
        });
        server.handle("/uhomecp-sso/v1/userHouse/isAuth", request -> {
            for (JSONObject rel : members(server, request.param("houseId"))) {
                if (rel.optInt("houseRelation") == OWNER) {
                    return StubServer.fail("-30002", "该房屋业主已认证");
                }
            }
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-sso/v1/userHouse/custTelExist", request -> {
            for (JSONObject house : server.find("houses", "custTel", request.param("tel"))) {
                if (!("c" + house.optString("houseId")).equals(request.param("custId"))) {
                    return StubServer.fail(ModelEndpoints.CODE_ACCOUNT_EXISTS, "该手机号已登记");
                }
            }
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-sso/v1/userHouse/smsCode", request -> {
            if (request.param("tel").length() != 11) {
                return StubServer.fail("20002", "请输入手机号");
            }
            server.table("smsCodes").removeAll(server.find("smsCodes", "tel", request.param("tel")));
            // As in sendCode, no text message goes out here, unlike a real code endpoint: the code
            // is only stored, and it has no random token.
            server.table("smsCodes").add(new JSONObject().put("tel", request.param("tel")).put("code", String.format("%04d", random.nextInt(10000))));
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-sso/v1/userHouse/ownerApprove", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            JSONObject house = server.findOne("houses", "houseId", request.param("houseId"));
            if (account == null || house == null || !("c" + house.optString("houseId")).equals(request.param("custId"))
                    || !house.optString("custName").equals(request.param("custName"))) {
                return StubServer.fail("-1", "业主信息不匹配");
            }
            if (!takeCode(server, request.param("tel"), request.param("smsCode"))) {
                return StubServer.fail(ModelEndpoints.CODE_WRONG_SMS_CODE, "验证码错误");
            }
            house.put("custTel", request.param("tel"));
            approval(server, account, house, request.param("custName"), 4, OWNER);
            return StubServer.ok(null);
        });
    }

    private static JSONObject approval(StubServer server, JSONObject account, JSONObject house, String name, int authFlag,
                                       int relation) throws Exception {
        JSONObject rel = null;
        for (JSONObject own : server.find("userHouses", "userId", account.optString("userId"))) {
            if (own.optString("houseId").equals(house.optString("houseId"))) {
                rel = own;
            }
        }
        if (rel == null) {
            boolean first = server.find("userHouses", "userId", account.optString("userId")).isEmpty();
            rel = new JSONObject().put("relId", String.valueOf(server.nextId("userHouse"))).put("userId", account.optString("userId"))
                    .put("houseId", house.optString("houseId")).put("defaultFlag", first ? "1" : "0");
            server.table("userHouses").add(rel);
        }
        return rel.put("name", name).put("authFlag", authFlag).put("houseRelation", relation);
    }

    /** The phone of the request: "tel", else the one the app sends under an unnamed field, else the signed-in account's. */
    static String tel(StubServer server, StubServer.Request request) {
        String tel = request.param("tel");
        if (tel.isEmpty()) {
            tel = request.param("");
        }
        if (tel.isEmpty()) {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            tel = account == null ? "" : account.optString("tel");
        }
        return tel;
    }

    private void sendCode(StubServer server, String tel) throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        server.table("smsCodes").removeAll(server.find("smsCodes", "tel", tel));
        server.table("smsCodes").add(new JSONObject().put("tel", tel).put("code", code)
                .put("randomToken", UUID.randomUUID().toString()));
    }

    /** Whether the code is the one last sent to the phone; a right code is used up. */
    private static boolean takeCode(StubServer server, String tel, String code) {
        JSONObject sms = server.findOne("smsCodes", "tel", tel);
        if (sms == null || code.isEmpty() || !sms.optString("code").equals(code)) {
            return false;
        }
        server.table("smsCodes").remove(sms);
        return true;
    }

    /** A ciphertext stands for the phone's password (it cannot be read here); a plain password must equal the stored one. */
    static boolean passwordMatches(JSONObject account, String sent) {
        return isCiphertext(sent) || (!sent.isEmpty() && sent.equals(account.optString("password")));
    }

    static boolean isCiphertext(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        try {
            return Base64.getMimeDecoder().decode(text).length == CIPHER_BLOCK;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
