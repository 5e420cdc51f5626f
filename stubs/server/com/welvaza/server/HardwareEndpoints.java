// Part of the app's server stand-in (see StubServer): the door endpoints (AccessType's urls). The doors
// of each community live in the server's table "doors" (doorId, name, deviceType, deviceId, doorIdStr,
// doorType, ssid, communityId); nothing is seeded. Network doors are opened by the server, which
// records each opening in "doorOpens"; the app's open records go to "doorRecords". The elevator groups
// (ElevatorActionType's urls) live in "elevatorGroups" (communityId, buildUnit, keyU, elevGroupList).
// The community home's open-door menu item (OPEN_DOOR_LIST) opens the door list.
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class HardwareEndpoints implements StubServer.Endpoints {

    @Override
    public void register(final StubServer server) {
        try {
            server.table("menus").add(ModelEndpoints.menu("901", "101", "一键开门", "com.hdwy.uhome.action.OPEN_DOOR_LIST", 3, "1"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.handle("/door-restapi/v1/userapp/doorList", request -> {
            JSONArray doors = new JSONArray();
            for (JSONObject door : server.find("doors", "communityId", request.param("communityId"))) {
                doors.put(door);
            }
            return StubServer.ok(doors);
        });
        // network doors and shutter doors
        server.handle("/uhomecp-app/v1/userapp/opendoor/submit.json", request -> {
            JSONObject door = null;
            for (JSONObject candidate : server.find("doors", "communityId", request.param("communityId"))) {
                if (candidate.optString("doorId").equals(request.param("doorId"))) {
                    door = candidate;
                }
            }
            if (door == null) {
                return StubServer.fail("40004", "门禁不存在");
            }
            server.table("doorOpens").add(new JSONObject().put("doorId", door.optString("doorId"))
                    .put("userId", request.param("userId")).put("operation", request.param("operation")));
            return StubServer.ok(null);
        });
        server.handle("/door-restapi/v1/userapp/openhis/submit", request -> {
            server.table("doorRecords").add(new JSONObject().put("record", request.body));
            return StubServer.ok(null);
        });
        server.handle("/door-restapi/v1/userapp/workorder/submit", request -> {
            server.table("doorRecords").add(new JSONObject().put("record", request.body));
            return StubServer.ok(null);
        });
        server.handle("/elevator-control-user-api/rest-api/v1/user-elev-group/queryElevGroupList", request -> {
            JSONArray groups = new JSONArray();
            for (JSONObject group : server.find("elevatorGroups", "communityId", request.param("communityId"))) {
                groups.put(group);
            }
            return StubServer.ok(new JSONObject().put("resultList", groups));
        });
        // QR code elevators: a code naming the elevator, the floor and the direction
        server.handle("/elevator-control-user-api/rest-api/v1/user-elev-group/getElevGroupQrCode", request ->
                StubServer.ok(new JSONObject().put("result", request.param("elevId") + ":" + request.param("floor") + ":"
                        + request.param("directionFlag") + ":" + System.currentTimeMillis())));
        // QR code doors: a code naming the door and the resident
        server.handle("/door-restapi/v1/userapp/generateQRCodeForDoor", request -> {
            if (server.find("doors", "deviceId", request.param("deviceId")).isEmpty()) {
                return StubServer.fail("2", "没有该门禁的权限");
            }
            return StubServer.ok(request.param("deviceId") + ":" + request.param("tel") + ":" + System.currentTimeMillis());
        });
    }
}
