/*
 * Decides whether a door falls into the Bluetooth and elevator group of DoorCategory values,
 * either from an AccessInfo or from a category already resolved.
 */
package com.welvaza.presenter.hardware.util;

import com.raltero.door.contacts.DoorCategory;
import com.raltero.door.utils.DoorCategoryResolver;
import com.welvaza.model.hardware.door.model.AccessInfo;

/**
 * 门禁/电梯 类别判定工具
 */
public class DoorCategoryChecker {

    /**
     * 判断业务对象是否属于蓝牙/电梯类
     * 包括：BLUETOOTH、BLE、IKEY、ELEVATOR_WL、QINLIN
     *
     * @param item 门禁/电梯业务对象
     * @return true=蓝牙/电梯类；false=其他
     */
    public static boolean isBleDoor(AccessInfo item) {
        // The category is resolved from the device type plus the numeric door type turned into a
        // string, the same way DoorRequestFactory.buildRequest resolves it.
        DoorCategory category = DoorCategoryResolver.resolve(
                item.deviceType,
                String.valueOf(item.doorType));
        return category == DoorCategory.DOORCATEGORY_BLUETOOTH
                || category == DoorCategory.DOORCATEGORY_BLE
                || category == DoorCategory.DOORCATEGORY_IKEY
                || category == DoorCategory.ELEVATOR_WL
                || category == DoorCategory.DOORCATEGORY_QINLIN;
    }

    /**
     * 判断门禁类别是否属于蓝牙/电梯类
     * 与 isBleDoor 相比额外包含 NEWUHOME
     *
     * @param category 门禁类别
     * @return true=蓝牙/电梯类；false=其他
     */
    public static boolean isBleCategory(DoorCategory category) {
        // NEWUHOME counts here but not in isBleDoor, so a NEWUHOME door is true here and false
        // there; callers must pick the method whose set they need.
        return category == DoorCategory.DOORCATEGORY_BLUETOOTH
                || category == DoorCategory.DOORCATEGORY_BLE
                || category == DoorCategory.DOORCATEGORY_IKEY
                || category == DoorCategory.ELEVATOR_WL
                || category == DoorCategory.DOORCATEGORY_QINLIN
                || category == DoorCategory.DOORCATEGORY_NEWUHOME;
    }
}
