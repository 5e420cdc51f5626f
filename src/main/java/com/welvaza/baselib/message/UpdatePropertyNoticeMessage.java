/*
 * Type 0x4002 message asking to refresh property notices, carrying optional String data.
 */
package com.welvaza.baselib.message;

/**
 * 更新物业通知的接口
 */
public class UpdatePropertyNoticeMessage extends BaseMessage
{
	public UpdatePropertyNoticeMessage(){
		this(null);
	}

	public UpdatePropertyNoticeMessage(String data){super(0x4002, "更新物业通知", data);}
}
