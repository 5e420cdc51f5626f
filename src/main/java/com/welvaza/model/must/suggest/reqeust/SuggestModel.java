package com.welvaza.model.must.suggest.reqeust;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.ModelCallback;
import com.welvaza.model.must.suggest.action.SuggestActionType;
import com.welvaza.model.must.suggest.logic.CousterSuggestProcessor;

import java.util.Map;

/**
 * Every request here goes through the CousterSuggestProcessor singleton, and the action type
 * passed in selects the endpoint.
 */
public class SuggestModel extends BaseModel{


	/**
	 * 获取历史记录
	 * @param callback 
	 */
	public void getHistoryList(ModelCallback callback) {
		// Takes a ModelCallback and no params map, unlike the other calls in this class, which
		// take a Cancelable.
		processNetAction(CousterSuggestProcessor.getInstance(), SuggestActionType.LIST, null, callback);
	}

	
	
	/**
	 * 提交意见反馈
	 * @param params
	 */
	public void submitSuggest(final Map<String, String> params,Cancelable callback ) {
		processNetAction(
				CousterSuggestProcessor.getInstance(),
				SuggestActionType.SUBMIT, params, null, callback);
		
	}


	/**
	 * 查询客服qq
	 */
	public void queryQQ( Cancelable callback) {
		processNetAction(CousterSuggestProcessor.getInstance(), SuggestActionType.QUERY_QQ,null, null, callback);
	}
	
	/**
	 * 意见反馈详情
	 */
	public void getSuggestDetail(final Map<String, String> params,Cancelable callback) {
		processNetAction(
				CousterSuggestProcessor.getInstance(),
				SuggestActionType.DETAIL,params, null, callback);
	}

	/**
	 * 用户反馈
	 * @param params
	 * @param callback
	 */
	public void submitCommon(Map<String, String> params,Cancelable callback) {
		// Uses the REPLAY action, not SUBMIT, although both post a params map.
		processNetAction(
				CousterSuggestProcessor.getInstance(),
				SuggestActionType.REPLAY,params, null, callback);
	}
}
