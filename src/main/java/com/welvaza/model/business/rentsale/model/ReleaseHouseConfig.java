/*
 * Holds one facility option on the release form: code, label and whether it is picked, with choose
 * left as a public mutable field.
 */
package com.welvaza.model.business.rentsale.model;

import java.io.Serializable;

/**
 * 发布房源时可选的一项配置
 */
public class ReleaseHouseConfig implements Serializable {
    public String code;
    public String name;
    public boolean choose;

    public ReleaseHouseConfig(String code, String name, boolean choose) {
        this.code = code;
        this.name = name;
        this.choose = choose;
    }
}
