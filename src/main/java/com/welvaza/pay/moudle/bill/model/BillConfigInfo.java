package com.welvaza.pay.moudle.bill.model;

/**
 * 用户账单配置信息
 */
public class BillConfigInfo {

	/**
	 * @Fields isSet 是否已设置密码  0: 未设置1：已设置
	 */
	public int isSet;
	/**
	 * @Fields isAccept 是否接受促销手机通知 0: 不接受1：接收 2：接收（马上缴费）
	 */
	public int isAccept;
	/**
	 * @Fields isSupportPartPay 是否支持部分补缴配置(0:不支持,1:支持 
	 */
	public int isSupportPartPay;
	/**
	 * @Fields appPartFeetypePay 是否对android用户开通部分补缴 0不开通1开通
	 */
	public int appPartFeetypePay;
}
