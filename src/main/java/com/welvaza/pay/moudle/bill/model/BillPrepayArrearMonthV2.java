/*
 * Holds one billing month with its fee items and string amounts. billingCycleYear starts as an
 * empty string, so when BillActivity groups by year, months whose year is never set fall into one
 * empty-year group.
 */
package com.welvaza.pay.moudle.bill.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 月份账单
 */
public class BillPrepayArrearMonthV2 {
	//账单月份
	public String billingCycle;
	
	public String billingStr;
	public String billingCycleYear = "";
	public String billingCycleMonth = "";
	
	//费用列表
	public List<BillFeeItemV2> mFeeItems = new ArrayList<BillFeeItemV2>();
	
	public String cycleAmount;
	
	public String acctDisAmount;
	public String acctUnAmount;
	public String accctPaidAmount;

	public String payFlag;
	//该月所有费用状态
	public String cyclePayState;

	//////以下是为临时变量定义，仅用于客户端逻辑/////
	//是否选中
	public boolean isChecked = true;
	
}
