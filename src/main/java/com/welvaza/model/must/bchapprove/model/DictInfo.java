package com.welvaza.model.must.bchapprove.model;

/**
 * One data dictionary entry, filled from the resultList of GET_DICT_LIST.
 */
public class DictInfo {
	public String code;
	public String name;
	public String value;
	/** Service booking periods: the period's end, in milliseconds after the start of the day. */
	public Long bespeakEnd;
}
