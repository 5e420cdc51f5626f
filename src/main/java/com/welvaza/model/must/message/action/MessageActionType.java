/*
 * Declares the message action ids that MessageProcessor dispatches on, each initialised from
 * ApiRequest.id(), and builds the request for an action. Only one action gets a server URL; the
 * others are served from the local message database.
 */
package com.welvaza.model.must.message.action;

import com.framework.lib.net.ApiRequest;

/**
 * 消息相关协议
 *
 */
public class MessageActionType extends ApiRequest
{
	/**
	 * 获取消息列表
	 */
	public static final int GET_MESSAGE_LIST = id();
	
	/**
	 * 获取本地消息列表
	 */
	public static final int GET_MESSAGE_DB_LIST = id();
	
	/**
	 * 根据分组ID获取本地消息列表
	 */
	public static final int GET_MESSAGE_DB_LIST_BY_GROUPID = id();
	
	/**
	 * 更新消息读取状态
	 */
	public static final int UPDATE_MESSAGE_STATUS_DB = id();
	
	/**
	 * 获取消息未读数
	 */
	public static final int GET_UNREAD_MESSAGE_COUNT = id();
	
	/**
	 * 获取本地公告消息列表
	 */
	public static final int LOADING_NOTICE_DB = id();	
	
	/**
	 * 删除系统消息列表
	 */
	public static final int DELETE_SYSTEM_MESSAGE_DB = id();

	public MessageActionType(int actionId, Object action)
	{
		super(actionId, action);
	}
	
	@Override
	public void build(int actionId, Object action)
	{
		// Only GET_MESSAGE_LIST sets a URL. Every other id leaves the request without one, because
		// MessageProcessor handles it from the local database.
		if(actionId == GET_MESSAGE_LIST)
		{
			url("uhomecp-sso/v1/msg/getMsgV3?");
		}
	}
}
