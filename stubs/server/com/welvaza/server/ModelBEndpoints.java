// Part of the app's server stand-in (see StubServer): the endpoints of the model's second half, namely
// the business circle (merchants and their offers, the dictionary lists) and the estate activities
// (activity detail and browse count; ActivitiesEndpoints answers the list), and the id/version sync of the lists the app keeps in its
// own tables (convenience pages, parcels to the resident's phone, interest-group activities). Merchants, offers, dictionary
// entries, activities, pages, parcels and group activities live in the server's tables ("merchants",
// "merchantItems", "dictionary", "activities", "pages", "expresses", "groupActivities"); nothing is seeded.
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ModelBEndpoints implements StubServer.Endpoints {

    /** Merchants and offers per page. */
    static final int PAGE_SIZE = 10;

    @Override
    public void register(final StubServer server) {
        server.handle("/uhomecp-app/common/findDictionaryInfo.json", request -> {
            JSONArray result = new JSONArray();
            for (JSONObject entry : server.find("dictionary", "code", request.param("code"))) {
                result.put(entry);
            }
            return StubServer.ok(new JSONObject().put("result", result));
        });

        server.handle("/uhomecp-app/rest-api/v1/community-merchant/merchant-list.json",
                request -> StubServer.ok(page(server, "merchants", request)));
        server.handle("/uhomecp-app/rest-api/v1/community-merchant/item-list.json", request -> {
            JSONObject page = page(server, "merchantItems", request);
            JSONArray items = page.getJSONArray("result");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                item.put("merchantInfo", merchant(server, item.optString("merchantSid")));
            }
            return StubServer.ok(page);
        });

        server.handle("/uhomecp-app/rest-api/v1/community-merchant/merchant-detail.json", request -> {
            JSONObject merchant = server.findOne("merchants", "sid", request.param("merchantSid"));
            if (merchant == null) {
                return StubServer.fail("40004", "商家不存在");
            }
            JSONObject detail = new JSONObject(merchant.toString());
            JSONArray itemList = new JSONArray();
            for (JSONObject item : server.find("merchantItems", "merchantSid", merchant.optString("sid"))) {
                itemList.put(item);
            }
            return StubServer.ok(detail.put("itemList", itemList));
        });
        server.handle("/uhomecp-app/rest-api/v1/community-merchant/item-detail.json", request -> {
            JSONObject item = server.findOne("merchantItems", "sid", request.param("itemSid"));
            if (item == null) {
                return StubServer.fail("40004", "优惠不存在");
            }
            JSONObject detail = new JSONObject(item.toString());
            return StubServer.ok(detail.put("merchantInfo", merchant(server, item.optString("merchantSid"))));
        });

        syncEndpoints(server, "pages", "id", "/uhomecp-app/convenient/findConvenientIds.json", "/uhomecp-app/convenient/findConvenientByIds.json",
                (row, request) -> row);
        // a parcel is its receiver's: the resident whose phone it is addressed to
        syncEndpoints(server, "expresses", "id", "/uhomecp-app/express/findExpressIds.json", "/uhomecp-app/express/findExpressByIds.json",
                (row, request) -> {
                    JSONObject account = ModelEndpoints.signedIn(server, request);
                    return account != null && account.optString("tel").equals(row.optString("tel")) ? row : null;
                });
        // an activity as the resident sees it: whether they signed up and how many did
        syncEndpoints(server, "groupActivities", "serviceId", "/uhomecp-app/activity/findActivityIds.json", "/uhomecp-app/activity/findActivityByIds.json",
                (row, request) -> ActivitiesEndpoints.groupActivity(row, ActivitiesEndpoints.userId(server, request)));

        server.handle("/act-api/activityInfo/queryActivityById", request -> {
            JSONObject act = server.findOne("activities", "actId", request.param("actId"));
            if (act == null) {
                return StubServer.fail("-3", "活动已下线");
            }
            return StubServer.ok(new JSONObject(act.toString()).put("joinCount", act.optJSONArray("joinList") == null
                    ? 0 : act.getJSONArray("joinList").length()));
        });
        server.handle("/act-api/actvityBehavior/browseSharePraise", request -> {
            JSONObject act = server.findOne("activities", "actId", request.param("actId"));
            if (act == null) {
                return StubServer.fail("-3", "活动已下线");
            }
            act.put("readCount", act.optInt("readCount") + 1);
            return StubServer.ok(null);
        });
    }

    /**
     * The app sends the id and version of every row it keeps ("idVersions"); the first path answers
     * the ids it lacks or holds in an older version ("ids") and the ids the server no longer has
     * ("delIds"), the second gives the rows of the ids sent ("ids", comma separated). idKey names
     * the id field of the table's rows; view gives a row as the caller sees it, null for a row
     * that is not the caller's (answered as if the server had no such row).
     */
    private static void syncEndpoints(final StubServer server, final String table, final String idKey, String idsPath, String rowsPath,
                                      final RowView view) {
        server.handle(idsPath, request -> {
            JSONArray kept = new JSONArray(request.param("idVersions").isEmpty() ? "[]" : request.param("idVersions"));
            StringBuilder ids = new StringBuilder();
            StringBuilder delIds = new StringBuilder();
            for (int i = 0; i < kept.length(); i++) {
                JSONObject local = kept.getJSONObject(i);
                JSONObject row = server.findOne(table, idKey, local.optString("id"));
                if (row == null || view.of(row, request) == null) {
                    delIds.append(delIds.length() == 0 ? "" : ",").append(local.optString("id"));
                }
            }
            for (JSONObject row : server.table(table)) {
                if (view.of(row, request) == null) {
                    continue;
                }
                boolean current = false;
                for (int i = 0; i < kept.length(); i++) {
                    JSONObject local = kept.getJSONObject(i);
                    current |= local.optString("id").equals(row.optString(idKey)) && local.optInt("version") == row.optInt("version");
                }
                if (!current) {
                    ids.append(ids.length() == 0 ? "" : ",").append(row.optString(idKey));
                }
            }
            return StubServer.ok(new JSONObject().put("ids", ids.toString()).put("delIds", delIds.toString()));
        });
        server.handle(rowsPath, request -> {
            JSONArray rows = new JSONArray();
            for (String id : request.param("ids").split(",")) {
                JSONObject row = server.findOne(table, idKey, id.trim());
                if (row != null && view.of(row, request) != null) {
                    rows.put(view.of(row, request));
                }
            }
            return StubServer.ok(rows);
        });
    }

    /** A row of a synced table as the caller sees it, or null when it is not the caller's. */
    interface RowView {
        JSONObject of(JSONObject row, StubServer.Request request) throws Exception;
    }

    /**
     * One page of a table, newest updatedDt first, filtered by merchantType when sent (an offer by
     * the type of its shop). moreTime
     * asks for the rows older than it; the reply's moreTime is where the next page starts, "" on
     * the last page.
     */
    private static JSONObject page(StubServer server, String table, StubServer.Request request) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        String type = request.param("merchantType");
        String moreTime = request.param("moreTime");
        for (JSONObject row : server.table(table)) {
            JSONObject typed = "merchantItems".equals(table) ? merchant(server, row.optString("merchantSid")) : row;
            if (!type.isEmpty() && !type.equals(typed.optString("merchantType"))) {
                continue;
            }
            rows.add(row);
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("updatedDt").compareTo(a.optString("updatedDt"));
            }
        });
        int total = rows.size();
        List<JSONObject> older = new ArrayList<>();
        for (JSONObject row : rows) {
            if (moreTime.isEmpty() || row.optString("updatedDt").compareTo(moreTime) < 0) {
                older.add(row);
            }
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < Math.min(PAGE_SIZE, older.size()); i++) {
            result.put(new JSONObject(older.get(i).toString()));
        }
        String next = older.size() > PAGE_SIZE ? older.get(PAGE_SIZE - 1).optString("updatedDt") : "";
        return new JSONObject()
                .put("requestTime", String.valueOf(System.currentTimeMillis()))
                .put("moreTime", next)
                .put("result", result)
                .put("pagination", new JSONObject().put("totalPage", (total + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    private static JSONObject merchant(StubServer server, String sid) {
        JSONObject merchant = server.findOne("merchants", "sid", sid);
        return merchant == null ? new JSONObject() : merchant;
    }
}
