/*
 * A plain mutable holder read by DoorConnector. category picks the search path, deviceId or ssid
 * is the search key, and doorIdStr (or doorId when doorIdStr is null) names the door in the
 * command.
 */
package com.raltero.door.model;

import com.raltero.door.contacts.DoorCategory;

import java.util.Map;

/**
 * One request to a door or elevator controller, handed back with each status.
 */
public class DoorStatusInfo {
    public DoorCategory category;
    public String deviceId;
    public String ssid;
    public String doorIdStr;
    public long doorId;
    /** Extra values of the request, such as the elevator's floors. */
    public Map<String, Object> params;
}
