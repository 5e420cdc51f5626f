/*
 * Holds the discount rules of one house, in a list that starts empty.
 */
package com.welvaza.pay.moudle.bill.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 预付费详情
 */
public class BillDisInfoV2 {
	//规则列表
	public List<BillRuleInfo> mRuleList = new ArrayList<BillRuleInfo>();

	public String houseId;
}
