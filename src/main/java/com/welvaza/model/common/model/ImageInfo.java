/*
 * Immutable image reference: the constructor fixes the source type and the address, and afterwards
 * they can only be read. A type of 1 means url is a local file path; a type of 2 means it is a
 * network address.
 */
package com.welvaza.model.common.model;

import java.io.Serializable;

/**
 * 图片信息
 */
public class ImageInfo implements Serializable {

    /** 来源 1:本地文件 2:网络地址 */
    private int sourceType;
    private String url;

    public ImageInfo(int sourceType, String url) {
        this.sourceType = sourceType;
        this.url = url;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getUrl() {
        return url;
    }
}
