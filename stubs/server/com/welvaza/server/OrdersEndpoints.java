// Part of the app's server stand-in (see StubServer): the orders part's endpoints, namely the shop
// (group buying and convenience goods, the cart, confirming and placing orders, the order lists and
// an order's status), home services, ride sharing, service templates, bills and the month card.
// Each section below says which tables it keeps. Paths that carry a row's id (a goods or order
// detail) are answered by a handler of every path under their prefix.
//
// The way in from the main window: the menu items (ids 8xx) of this part's entry screens.
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrdersEndpoints implements StubServer.Endpoints {

    /** Rows per page of the paged lists. */
    static final int PAGE_SIZE = 10;

    private StubServer server;

    @Override
    public void register(final StubServer server) {
        this.server = server;
        menus();
        shop();
        rides();
        monthCards();
        homeServices();
        serviceOrders();
        bills();
    }

    private void menus() {
        try {
            if (server.find("dictionary", "code", "RETURN_CODE").isEmpty()) {
                String[] reasons = {"不想买了", "信息填写错误", "商品质量问题", "其他原因"};
                for (int i = 0; i < reasons.length; i++) {
                    server.table("dictionary").add(new JSONObject().put("code", "RETURN_CODE")
                            .put("dictionaryId", String.valueOf(i + 1)).put("name", reasons[i]));
                }
            }
            if (server.findOne("menus", "settingsId", "801") != null) {
                return;
            }
            String[][] items = {
                    {"801", "102", "便民团购", "com.hdwy.uhome.action.GROUP_BUY"},
                    {"802", "104", "购物车", "com.hdwy.uhome.action.SHOPPING_CART"},
                    {"803", "104", "我的订单", "com.hdwy.uhome.action.ALL_ORDERS"},
                    {"804", "103", "拼车", "com.hdwy.uhome.action.RIDE"},
                    {"805", "101", "月卡缴费", "com.hdwy.uhome.action.MOONCARD"},
                    {"806", "102", "物业服务", "com.hdwy.uhome.action.APPOINTMENT"},
            };
            for (int i = 0; i < items.length; i++) {
                server.table("menus").add(ModelEndpoints.menu(items[i][0], items[i][1], items[i][2], items[i][3], 20 + i, "1"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the shop (the reasons to cancel or return an order are "dictionary" rows of code
    // RETURN_CODE): "goods" (gbId, gbName, gbType 1 convenience / 2 group buying, mainImage, memo,
    // attachedImages, startDate, endDate, sellerId, trader {traderId, nickName}, rule {...},
    // purchasePricings [{specId, specName, salePrice, marketPrice, stocks, saleNums, maximum}]),
    // "carts" (oid, userId, gbId, specId, nums), "orders" (orderId, userId, orderDate, totalFee,
    // status, payStatus, lpStatus, statusType, nickName, address, consignee, phone, exp,
    // orderItemList), "addresses" (id, userId, addressInfo, consignee, consigneePhone, isDefault).

    private void shop() {
        StubServer.Handler goodsDetail = request -> {
            String id = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".json", "");
            JSONObject goods = server.findOne("goods", "gbId", id);
            if (goods == null) {
                return StubServer.fail("4004", "商品不存在");
            }
            return StubServer.ok(new JSONObject(goods.toString()).put("saleNum", saleNum(goods)));
        };
        server.handle("/ecommerce/groupPurchase/*", goodsDetail);
        server.handle("/ecommerce/conveniencePurchase/*", goodsDetail);

        server.handle("/ecommerce/order/*", request -> {
            String id = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".json", "");
            JSONObject order = server.findOne("orders", "orderId", id);
            if (order == null || order.optInt("status") == 5) {
                return StubServer.fail("4004", "订单不存在");
            }
            if (!"DELETE".equals(request.method)) {
                return StubServer.ok(order);
            }
            // an unpaid order is cancelled with one of the reasons of the dictionary
            if (order.optInt("status") != 1 || order.optInt("payStatus") != 0) {
                return StubServer.fail("4005", "订单状态已改变");
            }
            if (server.find("dictionary", "dictionaryId", request.param("returnId")).isEmpty()) {
                return StubServer.fail("4001", "请选择取消原因");
            }
            order.put("status", 4).put("returnId", request.param("returnId"));
            order.put("statusType", statusType(order));
            return StubServer.ok(null).put("message", "订单已取消");
        });

        server.handle("/ecommerce/groupPurchase/list.json", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            int moreTime = number(request.param("moreTime"), Integer.MAX_VALUE);
            for (int i = server.table("goods").size() - 1; i >= 0; i--) {
                JSONObject row = server.table("goods").get(i);
                if (row.optInt("gbId") < moreTime) {
                    rows.add(row);
                }
            }
            JSONArray result = new JSONArray();
            for (int i = 0; i < Math.min(PAGE_SIZE, rows.size()); i++) {
                JSONObject goods = rows.get(i);
                JSONObject first = goods.getJSONArray("purchasePricings").getJSONObject(0);
                result.put(new JSONObject(goods.toString()).put("salePrice", first.optString("salePrice"))
                        .put("marketPrice", first.optString("marketPrice")).put("saleNums", saleNum(goods)));
            }
            String more = rows.size() > PAGE_SIZE ? rows.get(PAGE_SIZE - 1).optString("gbId") : "";
            return StubServer.ok(new JSONObject().put("result", result).put("requestTime", now()).put("moreTime", more));
        });

        server.handle("/ecommerce/shoppingCart/add.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONObject goods = server.findOne("goods", "gbId", request.param("gbId"));
            JSONObject spec = goods == null ? null : spec(goods, request.param("specId"));
            int nums = number(request.param("nums"), 0);
            if (spec == null || nums <= 0) {
                return StubServer.fail("4004", "商品不存在");
            }
            JSONObject line = null;
            for (JSONObject row : server.find("carts", "userId", account.getString("userId"))) {
                if (row.optString("gbId").equals(request.param("gbId")) && row.optString("specId").equals(request.param("specId"))) {
                    line = row;
                }
            }
            int total = nums + (line == null ? 0 : line.optInt("nums"));
            if (total > spec.optInt("stocks")) {
                return StubServer.fail("4006", "库存不足");
            }
            if (line == null) {
                server.table("carts").add(new JSONObject().put("oid", server.nextId("cart")).put("userId", account.getString("userId"))
                        .put("gbId", goods.optInt("gbId")).put("specId", spec.optInt("specId")).put("nums", total));
            } else {
                line.put("nums", total);
            }
            return StubServer.ok(null).put("message", "已加入购物车");
        });

        server.handle("/ecommerce/shoppingCart/shopping-count.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            return StubServer.ok(account == null ? 0 : server.find("carts", "userId", account.getString("userId")).size());
        });

        server.handle("/ecommerce/shoppingCart/my-carts.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            List<JSONObject> lines = account == null ? new ArrayList<JSONObject>() : server.find("carts", "userId", account.getString("userId"));
            return StubServer.ok(new JSONObject().put("result", groups(lines)));
        });

        server.handle("/ecommerce/shoppingCart.json", request -> {
            JSONObject line = server.findOne("carts", "oid", request.param("oid"));
            if (line == null) {
                return StubServer.fail("4004", "购物车中没有该商品");
            }
            int nums = number(request.param("nums"), 0);
            JSONObject spec = spec(server.findOne("goods", "gbId", line.optString("gbId")), line.optString("specId"));
            if (nums <= 0 || nums > spec.optInt("stocks")) {
                return StubServer.fail("4006", "库存不足");
            }
            line.put("nums", nums);
            return StubServer.ok(null);
        });

        server.handle("/ecommerce/shoppingCart/delete.json", request -> {
            for (String oid : request.param("oids").split(",")) {
                server.table("carts").removeAll(server.find("carts", "oid", oid.trim()));
            }
            return StubServer.ok(null).put("message", "删除成功");
        });

        server.handle("/ecommerce/shoppingCart/confirm.json", request -> {
            return StubServer.ok(new JSONObject().put("result", groups(confirmLines(request))));
        });

        server.handle("/ecommerce/order/submit.json", request -> placeOrders(request, true));
        server.handle("/ecommerce/order/submitForFast.json", request -> placeOrders(request, false));

        server.handle("/ecommerce/order/list.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            String statusType = request.param("queryStatusType");
            JSONArray result = new JSONArray();
            for (int i = server.table("orders").size() - 1; i >= 0; i--) {
                JSONObject row = server.table("orders").get(i);
                boolean mine = !row.has("userId") || account != null && account.getString("userId").equals(row.optString("userId"));
                if (mine && row.optInt("status") != 5 && (statusType.isEmpty() || statusType.equals(row.optString("statusType")))) {
                    result.put(row);
                }
            }
            return StubServer.ok(new JSONObject().put("result", result).put("requestTime", now()));
        });

        server.handle("/ecommerce/order/updateStatus.json", request -> {
            JSONObject order = server.findOne("orders", "orderId", request.param("orderId"));
            if (order == null) {
                return StubServer.fail("4004", "订单不存在");
            }
            int status = number(request.param("status"), 0);
            if (status == 5 && java.util.Arrays.asList(2, 4, 9, 11).contains(order.optInt("status"))) {
                // deleted by the resident: gone from the lists
                order.put("status", 5);
            } else if (status == 2 && order.optInt("lpStatus") == 1) {
                order.put("status", 2);
            } else if (status == 7 && order.optInt("payStatus") == 1 && order.optInt("status") != 7
                    && !server.find("dictionary", "dictionaryId", request.param("returnId")).isEmpty()) {
                order.put("status", 7).put("returnId", request.param("returnId"));
            } else {
                return StubServer.fail("4005", "订单状态已改变");
            }
            order.put("statusType", statusType(order));
            return StubServer.ok(null).put("message", "操作成功");
        });

        server.handle("/portal-app/rest-api/v1/payment/checkOrderPaymentStatus.json", request -> {
            JSONObject order = server.findOne("orders", "orderId", request.param("orderId"));
            if (order == null) {
                return StubServer.fail("4004", "订单不存在");
            }
            return order.optInt("payStatus") == 0 && order.optInt("status") == 1
                    ? StubServer.ok(new JSONObject().put("payStatus", 0)) : StubServer.fail("4005", "订单已支付或已关闭");
        });

    }

    // ---- ride sharing: "routes" (serviceId, the fields sent when it was made or changed, issuePerson,
    // nickName, createTime, updateTime, riders: the user ids who joined).

    private static final String[] ROUTE_FIELDS = {"name", "brief", "description", "isHaveCare", "startDate", ""};

    private void rides() {
        StubServer.Handler list = request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            String userId = account == null ? "" : account.getString("userId");
            int pageSize = number(request.param("pagination.pageSize"), 15);
            int moreTime = number(request.param("moreTime"), Integer.MAX_VALUE);
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (int i = server.table("routes").size() - 1; i >= 0; i--) {
                JSONObject route = server.table("routes").get(i);
                boolean care = request.param("isHaveCare").isEmpty() || request.param("isHaveCare").equals(route.optString("isHaveCare"));
                boolean joined = !"1".equals(request.param("isAttend")) || riders(route).contains(userId);
                if (care && joined && route.optInt("serviceId") < moreTime) {
                    rows.add(route);
                }
            }
            JSONArray result = new JSONArray();
            for (int i = 0; i < Math.min(pageSize, rows.size()); i++) {
                result.put(route(rows.get(i), userId));
            }
            String more = rows.size() > pageSize ? rows.get(pageSize - 1).optString("serviceId") : "";
            return StubServer.ok(new JSONObject().put("result", result).put("requestTime", now()).put("moreTime", more));
        };
        server.handle("/uhomecp-app/hitchhiking/list.json", list);
        server.handle("/uhomecp-app/hitchhiking/refreshList.json", list);
        server.handle("/uhomecp-app/hitchhiking/moreList.json", list);

        server.handle("/uhomecp-app/hitchhiking/myListForPage.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            JSONArray mine = new JSONArray();
            for (int i = server.table("routes").size() - 1; account != null && i >= 0; i--) {
                JSONObject route = server.table("routes").get(i);
                if (account.getString("userId").equals(route.optString("issuePerson"))) {
                    mine.put(route(route, account.getString("userId")));
                }
            }
            return StubServer.ok(mine);
        });

        server.handle("/uhomecp-app/hitchhiking/detail.json", request -> {
            JSONObject route = server.findOne("routes", "serviceId", request.param("serviceId"));
            if (route == null) {
                return StubServer.fail("4004", "该拼车信息已删除");
            }
            JSONObject account = ModelEndpoints.signedIn(server, request);
            JSONObject detail = route(route, account == null ? "" : account.getString("userId"));
            JSONArray users = new JSONArray();
            for (String rider : riders(route)) {
                JSONObject user = server.findOne("accounts", "userId", rider);
                users.put(new JSONObject().put("userId", rider).put("nickName", user == null ? "" : user.optString("nickName")));
            }
            return StubServer.ok(detail.put("userList", users));
        });

        StubServer.Handler save = request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            if (request.param("name").trim().isEmpty() || request.param("brief").trim().isEmpty()) {
                return StubServer.fail("4001", "标题和路线不能为空");
            }
            JSONObject route = server.findOne("routes", "serviceId", request.param("serviceId"));
            if (route == null) {
                route = new JSONObject().put("serviceId", server.nextId("route")).put("issuePerson", account.getString("userId"))
                        .put("nickName", account.optString("nickName")).put("createTime", now()).put("riders", new JSONArray());
                server.table("routes").add(route);
            } else if (!account.getString("userId").equals(route.optString("issuePerson"))) {
                return StubServer.fail("4003", "只能修改自己发布的拼车");
            }
            for (String field : ROUTE_FIELDS) {
                route.put(field, request.param(field));
            }
            route.put("updateTime", now());
            return StubServer.ok(route.get("serviceId")).put("message", "发布成功");
        };
        server.handle("/uhomecp-app/hitchhiking/insert.json", save);
        server.handle("/uhomecp-app/hitchhiking/update.json", save);

        server.handle("/uhomecp-app/hitchhiking/delete.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            JSONObject route = server.findOne("routes", "serviceId", request.param("serviceId"));
            if (route == null || account == null || !account.getString("userId").equals(route.optString("issuePerson"))) {
                return StubServer.fail("4003", "只能删除自己发布的拼车");
            }
            server.table("routes").remove(route);
            return StubServer.ok(null).put("message", "删除成功");
        });

        server.handle("/uhomecp-app/hitchhiking/insertRelated.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            JSONObject route = server.findOne("routes", "serviceId", request.param("serviceId"));
            if (route == null || account == null) {
                return StubServer.fail("4004", "该拼车信息已删除");
            }
            List<String> riders = riders(route);
            String userId = account.getString("userId");
            if (!riders.remove(userId)) {
                riders.add(userId);
            }
            route.put("riders", new JSONArray(riders));
            return StubServer.ok(null).put("message", riders.contains(userId) ? "已加入" : "已退出");
        });
    }

    // ---- the month (parking) card: "monthCards" (carNo, userId, cardtype, cardname, monthlyfee,
    // expiredate yyyy-MM-dd, parkingName, communityParkingSeq, parkingPayField, parkingPlaceList),
    // "monthCardPayments" (userId, plateNo, payAmount, payDate): the paid months.

    private void monthCards() {
        server.handle("/car-parking-api/rest-api/v1/parkingAdminServiceController/getCarNumbers.json", request -> {
            JSONArray plates = new JSONArray();
            List<String> seen = new ArrayList<String>();
            for (JSONObject card : myRows(request, "monthCards")) {
                if (!seen.contains(card.optString("carNo"))) {
                    seen.add(card.optString("carNo"));
                    plates.put(new JSONObject().put("plateNo", card.optString("carNo")));
                }
            }
            return StubServer.ok(plates);
        });

        server.handle("/car-payment-api/rest-api/v1/parkingPayRestApiController/getCarInfo.json", request -> {
            JSONObject card = null;
            for (JSONObject row : myRows(request, "monthCards")) {
                if (card == null && row.optString("carNo").equals(request.param("carNo")) && (request.param("communityParkingSeq").isEmpty()
                        || request.param("communityParkingSeq").equals(row.optString("communityParkingSeq")))) {
                    card = row;
                }
            }
            if (card == null) {
                return StubServer.fail("5001", "未查询到该车牌的月卡");
            }
            JSONArray places = card.optJSONArray("parkingPlaceList");
            return StubServer.ok(new JSONObject().put("firstParkingInfo", card)
                    .put("parkingPlaceList", places == null ? new JSONArray() : places));
        });

        server.handle("/car-payment-api/rest-api/v1/parkingPayRestApiController/getPaymentCharge.json", request -> {
            int months = number(request.param("cycleLength"), 0);
            JSONObject card = null;
            for (JSONObject row : myRows(request, "monthCards")) {
                if (row.optString("cardtype").equals(request.param("cardtype"))
                        && row.optString("parkingPayField").equals(request.param("parkingPayField"))) {
                    card = row;
                }
            }
            if (card == null || months <= 0) {
                return StubServer.fail("5002", "请选择缴费周期");
            }
            String fee = new BigDecimal(card.optString("monthlyfee")).multiply(new BigDecimal(months)).setScale(2).toPlainString();
            java.util.Calendar expiry = java.util.Calendar.getInstance();
            expiry.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(card.optString("expiredate")));
            expiry.add(java.util.Calendar.MONTH, months);
            return StubServer.ok(new JSONObject().put("paymentFee", fee).put("originalPaymentFee", fee).put("disFee", "0")
                    .put("payMonths", months).put("chargeRate", card.optString("monthlyfee")).put("oldExpDate", card.optString("expiredate"))
                    .put("newExpDate", new SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime())));
        });

        server.handle("/car-parking-api/rest-api/v1/parkingAdminServiceController/getPayLogList.json", request -> {
            JSONArray log = new JSONArray();
            List<JSONObject> rows = myRows(request, "monthCardPayments");
            for (int i = rows.size() - 1; i >= 0; i--) {
                log.put(rows.get(i));
            }
            return StubServer.ok(log);
        });
    }

    // ---- home services: "hsProviders" (providerSid, brandName, name, contactPhone, brandLogo, ...),
    // "hsGoods" (goodsSid, providerSid, serviceSid, serviceName, goodsName, salePrice, costPrice,
    // barginPrice in cents, smallPic, categorySid), "hsOrders" (orderSid, userId, providerSid,
    // goodsSid, orderStatus, returnStatus -1 none / 0 refunding, payMethod, payStatus, orderTime in
    // seconds, serviceTime yyyy-MM-dd HH:mm, timesSid, name, tel, address, memo, totalAmount),
    // "hsReasons" (categoryTypeCode cancel_reason / refund_reason / comment_reason, categoryCode,
    // name), "hsTags" (providerSid, tagCode, tagName), "hsComments" (what was sent),
    // "hsPayMethods" (id, name, iconUrl); a message to a provider is a row of MustEndpoints' "messages".

    /** The hours a provider serves on each day, and how long an order may wait for payment. */
    private static final String[] SERVICE_HOURS = {"09:00", "11:00", "14:00", "16:00"};
    private static final int PAY_SECONDS = 30 * 60;

    private void homeServices() {
        if (server.table("hsPayMethods").isEmpty()) {
            server.table("hsPayMethods").add(jsonOf("id", "3", "name", "微信支付", "iconUrl", ""));
            server.table("hsPayMethods").add(jsonOf("id", "4", "name", "线下支付", "iconUrl", ""));
        }
        String api = "/uhomecp-app/homeservice-api/v1/";

        server.handle(api + "order/myOrderList.json", request -> {
            int pageNo = Math.max(1, number(request.param("pageNo"), 1));
            int pageSize = Math.max(1, number(request.param("pageSize"), PAGE_SIZE));
            List<JSONObject> rows = new ArrayList<JSONObject>();
            List<JSONObject> mine = myRows(request, "hsOrders");
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (request.param("orderStatus").isEmpty() || request.param("orderStatus").equals(mine.get(i).optString("orderStatus"))) {
                    rows.add(mine.get(i));
                }
            }
            JSONArray list = new JSONArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
                list.put(serviceOrder(rows.get(i)));
            }
            int pages = (rows.size() + pageSize - 1) / pageSize;
            return StubServer.ok(new JSONObject().put("orderList", list).put("pageObj", new JSONObject().put("pageNo", pageNo)
                    .put("pageSize", pageSize).put("totalPage", pages).put("totalSize", rows.size()).put("hasMore", pageNo < pages ? 1 : 0)));
        });

        server.handle(api + "order/orderDetail.json", request -> {
            JSONObject order = myServiceOrder(request);
            return order == null ? StubServer.fail("4004", "订单不存在") : StubServer.ok(new JSONObject().put("orderInfo", serviceOrder(order)));
        });

        server.handle(api + "category/categoryList.json", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject reason : server.find("hsReasons", "categoryTypeCode", request.param("categoryTypeCode"))) {
                list.put(reason);
            }
            return StubServer.ok(new JSONObject().put("categoryList", list));
        });

        server.handle(api + "provider/commentTags.json", request -> {
            JSONArray tags = new JSONArray();
            for (JSONObject tag : server.find("hsTags", "providerSid", request.param("providerSid"))) {
                int size = 0;
                for (JSONObject comment : server.find("hsComments", "providerSid", request.param("providerSid"))) {
                    size += comment.optString("tagsList").contains("\"" + tag.optString("tagCode") + "\"") ? 1 : 0;
                }
                tags.put(new JSONObject(tag.toString()).put("tagSize", size));
            }
            return StubServer.ok(new JSONObject().put("tags", tags));
        });

        server.handle(api + "provider/detail.json", request -> {
            JSONObject provider = server.findOne("hsProviders", "providerSid", request.param("providerSid"));
            return provider == null ? StubServer.fail("4004", "服务商不存在") : StubServer.ok(new JSONObject().put("providerInfo", provider));
        });

        server.handle(api + "project/goods/detail.json", request -> {
            JSONObject goods = server.findOne("hsGoods", "goodsSid", request.param("goodsSid"));
            if (goods == null || !goods.optString("providerSid").equals(request.param("providerSid"))) {
                return StubServer.fail("4004", "服务已下架");
            }
            JSONObject provider = server.findOne("hsProviders", "providerSid", goods.optString("providerSid"));
            return StubServer.ok(new JSONObject().put("goodsInfo", new JSONObject(goods.toString())
                    .put("brandName", provider == null ? "" : provider.optString("brandName"))));
        });

        server.handle(api + "project/times.json", request -> {
            // a page is the week after the weeks before it, from tomorrow; two weeks can be booked
            int pageNo = number(request.param("pageNo"), 1);
            JSONArray days = new JSONArray();
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.add(java.util.Calendar.DAY_OF_YEAR, (pageNo - 1) * 7 + 1);
            for (int d = 0; pageNo <= 2 && d < 7; d++, day.add(java.util.Calendar.DAY_OF_YEAR, 1)) {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
                JSONArray hours = new JSONArray();
                for (String hour : SERVICE_HOURS) {
                    boolean taken = false;
                    for (JSONObject order : server.find("hsOrders", "serviceTime", date + " " + hour)) {
                        taken |= order.optString("providerSid").equals(request.param("providerSid")) && !"0".equals(order.optString("orderStatus"));
                    }
                    hours.put(new JSONObject().put("timesSid", timesSid(date, hour)).put("serviceHour", hour).put("status", taken ? 2 : 1));
                }
                days.put(new JSONObject().put("serviceDay", date).put("serviceHours", hours));
            }
            return StubServer.ok(new JSONObject().put("serviceTimes", days));
        });

        server.handle(api + "project/submitOrder.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONObject goods = server.findOne("hsGoods", "goodsSid", request.param("goodsSids"));
            if (goods == null || !goods.optString("providerSid").equals(request.param("providerSid"))) {
                return StubServer.fail("4004", "服务已下架");
            }
            String serviceTime = request.param("serviceTime");
            String[] when = serviceTime.split(" ");
            if (when.length != 2 || timesSid(when[0], when[1]) != number(request.param("timesSid"), -1)) {
                return StubServer.fail("4008", "请选择服务时间");
            }
            for (JSONObject order : server.find("hsOrders", "serviceTime", serviceTime)) {
                if (order.optString("providerSid").equals(goods.optString("providerSid")) && !"0".equals(order.optString("orderStatus"))) {
                    return StubServer.fail("4009", "该时间已约满，请重新选择");
                }
            }
            // the phone of the address chosen, from the resident's address book
            String tel = account.optString("tel");
            for (JSONObject address : server.find("addresses", "userId", account.getString("userId"))) {
                if (address.optString("addressInfo").equals(request.param("address")) && address.optString("consignee").equals(request.param("name"))) {
                    tel = address.optString("consigneePhone");
                }
            }
            int total = goods.optInt("salePrice") - goods.optInt("barginPrice");
            // the coupons and small change (disType 3) used (disId, disType, disAmount), sent under the app's blank key
            JSONArray used = request.json instanceof JSONObject ? ((JSONObject) request.json).optJSONArray("") : null;
            int couponAmount = 0;
            int purseDisAmount = 0;
            for (int i = 0; used != null && i < used.length(); i++) {
                JSONObject dis = used.getJSONObject(i);
                couponAmount += dis.optInt("disType") == 3 ? 0 : dis.optInt("disAmount");
                purseDisAmount += dis.optInt("disType") == 3 ? dis.optInt("disAmount") : 0;
            }
            total = Math.max(0, total - couponAmount - purseDisAmount);
            JSONObject order = new JSONObject().put("orderSid", String.valueOf(200000 + server.nextId("hsOrder")))
                    .put("userId", account.getString("userId")).put("providerSid", goods.optString("providerSid"))
                    .put("goodsSid", goods.optString("goodsSid")).put("orderStatus", total > 0 ? "1" : "7").put("returnStatus", -1)
                    .put("payStatus", "0").put("payMethod", "").put("orderTime", System.currentTimeMillis() / 1000)
                    .put("serviceTime", serviceTime).put("timesSid", request.param("timesSid")).put("name", request.param("name"))
                    .put("tel", tel).put("address", request.param("address")).put("memo", request.param("remark"))
                    .put("totalAmount", total).put("saleDisAmount", goods.optInt("barginPrice"))
                    .put("couponAmount", couponAmount).put("purseDisAmount", purseDisAmount);
            server.table("hsOrders").add(order);
            return StubServer.ok(new JSONObject().put("orderSid", order.getString("orderSid")).put("isPayFlag", total > 0 ? 1 : 0))
                    .put("message", "下单成功");
        });

        server.handle(api + "order/payMethodList.json", request -> {
            JSONArray methods = new JSONArray();
            for (JSONObject method : server.table("hsPayMethods")) {
                methods.put(method);
            }
            return StubServer.ok(new JSONObject().put("payeeId", "homeservice").put("mentodInfos", methods));
        });

        server.handle(api + "order/orderPay.json", request -> {
            JSONObject order = myServiceOrder(request);
            String method = request.param("payMethod");
            if (order == null || !"1".equals(order.optString("orderStatus")) || serviceOrder(order).optLong("endPayTime") <= 0) {
                return StubServer.fail("4005", "订单已支付或已关闭");
            }
            if (server.findOne("hsPayMethods", "id", method) == null) {
                return StubServer.fail("4010", "不支持该支付方式");
            }
            if ("4".equals(method)) {
                // paid offline when served: the order waits for the service
                order.put("orderStatus", "2").put("payMethod", "4");
                return StubServer.ok(new JSONObject().put("payMethod", "4"));
            }
            // a trade for the pay app; the order stays unpaid until the pay app reports back
            JSONObject trade = new JSONObject().put("appid", "homeservice").put("partnerid", "homeservice")
                    .put("prepayid", "hs" + order.getString("orderSid")).put("noncestr", Integer.toHexString(server.nextId("trade")))
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("package", "Sign=WXPay").put("sign", "");
            return StubServer.ok(new JSONObject().put("payMethod", method).put("trade", trade.toString()).put("extTrade", trade.toString()));
        });

        server.handle(api + "order/orderCancel.json", request -> {
            JSONObject order = myServiceOrder(request);
            if (order == null || !("1".equals(order.optString("orderStatus")) || "7".equals(order.optString("orderStatus"))
                    || "2".equals(order.optString("orderStatus")) && "4".equals(order.optString("payMethod")))) {
                return StubServer.fail("4005", "订单状态已改变");
            }
            order.put("orderStatus", "0").put("cancelReason", request.param("cancelReason")).put("cancelCategories", request.param("categoryDtos"));
            return StubServer.ok(null).put("message", "订单已取消");
        });

        server.handle(api + "project/orderReturn.json", request -> {
            JSONObject order = myServiceOrder(request);
            String status = order == null ? "" : order.optString("orderStatus");
            int refund = order == null ? 0 : order.optInt("returnStatus", -1);
            if (!("2".equals(status) || "3".equals(status)) || refund != -1 && refund != 2) {
                return StubServer.fail("4005", "该订单不能申请退款");
            }
            order.put("returnStatus", 0).put("returnReason", request.param("reasonDesc")).put("returnCategories", request.param("categoryDtos"));
            return StubServer.ok(null).put("message", "退款申请已提交");
        });

        server.handle(api + "order/orderConfirm.json", request -> {
            JSONObject order = myServiceOrder(request);
            if (order == null || !"3".equals(order.optString("orderStatus"))) {
                return StubServer.fail("4005", "订单状态已改变");
            }
            order.put("orderStatus", "5");
            return StubServer.ok(null).put("message", "服务已完成");
        });

        server.handle(api + "order/orderDel.json", request -> {
            JSONObject order = myServiceOrder(request);
            if (order == null || !java.util.Arrays.asList("0", "9", "10", "11").contains(order.optString("orderStatus"))) {
                return StubServer.fail("4005", "该订单不能删除");
            }
            server.table("hsOrders").remove(order);
            return StubServer.ok(null).put("message", "删除成功");
        });

        server.handle(api + "order/submitComment.json", request -> {
            JSONObject order = myServiceOrder(request);
            if (order == null || !"5".equals(order.optString("orderStatus"))) {
                return StubServer.fail("4005", "该订单不能评价");
            }
            JSONObject comment = new JSONObject(request.body).put("providerSid", order.optString("providerSid"))
                    .put("userId", order.optString("userId")).put("createTime", now());
            comment.put("tagsList", String.valueOf(comment.opt("tagsList")));
            server.table("hsComments").add(comment);
            order.put("orderStatus", "9");
            return StubServer.ok(null).put("message", "评价成功");
        });
    }

    /** The signed-in resident's home-service order of the request's orderSid, or null. */
    private JSONObject myServiceOrder(StubServer.Request request) {
        for (JSONObject order : myRows(request, "hsOrders")) {
            if (order.optString("orderSid").equals(request.param("orderSid"))) {
                return order;
            }
        }
        return null;
    }

    /** A home-service order as the lists and the detail show it: with its provider, its goods and the time left to pay. */
    private JSONObject serviceOrder(JSONObject order) throws Exception {
        JSONObject answer = new JSONObject(order.toString());
        JSONObject provider = server.findOne("hsProviders", "providerSid", order.optString("providerSid"));
        answer.put("brandName", provider == null ? "" : provider.optString("brandName"))
                .put("providerName", provider == null ? "" : provider.optString("name"))
                .put("orderTime", String.valueOf(order.optLong("orderTime")));
        JSONObject goods = server.findOne("hsGoods", "goodsSid", order.optString("goodsSid"));
        answer.put("orderItem", new JSONArray().put(goods == null ? new JSONObject() : goods));
        long left = order.optLong("orderTime") + PAY_SECONDS - System.currentTimeMillis() / 1000;
        answer.put("endPayTime", "1".equals(order.optString("orderStatus")) ? Math.max(0, left) : 0);
        return answer;
    }

    /** The id of a bookable hour: the day's number since 1970 and the hour. */
    private static int timesSid(String date, String hour) {
        try {
            long day = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 86400000L;
            return (int) (day * 100 + Integer.parseInt(hour.substring(0, 2)));
        } catch (Exception e) {
            return -1;
        }
    }

    private static JSONObject jsonOf(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    // ---- service templates (property services): "serviceTemplates" (templateId, templateInstId,
    // templateName, aliasName, categoryId, isBespeak, communityId, busiTypeV2List, form: the widgets
    // of the order form), "bespeakOptions" (organId, code, name, bespeakEnd ms after midnight),
    // "serviceOrders" (serviceOrderId, userId, custId, organId, the template's names, houseInfo,
    // contactName, contactTel, bespeakDate, bespeakTimes, form, variables: what was sent, createTime,
    // resultCode, resultName, canCancel, tracks: newest first [{trackId, trackType, trackName,
    // createDate, userName, variables [{title, attrType, attrValue}]}], actions: what the resident may
    // do now [{actionCode, actionName, templateFromList}], fee {totalFee in cents, payServicesInfoV2,
    // materielsInfoV2}). The property staff's steps (pricing, materials) are rows the staff's own
    // system writes; the resident's steps come through these endpoints.

    /** What a resident may do to an order that is still open: urge it once. */
    private static final String URGE_FORM = "[{\"widgetType\":\"textarea\",\"key\":\"urgeDesc\",\"name\":\"催单说明\","
            + "\"markedWords\":\"请输入催单说明\",\"isRequired\":true}]";

    private void serviceOrders() {
        String api = "/order-user-api/rest-api/v5/order/";

        server.handle(api + "template/queryServiceList.json", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject template : server.table("serviceTemplates")) {
                if (!template.has("communityId") || template.optString("communityId").equals(request.param("communityId"))) {
                    JSONObject shown = new JSONObject(template.toString());
                    shown.remove("form");
                    list.put(shown);
                }
            }
            return StubServer.ok(list);
        });

        server.handle(api + "template/queryServFormList.json", request -> {
            JSONObject template = server.findOne("serviceTemplates", "templateInstId", request.param("templateInstId"));
            return template == null ? StubServer.fail("4004", "该服务已停用")
                    : StubServer.ok(template.optJSONArray("form") == null ? new JSONArray() : template.getJSONArray("form"));
        });

        server.handle(api + "common/getBespeakOption.json", request -> {
            JSONArray options = new JSONArray();
            for (JSONObject option : server.find("bespeakOptions", "organId", request.param("organId"))) {
                options.put(option);
            }
            return StubServer.ok(options);
        });

        server.handle(api + "handle/submitOrder.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONObject template = server.findOne("serviceTemplates", "templateInstId", request.param("templateInstId"));
            if (template == null) {
                return StubServer.fail("4004", "该服务已停用");
            }
            JSONObject sent = (JSONObject) request.json;
            JSONArray variables = sent.optJSONArray("variables") == null ? new JSONArray() : sent.getJSONArray("variables");
            if ("1".equals(template.optString("isBespeak"))
                    && server.findOne("bespeakOptions", "code", request.param("bespeakTimes")) == null) {
                return StubServer.fail("4008", "请选择预约时段");
            }
            JSONObject order = new JSONObject(sent.toString()).put("serviceOrderId", String.valueOf(300000 + server.nextId("serviceOrder")))
                    .put("userId", account.getString("userId")).put("organId", request.param("communityId"))
                    .put("templateName", template.optString("templateName")).put("templateInstName", template.optString("aliasName"))
                    .put("categoryId", template.optString("categoryId")).put("form", template.optJSONArray("form"))
                    .put("createTime", now()).put("tracks", new JSONArray());
            server.table("serviceOrders").add(order);
            serviceStep(order, "NODE_DS_SUBMIT", "已提交", account.optString("nickName"), recorded(template.optJSONArray("form"), variables));
            return StubServer.ok(order.getString("serviceOrderId")).put("message", "提交成功");
        });

        server.handle(api + "query/queryCustHisSubmitOrder.json", request -> {
            int pageNo = Math.max(1, number(request.param("pageNo"), 1));
            int pageLength = Math.max(1, number(request.param("pageLength"), 20));
            List<JSONObject> mine = myRows(request, "serviceOrders");
            JSONArray page = new JSONArray();
            for (int i = mine.size() - 1 - (pageNo - 1) * pageLength; i >= 0 && page.length() < pageLength; i--) {
                JSONObject order = mine.get(i);
                page.put(new JSONObject().put("serviceOrderId", order.optString("serviceOrderId"))
                        .put("templateName", order.optString("templateName")).put("templateInstName", order.optString("templateInstName"))
                        .put("remark", serviceRemark(order)).put("resultCode", order.optString("resultCode"))
                        .put("resultName", order.optString("resultName"))
                        .put("createTime", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.optString("createTime")).getTime()))
                        .put("categoryId", order.optString("categoryId")).put("organId", order.optString("organId")));
            }
            return StubServer.ok(new JSONObject().put("resultList", page).put("pageInfo", new JSONObject()
                    .put("pageNo", String.valueOf(pageNo)).put("pageLength", String.valueOf(pageLength)).put("totalCount", String.valueOf(mine.size()))));
        });

        server.handle(api + "query/queryOrderBaseInfo.json", request -> {
            JSONObject order = myServiceRequest(request);
            if (order == null) {
                return StubServer.fail("4004", "工单不存在");
            }
            JSONArray tracks = order.getJSONArray("tracks");
            return StubServer.ok(new JSONObject().put("serviceOrderId", order.optString("serviceOrderId"))
                    .put("templateInstName", order.optString("templateInstName")).put("resultCode", order.optString("resultCode"))
                    .put("resultCodeName", order.optString("resultName")).put("houseInfo", order.optString("houseInfo"))
                    .put("createDate", order.optString("createTime")).put("organName", order.optString("communityName"))
                    .put("contactName", order.optString("contactName")).put("contactTel", order.optString("contactTel"))
                    .put("canCancel", order.optString("canCancel")).put("chanel", "1")
                    .put("trackId", tracks.length() == 0 ? "" : tracks.getJSONObject(0).optString("trackId")));
        });

        server.handle(api + "query/queryOrderDetail.json", request -> {
            // the form as it was sent, read only
            JSONObject order = myServiceRequest(request);
            if (order == null) {
                return StubServer.fail("4004", "工单不存在");
            }
            JSONArray shown = new JSONArray();
            JSONArray form = order.optJSONArray("form");
            for (int i = 0; form != null && i < form.length(); i++) {
                JSONObject field = form.getJSONObject(i);
                shown.put(new JSONObject().put("widgetType", "label").put("key", field.optString("key")).put("name", field.optString("name"))
                        .put("isEditable", false).put("attrValue", sentValue(order.optJSONArray("variables"), field.optString("key"))));
            }
            return StubServer.ok(shown);
        });

        server.handle(api + "query/queryTrackList.json", request -> {
            JSONObject order = myServiceRequest(request);
            if (order == null) {
                return StubServer.fail("4004", "工单不存在");
            }
            JSONArray tracks = new JSONArray();
            for (int i = 0; i < order.getJSONArray("tracks").length(); i++) {
                JSONObject step = order.getJSONArray("tracks").getJSONObject(i);
                tracks.put(new JSONObject().put("trackType", step.optString("trackType"))
                        .put("trackInfoNew", new JSONObject(step.toString()).put("organId", order.optString("organId"))));
            }
            return StubServer.ok(tracks);
        });

        server.handle(api + "query/queryActionForms.json", request -> {
            JSONObject order = myServiceRequest(request);
            return order == null ? StubServer.fail("4004", "工单不存在")
                    : StubServer.ok(order.optJSONArray("actions") == null ? new JSONArray() : order.getJSONArray("actions"));
        });

        server.handle(api + "handle/handleOrder.json", request -> {
            JSONObject order = myServiceRequest(request);
            JSONObject action = null;
            JSONArray actions = order == null ? null : order.optJSONArray("actions");
            for (int i = 0; actions != null && i < actions.length(); i++) {
                if (actions.getJSONObject(i).optString("actionCode").equals(request.param("actionCode"))) {
                    action = actions.getJSONObject(i);
                }
            }
            if (action == null) {
                return StubServer.fail("4005", "工单状态已改变，请刷新");
            }
            JSONObject account = ModelEndpoints.signedIn(server, request);
            JSONArray sent = ((JSONObject) request.json).optJSONArray("variables");
            addServiceTrack(order, action.optString("actionCode"), action.optString("actionName"), account.optString("nickName"),
                    recorded(new JSONArray(action.optString("templateFromList", "[]")), sent));
            if ("ACTION_URGENT".equals(action.optString("actionCode"))) {
                order.put("urgentLevel", 1);
            }
            order.put("actions", serviceActions(order));
            return StubServer.ok(null).put("message", "提交成功");
        });

        server.handle(api + "handle/cancelOrder.json", request -> {
            JSONObject order = myServiceRequest(request);
            if (order == null || !"1".equals(order.optString("canCancel"))) {
                return StubServer.fail("4005", "工单已在处理中，不能取消");
            }
            if (request.param("cause").trim().isEmpty()) {
                return StubServer.fail("4001", "请输入取消原因");
            }
            JSONObject account = ModelEndpoints.signedIn(server, request);
            serviceStep(order, "NODE_DS_CANCEL", "已取消", account.optString("nickName"),
                    new JSONArray().put(new JSONObject().put("title", "取消原因").put("attrType", "text").put("attrValue", request.param("cause"))));
            return StubServer.ok(null).put("message", "取消成功");
        });

        server.handle(api + "paid/queryPayDetail.json", request -> {
            JSONObject order = myServiceRequest(request);
            if (order == null) {
                return StubServer.fail("4004", "工单不存在");
            }
            return order.optJSONObject("fee") == null ? StubServer.ok(null) : StubServer.ok(order.getJSONObject("fee"));
        });
    }

    /** The order moves to the node: a step on its track, its status, and what the resident may do then. */
    private void serviceStep(JSONObject order, String node, String name, String by, JSONArray variables) throws Exception {
        addServiceTrack(order, node, name, by, variables);
        order.put("resultCode", node).put("resultName", name).put("canCancel", "NODE_DS_SUBMIT".equals(node) ? "1" : "0");
        order.put("actions", serviceActions(order));
    }

    private void addServiceTrack(JSONObject order, String type, String name, String by, JSONArray variables) throws Exception {
        JSONArray tracks = order.getJSONArray("tracks");
        JSONArray newest = new JSONArray().put(new JSONObject().put("trackId", String.valueOf(server.nextId("serviceTrack")))
                .put("trackType", type).put("trackName", name).put("createDate", now()).put("userName", by).put("variables", variables));
        for (int i = 0; i < tracks.length(); i++) {
            newest.put(tracks.get(i));
        }
        order.put("tracks", newest);
    }

    /** An open order may be urged once; a closed or cancelled one takes nothing. */
    private static JSONArray serviceActions(JSONObject order) throws Exception {
        JSONArray actions = new JSONArray();
        String node = order.optString("resultCode");
        boolean urged = order.getJSONArray("tracks").toString().contains("\"ACTION_URGENT\"");
        if (!urged && !node.equals("NODE_DS_CANCEL") && !node.equals("NODE_DS_OVER") && !node.equals("NODE_DS_CLOSE")) {
            String trackId = order.getJSONArray("tracks").getJSONObject(0).optString("trackId");
            actions.put(new JSONObject().put("actionCode", "ACTION_URGENT").put("actionName", "催单").put("trackId", trackId)
                    .put("templateFromList", URGE_FORM));
        }
        return actions;
    }

    /** The first text the resident wrote on the order, as the history shows it. */
    private static String serviceRemark(JSONObject order) {
        JSONArray variables = order.optJSONArray("variables");
        for (int i = 0; variables != null && i < variables.length(); i++) {
            if (variables.optJSONObject(i).optString("widgetType").startsWith("text")) {
                return variables.optJSONObject(i).optString("value");
            }
        }
        return "";
    }

    /** The values sent for a form, as a track step records them: [{title, attrType, attrValue}]. */
    private static JSONArray recorded(JSONArray form, JSONArray sent) throws Exception {
        JSONArray recorded = new JSONArray();
        for (int i = 0; form != null && i < form.length(); i++) {
            JSONObject field = form.getJSONObject(i);
            recorded.put(new JSONObject().put("title", field.optString("name")).put("attrType", field.optString("widgetType"))
                    .put("attrValue", sentValue(sent, field.optString("key"))));
        }
        return recorded;
    }

    private static String sentValue(JSONArray variables, String key) {
        for (int i = 0; variables != null && i < variables.length(); i++) {
            if (variables.optJSONObject(i).optString("key").equals(key)) {
                return variables.optJSONObject(i).optString("value");
            }
        }
        return "";
    }

    /** The signed-in resident's service order of the request's serviceOrderId, or null. */
    private JSONObject myServiceRequest(StubServer.Request request) {
        for (JSONObject order : myRows(request, "serviceOrders")) {
            if (order.optString("serviceOrderId").equals(request.param("serviceOrderId"))) {
                return order;
            }
        }
        return null;
    }

    // ---- property bills of a house: "bills" (acctItemId, houseId, billingCycle yyyyMM, feeItemTypeId,
    // feeItemTypeName, fee, lfree: late fee, paySerialNbr: the payment that paid it, "" unpaid),
    // "billFeeTypes" (houseId, feeItemTypeId, feeItemTypeName, instId, monthlyFee: what may be paid in
    // advance), "billPayments" (paySerialNbr, houseId, payDate, payMethod, payMethodName, amount,
    // transNo, address), "billConfigs" (houseId, isSet, isAccept, isSupportPartPay, appPartFeetypePay;
    // a house without a row has every flag 0), "billRules" (communityId, ruleId, ruleName,
    // feeItemTypeId, ruleConditionId, ruleBeginCycleId, ruleEndCycleId, cycles: prepay offers).

    private void bills() {
        String api = "/charging-api/rest-api/v3/ysPaymentApiController/";

        server.handle("/charging-user-api/rest-api/v1/nopaper/getNoPaperConfig", request -> {
            JSONObject config = server.findOne("billConfigs", "houseId", request.param("houseId"));
            JSONObject data = new JSONObject();
            for (String flag : new String[]{"isSet", "isAccept", "isSupportPartPay", "appPartFeetypePay"}) {
                data.put(flag, config == null ? 0 : config.optInt(flag));
            }
            return StubServer.ok(data);
        });

        server.handle("/uhomecp-esgateway/rest-api/v1/nopaper/setNoPaperByHouseId.json", request -> {
            String flag = request.param("noPaperFlag");
            if (!"1".equals(flag) && !"2".equals(flag)) {
                return StubServer.fail("4001", "参数错误");
            }
            for (String houseId : request.param("houseIds").split(",")) {
                JSONObject config = server.findOne("billConfigs", "houseId", houseId.trim());
                if (config == null) {
                    config = new JSONObject().put("houseId", houseId.trim()).put("isSet", 1);
                    server.table("billConfigs").add(config);
                }
                config.put("isAccept", Integer.parseInt(flag));
            }
            return StubServer.ok(null);
        });

        server.handle(api + "owesBillV2", request -> {
            List<JSONObject> owed = new ArrayList<JSONObject>();
            for (JSONObject bill : server.find("bills", "houseId", request.param("houseId"))) {
                if (bill.optString("paySerialNbr").isEmpty()) {
                    owed.add(bill);
                }
            }
            return StubServer.ok(billDetail(owed));
        });

        server.handle(api + "futureBillV2", request -> {
            JSONObject sent = (JSONObject) request.json;
            String houseId = request.param("houseId");
            List<JSONObject> future = new ArrayList<JSONObject>();
            JSONArray items = sent.optJSONArray("realTimeCalc");
            if (sent.optJSONObject("disInfo") != null) {
                JSONObject rule = server.findOne("billRules", "ruleId", sent.getJSONObject("disInfo").optString("disInstId"));
                items = rule == null ? null : new JSONArray().put(new JSONObject().put("feeItemTypeId", rule.optString("feeItemTypeId"))
                        .put("startBillingCycle", rule.optString("ruleBeginCycleId")).put("endBillingCycle", rule.optString("ruleEndCycleId")));
            }
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject type = null;
                for (JSONObject row : server.find("billFeeTypes", "houseId", houseId)) {
                    type = row.optString("feeItemTypeId").equals(item.optString("feeItemTypeId")) ? row : type;
                }
                if (type == null) {
                    return StubServer.fail("5003", "该房屋没有此收费项目");
                }
                for (String cycle = item.optString("startBillingCycle"); cycle.compareTo(item.optString("endBillingCycle")) <= 0; cycle = nextCycle(cycle)) {
                    if (billOf(houseId, type.optString("feeItemTypeId"), cycle) == null) {
                        future.add(new JSONObject().put("acctItemId", "F" + houseId + "-" + type.optString("feeItemTypeId") + "-" + cycle)
                                .put("houseId", houseId).put("billingCycle", cycle).put("feeItemTypeId", type.optString("feeItemTypeId"))
                                .put("feeItemTypeName", type.optString("feeItemTypeName")).put("fee", type.optString("monthlyFee")).put("lfree", "0"));
                    }
                }
            }
            return StubServer.ok(billDetail(future));
        });

        server.handle(api + "monthBillV2", request -> {
            String from = request.param("billingCycle");
            String to = request.param("endCycleId");
            List<JSONObject> bills = new ArrayList<JSONObject>();
            for (JSONObject bill : server.find("bills", "houseId", request.param("houseId"))) {
                String cycle = bill.optString("billingCycle");
                if (cycle.compareTo(from) >= 0 && cycle.compareTo(to) <= 0) {
                    bills.add(bill);
                }
            }
            JSONArray cycles = new JSONArray();
            for (List<JSONObject> month : byCycle(bills)) {
                BigDecimal total = BigDecimal.ZERO;
                BigDecimal paid = BigDecimal.ZERO;
                JSONArray detail = new JSONArray();
                for (JSONObject bill : month) {
                    BigDecimal amount = billAmount(bill);
                    total = total.add(amount);
                    paid = bill.optString("paySerialNbr").isEmpty() ? paid : paid.add(amount);
                    detail.put(feeItem(bill));
                }
                cycles.put(new JSONObject().put("billCycle", month.get(0).optString("billingCycle")).put("acctAmount", money(total))
                        .put("accctPaidAmount", money(paid)).put("acctUnAmount", money(total.subtract(paid))).put("acctDisAmount", "0")
                        .put("cyclePayState", paid.compareTo(total) == 0 ? "1" : "0").put("detail", detail));
            }
            return StubServer.ok(new JSONObject().put("cycleInfo", cycles));
        });

        server.handle(api + "discRuleQuery", request -> {
            JSONArray types = new JSONArray();
            String now = new SimpleDateFormat("yyyyMM").format(new Date());
            for (JSONObject type : server.find("billFeeTypes", "houseId", request.param("houseId"))) {
                // advance payment starts with the first month that has no bill yet
                String first = now;
                for (JSONObject bill : server.find("bills", "houseId", request.param("houseId"))) {
                    if (bill.optString("feeItemTypeId").equals(type.optString("feeItemTypeId")) && bill.optString("billingCycle").compareTo(first) >= 0) {
                        first = nextCycle(bill.optString("billingCycle"));
                    }
                }
                String last = first;
                for (int i = 0; i < 35; i++) {
                    last = nextCycle(last);
                }
                types.put(new JSONObject().put("feeItemTypeId", type.optString("feeItemTypeId")).put("feeItemTypeName", type.optString("feeItemTypeName"))
                        .put("instId", type.optString("instId")).put("minUnpayCycle", first).put("maxUnpayCycle", last));
            }
            JSONArray rules = new JSONArray();
            for (JSONObject rule : server.find("billRules", "communityId", request.param("communityId"))) {
                rules.put(rule);
            }
            return StubServer.ok(new JSONObject().put("feeItemTypeInfo", types).put("billDetail", rules));
        });

        server.handle(api + "getPayLogByApp", request -> {
            JSONArray log = new JSONArray();
            List<JSONObject> payments = server.find("billPayments", "houseId", request.param("houseId"));
            for (int i = payments.size() - 1; i >= 0; i--) {
                JSONObject payment = payments.get(i);
                log.put(new JSONObject(payment.toString()).put("payAmont", payment.optString("amount")));
            }
            return StubServer.ok(new JSONObject().put("payLog", log));
        });

        server.handle(api + "getPayLogDetailByApp", request -> {
            List<JSONObject> paid = new ArrayList<JSONObject>();
            for (JSONObject bill : server.find("bills", "paySerialNbr", request.param("paySerialNbr"))) {
                if (bill.optString("houseId").equals(request.param("houseId"))) {
                    paid.add(bill);
                }
            }
            JSONArray detail = new JSONArray();
            for (List<JSONObject> month : byCycle(paid)) {
                BigDecimal total = BigDecimal.ZERO;
                JSONArray items = new JSONArray();
                for (JSONObject bill : month) {
                    total = total.add(billAmount(bill));
                    items.put(feeItem(bill));
                }
                detail.put(new JSONObject().put("billingCycle", month.get(0).optString("billingCycle")).put("feeAmount", money(total))
                        .put("billDetail", items));
            }
            return StubServer.ok(new JSONObject().put("detail", detail));
        });
    }

    /** Bills by month, as the pay screens show them: each month's total and items, and the sum to pay. */
    private JSONObject billDetail(List<JSONObject> bills) throws Exception {
        BigDecimal sum = BigDecimal.ZERO;
        JSONArray months = new JSONArray();
        for (List<JSONObject> month : byCycle(bills)) {
            BigDecimal total = BigDecimal.ZERO;
            JSONArray items = new JSONArray();
            for (JSONObject bill : month) {
                total = total.add(billAmount(bill));
                items.put(feeItem(bill));
            }
            sum = sum.add(total);
            String cycle = month.get(0).optString("billingCycle");
            months.put(new JSONObject().put("billingCycle", cycle).put("billingStr", cycle.substring(0, 4) + "年" + cycle.substring(4) + "月")
                    .put("cycleAmount", money(total)).put("monthDetail", items));
        }
        String amount = sum.signum() == 0 ? "0" : money(sum);
        return new JSONObject().put("acctAmount", amount).put("payAmount", amount).put("disAmount", "0")
                .put("billDetail", months).put("disInfo", new JSONArray());
    }

    private static JSONObject feeItem(JSONObject bill) throws Exception {
        String cycle = bill.optString("billingCycle");
        return new JSONObject().put("acctItemStr", bill.optString("acctItemId")).put("feeItemTypeId", bill.optString("feeItemTypeId"))
                .put("feeItemTypeName", bill.optString("feeItemTypeName")).put("fee", bill.optString("fee"))
                .put("lfree", bill.optString("lfree", "0")).put("billPayState", bill.optString("paySerialNbr").isEmpty() ? "0" : "1")
                .put("acctBeginTime", cycle.substring(0, 4) + "-" + cycle.substring(4) + "-01");
    }

    /** Bills grouped by month, oldest first. */
    private static List<List<JSONObject>> byCycle(List<JSONObject> bills) {
        java.util.TreeMap<String, List<JSONObject>> months = new java.util.TreeMap<String, List<JSONObject>>();
        for (JSONObject bill : bills) {
            if (!months.containsKey(bill.optString("billingCycle"))) {
                months.put(bill.optString("billingCycle"), new ArrayList<JSONObject>());
            }
            months.get(bill.optString("billingCycle")).add(bill);
        }
        return new ArrayList<List<JSONObject>>(months.values());
    }

    private JSONObject billOf(String houseId, String feeItemTypeId, String cycle) {
        for (JSONObject bill : server.find("bills", "houseId", houseId)) {
            if (bill.optString("feeItemTypeId").equals(feeItemTypeId) && bill.optString("billingCycle").equals(cycle)) {
                return bill;
            }
        }
        return null;
    }

    private static BigDecimal billAmount(JSONObject bill) {
        return new BigDecimal(bill.optString("fee", "0")).add(new BigDecimal(bill.optString("lfree", "0").isEmpty() ? "0" : bill.optString("lfree", "0")));
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** The month after a yyyyMM cycle. */
    private static String nextCycle(String cycle) {
        int year = Integer.parseInt(cycle.substring(0, 4));
        int month = Integer.parseInt(cycle.substring(4, 6)) + 1;
        return month > 12 ? (year + 1) + "01" : year + (month < 10 ? "0" : "") + month;
    }

    /** The rows of the table that belong to the signed-in resident. */
    private List<JSONObject> myRows(StubServer.Request request, String table) {
        JSONObject account = ModelEndpoints.signedIn(server, request);
        return account == null ? new ArrayList<JSONObject>() : server.find(table, "userId", account.optString("userId"));
    }

    /** The route as the lists show it to the user: joined or not, and how many joined. */
    private static JSONObject route(JSONObject route, String userId) throws Exception {
        List<String> riders = riders(route);
        return new JSONObject(route.toString()).put("isAttend", riders.contains(userId) ? 1 : 0).put("personTotal", riders.size());
    }

    private static List<String> riders(JSONObject route) {
        List<String> riders = new ArrayList<String>();
        JSONArray ids = route.optJSONArray("riders");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            riders.add(ids.optString(i));
        }
        return riders;
    }

    /** The cart lines to confirm: the signed-in resident's lines of "oids", or one line bought at once. */
    private List<JSONObject> confirmLines(StubServer.Request request) throws Exception {
        List<JSONObject> lines = new ArrayList<JSONObject>();
        String oids = request.param("oids");
        if (!request.param("gbId").isEmpty()) {
            lines.add(new JSONObject().put("oid", 0).put("gbId", request.param("gbId"))
                    .put("specId", request.param("specId")).put("nums", number(request.param("nums"), 0)));
            return lines;
        }
        for (String oid : oids.split(",")) {
            JSONObject line = server.findOne("carts", "oid", oid.trim());
            if (line != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Cart lines grouped by seller, in the shape of a cart: [{nickName, sellerId, supplierId, shoppingCarts}]. */
    private JSONArray groups(List<JSONObject> lines) throws Exception {
        JSONArray groups = new JSONArray();
        for (JSONObject line : lines) {
            JSONObject goods = server.findOne("goods", "gbId", line.optString("gbId"));
            JSONObject spec = goods == null ? null : spec(goods, line.optString("specId"));
            if (spec == null) {
                continue;
            }
            JSONObject trader = goods.optJSONObject("trader") == null ? new JSONObject() : goods.getJSONObject("trader");
            JSONObject group = null;
            for (int i = 0; i < groups.length(); i++) {
                if (groups.getJSONObject(i).optInt("sellerId") == trader.optInt("traderId")) {
                    group = groups.getJSONObject(i);
                }
            }
            if (group == null) {
                group = new JSONObject().put("nickName", trader.optString("nickName")).put("sellerId", trader.optInt("traderId"))
                        .put("supplierId", trader.optInt("traderId")).put("shoppingCarts", new JSONArray());
                groups.put(group);
            }
            group.getJSONArray("shoppingCarts").put(new JSONObject().put("oid", line.optInt("oid")).put("gbId", goods.optInt("gbId"))
                    .put("gbName", goods.optString("gbName")).put("gbType", goods.optInt("gbType")).put("mainImage", goods.optString("mainImage"))
                    .put("salePrice", spec.optDouble("salePrice")).put("nums", line.optInt("nums"))
                    .put("specId", spec.optInt("specId")).put("specName", spec.optString("specName")));
        }
        return groups;
    }

    /** Places one order per seller of the confirmed lines; cart lines ordered leave the cart and the stock. */
    private JSONObject placeOrders(StubServer.Request request, boolean fromCart) throws Exception {
        JSONObject account = ModelEndpoints.signedIn(server, request);
        if (account == null) {
            return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
        }
        if (request.param("address").isEmpty() || request.param("consignee").isEmpty() || request.param("phone").isEmpty()) {
            return StubServer.fail("4007", "请选择收货地址");
        }
        List<JSONObject> lines = confirmLines(request);
        JSONArray groups = groups(lines);
        if (groups.length() == 0) {
            return StubServer.fail("4004", "没有要购买的商品");
        }
        for (int g = 0; g < groups.length(); g++) {
            JSONArray items = groups.getJSONObject(g).getJSONArray("shoppingCarts");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject spec = spec(server.findOne("goods", "gbId", item.optString("gbId")), item.optString("specId"));
                if (item.optInt("nums") <= 0 || item.optInt("nums") > spec.optInt("stocks")) {
                    return StubServer.fail("4006", item.optString("gbName") + "库存不足");
                }
            }
        }
        JSONArray placed = new JSONArray();
        for (int g = 0; g < groups.length(); g++) {
            JSONObject group = groups.getJSONObject(g);
            JSONArray items = group.getJSONArray("shoppingCarts");
            String desc = fromCart ? request.param("orderDTO[" + g + "].desc") : request.param("exp");
            JSONArray orderItems = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject spec = spec(server.findOne("goods", "gbId", item.optString("gbId")), item.optString("specId"));
                spec.put("stocks", spec.optInt("stocks") - item.optInt("nums")).put("saleNums", spec.optInt("saleNums") + item.optInt("nums"));
                total = total.add(new BigDecimal(spec.optString("salePrice")).multiply(new BigDecimal(item.optInt("nums"))));
                orderItems.put(new JSONObject().put("orderItemId", server.nextId("orderItem")).put("offerId", item.optInt("gbId"))
                        .put("offerName", item.optString("gbName")).put("gbType", item.optInt("gbType")).put("mainImage", item.optString("mainImage"))
                        .put("specId", item.optInt("specId")).put("specName", item.optString("specName"))
                        .put("salePrice", spec.optDouble("salePrice")).put("ofrQuantity", item.optInt("nums")));
                server.table("carts").removeAll(server.find("carts", "oid", item.optString("oid")));
            }
            // the coupon sent (balance[z].balanceid, z counting the groups that chose one) that is the resident's and this
            // seller's, as the coupon chooser lists them, takes its balance in fen off the goods
            BigDecimal deductible = BigDecimal.ZERO;
            for (int z = 0; !request.param("balance[" + z + "].balanceid").isEmpty(); z++) {
                for (JSONObject coupon : server.find("coupons", "id", request.param("balance[" + z + "].balanceid"))) {
                    if (coupon.optString("userId").equals(account.getString("userId")) && coupon.optString("serviceProvider").equals(group.optString("supplierId"))) {
                        deductible = BigDecimal.valueOf(coupon.optLong("balance"), 2);
                    }
                }
            }
            JSONObject order = new JSONObject().put("orderId", String.valueOf(100000 + server.nextId("order")))
                    .put("userId", account.getString("userId")).put("orderDate", now())
                    .put("totalFee", total.subtract(deductible).max(BigDecimal.ZERO).doubleValue()).put("deductible", deductible.doubleValue())
                    .put("status", 1).put("payStatus", 0).put("lpStatus", 0)
                    .put("nickName", group.optString("nickName")).put("sellerId", group.optInt("sellerId"))
                    .put("address", request.param("address")).put("consignee", request.param("consignee"))
                    .put("phone", request.param("phone")).put("exp", desc).put("orderItemList", orderItems);
            order.put("statusType", statusType(order));
            server.table("orders").add(order);
            placed.put(order.getString("orderId"));
        }
        return StubServer.ok(placed).put("message", "下单成功");
    }

    /** The list an order shows in: 7 to pay, 8 to deliver, 9 to receive, "" done or closed. */
    private static String statusType(JSONObject order) {
        int status = order.optInt("status");
        if (status == 2 || status == 4 || status == 7 || status == 9 || status == 11) {
            return "";
        }
        if (order.optInt("payStatus") == 0) {
            return "7";
        }
        return order.optInt("lpStatus") == 0 ? "8" : "9";
    }

    private static int saleNum(JSONObject goods) {
        int sold = 0;
        JSONArray specs = goods.optJSONArray("purchasePricings");
        for (int i = 0; specs != null && i < specs.length(); i++) {
            sold += specs.optJSONObject(i).optInt("saleNums");
        }
        return sold;
    }

    private static JSONObject spec(JSONObject goods, String specId) {
        JSONArray specs = goods == null ? null : goods.optJSONArray("purchasePricings");
        for (int i = 0; specs != null && i < specs.length(); i++) {
            if (specs.optJSONObject(i).optString("specId").equals(specId)) {
                return specs.optJSONObject(i);
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
