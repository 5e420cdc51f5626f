package com.welvaza.model.must.userinfomanager.model;

/**
 * 功  能：行业信息
 */
public class ProfessionChildInfo {
	/** 行业的id*/
	public String professionId;
	/** 行业的名称*/
	public String professionName;
	/** 排序 */
	public String orderNo;
}
