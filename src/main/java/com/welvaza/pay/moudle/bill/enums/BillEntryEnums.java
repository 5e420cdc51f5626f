/*
 * Lists the two ways of entering the payment page, each with a code and a label. Lookup by code
 * scans every constant and returns null, or an empty label, when nothing matches.
 */
package com.welvaza.pay.moudle.bill.enums;

/**
 * 缴费页面，不同的进入方式
 */
public enum BillEntryEnums {
	/**
	 * 预缴,选择缴费项目进入
	 */
	BILL_PREPAY_ENTRY("1","预缴-选择缴费项目进入"),
    /**
     * 预缴,优惠活动进入
     */
    BILL_RULE("2","预缴-优惠活动进入");

	private final String value;
	private final String tagName;
	
	private BillEntryEnums(String value,String tagName){
		this.value = value;
		this.tagName = tagName;
	}

	public String value(){
		return value;
	}

	public String tagName() {
		return tagName;
	}

	/**
	 * Matching calls item.value().equals(value), so a null code matches nothing and returns null
	 * instead of throwing.
	 */
	public static BillEntryEnums toEnum(String value){
		for(BillEntryEnums item:BillEntryEnums.values()){
			if(item.value().equals(value)){
				return item;
			}
		}

		return null;
	}

	public static String toTagName(String value) {
		BillEntryEnums bse = toEnum(value);
		return bse==null?"":bse.tagName();
	}
}
