/*
 * Type 4 message asking to close the building selection page; data defaults to null.
 */
package com.welvaza.baselib.message;

/**
 * 关闭选择楼栋页面
 *
 */
public class CloseSelectBuildingMessage extends BaseMessage
{

	public CloseSelectBuildingMessage(){this(null);}
	public CloseSelectBuildingMessage(Object data){super(4, "关闭选择楼栋页面", data);}
}
