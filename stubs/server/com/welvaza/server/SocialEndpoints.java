// Part of the app's server stand-in (see StubServer): the neighbourhood feed's second-hand goods
// ("idle" items: second-hand, rent, gift, small business). Items are rows of the "idle" table, the
// goods categories rows of "idleGoodsTypes", the rent units rows of "idleRentUnits" and the list's
// type tabs rows of "idleTypes". A publish adds or updates a row, a status update changes it and
// status 3 deletes it; lists are filtered by type and paged.
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SocialEndpoints implements StubServer.Endpoints {

    private static final String[] ITEM_FIELDS = {"type", "title", "exp", "img", "salePrice", "marketPrice", "changeCode",
            "depositSign", "deposit", "rent", "rentUnit", "unitName", "classId"};

    @Override
    public void register(final StubServer server) {
        server.handle("/uhomecp-app/idle/list.json", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            String typeId = request.param("typeId");
            for (JSONObject row : server.table("idle")) {
                if (typeId.isEmpty() || typeId.equals(row.optString("type"))) {
                    rows.add(row);
                }
            }
            int pageNo = number(request.param("pageNo"), 1);
            int pageLimit = number(request.param("pageLimit"), 20);
            int totalPage = Math.max(1, (rows.size() + pageLimit - 1) / pageLimit);
            JSONArray page = new JSONArray();
            // newest first
            for (int i = rows.size() - 1 - (pageNo - 1) * pageLimit, n = 0; i >= 0 && n < pageLimit; i--, n++) {
                page.put(rows.get(i));
            }
            return StubServer.ok(new JSONObject().put("pageNo", pageNo).put("totalPage", totalPage).put("idleList", page));
        });
        server.handle("/uhomecp-app/idle/detail.json", request -> {
            JSONObject row = server.findOne("idle", "goodsId", request.param("goodsId"));
            return row == null ? StubServer.fail("1", "该闲置已删除") : StubServer.ok(row);
        });
        server.handle("/uhomecp-app/idle/save.json", request -> {
            String title = request.param("title");
            if (title.trim().isEmpty()) {
                return StubServer.fail("1", "请输入标题");
            }
            JSONObject row = request.param("goodsId").isEmpty() ? null : server.findOne("idle", "goodsId", request.param("goodsId"));
            if (row == null) {
                row = new JSONObject().put("goodsId", server.nextId("idle")).put("status", 1).put("commentCount", 0)
                        .put("comment", new JSONArray()).put("userId", request.header("userId"));
                server.table("idle").add(row);
            }
            for (String field : ITEM_FIELDS) {
                if (!request.param(field).isEmpty()) {
                    row.put(field, request.param(field));
                }
            }
            if (!request.param("status").isEmpty()) {
                row.put("status", number(request.param("status"), 1));
            }
            JSONObject goodsType = server.findOne("idleGoodsTypes", "typeId", row.optString("classId"));
            if (goodsType != null) {
                row.put("className", goodsType.optString("typeName"));
            }
            row.put("updateTime", String.valueOf(System.currentTimeMillis()));
            return StubServer.ok(new JSONObject().put("goodsId", row.get("goodsId")));
        });
        server.handle("/uhomecp-app/idle/updateStatus.json", request -> {
            String goodsId = request.param("goodsId");
            JSONObject row = server.findOne("idle", "goodsId", goodsId);
            if (row == null) {
                return StubServer.fail("1", "该闲置已删除");
            }
            if ("3".equals(request.param("status"))) {
                synchronized (server) {
                    for (Iterator<JSONObject> it = server.table("idle").iterator(); it.hasNext(); ) {
                        if (goodsId.equals(it.next().optString("goodsId"))) {
                            it.remove();
                        }
                    }
                }
            } else {
                row.put("status", number(request.param("status"), row.optInt("status")));
                row.put("reason", request.param("reason"));
            }
            return StubServer.ok(new JSONObject().put("goodsId", goodsId).put("status", request.param("status")));
        });
        server.handle("/uhomecp-app/idle/marketTypeList.json", request -> StubServer.ok(new JSONArray(server.table("idleTypes"))));
        server.handle("/uhomecp-app/idle/goodsTypeList.json", request -> {
            JSONArray types = new JSONArray();
            for (JSONObject row : server.table("idleGoodsTypes")) {
                if (request.param("classifyId").isEmpty() || request.param("classifyId").equals(row.optString("classifyId"))) {
                    types.put(row);
                }
            }
            return StubServer.ok(types);
        });
        server.handle("/uhomecp-app/idle/rentUnitList.json", request -> StubServer.ok(new JSONArray(server.table("idleRentUnits"))));
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
