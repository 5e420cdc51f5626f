/*
 * Parsed by Gson from a track's "materiel" value and from the fee detail. Missing numbers stay 0,
 * and missing text fields stay null.
 */
package com.welvaza.service.module.service.model;

import java.io.Serializable;

/** 物料: one material used for an order; type 0 other, 1 catalog item, 2 branded item. */
public class MaterielsInfoV2 implements Serializable {
    public int type;
    public String catalogName;
    public String goodsName;
    public String goodsBrand;
    public String goodsModel;
    public String verificationType;
    public String unit;
    public float useCount;
    public float totalPrice;
}
