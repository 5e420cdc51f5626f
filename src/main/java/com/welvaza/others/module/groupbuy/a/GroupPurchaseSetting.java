/*
 * Defines the group-purchase action ids and maps each handled one to an endpoint path.
 * GroupBuyProcessor binds this class and parses list and detail replies keyed on the same
 * constants. listAction and listRecentAction resolve to the identical list path.
 */
package com.welvaza.others.module.groupbuy.a;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;

public class GroupPurchaseSetting extends ApiRequest {
	public static final int listAction = id();
	
	public static final int ruleAction = id();
	
	public static final int listPagedAction = id();
	
	public static final int detailAction = id();
	
	public static final int listRecentAction = id();
	
	public static final int reserved1Action = id();
	public static final int reserved2Action = id();
	public static final int reserved3Action = id();
	
	public GroupPurchaseSetting(int actionId, Object data) {
		super(actionId, data);
	}
	
	@Override
	public void build(int actionId, Object data) {
		if (actionId == listAction) {
			url("ecommerce/groupPurchase/list.json");
		} else if (actionId == listPagedAction) {
			url("ecommerce/groupPurchase/list.json?");
		} else if (actionId == listRecentAction) {
			url("ecommerce/groupPurchase/list.json");
		} else if (actionId == detailAction) {
			// The item id comes from data, so 7 gives ecommerce/groupPurchase/7; afterBuild then
			// clears the request data, so the id travels only in the path.
			url("ecommerce/groupPurchase/"+data);
		}
	}
	
	@Override
	public void afterBuild(int actionId, IRequest request) {
		if (actionId == detailAction) {
			request.setRequestData(null);//详情请求不附带请求数据
		}
	}
}
