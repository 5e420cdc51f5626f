/*
 * Base class for subscribable messages; messages with equal int type count as one kind, and each
 * carries an optional title and data.
 */
package com.welvaza.baselib.message;

/**
 * 可发送可以被订阅的消息的基类
 * 如果type一样，代表是同一类消息
 */
public abstract class BaseMessage
{
	protected int type;
	protected String title = null;
	protected Object data = null;
	
	public BaseMessage(int type, String title, Object data)
	{
		this.type	= type;
		this.title	= title;
		this.data	= data;
	}

	public Object getData()
	{
		return data;
	}

}
