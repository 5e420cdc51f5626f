/*
 * Holds one parking space's rent or sale detail behind getters only. No method here sets a field,
 * so values come in from outside. Any field left unset stays null, 0 or 0L.
 */
package com.welvaza.model.business.rentsale.model;

import java.io.Serializable;

/**
 * 车位详情
 */
public class ParkingSpaceDetail implements Serializable {
    private String rentalId;
    /**
     * HouseConst.getRentalType names code 5 as parking rent and 6 as parking sale.
     */
    private int rentalType;
    /** 4 代理发布 */
    private int releaseType;
    private String userId;
    private String communityName;
    private String regionName;
    /**
     * HouseConst.getParkingType turns codes 1 to 3 into text; any other code gives the none text.
     */
    private int parkingType;
    private String area;
    private String price;
    private int depositMode;
    /** 1 按月 */
    private int depositOption;
    private String parkingPhoto;
    private String rentalTitle;
    private String rentalDesc;
    /** 秒 */
    private long releaseTime;
    private int advisoryType;
    private String advisoryTel;

    public String getRentalId() {
        return rentalId;
    }

    public int getRentalType() {
        return rentalType;
    }

    public int getReleaseType() {
        return releaseType;
    }

    public String getUserId() {
        return userId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getParkingType() {
        return parkingType;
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

    public int getDepositOption() {
        return depositOption;
    }

    public String getParkingPhoto() {
        return parkingPhoto;
    }

    public String getRentalTitle() {
        return rentalTitle;
    }

    public String getRentalDesc() {
        return rentalDesc;
    }

    /**
     * Seconds, so multiply by 1000 before handing it to millisecond date APIs.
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
