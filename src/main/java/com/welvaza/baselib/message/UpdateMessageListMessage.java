/*
 * Type 0x4003 message asking to refresh the message list, carrying optional String data.
 */
package com.welvaza.baselib.message;

/**
 * 更新消息列表的接口
 */
public class UpdateMessageListMessage extends BaseMessage
{
	public UpdateMessageListMessage(){
		this(null);
	}

	public UpdateMessageListMessage(String data){super(0x4003, "更新消息列表", data);}
}
