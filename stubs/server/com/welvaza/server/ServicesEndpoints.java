// Part of the app's server stand-in (see StubServer): the services part's endpoints, namely the
// parcels' details, the service hotline, the staff ratings and the residents' praise, visitor
// passes, rent and sale (see rentSale), the shop sign-in, and the services part's menu items (the
// way in from the main window's tabs). The received parcels are rows of "expresses" (their
// id/version sync is in ModelBEndpoints), the sent ones rows of "sentExpresses"; the housekeepers
// are rows of "housekeepers", and the property service centre's number is the community's "tel".
// Rating activities are rows of "appraisingActivities", their employees rows of "employees" (by
// activityId), each resident's praise of an employee a row of "employeeLikes"; the praise list is
// the rows of "quizzes" of the community ("organId"). Visitor passes are rows of "visitorPasses",
// their doors come from HardwareEndpoints' "doors", and the entry counts a pass may allow are
// seeded as the dictionary TEMPORARY_PASS.
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Answers the services endpoints from the StubServer's in-memory tables. register seeds the menu
 * rows, the pass entry counts and the rent-and-sale option lists, and then binds each path to a
 * lambda that reads or changes rows and wraps the result with StubServer.ok or fail. Rows are
 * shared JSONObjects, so a re-release, a take-down or a refresh edits the stored row itself, while
 * the rent-and-sale list and detail answers work on copies. The paged lists share number, page and
 * pages: a missing or unparsable page number or size falls back to a default, is never below 1,
 * and a page past the end comes back empty. Praise, release and the resident's own lists look the
 * account up through ModelEndpoints.signedIn and fail with its not-signed-in code when there is
 * none.
 */
public class ServicesEndpoints implements StubServer.Endpoints {

    /** The shop's home page that the shop menu item opens (no shop service stands here: nothing is fetched). */
    static final String YOUZAN_HOME = "https://shop.example/home";

