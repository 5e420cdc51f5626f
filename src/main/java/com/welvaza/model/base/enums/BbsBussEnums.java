/*
 * Maps the integer business codes of forum content to enum constants with display labels. toEnum
 * scans every constant linearly and returns null for an unknown code, which toTagName turns into
 * an empty label.
 */
package com.welvaza.model.base.enums;

/**
 * @Description 论坛业务编码
 */
public enum BbsBussEnums {
	PICTORIAL(1, "画报"),
	QUESTION(2,"问题"),
	COMMENT(3,"评论"),
	QUEST_ANSWER(4,"问题答案"),
	ACTIVITY(5,"话题"),
	IDLE_SECOND(9,"闲置二手"),
	IDLE_LENT(10,"闲置出借"),
	ZAN_ZAN(11,"工单五星评价"),
	GIFT(21,"赠送"),
	SMALBUS(22,"小生意"),
	/**
	 * Codes need not follow declaration order, because lookup compares values: 6 still resolves to
	 * this constant.
	 */
	ACTIVITY_MANAGE(6,"活动管理");

	private final int value;
	private final String tagName;

	BbsBussEnums(int value,String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public int value() {
		return value;
	}

	public String tagName(){
		return tagName;
	}

	public static BbsBussEnums toEnum(int value) {
		for (BbsBussEnums g : BbsBussEnums.values()) {
			if (g.value() == value) {
				return g;
			}
		}
		return null;
	}

	public static String toTagName(int value) {
		BbsBussEnums enums = toEnum (value);
		if (enums == null) {
			return "";
		}
		return enums.tagName();
	}
}
