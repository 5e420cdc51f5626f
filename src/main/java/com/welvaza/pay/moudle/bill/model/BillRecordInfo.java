package com.welvaza.pay.moudle.bill.model;

/**
 * 充值记录
 */
public class BillRecordInfo {
	//支付时间
	public String payDate;
	//实缴金额
	public String amount;
	//支付账单列表串
	public String payAddress;
	//充值金额
	public String payAmont;
	//交易流水
	public String paySerialNbr;
	//充值方式 1余额  2微信  3支付宝
	public int payMethod;
	//充值方式名称
	public String payMethodName;
    //第三方交易流水号
    public String transNo;
}
