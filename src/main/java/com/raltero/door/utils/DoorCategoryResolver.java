/*
 * Turns the server's device-type code into a DoorCategory through a fixed switch. The result
 * decides how DoorConnector searches and which failure statuses it reports.
 */
package com.raltero.door.utils;

import android.text.TextUtils;

import com.raltero.door.contacts.DoorCategory;

/**
 * Maps the server's device type (and door type) of a door to its controller category.
 * Device types: 1 Bluetooth, 2 BLE, 3 iKey, 4 Wi-Fi door, 5 Qinlin, 6 QR code (Haikang),
 * 7 shutter, 8 network door, 9 elevator.
 */
public final class DoorCategoryResolver {

    private DoorCategoryResolver() {
    }

    public static DoorCategory resolve(String deviceType, String doorType) {
        // A null or empty type gives UNKNOWN_DEVICE before the switch, which would otherwise throw
        // on null.
        if (TextUtils.isEmpty(deviceType)) {
            return DoorCategory.UNKNOWN_DEVICE;
        }
        // The type is trimmed, so a padded value such as " 9 " still maps to ELEVATOR_WL. Codes
        // are matched as strings, so "09" comes out unknown.
        switch (deviceType.trim()) {
            case "1":
                return DoorCategory.DOORCATEGORY_BLUETOOTH;
            case "2":
                return DoorCategory.DOORCATEGORY_BLE;
            case "3":
                return DoorCategory.DOORCATEGORY_IKEY;
            case "4":
                return DoorCategory.DOORCATEGORY_NEWUHOME;
            case "5":
                return DoorCategory.DOORCATEGORY_QINLIN;
            case "6":
                return DoorCategory.DOORCATEGORY_TWODCODE;
            case "7":
                return DoorCategory.DOORCATEGORY_SHUTTER;
            case "8":
                return DoorCategory.DOORCATEGORY_UHOME_COMMON;
            case "9":
                return DoorCategory.ELEVATOR_WL;
            default:
                return DoorCategory.UNKNOWN_DEVICE;
        }
    }
}
