/*
 * Type 0x2003 broadcast message with a null title and an optional data payload.
 */
package com.welvaza.baselib.message;

/**
 * 不带任何信息的广播  本Message子类不用传递title
 */
public class NullTitleMessage extends BaseMessage
{

	public NullTitleMessage() {
		this(null);
	}
	public NullTitleMessage(Object data){super(0x2003, null, data);}
}
