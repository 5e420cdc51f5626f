/*
 * Community switch message; the String constructor fixes type 0x4000, while the other constructor
 * lets callers choose type and title.
 */
package com.welvaza.baselib.message;

/**
 * 切换小区的通知
 *
 */
public class SwitchCommunityMessage extends BaseMessage
{

	public SwitchCommunityMessage(int type, String title, Object data) {
		super(type, title, data);
	}

	public SwitchCommunityMessage(String data){
		this(0x4000,"切换小区",data);
	}

}
