/*
 * Serializable record for one order line, with the surrounding order's trader, date, recipient,
 * status flags and amounts exposed as public fields that callers read and write directly. copy()
 * returns a new instance that carries over only part of these fields.
 */
package com.welvaza.others.module.orders.model;

import java.io.Serializable;

public class OrderItemBean implements Serializable{
	public static final long serialVersionUID = 1L;
	public int orderItemId;
	public String orderId;
	public String traderName;
	public String orderDate;
	//商品特性
	public String offerName;
	public String desc;
	//商品规格名
	public String specName;
	//商品规格id
	public int specId;
	public String mainImage;
	//购买数量
	public int quantity;
	//收货人
	public String consignee;
	//收货人电话
	public String phone;
	//收货地址
	public String address;
	//当前订单状态
	public int status;
	public int gbId;
	public int type;
	//支付状态
	public int payStatus;
	
	// 物流状态
	public int lpStatus;
	//商品总价
	public double totalFee;
	
	public double salePrice;
	
	/**
	 * 当前订单的自动处理结束时间
	 */
	public String autoHandleTime;
	/**
	 * 审核回复内容
	 */
	public String auditReply;
	//可抵扣金额
	public double deductible;

	/**
	 * Copies order identity, date, trader, the three status values, total, recipient details,
	 * desc, auto-handle time, audit reply and deductible. orderItemId, offerName, specName,
	 * specId, mainImage, quantity, gbId, type and salePrice keep their defaults in the copy.
	 */
	public OrderItemBean copy(){
		OrderItemBean bean = new OrderItemBean();
		bean.orderId = orderId;
		bean.orderDate = orderDate;
		bean.traderName = traderName;
		bean.status = status;
		bean.payStatus = payStatus;
		bean.lpStatus = lpStatus;
		bean.totalFee = totalFee;
		bean.address = address;
		bean.consignee = consignee;
		bean.phone = phone;
		bean.desc = desc;
		bean.autoHandleTime = autoHandleTime;
		bean.auditReply = auditReply;
		bean.deductible = deductible;
		return bean;
	}
}
