package com.welvaza.pay.moudle.bill.model;

/**
 * 缴费项目
 */
public class BillFeeItemTypeInfo {
	//缴费类型名称
	public String feeItemTypeName;
	//缴费类型ID
	public String feeItemTypeId;
	//实例Id
	public String ruleInstId;
	//周期开始ID
	public String minUnpayCycle;
	//周期结束ID
	public String maxUnpayCycle;
}
