// Part of the app's server stand-in (see StubServer): the shop's order lists. Orders are rows of
// the "orders" table, each with its orderId, status fields, "statusType" (the list it belongs to,
// e.g. 7 waiting for payment) and its "orderItemList". A list answers the orders of the asked
// statusType (all when none is asked), with the time of the answer as its refresh time.
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrdersEndpoints implements StubServer.Endpoints {

    @Override
    public void register(final StubServer server) {
        server.handle("/ecommerce/order/list.json", request -> {
            String statusType = request.param("queryStatusType");
            JSONArray result = new JSONArray();
            for (JSONObject row : server.table("orders")) {
                if (statusType.isEmpty() || statusType.equals(row.optString("statusType"))) {
                    result.put(row);
                }
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            return StubServer.ok(new JSONObject().put("result", result).put("requestTime", now));
        });
    }
}
