/*
 * Declares the notice action ids. build sets a URL only for NOTICE_LIST, so BASE and NOTICE_ID get
 * none here, and PropertyNoticeProcessor parses only the list action.
 */
package com.welvaza.model.must.home.action;

import com.framework.lib.net.ApiRequest;

/**
 * @Description: 公告接口请求
 */
public class PropertyNoticeActionType extends ApiRequest {
	public static final int BASE = id();

	/** 根据ID获取公告接口 */
	public static final int NOTICE_ID = id();
	/** 获取公告列表 */
	public static final int NOTICE_LIST = id();

	public PropertyNoticeActionType(int actionId, Object requestData) {
		super(actionId, requestData);
	}

	@Override
	public void build(int actionId, Object requestData) {
		if (NOTICE_LIST == actionId) {
			url("bms-api/info/queryAppInfoPage?");
		}
	}
}
