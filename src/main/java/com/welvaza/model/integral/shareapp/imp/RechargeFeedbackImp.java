/*
 * Sends complaint and suggestion submissions and the QQ group query through
 * CousterSuggestProcessor, using SuggestActionType ids and taking a Cancelable callback.
 */
package com.welvaza.model.integral.shareapp.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.suggest.action.SuggestActionType;
import com.welvaza.model.must.suggest.logic.CousterSuggestProcessor;

import java.util.Map;

public class RechargeFeedbackImp extends BaseModel {
	/**
	 * 提交投诉建议
	 */
	public void submitFeedback(Map<String, String> map , Cancelable callback){
		// The map is passed unchanged as the request parameters.
		processNetAction(CousterSuggestProcessor.getInstance(),
				SuggestActionType.SUBMIT, map, callback);
	}
	/**
	 * 查询qq群
	 */
	public void queryQQ(Map<String, String> map , Cancelable callback){
		processNetAction(CousterSuggestProcessor.getInstance(),
				SuggestActionType.QUERY_QQ, map, callback);
	}
}
