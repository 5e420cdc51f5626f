/*
 * Gives each merchant-area request an action id and, in build, picks the endpoint path for that
 * id; the two detail requests and the dictionary-type request build plain URLs, while the two list
 * requests are sent as form posts.
 */
package com.welvaza.model.business.businesscircle.action;

import com.framework.lib.net.ApiRequest;

/**
 * 描述：商圈模块消息类型定义。
 */
public class BusinessCircleType extends ApiRequest {
	/** 获取用户商家列表请求 **/
	public static final int SELLER_LIST = id();
	/** 获取用户优惠列表请求 **/
	public static final int DISCOUNT_LIST = id();
	/** 获取商家列表的详情 **/
	public static final int SELLER_DETAIL = id();
	/** 获取商家优惠详情 **/
	public static final int DISCOUNT_DETAIL = id();
	/**获取商家优惠类型**/
	public static final int GET_TYPE = id();

	public BusinessCircleType(int actionId, Object attachData) {
		super(actionId, attachData);
	}

	@Override
	public void build(int actionId, Object attachData) {
		if (actionId == SELLER_DETAIL) {
			url("uhomecp-app/rest-api/v1/community-merchant/merchant-detail.json?");
		} else if (actionId == DISCOUNT_DETAIL) {
			url("uhomecp-app/rest-api/v1/community-merchant/item-detail.json?");
		} else if (actionId == GET_TYPE){
			// The offer-type lookup carries its dictionary code in the URL itself, so it needs no
			// extra parameters.
			url("uhomecp-app/common/findDictionaryInfo.json?code=ECOMM_TYPE_CODE");
		} else if (actionId == SELLER_LIST) {
			// Only the two list actions call postForm; the two detail paths instead end in '?'.
			url("uhomecp-app/rest-api/v1/community-merchant/merchant-list.json").postForm();
		} else if (actionId == DISCOUNT_LIST) {
			url("uhomecp-app/rest-api/v1/community-merchant/item-list.json").postForm();
		}
	}

}
