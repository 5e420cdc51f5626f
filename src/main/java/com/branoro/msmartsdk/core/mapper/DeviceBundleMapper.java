/*
 * Builds the Bundles the SDK's callbacks return from devices, share-list entries, users, type
 * names and families. It also builds MSmartErrorMessage values from cloud replies or from fixed
 * codes. The extra toBundle overloads start from the base device Bundle and add one key, so all
 * device Bundles share the same base keys. setOnline and setOffline are the only members with side
 * effects: they change a device's cloud-reachability flag and write the device back through the
 * DatabaseManager's device DAO.
 */
package com.branoro.msmartsdk.core.mapper;

import android.os.Bundle;

import com.branoro.msmartsdk.access.cloud.response.UserInfoResponse;
import com.branoro.msmartsdk.access.cloud.response.item.ItemListResult;
import com.branoro.msmartsdk.access.dao.DatabaseManager;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.access.entity.DeviceTypeName;
import com.branoro.msmartsdk.access.entity.Family;
import com.branoro.msmartsdk.access.entity.User;
import com.branoro.msmartsdk.common.network.http.HttpResponse;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

/**
 * Turns the SDK's records into the Bundles its callbacks hand out (the keys the callers read:
 * "deviceID", "deviceName", "SN", "isOnline", ...) and cloud replies into error messages.
 */
public final class DeviceBundleMapper {

    /**
     * Only static members, so no instances are needed.
     */
    private DeviceBundleMapper() {
    }

    /**
     * A device for the callbacks; online when it can be reached on the LAN or through the cloud.
     */
    public static Bundle toBundle(Device device, boolean isAdded, boolean isActivated) {
        Bundle bundle = new Bundle();
        // A null device yields an empty Bundle, not null, so readers get defaults such as false
        // for isOnline.
        if (device == null) {
            return bundle;
        }
        bundle.putString("deviceID", device.getDeviceID());
        bundle.putString("deviceName", device.getDeviceName());
        bundle.putString("deviceType", device.getDeviceType());
        bundle.putString("deviceSubType", device.getDeviceSubtype());
        bundle.putString("SN", device.getDeviceSN());
        bundle.putString("deviceSSID", device.getDeviceSSID());
        bundle.putString("deviceDescription", device.getDeviceDescription());
        bundle.putString("deviceProtocolVersion", device.getDeviceProtocolVersion());
        bundle.putBoolean("isAdded", isAdded);
        bundle.putBoolean("isActivated", isActivated);
        // Either flag is enough: a device seen only on the LAN, with isWanOnline false, still
        // reports true.
        bundle.putBoolean("isOnline", device.isLanOnline() || device.isWanOnline());
        return bundle;
    }

    public static Bundle toBundle(Device device, boolean isAdded, boolean isActivated, boolean isOwner) {
        Bundle bundle = toBundle(device, isAdded, isActivated);
        // Adds isOwner to the base device keys.
        bundle.putBoolean("isOwner", isOwner);
        return bundle;
    }

    public static Bundle toBundle(Device device, boolean isAdded, boolean isActivated, String familyId) {
        Bundle bundle = toBundle(device, isAdded, isActivated);
        // Same base keys plus familyID, which is stored as given, null included.
        bundle.putString("familyID", familyId);
        return bundle;
    }

    /** A device user from a share list. */
    public static Bundle toBundle(ItemListResult.ItemDetail item) {
        Bundle bundle = new Bundle();
        // The share entry's id is exposed under userID, not deviceID.
        bundle.putString("userID", item.id);
        bundle.putString("SN", item.sn);
        bundle.putString("deviceType", item.deviceType);
        bundle.putString("deviceSubType", item.deviceSubtype);
        bundle.putString("deviceName", item.deviceName);
        return bundle;
    }

    public static Bundle toBundle(UserInfoResponse user) {
        // Users built from a cloud reply are always marked as not administrators here.
        return toUserBundle(user.toUser(), false);
    }

