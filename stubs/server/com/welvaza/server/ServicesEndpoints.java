// Part of the app's server stand-in (see StubServer): the services part's endpoints, namely the
// parcels' details, the service hotline, and the services part's menu items (the way in from the
// main window's tabs). The received parcels are rows of "expresses" (their id/version sync is in
// ModelBEndpoints), the sent ones rows of "sentExpresses"; the housekeepers are rows of
// "housekeepers", and the property service centre's number is the community's "tel".
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicesEndpoints implements StubServer.Endpoints {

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
        // the community's id is the last part of the path: one path for each community the server holds
        for (JSONObject community : server.table("communities")) {
            final String communityId = community.optString("id");
            server.handle("/basic-data-api/rest-api/v1/organApi/getServiceTel/" + communityId, request -> {
                JSONObject held = server.findOne("communities", "id", communityId);
                return StubServer.ok(held == null ? "" : held.optString("tel"));
            });
        }
    }

    /** The entry screens of the services part, on the community home (101) and services (102) tabs. */
    private static void menus(StubServer server) {
        String[][] items = {
                {"701", "102", "快递代收", "com.hdwy.uhome.action.EXPRESS"},
                {"702", "101", "访客通行", "com.hdwy.uhome.action.VISITOR"},
                {"703", "102", "服务热线", "com.hdwy.uhome.action.SERVICE_HOTLINE"},
                {"704", "102", "便民黄页", "com.hdwy.uhome.action.PAGE"},
        };
        try {
            for (int i = 0; i < items.length; i++) {
                if (server.findOne("menus", "settingsId", items[i][0]) == null) {
                    server.table("menus").add(ModelEndpoints.menu(items[i][0], items[i][1], items[i][2], items[i][3], 10 + i, "1"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row of the table whose id is the one sent, or the failure message. */
    private static JSONObject row(StubServer server, String table, String id, String missing) {
        JSONObject row = server.findOne(table, "id", id);
        return row == null ? StubServer.fail("1", missing) : StubServer.ok(row);
    }
}
