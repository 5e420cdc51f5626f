/*
 * Holds the outer layer of a notice as eight private strings behind getters and setters, filled
 * from a JSONObject by fromJson. The no-argument constructor leaves every field null until a
 * setter or fromJson assigns it.
 */
package com.welvaza.model.must.owner.model;

import org.json.JSONObject;

/**
 * 获取通知信息，(此类信息为通知信息中的最外一层数据信息，不包含通知详细信息)
 *
 * */
public class WinningNoticeInfo {

    //通知id
    private String noticeId;
    //提醒通知名称
    private String noticeName;
    //提醒通知横幅
    private String noticeBanner;
    //详细说明
    private String noticeDetails;
    //领取id（当点击领取时才有值 即中奖状态为  2、3时才有值）
    private String winningRecordId;
    //是否中奖 0、未中奖 1、中奖  2、中奖已观看 3、中奖已领取
    private String isWinning;
    //分享连接
    private String shareLink;
    //业务id（本期活动id）
    private String relationId;

    //构造函数初始化
    public WinningNoticeInfo() {

    }


    /**
     * Getters and setters pass values straight through with no checks, so null or empty strings
     * are stored as given.
     */
    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public String getNoticeBanner() {
        return noticeBanner;
    }

    public void setNoticeBanner(String noticeBanner) {
        this.noticeBanner = noticeBanner;
    }

    public String getNoticeDetails() {
        return noticeDetails;
    }

    public void setNoticeDetails(String noticeDetails) {
        this.noticeDetails = noticeDetails;
    }

    public String getWinningRecordId() {
        return winningRecordId;
    }

    public void setWinningRecordId(String winningRecordId) {
        this.winningRecordId = winningRecordId;
    }

    /**
     * isWinning is kept as a string, so callers compare it as text rather than as a number.
     */
    public String getIsWinning() {
        return isWinning;
    }

    public void setIsWinning(String isWinning) {
        this.isWinning = isWinning;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    /**
     * Returns null for a null object; otherwise copies each of the eight keys with optString, so a
     * missing key yields an empty string rather than null.
     */
    public static WinningNoticeInfo fromJson(JSONObject obj) {
        if (obj == null)
            return null;
        WinningNoticeInfo model = new WinningNoticeInfo();
        // Key names must match the server's field names exactly; a misspelled key silently gives
        // an empty value.
        model.setNoticeId(obj.optString("noticeId"));
        model.setNoticeName(obj.optString("noticeName"));
        model.setNoticeBanner(obj.optString("noticeBanner"));
        model.setNoticeDetails(obj.optString("noticeDetails"));
        model.setWinningRecordId(obj.optString("winningRecordId"));
        model.setIsWinning(obj.optString("isWinning"));
        model.setShareLink(obj.optString("shareLink"));
        model.setRelationId(obj.optString("relationId"));
        return model;
    }
}