    @Override
    public void register(final StubServer server) {
        menus(server);

        server.handle("/uhomecp-app/express/findExpressDetail.json", request -> row(server, "expresses", request.param("id"), "快件不存在"));
        server.handle("/uhomecp-app/express/findSendExpressDetail.json", request -> row(server, "sentExpresses", request.param("id"), "快件不存在"));

        server.handle("/bms-api/v1/customer/selectStewardPhone", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject keeper : server.find("housekeepers", "communityId", request.param("communityId"))) {
                list.put(keeper);
            }
            return StubServer.ok(new JSONObject().put("list", list));
        });
        server.handle("/uhomecp-app/appraising/activityList.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            String userId = account == null ? "" : account.optString("userId");
            List<JSONObject> activities = server.table("appraisingActivities");
            int limit = number(request.param("pageLimit"), 10);
            int pageNo = number(request.param("pageNo"), 1);
            JSONArray list = new JSONArray();
            for (JSONObject activity : page(activities, pageNo, limit)) {
                JSONArray employees = new JSONArray();
                for (JSONObject employee : server.find("employees", "activityId", activity.optString("activityId"))) {
                    List<JSONObject> likes = server.find("employeeLikes", "excellentEmpeeId", employee.optString("excellentEmpeeId"));
                    boolean liked = false;
                    for (JSONObject like : likes) {
                        liked |= userId.equals(like.optString("userId"));
                    }
                    // likeStatus 0: this resident has praised the employee, 1: not yet
                    employees.put(new JSONObject(employee.toString()).put("likeNum", likes.size()).put("likeStatus", liked ? 0 : 1));
                }
                list.put(new JSONObject().put("activityName", activity.optString("activityName")).put("empeeList", employees));
            }
            return StubServer.ok(new JSONObject().put("activityList", list).put("paginator", new JSONObject()
                    .put("pageNo", pageNo).put("totalPages", pages(activities, limit))));
        });
        // a resident praises an employee once
        server.handle("/uhomecp-app/appraising/employeeDetail.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            String id = request.param("excellentEmpeeId");
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            for (JSONObject like : server.find("employeeLikes", "excellentEmpeeId", id)) {
                if (account.optString("userId").equals(like.optString("userId"))) {
                    return StubServer.fail("1", "您已赞过");
                }
            }
            server.table("employeeLikes").add(new JSONObject().put("excellentEmpeeId", id).put("userId", account.optString("userId")));
            return StubServer.ok(null);
        });

        server.handle("/cms-api/quiz/neighborQuizList", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject quiz : server.find("quizzes", "quizTypeId", request.param("quizTypeId"))) {
                if (request.param("organId").equals(quiz.optString("organId"))) {
                    rows.add(0, quiz);
                }
            }
            int size = number(request.param("pageSize"), 10);
            int pageNo = number(request.param("pageNo"), 1);
            return StubServer.ok(new JSONObject().put("pageNo", pageNo).put("pageSize", size)
                    .put("totalPage", pages(rows, size)).put("praiseDetailInfos", new JSONArray(page(rows, pageNo, size))));
        });

        seedPassDurations(server);
        // a resident's visitor pass: the request comes as JSON in the query field vistCustsInfo
        server.handle("/uhomecp-visitor/rest-api/v4/adminuser/saveVistCustList", request -> {
            JSONObject info = new JSONObject(request.param("vistCustsInfo"));
            JSONObject visitor = info.getJSONArray("vistCusts").getJSONObject(0);
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            int id = server.nextId("visitorPass");
            JSONArray doors = new JSONArray();
            for (String doorId : info.optString("doorsIds").split(",")) {
                for (JSONObject door : server.find("doors", "doorId", doorId.trim())) {
                    doors.put(new JSONObject().put("doorId", door.optInt("doorId")).put("doorName", door.optString("name"))
                            .put("doorType", 1).put("allowableNum", visitor.optString("allowableNum")));
                }
            }
            JSONObject pass = new JSONObject().put("vistLogid", id).put("organId", info.optString("organId"))
                    .put("userId", info.optString("userId")).put("houseId", info.optString("houseId"))
                    .put("visitorName", visitor.optString("custName")).put("visitorTel", visitor.optString("tel"))
                    .put("visitorCarCode", visitor.optString("carNbr")).put("allowableNum", visitor.optString("allowableNum", "1"))
                    .put("hasNum", visitor.optString("allowableNum", "1")).put("doorIds", info.optString("doorsIds"))
                    .put("visitorDoors", doors).put("createTime", today).put("vistDate", today).put("effectiveStr", today)
                    .put("shareCode", UUID.randomUUID().toString().replace("-", "").substring(0, 8));
            server.table("visitorPasses").add(pass);
            return StubServer.ok(new JSONArray().put(passport(pass, today)));
        });
        server.handle("/uhomecp-visitor/rest-api/v4/adminuser/getVistCustLogByXCSH", request -> {
            List<JSONObject> passes = new ArrayList<JSONObject>();
            for (JSONObject pass : server.find("visitorPasses", "userId", request.param("userId"))) {
                if (pass.optString("organId").equals(request.param("organId"))) {
                    passes.add(0, pass);
                }
            }
            int length = number(request.param("pageLength"), 10);
            int pageNo = number(request.param("pageNo"), 1);
            return StubServer.ok(new JSONObject().put("pageNo", pageNo).put("pageLength", length)
                    .put("totalPage", pages(passes, length)).put("result", new JSONArray(page(passes, pageNo, length))));
        });
        server.handle("/uhomecp-visitor/rest-api/v4/adminuser/shareVistCustPassPort", request -> {
            JSONObject pass = server.findOne("visitorPasses", "vistLogid", request.param("vistLogid"));
            if (pass == null) {
                return StubServer.fail("1", "通行证不存在");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            return StubServer.ok(new JSONArray().put(passport(pass, today)));
        });

        rentSale(server);

        // The shop SDK's sign-in is not rebuilt: the server has no shop account to sign the resident
        // in with, so it answers without a token and the shop page stays a guest's.
        server.handle("/cms-api/api/v4/yzLogin", request -> StubServer.ok(null));

        // the community's id is the last part of the path
        server.handle("/basic-data-api/rest-api/v1/organApi/getServiceTel/*", request -> {
            JSONObject held = server.findOne("communities", "id", request.path.substring(request.path.lastIndexOf('/') + 1));
            return StubServer.ok(held == null ? "" : held.optString("tel"));
        });
    }

    /** Fields of a house or parking space release that are kept as the app sent them. */
    private static final String[] RELEASE_FIELDS = {"rentalType", "communityId", "buildId", "unitId", "houseId",
            "room", "hall", "toilet", "floor", "totalFloor", "area", "price", "depositMode", "depositOption", "checkInTime",
            "decorationLevel", "isElevator", "houseFacility", "housePhoto", "parkingType", "parkingPhoto", "rentalTitle",
            "rentalDesc", "advisoryType"};

    /**
     * Rent and sale: each release is a row of "rentals" (rental types 1 to 4 houses, 5 and 6
     * parking spaces) owned by the resident who released it, published at once (release type 4, releaseTime in s;
     * taken down: 5); the lists show the published rows of the city asked for, latest released or
     * refreshed first, "my leases" the resident's own rows; help-find requests are rows of
     * "helpFinds". The option lists are rows of "rentsaleDict" (type, name, value); a city's region
     * is its communities' city (level 1).
     */
    private static void rentSale(final StubServer server) {
        seedRentSaleDict(server);
        server.handle("/rentsale-api/dict/list", request -> {
            JSONArray dict = new JSONArray();
            for (String type : request.param("type").split(",")) {
                for (JSONObject entry : server.find("rentsaleDict", "type", type.trim())) {
                    dict.put(new JSONObject(entry.toString()).put("code", entry.optString("value")));
                }
            }
            return StubServer.ok(dict);
        });
        server.handle("/rentsale-api/region/list", request -> {
            JSONArray regions = new JSONArray();
            JSONObject community = server.findOne("communities", "cityCode", request.param("cityCode"));
            if (community != null) {
                regions.put(new JSONObject().put("regionId", community.optString("cityCode")).put("name", community.optString("city")).put("level", 1));
            }
            return StubServer.ok(new JSONObject().put("regionList", regions));
        });
        server.handle("/rentsale-api/house/list", request -> rentalPage(server, request, "houseDetailList", 1, 4));
        server.handle("/rentsale-api/parking/list", request -> rentalPage(server, request, "psDetailList", 5, 6));
        server.handle("/rentsale-api/house/detail", request -> rental(server, request.param("rentalId")));
        server.handle("/rentsale-api/parking/detail", request -> rental(server, request.param("rentalId")));
        server.handle("/rentsale-api/house/similar", request -> {
            JSONArray similar = new JSONArray();
            for (JSONObject row : server.find("rentals", "rentalType", request.param("rentalType"))) {
                if (onShelf(row) && row.optString("cityId").equals(request.param("cityId"))) {
                    similar.put(listItem(row));
                }
            }
            return StubServer.ok(similar);
        });
        StubServer.Handler release = request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONObject row = server.findOne("rentals", "rentalId", request.param("rentalId"));
            if (row == null) {
                row = new JSONObject().put("rentalId", String.valueOf(server.nextId("rental")))
                        .put("userId", account.optString("userId")).put("leaseId", String.valueOf(server.nextId("lease")));
                server.table("rentals").add(row);
            }
            for (String field : RELEASE_FIELDS) {
                if (!request.param(field).isEmpty()) {
                    row.put(field, request.param(field));
                }
            }
            JSONObject community = server.findOne("communities", "id", row.optString("communityId"));
            if (community != null) {
                row.put("communityId", community.optString("id")).put("communityName", community.optString("name"))
                        .put("cityId", community.optString("cityCode")).put("regionId", community.optString("cityCode"))
                        .put("regionName", community.optString("city"));
            }
            // the estate approves a release at once: it is published (release type 4)
            row.put("advisoryTel", account.optString("tel")).put("releaseType", 4).put("releaseTime", System.currentTimeMillis() / 1000);
            return StubServer.ok(new JSONObject().put("rentalId", row.optString("rentalId")));
        };
        server.handle("/rentsale-api/house/release", release);
        server.handle("/rentsale-api/parking/release", release);
        server.handle("/rentsale-api/mine/houses", request -> mine(server, request, 1, 4));
        server.handle("/rentsale-api/mine/parkings", request -> mine(server, request, 5, 6));
        server.handle("/rentsale-api/mine/delete", request -> {
            JSONObject row = own(server, request);
            if (row == null) {
                return StubServer.fail("1", "房源不存在");
            }
            server.table("rentals").remove(row);
            return StubServer.ok(null);
        });
        server.handle("/rentsale-api/mine/offShelf", request -> {
            JSONObject row = own(server, request);
            if (row == null) {
                return StubServer.fail("1", "房源不存在");
            }
            row.put("releaseType", request.param("releaseType"));
            return StubServer.ok(null);
        });
        server.handle("/rentsale-api/mine/light", request -> {
            JSONObject row = own(server, request);
            if (row == null) {
                return StubServer.fail("1", "房源不存在");
            }
            row.put("releaseTime", System.currentTimeMillis() / 1000);
            return StubServer.ok(null);
        });
        server.handle("/rentsale-api/helpFind", request -> {
            if (request.param("contactTel").isEmpty() || request.param("findContent").trim().isEmpty()) {
                return StubServer.fail("1", "请填写需求和联系电话");
            }
            int id = server.nextId("helpFind");
            server.table("helpFinds").add(new JSONObject().put("findId", id).put("findContent", request.param("findContent"))
                    .put("contactName", request.param("contactName")).put("contactTel", request.param("contactTel")));
            return StubServer.ok(new JSONObject().put("findId", id));
        });
    }

    /** Whether the resident chose a value of the filter ("" and "0" stand for all). */
    private static boolean chosen(StubServer.Request request, String filter) {
        return !request.param(filter).isEmpty() && !"0".equals(request.param(filter));
    }

    /** Published (release type 4), not taken down. */
    private static boolean onShelf(JSONObject row) {
        return row.optInt("releaseType") == 4;
    }

    private static boolean ofTypes(JSONObject row, int first, int last) {
        int type = row.optInt("rentalType");
        return type >= first && type <= last;
    }

    /** A release as the lists show it (itemType 1: a row that opens its detail). */
    private static JSONObject listItem(JSONObject row) throws Exception {
        return new JSONObject(row.toString()).put("itemType", 1);
    }

    /** One page of the releases on the shelf of the types, filtered by what the resident chose. */
    private static JSONObject rentalPage(StubServer server, StubServer.Request request, String listName, int first, int last) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : server.table("rentals")) {
            if (!ofTypes(row, first, last) || !onShelf(row)
                    || (!request.param("cityCode").isEmpty() && !request.param("cityCode").equals(row.optString("cityId")))
                    || (!request.param("regionId").isEmpty() && !request.param("regionId").equals(row.optString("regionId")))
                    || (chosen(request, "rentalType") && !request.param("rentalType").equals(row.optString("rentalType")))
                    || (chosen(request, "houseType") && !request.param("houseType").equals(row.optString("room")))) {
                continue;
            }
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(b.optLong("releaseTime"), a.optLong("releaseTime")));
        int limit = number(request.param("pageLimit"), 20);
        int pageNo = number(request.param("pageNo"), 1);
        JSONArray page = new JSONArray();
        for (JSONObject row : page(rows, pageNo, limit)) {
            page.put(listItem(row));
        }
        return StubServer.ok(new JSONObject().put(listName, page).put("paginator", new JSONObject()
                .put("pageNo", pageNo).put("totalPages", pages(rows, limit))));
    }

    private static JSONObject rental(StubServer server, String rentalId) throws Exception {
        JSONObject row = server.findOne("rentals", "rentalId", rentalId);
        if (row == null) {
            return StubServer.fail("1", "房源已下架");
        }
        // a release without pictures has none, never no field
        return StubServer.ok(new JSONObject(row.toString()).put("housePhoto", row.optString("housePhoto"))
                .put("parkingPhoto", row.optString("parkingPhoto")));
    }

    /** The signed-in resident's releases of the types, newest first. */
    private static JSONObject mine(StubServer server, StubServer.Request request, int first, int last) throws Exception {
        JSONObject account = ModelEndpoints.signedIn(server, request);
        if (account == null) {
            return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
        }
        JSONArray mine = new JSONArray();
        List<JSONObject> rows = server.find("rentals", "userId", account.optString("userId"));
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (ofTypes(rows.get(i), first, last)) {
                mine.put(listItem(rows.get(i)));
            }
        }
        return StubServer.ok(mine);
    }

    /** The signed-in resident's release named by rentalId, or null. */
    private static JSONObject own(StubServer server, StubServer.Request request) {
        JSONObject account = ModelEndpoints.signedIn(server, request);
        JSONObject row = server.findOne("rentals", "rentalId", request.param("rentalId"));
        return account == null || row == null || !account.optString("userId").equals(row.optString("userId")) ? null : row;
    }

    private static void seedRentSaleDict(StubServer server) {
        String[][] dict = {
                {"rentalType", "整租", "1"}, {"rentalType", "合租", "2"}, {"rentalType", "短租", "3"}, {"rentalType", "出售", "4"},
                {"houseType", "一室", "1"}, {"houseType", "两室", "2"}, {"houseType", "三室", "3"},
                {"decorationLevel", "毛坯", "1"}, {"decorationLevel", "简装", "2"}, {"decorationLevel", "精装", "3"}, {"decorationLevel", "豪装", "4"},
                {"depositMode", "押一付一", "1"}, {"depositMode", "押一付三", "2"}, {"depositMode", "押二付一", "3"},
                {"checkInTime", "随时入住", "1"}, {"checkInTime", "一周内", "2"}, {"checkInTime", "一个月内", "3"},
                {"houseFacility", "空调", "1"}, {"houseFacility", "冰箱", "2"}, {"houseFacility", "洗衣机", "3"},
                {"parkingType", "地上车位", "1"}, {"parkingType", "地下车位", "2"}, {"parkingType", "机械车位", "3"},
                {"parkingDeposit", "押一付一", "1"}, {"parkingDeposit", "押一付三", "2"}};
        try {
            for (String[] entry : dict) {
                server.table("rentsaleDict").add(new JSONObject().put("type", entry[0]).put("name", entry[1]).put("value", entry[2]));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The entry screens of the services part, on the community home (101) and services (102) tabs. */
    private static void menus(StubServer server) {
        String[][] items = {
                {"701", "102", "快递代收", "com.hdwy.uhome.action.EXPRESS"},
                {"702", "101", "访客通行", "com.hdwy.uhome.action.VISITOR"},
                {"703", "102", "服务热线", "com.hdwy.uhome.action.SERVICE_HOTLINE"},
                {"704", "102", "便民黄页", "com.hdwy.uhome.action.PAGE"},
                {"705", "102", "员工评优", "com.hdwy.uhome.action.EXCELLENT_EMPLOYEE"},
                {"706", "102", "住户好评", "com.hdwy.uhome.action.GOOD_PRAISE"},
                {"707", "102", "有赞商城", "com.hdwy.uhome.action.YOUZAN_DETAIL"},
                {"708", "102", "房屋租售", "com.hdwy.uhome.action.HOUSE_RENT"},
                {"709", "102", "商圈", "com.hdwy.uhome.action.BUSINESS_CIRCLE"},
                {"710", "102", "租售市场", "com.hdwy.uhome.action.RENT_SALE_V3"},
                {"711", "102", "车位租售", "com.hdwy.uhome.action.PS_RENT_SALE_V3"},
        };
        try {
            for (int i = 0; i < items.length; i++) {
                server.table("menus").add(ModelEndpoints.menu(items[i][0], items[i][1], items[i][2], items[i][3], 10 + i, "1"));
            }
            server.findOne("menus", "settingsId", "707").put("youzanHomeUrl", YOUZAN_HOME);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pass as the app shows it: valid ("0") while its day lasts. */
    private static JSONObject passport(JSONObject pass, String today) throws Exception {
        boolean valid = today.compareTo(pass.optString("effectiveStr")) <= 0;
        return new JSONObject().put("vistLogid", pass.optString("vistLogid")).put("vistDate", pass.optString("vistDate"))
                .put("effectiveStr", pass.optString("effectiveStr")).put("allowableNum", pass.optString("allowableNum"))
                .put("shareCode", pass.optString("shareCode")).put("organId", pass.optString("organId"))
                .put("isValid", valid ? "0" : "1").put("visitorDoors", pass.optJSONArray("visitorDoors"));
    }

    /** How many entries a visitor pass allows: the dictionary TEMPORARY_PASS (ModelBEndpoints answers it). */
    private static void seedPassDurations(StubServer server) {
        try {
            for (String times : new String[]{"1", "3", "5"}) {
                server.table("dictionary").add(new JSONObject().put("code", "TEMPORARY_PASS").put("name", times + "次").put("value", times));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A positive number that the app sent, or the fallback. */
    private static int number(String text, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The rows of the page (numbered from 1) of the size. */
    private static List<JSONObject> page(List<JSONObject> rows, int pageNo, int size) {
        return rows.subList(Math.min(rows.size(), (pageNo - 1) * size), Math.min(rows.size(), pageNo * size));
    }

    private static int pages(List<JSONObject> rows, int size) {
        return (rows.size() + size - 1) / size;
    }

    /** The row of the table whose id is the one sent, or the failure message. */
    private static JSONObject row(StubServer server, String table, String id, String missing) {
        JSONObject row = server.findOne(table, "id", id);
        return row == null ? StubServer.fail("1", missing) : StubServer.ok(row);
    }
}
