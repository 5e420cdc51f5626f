/*
 * Maps convenience-purchase action ids to relative endpoint paths through the inherited url().
 * ConvenienceGroupBuyProcessor binds this class and dispatches replies on the same constants.
 */
package com.welvaza.others.module.groupbuy.a;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;

public class ConveniencePurchaseSetting extends ApiRequest {
	public static final int listAction 			= id();
	public static final int detailAction 		= id();
	public static final int placeholderAction 	= id();
	public static final int commonAction 		= id();
	
	public ConveniencePurchaseSetting(int actionId, Object data) {
		super(actionId, data);
	}
	
	@Override
	public void build(int actionId, Object data) {
		if (actionId == listAction) {
			url("ecommerce/conveniencePurchase/list.json");
		} else if (actionId == detailAction) {
			// Concatenation puts data in the path, so 12 gives ecommerce/conveniencePurchase/12;
			// afterBuild then clears the request data.
			url("ecommerce/conveniencePurchase/"+data);
		} else if (actionId == commonAction) {
			url("ecommerce/common/1.json");
		}
	}
	
	@Override
	public void afterBuild(int actionId, IRequest request) {
		if (actionId == detailAction) {
			request.setRequestData(null);
		}
	}
}
