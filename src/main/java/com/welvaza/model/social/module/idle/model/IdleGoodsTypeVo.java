/*
 * A goods type entry with id and name; isSelect is a selection flag on the entry.
 */
package com.welvaza.model.social.module.idle.model;

import java.io.Serializable;

/**
 * 
 */
public class IdleGoodsTypeVo implements Serializable {
    public boolean isSelect;
    public String typeId;
    public String typeName;
}
