/*
 * Maps integer codes for user-generated article categories to enum constants with labels, using
 * the same linear lookup as the forum codes. An unknown code such as 4 gives null from toEnum and
 * an empty label from toTagName.
 */
package com.welvaza.model.base.enums;

/**
 * @Description:ugc文章分类
 */
public enum UGCTypeEnums {
	PGCSHARE(1,"转发PGC"),
	HELP(2,"求助、聊一聊"),
	IDLE(3,"集市"),
	TOPIC(5,"话题"),
	COLLECTION(6, "收藏PGC");

	private final int value;
	private final String tagName;

	UGCTypeEnums(int value,String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public int value() {
		return value;
	}

	public String tagName(){
		return tagName;
	}

	public static UGCTypeEnums toEnum(int value) {
		for (UGCTypeEnums g : UGCTypeEnums.values()) {
			if (g.value() == value) {
				return g;
			}
		}
		return null;
	}

	public static String toTagName(int value) {
		UGCTypeEnums enums = toEnum (value);
		if (enums == null) {
			return "";
		}
		return enums.tagName();
	}
}
