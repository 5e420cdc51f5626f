/*
 * Fixed integer codes that name what should be refreshed. Some are literal values, such as 99996
 * to 99999, 50001 and 101000. The push section adds offsets to BASE: NEW_TYPE is 100000 + 100 =
 * 100100 and RIDE_MY_TYPE is 100000 + 410 = 100410. Each constant in the code has a different
 * value.
 */
package com.welvaza.model.common.action;

public interface RefreshNotify {
	int BASE = 100000;
	int PRODUCT_TYPE = 99997;
	/**
	 * 调查问卷
	 */
	int SURVEY_TYPE = 99998;
	/**
	 * 退出登录刷新
	 */
	int LOGIN_OUT = 99999;
	/**
	 * 消息中心刷新
	 */
	int MESSAGE_CENTER_TYPE = 99996;
	/**
	 * 兑换--二手
	 */
	int IDLE_SECOND_HAND_TYPE = 100320;
	/**
	 * The activity-management codes are 50001, 50003 and 50004; 50002 is not used here.
	 */
	int ACT_MANAGE_LOTTERY = 50001;
	int ACT_MANAGE_REVIEW = 50003;
	int ACT_MANAGE_EXTENSION = 50004;

	/**
	 * The bill codes are consecutive, from 101000 to 101002.
	 */
	int BILL_TYPE = 101000;
	int BILL_TYPE_QF = 101001;
	int BILL_TYPE_YJ = 101002;
	
	int CUSTOMERS_TYPE = 101300;
	int MOTCH_CARD_PAYMENT = 101100;
	/**
	 * 更新 单聊
	 */
	int CHAT_ONE_TYPE = 101800;
	/**
	 * 更新 图集
	 */
	int PICTORIAL_TYPE = 101900;
	/**
	 * 更新 求助
	 */
	int HELP_TYPE = 102000;
	int ACT_SPECIAL = 102200;
	/**
	 * 标记家居服务需要更新
	 */
	int HOME_SERVICE_TYPE = 100888;
	/**
	 * This code sits far outside the other ranges, at 300003.
	 */
	int MEI_ZHI = 300003;

//===================JPUSH===================
	int PUSH_TYPE_EXPRESS = BASE + 101;
	// 最新
	int NEW_TYPE = BASE + 100;
	// 资讯--最新分享、我的分享
	int ACTIVITY_TYPE = BASE + 200;
	// 资讯--我的分享
	int ACTIVITY_MY_TYPE = BASE + 210;
	// 兑换--最新兑换、我的兑换、留言板
	int EXCHANGE_TYPE = BASE + 300;
	// 兑换--我的兑换
	int EXCHANGE_MY_TYPE = BASE + 310;
	// 兑换--留言板
	int EXCHANGE_REPLY_TYPE = BASE + 330;
	// 兑换--捡小便宜
	int IDLE_SMALLBUS_TYPE = BASE + 331;
	// 兑换--出租
	int IDLE_RENT_TYPE = BASE + 340;
	// 兑换--有好礼相送
	int IDLE_GIFT_TYPE = BASE + 341;
	// 快递--收件
	int EXPRESS_RECEIVE_TYPE = BASE + 500;
	// 快递--寄件
	int EXPRESS_SEND_TYPE = BASE + 600;
	// 约饭、最新约饭、我的约饭
	int APPOINTMENT_TYPE = BASE + 700;
	// 拼车、最新拼车、我的拼车
	int RIDE_TYPE = BASE + 400;
	// 我的拼车
	int RIDE_MY_TYPE = BASE + 410;
}
