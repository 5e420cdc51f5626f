/*
 * Holds one row of the house or parking-space list with the text and photo a list cell shows, and
 * getItemType lets the multi-type adapter pick the row's layout. The no-argument constructor
 * leaves every field at its default for the data to be filled in from outside. The int constructor
 * builds a marker row that carries only an item type. Only releaseType has a setter, so it is the
 * one field code can change after the row is built.
 */
package com.welvaza.model.business.rentsale.model;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 房源或车位列表项
 */
public class HouseListItem implements MultiItemEntity, Serializable {
    private String rentalId;
    /** 列表行的类型，选 HouseRentAdapter 登记的布局：1 房源，3、4 底部与无数据行 */
    private int itemType;
    private int rentalType;
    private int releaseType;
    private int shineStatus;
    private int depositOption;
    private String rentalTitle;
    private String rentalDesc;
    private String communityName;
    private String regionName;
    private String room;
    private String hall;
    private String toilet;
    private String area;
    private String price;
    private String housePhoto;
    private String parkingPhoto;

    /**
     * Leaves itemType at 0 along with every other field until the data is filled in from outside.
     */
    public HouseListItem() {
    }

    /**
     * A row of the given item type with no data, such as the list's bottom or empty row.
     */
    public HouseListItem(int itemType) {
        this.itemType = itemType;
    }

    public String getRentalId() {
        return rentalId;
    }

    /**
     * The adapter asks this for every row, so each row needs an item type the adapter has a layout
     * for.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getRentalType() {
        return rentalType;
    }

    public int getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }

    public int getShineStatus() {
        return shineStatus;
    }

    public int getDepositOption() {
        return depositOption;
    }

    public String getRentalTitle() {
        return rentalTitle;
    }

    public String getRentalDesc() {
        return rentalDesc;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getRegionName() {
        return regionName;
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

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }

    public String getHousePhoto() {
        return housePhoto;
    }

    public String getParkingPhoto() {
        return parkingPhoto;
    }
}
