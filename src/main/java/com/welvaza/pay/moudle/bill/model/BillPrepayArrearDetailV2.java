/*
 * Holds one arrears query result: monthly bills, discount lists, string amounts, and the rule,
 * community and house. BillActivity groups the month list by year, which empties that list.
 */
package com.welvaza.pay.moudle.bill.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 月账单详情
 */
public class BillPrepayArrearDetailV2 {
	//月账单列表
	public List<BillPrepayArrearMonthV2> mBillPrepayArrearMonthV2List = new ArrayList<BillPrepayArrearMonthV2>();
	//费用列表
	public List<BillDisInfoV2> mBillDisInfoV2List = new ArrayList<BillDisInfoV2>();



	//应缴金额
	public String acctAmount;
	//实缴金额
	public String payAmount;
	//费用优惠金额
	public String disAmount;

	//缴费规则Id
	public String ruleId;
	//缴费规则名称
	public String ruleName;
	//小区ID
	public String communityId;
	public String houseId;
}
