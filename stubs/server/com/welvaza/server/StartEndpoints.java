// Part of the app's server stand-in (see StubServer): the start part's endpoints and data. The community
// tab's widgets (an advert banner and the property notice bar) are menus in the server's "menus" table
// under the TAB_COMMUNITY menu, the share tab gets the social feed's menu and its PGC widget 20100 (the
// parts add the menus of their own entry screens), the banner's adverts are rows of "adverts" (position 1,
// the first page),
// and the update package that a newer version names (its url: baseUrl() + "download/package/" + name) is
// served from "packages", whose name and content (bytes, or text as UTF-8) the server holds (set by whoever
// adds the version). The analytics uploads (events to logEvt, crash reports to logErr: one JSON body whose
// "val" is the app's log file, a JSON array, in Base64) are kept, entry by entry, in "analysisEvents" and
// "analysisErrors".
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class StartEndpoints implements StubServer.Endpoints {

    @Override
    public void register(final StubServer server) {
        seed(server);

        // a package is served as its own bytes under its own name: /download/package/<name>
        server.files("/download/package/", (request, name) -> {
            JSONObject pack = server.findOne("packages", "name", name);
            if (pack == null) {
                return null;
            }
            pack.put("downloads", pack.optInt("downloads") + 1);
            Object content = pack.opt("content");
            return content instanceof byte[] ? (byte[]) content : String.valueOf(content).getBytes(StandardCharsets.UTF_8);
        });

        server.handle("/analysis-api/logs/logEvt", request -> keepLogs(server, "analysisEvents", request));
        server.handle("/analysis-api/logs/logErr", request -> keepLogs(server, "analysisErrors", request));
    }

    /** Keeps each entry of an uploaded log file; the app deletes its file on code 0. */
    private static JSONObject keepLogs(StubServer server, String table, StubServer.Request request) throws Exception {
        JSONArray entries;
        try {
            entries = new JSONArray(new String(Base64.getDecoder().decode(request.param("val")), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return StubServer.fail("2", "日志格式错误");
        }
        for (int i = 0; i < entries.length(); i++) {
            server.table(table).add(entries.getJSONObject(i));
        }
        return StubServer.ok(null);
    }

    private static void seed(StubServer server) {
        try {
            // the bottom tabs are shown to the user types that a tab names (residents are type 1)
            for (JSONObject tab : server.find("menus", "parentSettingsId", "0")) {
                if (tab.optString("userType").isEmpty()) {
                    tab.put("userType", "1|2|3");
                }
            }
            if (server.findOne("menus", "widgetType", "20003") == null) {
                server.table("menus").add(ModelEndpoints.menu("301", "101", "首页广告", "", 0, "0").put("widgetType", "20003"));
                server.table("menus").add(ModelEndpoints.menu("302", "101", "物业公告", "com.hdwy.uhome.action.PROPERTY_PUBLIC", 0, "0").put("widgetType", "30001"));
            }
            if (server.find("menus", "parentSettingsId", "103").isEmpty()) {
                server.table("menus").add(ModelEndpoints.menu("321", "103", "邻里圈", "com.hdwy.uhome.action.UGC_LIST", 1, "1"));
                // the share tab's recommendation feed (its pull and second-tap refresh) shows where its menus hold the PGC widget
                server.table("menus").add(ModelEndpoints.menu("322", "103", "推荐", "", 0, "0").put("widgetType", "20100"));
            }
            if (server.findOne("menus", "widgetType", "80002") == null) {
                // the me tab's header: the resident's home page (and from it the complete-profile screens)
                server.table("menus").add(ModelEndpoints.menu("311", "104", "个人主页", "com.hdwy.uhome.action.PERSONAL_HOMEPAGE", 0, "0").put("widgetType", "80002"));
            }
            if (server.find("adverts", "positionType", "1").isEmpty()) {
                server.table("adverts").add(new JSONObject().put("advertisingId", server.nextId("advert"))
                        .put("positionType", "1").put("position", "1").put("type", "0")
                        .put("title", "欢迎入住示范小区").put("pic", "").put("href", "").put("runingSecond", 3));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
