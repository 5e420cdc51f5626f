/*
 * Type 0x2001 message sent when the share tab is selected again.
 */
package com.welvaza.baselib.message;

/**
 * 再次选择分享的tab
 */
public class ShareTabAgainMessage extends BaseMessage
{

	public ShareTabAgainMessage(){this(null);}
	public ShareTabAgainMessage(Object data){super(0x2001, "再次选择tab_share", data);}
}
