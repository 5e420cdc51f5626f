/*
 * One purchasable variant; the spec popup reuses saledNum to hold the quantity being ordered.
 */
package com.welvaza.others.module.groupbuy.model;

/**
 * 产品规格
 *
 */
public class Specification {
    
    public int specId;
    public String specName;
    public int stock;
    
    public int saledNum;
    public String salePrice;
    public String marketPrice;
    
    public int quantityPerUser;
}
