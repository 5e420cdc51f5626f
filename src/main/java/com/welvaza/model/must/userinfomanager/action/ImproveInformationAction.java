/*
 * Chooses the endpoint for each of three user-profile requests: build compares the action id with
 * each constant and sets the matching relative URL, and any other id leaves the URL unset.
 */
package com.welvaza.model.must.userinfomanager.action;

import com.framework.lib.net.RequestSetting;

public class ImproveInformationAction extends RequestSetting {
	

	/** 获取行业信息 */
	public static final int GET_PROFESSION_INFORMATION = id();
	/** 获取基本个人信息 */
	public static final int GET_PERSONAL_HOMEPAGE_INFORMATION = id();
	/** 信息完善奖励礼品 */
	public static final int GET_INFO_PERFECT_REWARD = id();

	public ImproveInformationAction(int actionId, Object param) {
		super(actionId, param);
	}

	@Override
	public void build(int actionId, Object param) {
		if (GET_PROFESSION_INFORMATION == actionId) {
			this.url("bms-api/base/profession/list");
		} else if (GET_PERSONAL_HOMEPAGE_INFORMATION == actionId) {
			// The path ends in a bare ?, with no query parameter added here.
			this.url("portal-sso/v3/userApp/getUserInfo?");
		} else if (GET_INFO_PERFECT_REWARD == actionId) {
			this.url("bms-api/message/getCompleteInformation");
		}
	}
}
