/*
 * Type 0x4001 message announcing updated user information, carrying optional String data.
 */
package com.welvaza.baselib.message;

/**
 * 更新用户信息的通知
 *
 */
public class UpdateUserInfoMessage extends BaseMessage
{

	public UpdateUserInfoMessage(String data) {
		super(0x4001, "更新用户信息", data);
	}
	
	public UpdateUserInfoMessage(){
		this(null);
	}

}
