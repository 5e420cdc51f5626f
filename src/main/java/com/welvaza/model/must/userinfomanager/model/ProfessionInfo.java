package com.welvaza.model.must.userinfomanager.model;

import java.util.ArrayList;

/**
 * 功  能：行业信息
 */
public class ProfessionInfo {
	/** 行业的id*/
	public String professionId;
	/** 行业的名称*/
	public String professionName;
	/** 排序 */
	public String orderNo;
	/** 子行业 */
	public ArrayList<ProfessionChildInfo> childList;
}
