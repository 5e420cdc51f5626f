package com.welvaza.model.must.message.action;

/**
 * 消息分组标识
 */
public interface MessageGroup {
	//公告
	public static final String MESSAGE_GROUP_RADIO = "RADIOTAG";
	//活动
	public static final String MESSAGE_GROUP_ACTIVITY = "ACTIVITYTAG";
	//商城
	public static final String MESSAGE_GROUP_RECOMMENDATION = "SELECTIONRECOMMENDATIONTAG";
	//公告
	public static final String MESSAGE_GROUP_RADIOREVIEW = "RADIOREVIEW";
	//点赞
	public static final String MESSAGE_GROUP_LIKE = "LIKE";
	//评论
	public static final String MESSAGE_GROUP_COMMENT = "COMMENT";
	//系统消息
	public static final String MESSAGE_GROUP_SYSTEM = "SYSTEM";
	//物业服务助手
	public static final String MESSAGE_GROUP_PROPERTY_SERVICE_NUMBER = "fixedGroup";
	//奖励记录（现金任务）
	public static final String MESSAGE_GROUP_PRIZE_TASK = "PRIZE_TASK";
	//奖励记录(旧)
	public static final String MESSAGE_GROUP_PRIZE = "PRIZE";
	//分销员开通
	public static final String SEGI_OPEN_NOTICE_GROUP = "SEGI_OPEN_NOTICE_GROUP";
}
