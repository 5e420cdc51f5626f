/*
 * Holds one channel's id, name, description, head and background as private strings, each with a
 * getter and setter pair. PGCV2Model.DataBean keeps one of these in channelDetail for the
 * channel-detail request.
 */
package com.welvaza.model.social.module.pgc.model;

import java.io.Serializable;

/**
 * 频道信息
 */
public class ChannelDetail implements Serializable {
    /**
     * Every field starts null and stays null until it is set.
     */
    private String channelId;
    private String channelName;
    private String channelDescription;
    private String channelHead;
    private String channelBackground;

    public String getChannelId() {
        return channelId;
    }

    /**
     * Setters store the value unchanged, with no checks, so null or empty strings are kept as
     * given.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public String getChannelHead() {
        return channelHead;
    }

    public void setChannelHead(String channelHead) {
        this.channelHead = channelHead;
    }

    public String getChannelBackground() {
        return channelBackground;
    }

    public void setChannelBackground(String channelBackground) {
        this.channelBackground = channelBackground;
    }
}
