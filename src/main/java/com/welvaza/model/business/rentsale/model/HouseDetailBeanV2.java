/*
 * Carries one house listing's full detail for rent or sale. It holds the ids of the listing,
 * community, building, unit and house, and the layout counts, floor, area and price as text, plus
 * several coded ints. Fields are public and most also have getters, so callers may use either;
 * leaseId, releaseType, cityId, communityId, buildId, unitId and houseId have no getter.
 */
package com.welvaza.model.business.rentsale.model;

import java.io.Serializable;

/**
 * 房源详情
 */
public class HouseDetailBeanV2 implements Serializable {
    public String rentalId;
    public String leaseId;
    /**
     * A rental type code; HouseConst.getRentalType names codes 1 to 6 and shows anything else as
     * the none text.
     */
    public int rentalType;
    /** 4 代理发布 */
    public String releaseType;
    public String userId;
    public String cityId;
    public String communityId;
    public String communityName;
    public String buildId;
    public String unitId;
    public String houseId;
    public String houseName;
    public String room;
    public String hall;
    public String toilet;
    public String floor;
    public String totalFloor;
    /**
     * HouseConst.getVirtualFloor reads 1 as low, 2 as middle and 3 as high; a code outside 1 to 3
     * shows as the none text.
     */
    public int virtualFloor;
    /** 2 按虚拟楼层显示 */
    public int floorOptions;
    /**
     * Kept as text; HouseConst.formatPriceArea can shorten it to at most two decimals for display.
     */
    public String area;
    public String price;
    public int depositMode;
    public int checkInTime;
    public int decorationLevel;
    /**
     * HouseConst.isIsElevator shows 1 as yes and every other value as no.
     */
    public int isElevator;
    public String houseFacility;
    public String housePhoto;
    public String rentalTitle;
    public String rentalDesc;
    /** 秒 */
    public long releaseTime;
    public int advisoryType;
    public String advisoryTel;

    public String getRentalId() {
        return rentalId;
    }

    public int getRentalType() {
        return rentalType;
    }

    public String getUserId() {
        return userId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getRoom() {
        return room;
    }

    public String getHall() {
        return hall;
    }

    public String getToilet() {
        return toilet;
    }

    public String getFloor() {
        return floor;
    }

    public String getTotalFloor() {
        return totalFloor;
    }

    public int getVirtualFloor() {
        return virtualFloor;
    }

    public int getFloorOptions() {
        return floorOptions;
    }

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }

    public int getDepositMode() {
        return depositMode;
    }

    public int getCheckInTime() {
        return checkInTime;
    }

    public int getDecorationLevel() {
        return decorationLevel;
    }

    public int getIsElevator() {
        return isElevator;
    }

    public String getHouseFacility() {
        return houseFacility;
    }

    public String getHousePhoto() {
        return housePhoto;
    }

    public String getRentalTitle() {
        return rentalTitle;
    }

    public String getRentalDesc() {
        return rentalDesc;
    }

    /**
     * Given in seconds, while Date and System.currentTimeMillis work in milliseconds, so scale by
     * 1000 before comparing or formatting.
     */
    public long getReleaseTime() {
        return releaseTime;
    }

    public int getAdvisoryType() {
        return advisoryType;
    }

    public String getAdvisoryTel() {
        return advisoryTel;
    }
}
