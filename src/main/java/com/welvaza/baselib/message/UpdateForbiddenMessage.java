/*
 * Type 0x3000 message asking to refresh access-control information, carrying optional String data.
 */
package com.welvaza.baselib.message;

/**
 * 更新门禁信息的接口
 */
public class UpdateForbiddenMessage extends BaseMessage
{
	public UpdateForbiddenMessage(){
		this(null);
	}

	public UpdateForbiddenMessage(String data){super(0x3000, "更新门禁信息", data);}
}
