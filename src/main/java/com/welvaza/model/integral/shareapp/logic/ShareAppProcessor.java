/*
 * Turns raw JSON responses of the share-app requests into model objects. processBusiness picks a
 * parser by the request's action id. Each parser reads the "data" object only when the result code
 * is 0 and "data" is non-empty, then stores the built model with response.setResultData. Responses
 * that fail these checks, and ids with no branch, keep whatever result data they already had.
 */
package com.welvaza.model.integral.shareapp.logic;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.integral.shareapp.action.ShareAppActionType;
import com.welvaza.model.integral.shareapp.model.ShareAppDetailInfo;
import com.welvaza.model.integral.shareapp.model.ShareEntryInfo;
import com.welvaza.model.integral.shareapp.model.ShareRecordInfo;
import com.welvaza.model.integral.shareapp.model.SubmitPhoneInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public  class  ShareAppProcessor extends BaseHttpProcessor {
		private static ShareAppProcessor sSingleton = null;
		
		/**
		 * Synchronized so concurrent callers go through the base class lookup one at a time; the
		 * cast assumes that lookup returns an instance of the class passed in.
		 */
		public synchronized static ShareAppProcessor getInstance() {
			return (ShareAppProcessor) getInstance(ShareAppProcessor.class);
		}
		
		/**
		 * Ties this processor to ShareAppActionType, whose action ids are the ones compared in
		 * processBusiness.
		 */
		@Override
		protected Class<? extends ApiRequest> bindRequestSetting() {
			return ShareAppActionType.class;
		}
		
		@Override
		protected void processBusiness(IRequest request, IResponse response) {
            // Each branch matches one ShareAppActionType id; any other id leaves the response
            // untouched.
            if (request.getActionId() == ShareAppActionType.SHARE_ENTRY_INFO) {
                parseShareEntryInfo(response);
            } else if (request.getActionId() == ShareAppActionType.SHARE_RECORD_LIST) {
                parseShareRecordList(response);
            }else if (request.getActionId() == ShareAppActionType.SUBMIT_PHONE_BYCHANGE) {
                parseSubmitPhoneInfo(response);
            }  
		}
		
		/**
		 * Only applyTime is read, falling back to an empty string. A successful response with
		 * {"data":{}} therefore still yields a SubmitPhoneInfo whose applyTime is "".
		 */
		private void  parseSubmitPhoneInfo(IResponse response){
		    SubmitPhoneInfo mSubmitPhoneInfo = new SubmitPhoneInfo();
            if (response.getResultCode() == 0) {
                JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
                if (jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.optString("data"))) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    mSubmitPhoneInfo.applyTime = data.optString("applyTime", "");
                    response.setResultData(mSubmitPhoneInfo);
                }
            }
		  
		}
		
		private void parseShareRecordList(IResponse response) {
			
			ShareAppDetailInfo mShareAppDetailInfo = new ShareAppDetailInfo();
			List<ShareRecordInfo> mList = new ArrayList<ShareRecordInfo>(); 
			if (response.getResultCode() == 0) {
				  JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
			        if (jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.optString("data"))) {
			            JSONObject data = jsonObject.optJSONObject("data");
			            // Missing counters and paging fields default to 0 instead of failing the
			            // parse.
			            mShareAppDetailInfo.thisweek = data.optInt("thisweek",0);
			            mShareAppDetailInfo.lastweek = data.optInt("lastweek",0);
			            mShareAppDetailInfo.thismonth = data.optInt("thismonth",0);
			            mShareAppDetailInfo.lastmonth = data.optInt("lastmonth",0);
			            
			            mShareAppDetailInfo.totalSize = data.optInt("totalSize",0);
			            mShareAppDetailInfo.totalPage = data.optInt("totalPage",0);
			            mShareAppDetailInfo.pageNo = data.optInt("pageNo",0);
			            mShareAppDetailInfo.pageSize = data.optInt("pageSize",0);
			            
			            // When "records" is absent or empty the loop is skipped, but recordInfos
			            // is still set to the empty list, so callers get an empty list rather than
			            // null. Three record objects give a list of size 3 in array order.
			            JSONArray array = data.optJSONArray("records"); 
			            if(array != null && array.length() > 0 ) {
			            	for (int i = 0; i < array.length(); i++) {
			            		JSONObject object = array.optJSONObject(i); 
			            		ShareRecordInfo mShareRecordInfo = new ShareRecordInfo();
			            		mShareRecordInfo.username = object.optString("username");
			            		mShareRecordInfo.phone = object.optString("phone");
			            		mShareRecordInfo.award = object.optString("award");
			            		mShareRecordInfo.status = object.optString("status");
			            		mShareRecordInfo.userpic = object.optString("userpic");
			            		// -1 marks a record with no winStatus; the string fields fall back
			            		// to empty strings through optString.
			            		mShareRecordInfo.winStatus = object.optInt("winStatus", -1);
			            		mList.add(mShareRecordInfo) ;
			            	}
			            }
			            mShareAppDetailInfo.recordInfos = mList;
			            response.setResultData(mShareAppDetailInfo);
			}
		}
		
		}

        /**
         * Building the model is left to ShareEntryInfo.fromJson, which returns null when "data" is
         * not a JSON object.
         */
        private void parseShareEntryInfo(IResponse response) {
            if (response.getResultCode() == 0) {
                JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
                if (jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.optString("data"))) {
                    response.setResultData(ShareEntryInfo.fromJson(jsonObject.optJSONObject("data")));
                }
            }
        }
    }
