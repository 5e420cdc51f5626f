/*
 * Defines action ids for service-number requests and maps each to a relative endpoint path in
 * build.
 */
package com.welvaza.model.must.property.action;

import com.framework.lib.net.ApiRequest;

/**
 * 类描述：添加服务号接口
 */
public class ServiceNumberActionType extends ApiRequest {

	//服务号菜单列表
	public static final int SERVICE_NUMBER_MENU_LIST = id();
	//获取服务号顶部详情信息
	public static final int GET_SERVICE_NUMBER_INFO = id();
	//优秀员工接口
	public static final int EXCELLENT_EMPLOYEE = id();


	public ServiceNumberActionType(int actionId, Object reqValue) {
		super(actionId, reqValue);
	}
	
	/**
	 * Branches compare actionId against the values the constants received from id().
	 */
	@Override
	public void build(int actionId, Object reqValue) {
		// An id matching none of the three branches sets no url.
		if (actionId == SERVICE_NUMBER_MENU_LIST) {
			url("bms-api/servicenbr/menuList?");
		} else if (actionId == GET_SERVICE_NUMBER_INFO) {
			url("bms-api/servicenbr/baseInfo?");
		} else if (actionId == EXCELLENT_EMPLOYEE) {
			url("bms-api/digital/empeeList?");
		}
	}
}
