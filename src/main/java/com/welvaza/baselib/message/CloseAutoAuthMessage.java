/*
 * Type 1 message asking to close the auto-authentication page; data defaults to null.
 */
package com.welvaza.baselib.message;

/**
 * 关闭自动认证页面
 *
 */
public class CloseAutoAuthMessage extends BaseMessage
{

	public CloseAutoAuthMessage(){this(null);}
	public CloseAutoAuthMessage(Object data){super(1, "关闭自动认证页面", data);}
}
