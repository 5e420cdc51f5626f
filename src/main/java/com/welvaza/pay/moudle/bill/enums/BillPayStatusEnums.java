/*
 * Maps status codes to display labels. The three-letter codes are payment states; "0", "1" and "2"
 * are settlement states for monthly bill items. Lookups scan every constant and give null, or an
 * empty label, on no match.
 */
package com.welvaza.pay.moudle.bill.enums;

/**
 *付费状态
 */
public enum BillPayStatusEnums {
	PWT("PWT","等待支付"),
	PFA("PFA","支付失败"),
	PNO("PNO","未缴 "),
	PBL("PBL","等待批扣"),
	POT("POT","银行托收"),
	POK("POK","已缴"),
	//用于月账单/详情的item，区别于支付/预付费状态
	NO_PAYMENT("0","未缴清"), //缴费状态，未补缴
    FINISH_PAYMENT("1","已缴清"), //缴费状态，已补缴（缴清）
    /**
     * The label keeps its %s placeholder, and toTagName returns it unformatted, so it must be
     * filled with the paid amount before display.
     */
    PART_OF_PAYMENT("2","已缴%s"); //缴费状态，部分补缴(%s/元)

	private final String value;
    private final String tagName;
	
	private BillPayStatusEnums(String value,String tagName){
		this.value = value;
        this.tagName = tagName;
	}

	public String value(){
		return value;
	}

    public String tagName() {
        return this.tagName;
    }

	public static BillPayStatusEnums toEnum(String value) {
		for (BillPayStatusEnums item : BillPayStatusEnums.values()) {
			if (item.value().equals(value)) {
				return item;
			}
		}

		return null;
	}

    public static String toTagName(String value) {
        BillPayStatusEnums status = toEnum(value);
        return status == null ? "" : status.tagName();
    }
}
