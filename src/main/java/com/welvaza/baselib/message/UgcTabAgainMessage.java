/*
 * Type 0x2002 message sent when the UGC tab is selected again.
 */
package com.welvaza.baselib.message;

/**
 * 再次选择UGC的tab
 */
public class UgcTabAgainMessage extends BaseMessage
{

	public UgcTabAgainMessage(){this(null);}
	public UgcTabAgainMessage(Object data){super(0x2002, "再次选择tab_ugc", data);}
}
