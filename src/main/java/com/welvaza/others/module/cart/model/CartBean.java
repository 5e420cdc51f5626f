/*
 * Holds one cart line as filled by CartListProcessor.parseCartBean, plus an isChecked selection
 * flag that the cart screen toggles and reads for totals, checkout ids and delete ids.
 */
package com.welvaza.others.module.cart.model;

import java.io.Serializable;

public class CartBean implements Serializable{
    public static final long serialVersionUID = 1L;
	
	public int sellerId;
	public String desc;
	public boolean isChecked = false;
	
	
	public int oid;
	public int classId;//商品分类Id
	public String businessName;
	public String gbName;//商品名称
	public int nums;//购买商品的所购数量
	public double price;//商品现价
	public String mainImage;//商品图片Url
	public int type;//商品类型
	public int gbId; // 获取商品id
	public int supplierId; // 供应商id

	public int specId; // 规格id
	public String specName; // 规格名称
	
	public CartBean() {
		
	}
	
	public CartBean(int sellerId,String desc) {
		this.sellerId = sellerId;
		this.desc = desc;
	}
}
