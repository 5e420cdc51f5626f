/*
 * Serializable holder for one advert's fields, which are filled and read only through plain
 * getters and setters with no parsing or checks. The one public field, txAdListItemInfo, carries
 * the list ad slot when this advert is placed in a list. That field is also Serializable, so the
 * whole instance can be serialized. Int fields read as 0 and string fields as null until they are
 * set.
 */
package com.welvaza.model.must.advert.model;

import java.io.Serializable;

/**
 * 广告信息
 */
public class AdvertInfo implements Serializable {

    /**
     * advertisingId is a primitive int, so an advert that was never assigned an id reads as 0
     * rather than null.
     */
    private int advertisingId;
    private String title;
    private String href;
    private String pic;
    private int position;
    private String typeId;
    private int runingSecond;
    private String type;
    private int isRead;
    /** 列表中插入的广告位 */
    public TxAdListItemInfo txAdListItemInfo;

    public int getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(int advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getRuningSecond() {
        return runingSecond;
    }

    public void setRuningSecond(int runingSecond) {
        this.runingSecond = runingSecond;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
