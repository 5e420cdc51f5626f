/*
 * Request codes for runtime permission requests, each an offset from BASE. This gives the values
 * 101 to 110, one for each permission group.
 */
package com.welvaza.model.common.action;

public interface PermissionActionType {
	/**
	 * Changing BASE shifts every code below by the same amount.
	 */
	int BASE = 100;
	/**
	 * 获取拨打电话权限
	 */
	int PERMISSION_CALL_PHONE = BASE + 1;
	/**
	 * 获取定位权限
	 */
	int PERMISSION_LOCATION = BASE + 2;
	/**
	 * 获取录音权限
	 */
	int PERMISSION_RECORD_AUDIO = BASE + 3;
	/**
	 * 获取存储和读取状态权限权限
	 */
	int PERMISSION_STORAGE_AND_PHONE_STATE = BASE + 4;
	/**
	 * 获取摄像头权限
	 */
	int PERMISSION_CAMERA = BASE + 5;
	/**
	 * 获取摄像头和相册(SD)权限
	 */
	int PERMISSION_CAMERA_AND_STORAGE = BASE + 6;
	/**
	 * 获取相册(SD)权限
	 */
	int PERMISSION_STORAGE= BASE + 7;
	/**
	 * 获取摄像头和相册(SD)权限
	 */
	int PERMISSION_CAMERA_AND_STORAGE_SERVICE= BASE + 8;
	/**
	 * 获取语音聊天、摄像权限
	 */
	int PERMISSION_CAMERA_AND_RECORD_AUDIO= BASE + 9;
	/**
	 * 社区开门上报定位权限
	 */
	int PERMISSION_LOCATION_FOR_OPEN_DOOR = BASE + 10;
}
