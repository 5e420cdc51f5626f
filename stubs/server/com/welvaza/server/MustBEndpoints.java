// Part of the app's server stand-in (see StubServer): the must part's second half, namely paying
// (the methods of a pay request, submitting a payment, its result), the property's public service
// numbers (a community's number and its menus) and the resident's face image (saved by address).
//
// Paying: the pay provider is not here, so a payment is only recorded ("payments": payId, what it
// pays for, the method, status "unpaid"); the WeChat method answers the pay request the WeChat app
// would take (the stand-in cannot sign it), and nothing here ever marks a payment paid. A service
// order paid by bill with the resident's signature is recorded as billed.
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public class MustBEndpoints implements StubServer.Endpoints {

    @Override
    public void register(final StubServer server) {
        try {
            if (server.findOne("menus", "settingsId", "406") == null) {
                // a group of the services tab: its items open on a grid of their own
                JSONArray children = new JSONArray()
                        .put(ModelEndpoints.menu("407", "406", "家政服务", "com.hdwy.uhome.action.HOME_SERVICE", 1, "1").put("templateInstId", "407"));
                server.table("menus").add(ModelEndpoints.menu("406", "102", "便民服务", "", 9, "1").put("childList", children));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        payEndpoints(server);
        serviceNumberEndpoints(server);
        faceEndpoints(server);
    }

    /** The property's service number of a community, named after it; its menus are the same for each. */
    private void serviceNumberEndpoints(final StubServer server) {
        try {
            if (server.table("serviceNumberMenus").isEmpty()) {
                JSONArray children = new JSONArray()
                        .put(ModelEndpoints.menu("452", "451", "意见反馈", "com.hdwy.uhome.action.SUGGEST_LIST", 1, "1").put("templateInstId", "452"))
                        .put(ModelEndpoints.menu("453", "451", "房屋认证", "com.hdwy.uhome.action.HOUSE_CERTIFICATION", 2, "1").put("templateInstId", "453"));
                server.table("serviceNumberMenus").add(ModelEndpoints.menu("451", "0", "物业服务", "", 1, "1").put("childList", children));
                server.table("serviceNumberMenus").add(ModelEndpoints.menu("454", "0", "物业缴费", "com.hdwy.uhome.action.BILL", 2, "1"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        server.handle("/bms-api/servicenbr/baseInfo", request -> {
            JSONObject community = server.findOne("communities", "id", request.param("communityId"));
            if (community == null) {
                return StubServer.fail("-1", "该小区未开通服务号");
            }
            return StubServer.ok(new JSONObject().put("serviceNumberId", community.getString("id"))
                    .put("serviceNbr", "fixedGroup" + community.getString("id"))
                    .put("serviceNumberName", community.optString("name") + "物业服务中心")
                    .put("communityId", community.getString("id")).put("communityName", community.optString("name"))
                    .put("status", "1").put("serviceNumberLogo", ""));
        });

        server.handle("/bms-api/servicenbr/menuList", request -> {
            if (!request.param("serviceNbr").equals("fixedGroup" + request.param("communityId"))) {
                return StubServer.fail("-1", "服务号不存在");
            }
            return StubServer.ok(new JSONArray(server.table("serviceNumberMenus")));
        });
    }

    /** The resident's face image: an uploaded file whose address is saved for the account. */
    private void faceEndpoints(final StubServer server) {
        server.handle("/uhomecp-sso/v2/userApp/queryFacePath", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONObject face = server.findOne("faces", "userId", account.getString("userId"));
            return StubServer.ok(new JSONObject().put("facePath", face == null ? "" : face.getString("facePath")));
        });
        server.handle("/uhomecp-sso/v2/userApp/saveFacePath", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            String path = request.param("facePath");
            if (server.findOne("uploads", "name", path.substring(path.lastIndexOf('/') + 1)) == null) {
                return StubServer.fail("4009", "请先上传人脸照片");
            }
            server.table("faces").removeAll(server.find("faces", "userId", account.getString("userId")));
            server.table("faces").add(new JSONObject().put("userId", account.getString("userId")).put("facePath", path));
            return StubServer.ok(null).put("message", "人脸照片已保存");
        });
    }

    private void payEndpoints(final StubServer server) {
        try {
            if (server.table("payMethods").isEmpty()) {
                server.table("payMethods").add(new JSONObject().put("id", "3").put("name", "微信支付").put("payUrl", "").put("payeeId", "1").put("pic", ""));
                server.table("servicePayMethods").add(new JSONObject().put("code", "wechatPay").put("name", "微信支付").put("payMethod", "1").put("iconUrl", ""));
                server.table("servicePayMethods").add(new JSONObject().put("code", "billPay").put("name", "账单支付").put("payMethod", "2").put("iconUrl", ""));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        // a pay request: its id is asked first, then the methods that it may be paid by
        StubServer.Handler payRequest = request -> {
            if (ModelEndpoints.signedIn(server, request) == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            String requestId = UUID.randomUUID().toString().replace("-", "");
            server.table("payRequests").add(new JSONObject().put("requestId", requestId)
                    .put("site", request.param("site")).put("communityId", request.param("communityId")));
            return StubServer.ok(requestId);
        };
        server.handle("/portal-app/rest-api/v1/payment/payMethodList.json", payRequest);
        server.handle("/car-payment-api/rest-api/v1/parkingPayRestApiController/getPayMethodList.json", payRequest);

        StubServer.Handler methods = request -> {
            if (server.findOne("payRequests", "requestId", request.param("requestId")) == null) {
                return StubServer.fail("30001", "支付请求不存在");
            }
            return StubServer.ok(new JSONArray(server.table("payMethods")));
        };
        server.handle("/portal-app/rest-api/v1/payment/pollByPayMethodResult.json", methods);
        server.handle("/charging-api/rest-api/v3/ysPaymentApiController/pollByPayMethodResult", methods);

        server.handle("/portal-app/rest-api/v1/payment/submitOrderPay.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONObject order = server.findOne("orders", "orderId", request.param("orderId"));
            if (order == null || order.optInt("payStatus") != 0) {
                return StubServer.fail("4005", "订单已支付或已关闭");
            }
            return payment(server, request, account, "order", order.getString("orderId"), order.optString("totalFee"));
        });
        server.handle("/car-payment-api/rest-api/v1/parkingPayRestApiController/confirmPaymentCharge.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            if (request.param("paymentFee").isEmpty() || request.param("cycleLength").isEmpty()) {
                return StubServer.fail("4006", "缴费金额不能为空");
            }
            return payment(server, request, account, "monthCard", request.param("cardtype"), request.param("paymentFee"));
        });
        server.handle("/portal-app/rest-api/v1/acct-item/submit-payment-list.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            if (request.param("acctItemIds").isEmpty()) {
                return StubServer.fail("4007", "请选择账单");
            }
            JSONObject reply = payment(server, request, account, "bills", request.param("acctItemIds"), request.param("payAmount"));
            return StubServer.ok(wechatPayRequest(reply.getString("data")));
        });

        server.handle("/portal-app/rest-api/v1/payment/pollByPaymenetResult.json", request -> {
            JSONObject payment = server.findOne("payments", "payId", request.param("requestId"));
            if (payment == null) {
                return StubServer.fail("30002", "支付不存在");
            }
            return StubServer.ok("3".equals(payment.optString("payMethod"))
                    ? wechatPayRequest(payment.getString("payId")) : "payId=" + payment.getString("payId"));
        });

        // service orders: their methods, WeChat, and the bill with the resident's signature
        server.handle("/order-user-api/rest-api/v5/order/paid/getPayMethod.json", request -> {
            if (request.param("serviceOrderId").isEmpty()) {
                return StubServer.fail("4004", "工单不存在");
            }
            return StubServer.ok(new JSONArray(server.table("servicePayMethods")));
        });
        server.handle("/order-user-api/rest-api/v5/order/paid/servicePayV3.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            JSONObject reply = payment(server, request, account, "serviceOrder", request.param("serviceOrderId"), "");
            return StubServer.ok(wechatPayRequest(reply.getString("data")));
        });
        server.handle("/order-user-api/rest-api/v5/order/paid/underLinePay.json", request -> {
            JSONObject account = ModelEndpoints.signedIn(server, request);
            if (account == null) {
                return StubServer.fail(ModelEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            }
            String sign = request.param("sign");
            String name = sign.substring(sign.lastIndexOf('/') + 1);
            if (sign.isEmpty() || server.findOne("uploads", "name", name) == null) {
                return StubServer.fail("4008", "请先签名");
            }
            JSONObject reply = payment(server, request, account, "serviceOrder", request.param("serviceOrderId"), "");
            server.findOne("payments", "payId", reply.getString("data")).put("status", "billed").put("sign", sign)
                    .put("organId", request.param("organId"));
            return StubServer.ok(null).put("message", "已签名，费用将计入账单");
        });
    }

    /** Records an unpaid payment; the reply's data is its pay id. */
    private static JSONObject payment(StubServer server, StubServer.Request request, JSONObject account, String payFor,
                                      String target, String amount) throws Exception {
        String payId = String.valueOf(200000 + server.nextId("payment"));
        server.table("payments").add(new JSONObject().put("payId", payId).put("userId", account.getString("userId"))
                .put("payFor", payFor).put("target", target).put("amount", amount)
                .put("payMethod", request.param("payMethod")).put("status", "unpaid").put("time", MustEndpoints.now()));
        return StubServer.ok(payId);
    }

    /** What the WeChat app takes to pay: the stand-in names the payment but cannot sign it. */
    private static JSONObject wechatPayRequest(String payId) throws Exception {
        // A real WeChat Pay app request carries a prepayid issued by WeChat Pay's unified order
        // and a sign that the merchant's server computes over appid, partnerid, prepayid, package,
        // noncestr and timestamp with its API key. Here the prepayid is only the local pay id and
        // the sign is empty, so WeChat will not treat this as a payment it can complete.
        return new JSONObject().put("appid", "YOUR_WECHAT_APP_ID").put("partnerid", "stand-in").put("prepayid", payId)
                .put("package", "Sign=WXPay").put("noncestr", UUID.randomUUID().toString().replace("-", ""))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", "");
    }
}
