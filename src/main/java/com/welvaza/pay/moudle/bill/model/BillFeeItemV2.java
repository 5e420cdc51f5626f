package com.welvaza.pay.moudle.bill.model;

/**
 * One fee line of a monthly bill. Every amount here is a String, so it must be parsed before any
 * arithmetic.
 */
public class BillFeeItemV2 {
	//缴费金额
	public String fee;
	//滞纳金
	public String lfree;
	//费用类型ID
	public String feeItemTypeId;
	//生效日期
	public String acctBeginTime;
	//失效日期
	public String acctEndTime;
	//限缴状态
	public String payLimitId;
	public String payLimitName;
	//税额
	public String taxFee;
	//税率
	public String taxRate;
	//缴费状态
	public String billPayState;
	//欠费滞纳金的支付状态
	public String lfreePayState;
	//帐目项类型：0 账项；1 周期项
	public String acctItemStr;
	
    //以下为临时变量，仅用于客户端业务逻辑
	//是否选中
	public boolean isChecked = true;
	//当前费用小计
	public String totalFee="";
	
	public String feeItemTypeName;

	public String paidFee;
	public String paidLfree;
}