    public static Bundle toBundle(DeviceTypeName typeName) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceType", typeName.getDeviceType());
        bundle.putString("deviceTypeName", typeName.getDeviceTypeName());
        return bundle;
    }

    public static Bundle toFamilyBundle(Family family, boolean isDefault, boolean isAdmin) {
        Bundle bundle = new Bundle();
        bundle.putString("familyID", family.getFamilyID());
        bundle.putString("familyNumber", family.getFamilyNumber());
        bundle.putString("familyName", family.getFamilyName());
        bundle.putString("familyDescription", family.getFamilyDescription());
        bundle.putString("familyAddress", family.getFamilyAddress());
        bundle.putString("familyCoordinate", family.getFamilyCoordinate());
        bundle.putString("familyCreateTime", family.getFamilyCreateTime());
        bundle.putBoolean("isDefault", isDefault);
        bundle.putBoolean("isAdmin", isAdmin);
        return bundle;
    }

    /** The cloud's "1" flags; role "1001" is the family's administrator. */
    public static Bundle toFamilyBundle(Family family, String defaultFlag, String adminFlag, String roleId) {
        // Only the exact text "1" counts, so null, "0" or "true" give false. For example,
        // defaultFlag "1", adminFlag "0" and roleId "1001" give isDefault true, and isAdmin true
        // through the role.
        Bundle bundle = toFamilyBundle(family, "1".equals(defaultFlag), "1".equals(adminFlag) || "1001".equals(roleId));
        // The raw role id is kept alongside the derived isAdmin.
        bundle.putString("roleID", roleId);
        return bundle;
    }

    public static Bundle toUserBundle(User user, boolean isAdmin) {
        Bundle bundle = new Bundle();
        bundle.putString("userID", user.getUserID());
        bundle.putString("userNickName", user.getUserNickName());
        bundle.putString("userMobile", user.getUserMobile());
        bundle.putString("userEmail", user.getUserEmail());
        bundle.putString("userTelephone", user.getUserTelephone());
        bundle.putString("userAddress", user.getUserAddress());
        bundle.putString("userAge", user.getUserAge());
        bundle.putString("userSex", user.getUserSex());
        bundle.putString("userSignature", user.getUserSignature());
        bundle.putString("userPicUrl", user.getUserPicUrl());
        bundle.putBoolean("isAdmin", isAdmin);
        return bundle;
    }

    /** Marks the device reachable through the cloud and stores it. */
    public static void setOnline(Device device) {
        if (device != null) {
            // Only the cloud flag changes; the LAN flag is untouched, and isOnline in toBundle
            // depends on both.
            device.setWanOnline(true);
            // Written through the DAO at once, so the stored device carries the new flag, not just
            // this object.
            DatabaseManager.getInstance().getDeviceDao().updateDevice(device);
        }
    }

    public static void setOffline(Device device) {
        if (device != null) {
            // A device that is still reachable on the LAN keeps reporting isOnline true after
            // this.
            device.setWanOnline(false);
            DatabaseManager.getInstance().getDeviceDao().updateDevice(device);
        }
    }

    /** The error a cloud reply carries: its code, sub code and message. */
    public static MSmartErrorMessage fromResponse(HttpResponse<?> response) {
        // Copies the code, sub code and message from the reply; the fourth argument is left null.
        return new MSmartErrorMessage(response.getErrorCode(), response.getSubErrorCode(), response.getErrorMsg(), null);
    }

    public static MSmartErrorMessage deviceNotFoundError() {
        return new MSmartErrorMessage(16385, "Device not found", null);
    }

    public static MSmartErrorMessage familyNotFoundError() {
        return new MSmartErrorMessage(16388, "Family not found", null);
    }

    public static MSmartErrorMessage unknownError() {
        return new MSmartErrorMessage(-1, "Unknown error", null);
    }
}
