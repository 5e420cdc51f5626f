/*
 * Caches the elevator list JSON string in SharedPreferences. The file name is built from the
 * current user's userId and communityId, so each user and community pair has its own cache.
 */
package com.welvaza.model.hardware.elevator.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.common.model.UserInfo;

public final class ElevatorInfoPreferences {

	/**
	 * Key under which the raw resultList array string is stored.
	 */
	public static final String ElevatorGroup_LIST = "elevator_ids";

	private SharedPreferences mSharedPreferences;

	private static final String SPF_NAME = "elevator_info_";

	private static ElevatorInfoPreferences servicePreferences;

	private ElevatorInfoPreferences() {
		UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
		// For example userId "12" and communityId "7" give the file "elevator_info_127".
		mSharedPreferences = UHomeInitializer.getContext().getSharedPreferences(SPF_NAME + userInfo.userId + userInfo.communityId, Context.MODE_PRIVATE);
	}

	/**
	 * Builds a new instance on every call. The file is therefore picked from the user info current
	 * at call time rather than at first use.
	 */
	public synchronized static ElevatorInfoPreferences getInstance() {
		servicePreferences = new ElevatorInfoPreferences();
		return servicePreferences;
	}

	public String getElevatorInfoListData() {
		return mSharedPreferences.getString(ElevatorGroup_LIST, "");
	}

	public void saveElevatorInfo(String content) {
		// commit writes synchronously before returning.
		mSharedPreferences.edit().putString(ElevatorGroup_LIST, content).commit();
	}

	/**
	 * Clears only the static field; getInstance never reads it.
	 */
	public void clean() {
		servicePreferences = null;
	}
}
