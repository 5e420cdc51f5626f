/*
 * DoorCategoryResolver produces these from the server's device type, with UNKNOWN_DEVICE for empty
 * or unmatched types. DoorConnector searches NEWUHOME and QINLIN doors by ssid and ELEVATOR_WL by
 * device tags.
 */
package com.raltero.door.contacts;

/**
 * Kinds of door and elevator controllers the door SDK knows.
 */
public enum DoorCategory {
    DOORCATEGORY_BLUETOOTH,
    DOORCATEGORY_BLE,
    DOORCATEGORY_IKEY,
    DOORCATEGORY_NEWUHOME,
    DOORCATEGORY_QINLIN,
    DOORCATEGORY_HAIKANG,
    DOORCATEGORY_TWODCODE,
    DOORCATEGORY_UHOME_COMMON,
    DOORCATEGORY_SHUTTER,
    ELEVATOR_WL,
    UNKNOWN_DEVICE
}
