/*
 * Pairs a list of prepay rules with a list of fee item types.
 */
package com.welvaza.pay.moudle.bill.model;

import java.util.List;

public class BillPrepayRuleListInfo {
	public List<BillRuleInfo> billDetail;
	public List<BillFeeItemTypeInfo> feeItemTypeInfo;
}
