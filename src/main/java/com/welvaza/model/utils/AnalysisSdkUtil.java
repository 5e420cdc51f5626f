/*
 * Builds a JSON payload of "extN" keys for a behaviour event and hands it to the analytics core.
 * Each saveEventLog overload reads the current user from UserInfoPreferences, puts the caller's
 * strings and the user's community id and name into fixed slots, then calls saveOptEvent, which
 * forwards to AnalysisCore.trackEvent. If building the JSON throws a JSONException, the stack
 * trace is printed and the event is not sent.
 */
package com.welvaza.model.utils;

import android.content.Context;

import com.raltero.analysis.core.AnalysisCore;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalysisSdkUtil {

	/**
	 * 根据社区code 操作 
	 * @param mContext
	 * @param mEvent
	 * */
	public static void saveEventLog(Context mContext, BehaviorsEventEnum mEvent) {
		try {
			JSONObject mActionJson = new JSONObject();
			// User info is read on every call, so the community fields reflect whichever user is
			// stored when the event fires; only JSONException is caught, so a null user would
			// propagate out of the method.
			UserInfo mUserInfo = UserInfoPreferences.getInstance().getUserInfo();
			mActionJson.put("ext1", mUserInfo.communityId);
			mActionJson.put("ext2", mUserInfo.communityName);
			saveOptEvent(mContext, mActionJson, mEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 ** 根据 2个参数自定义 + 社区code + 操作 
	 * @param mContext
	 * @param mEvent
	 * */
	public static void saveEventLog(Context mContext, BehaviorsEventEnum mEvent, String mActionPart1, String mActionPart2) {
		try {
			JSONObject mActionJson = new JSONObject();
			UserInfo mUserInfo = UserInfoPreferences.getInstance().getUserInfo();
			// Once custom parts are given, they take ext1 and ext2 and the community moves to
			// ext3/ext4, unlike the single-event overload where ext1 is the community id.
			mActionJson.put("ext1", mActionPart1);
			mActionJson.put("ext2", mActionPart2);
			mActionJson.put("ext3", mUserInfo.communityId);
			mActionJson.put("ext4", mUserInfo.communityName);
			saveOptEvent(mContext, mActionJson, mEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 ** 根据 3个参数自定义 + 社区code + 操作 
	 * @param mContext
	 * @param mEvent
	 * */
	public static void saveEventLog(Context mContext, BehaviorsEventEnum mEvent, String mActionPart1, String mActionPart2,
			String mActionPart3) {
		try {
			JSONObject mActionJson = new JSONObject();
			UserInfo mUserInfo = UserInfoPreferences.getInstance().getUserInfo();
			mActionJson.put("ext1", mActionPart1);
			mActionJson.put("ext2", mActionPart2);
			mActionJson.put("ext3", mUserInfo.communityId);
			mActionJson.put("ext4", mUserInfo.communityName);
			// The third custom part goes after the community fields, so ext3/ext4 mean the same
			// thing in every multi-part overload.
			mActionJson.put("ext5", mActionPart3);
			saveOptEvent(mContext, mActionJson, mEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 4个参数自定义 + 社区code + 操作 
	 * 
	 * @param mContext
	 * @param mEvent
	 * */
	public static void saveEventLog(Context mContext, BehaviorsEventEnum mEvent, String mActionPart1, String mActionPart2,
			String mActionPart3, String mActionPart4) {
		try {
			JSONObject mActionJson = new JSONObject();
			UserInfo mUserInfo = UserInfoPreferences.getInstance().getUserInfo();
			mActionJson.put("ext1", mActionPart1);
			mActionJson.put("ext2", mActionPart2);
			mActionJson.put("ext3", mUserInfo.communityId);
			mActionJson.put("ext4", mUserInfo.communityName);
			mActionJson.put("ext5", mActionPart3);
			// The fourth part fills ext6, which gives the widest payload: ext1, ext2, ext5 and
			// ext6 are custom and ext3/ext4 are community.
			mActionJson.put("ext6", mActionPart4);
			saveOptEvent(mContext, mActionJson, mEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Every overload sends its event through here; the second argument to trackEvent is always
	 * null.
	 */
	public static void saveOptEvent(Context context, JSONObject object, BehaviorsEventEnum event) {
		AnalysisCore.getInstance().trackEvent(context, null, event, object);
	}
}
