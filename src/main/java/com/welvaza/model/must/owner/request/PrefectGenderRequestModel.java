/*
 * Fetches reward information for completing the profile, through ImproveInformationProcessor with
 * no payload.
 */
package com.welvaza.model.must.owner.request;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.userinfomanager.action.ImproveInformationAction;
import com.welvaza.model.must.userinfomanager.logic.ImproveInformationProcessor;

/**
 * 类描述：完善性别信息
 */
public class PrefectGenderRequestModel extends BaseModel{
	/**
	 * 获取完善头像和职业奖励信息
	 */
	public void getCompleteInformation(CollectionResultCallback callback) {
		// Passing null as the request value means only the action id selects the request.
		processNetAction(ImproveInformationProcessor.getInstance(), ImproveInformationAction.GET_INFO_PERFECT_REWARD, null, callback);
	}
	
}
