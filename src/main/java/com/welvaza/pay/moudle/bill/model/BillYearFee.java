/*
 * Gathers the billing months of one year. BillActivity fills billMoonthItem and billCycleYear
 * while grouping.
 */
package com.welvaza.pay.moudle.bill.model;

import java.util.ArrayList;

public class BillYearFee {
	//包含的月份
	public ArrayList<BillPrepayArrearMonthV2> billMoonthItem = new ArrayList<BillPrepayArrearMonthV2>();
	//当前年份
	public String billCycleYear = "";

	public String acctAmount;
	public String acctUnAmount;
}
