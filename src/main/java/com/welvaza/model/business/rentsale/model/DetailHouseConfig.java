/*
 * Holds one facility item for the house detail screen: its code, label, icon address and whether
 * the house has it, all set once by the constructor.
 */
package com.welvaza.model.business.rentsale.model;

import java.io.Serializable;

/**
 * 房屋详情里的一项配置及其图标
 */
public class DetailHouseConfig implements Serializable {
    public String code;
    public String name;
    public String imageUrl;
    public boolean select;

    public DetailHouseConfig(String code, String name, String imageUrl, boolean select) {
        this.code = code;
        this.name = name;
        this.imageUrl = imageUrl;
        this.select = select;
    }
}
