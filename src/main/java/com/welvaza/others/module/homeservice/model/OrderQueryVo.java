/*
 * Pairs an order status code with its description text.
 */
package com.welvaza.others.module.homeservice.model;

public class OrderQueryVo{
	public String orderStatus;//订单状态
	public String orderStatusDesc;//订单状态描述
}
