/*
 * Turns door and elevator data into DoorStatusInfo requests. buildRequest copies the connection
 * fields of an AccessInfo and resolves its category. buildElevatorRequest packs a device number
 * and the chosen floors into a byte array, which goes with user data and device tags into the
 * request's params map.
 */
package com.welvaza.presenter.hardware.util;

import com.raltero.door.model.DoorStatusInfo;
import com.raltero.door.contacts.DoorCategory;
import com.raltero.door.utils.DoorCategoryResolver;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.model.hardware.elevator.model.ElevatorInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 门禁请求数据构建工具
 */
public class DoorRequestFactory {

    /**
     * 构建通用门禁请求
     * @param item AccessInfo 对象
     */
    public static DoorStatusInfo buildRequest(AccessInfo item) {
        DoorStatusInfo request = new DoorStatusInfo();
        request.category = DoorCategoryResolver.resolve(item.deviceType, String.valueOf(item.doorType));
        request.deviceId = item.deviceId;
        request.ssid = item.ssid;
        request.doorIdStr = item.doorIdStr;
        request.doorId = item.doorId;
        return request;
    }

    /**
     * 构建电梯请求
     * 将电梯信息 (Elevtor bean) 转换为参数 Map
     *
     * @param deviceId  电梯编号（数字字符串，写入参数首字节）
     * @param elevtor   选中的电梯信息（含楼层）
     * @param keyU      keyU 参数
     * @param userId    用户ID
     */
    public static DoorStatusInfo buildElevatorRequest(String deviceId, ElevatorInfo.Elevtor elevtor,
                                                      String keyU, String userId) {
        DoorStatusInfo request = new DoorStatusInfo();
        request.category = DoorCategory.ELEVATOR_WL;

        Map<String, Object> map = new HashMap<>();
        map.put("keyU", keyU);
        map.put("userId", userId);

        // elevTag is split on commas into the deviceTags array stored in the params.
        String[] deviceTags = elevtor.getElevTag().split(",");
        // The layout is three header bytes (device number, a zero byte and the floor count)
        // followed by one byte per floor, so two floors give five bytes.
        byte[] elevatorParams = new byte[elevtor.getFloors().size() + 3];

        if (!deviceId.isEmpty() && isDigits(deviceId)) {
            // The byte cast keeps only the low eight bits, so a device id of 300 is stored as 44;
            // an empty or non-digit id writes 0 instead.
            elevatorParams[0] = (byte) Integer.parseInt(deviceId);
        } else {
            elevatorParams[0] = 0;
        }

        elevatorParams[1] = 0;
        elevatorParams[2] = (byte) elevtor.getFloors().size();

        for (int i = 0; i < elevtor.getFloors().size(); i++) {
            String floorNum = elevtor.getFloors().get(i).getFloor();
            if (!floorNum.isEmpty() && isDigits(floorNum)) {
                // 方向标志非 0 时楼层值加 128
                elevatorParams[i + 3] = (byte) (elevtor.getFloors().get(i).getDirectionFlag() == 0
                        ? Integer.parseInt(floorNum)
                        : Integer.parseInt(floorNum) + 128);
            } else {
                // Empty or non-numeric floor text writes 0 in that slot, while the count byte
                // still includes it.
                elevatorParams[i + 3] = 0;
            }
        }

        map.put("deviceTags", deviceTags);
        map.put("floors_side", elevatorParams);
        request.params = map;

        return request;
    }

    /**
     * 判断字符串是否全为数字（空字符串也返回 true）
     */
    public static boolean isDigits(String str) {
        // The star allows zero digits, so the empty string matches, and callers check isEmpty
        // first; the pattern is compiled again on each call.
        return Pattern.compile("^[0-9]*$").matcher(str).matches();
    }
}
