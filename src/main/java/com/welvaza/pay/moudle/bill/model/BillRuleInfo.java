package com.welvaza.pay.moudle.bill.model;

/**
 * One payment rule. The cycle bounds and fee amounts are strings, and this class does not check
 * them.
 */
public class BillRuleInfo {
	//缴费规则ID
	public String ruleId;
	//缴费规则实例Id
	public String groupId;

	//账本项目类型ID
	public String acctItemTypeId;
	//缴费类型ID
	public String feeItemTypeId;
	public String billList;
	
	//起始周期ID
	public String ruleBeginCycleId;
	//截止周期ID
	public String ruleEndCycleId;
	
	public String ruleName;
	
	//优惠类型
	public String disType;
	//优惠费用
	public String disFee;
	//优惠滞纳金
	public String disLfree;
	public String ruleConditionId;

	//多周期折扣描述
	public String cycles;
	public String houseId;
}
