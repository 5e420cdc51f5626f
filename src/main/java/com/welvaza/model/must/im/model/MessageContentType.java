/*
 * Integer codes for the kinds of message content, kept as constants on an interface. Negative
 * values mark special list entries such as a timeline or a "no more" marker, and positive values
 * mark actual content.
 */
package com.welvaza.model.must.im.model;

/**
 * 消息内容类型
 * 负数为特殊类型
 *
 */
public interface MessageContentType
{
	/**
	 * 时间线
	 */
	public final static int TIMELINE = -1;
	/**
	 * 没有更多
	 */
	public final static int NO_MORE = -2;
	/**
	 * 自己信息
	 */
	public final static int IS_MINE = -3;
	/**
	 * 是朋友
	 */
	public final static int IS_FRIEND = -4;

	/**
	 * 普通文本
	 */
	public final static int TEXT = 1;

	/**
	 * 普通图片
	 */
	public final static int IMAGE = 2;

	/**
	 * 语音
	 */
	public final static int AUDIO = 3;
	
	/**
	 * 视频
	 */
	public final static int VIDEO = 4;
	
	
	public final static int RENT = 5;
}
