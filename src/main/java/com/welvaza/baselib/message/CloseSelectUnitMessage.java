/*
 * Type 3 message asking to close the unit selection page; data defaults to null.
 */
package com.welvaza.baselib.message;

/**
 * 关闭选择单元页面
 *
 */
public class CloseSelectUnitMessage extends BaseMessage
{

	public CloseSelectUnitMessage(){this(null);}
	public CloseSelectUnitMessage(Object data){super(3, "关闭选择单元页面", data);}
}
