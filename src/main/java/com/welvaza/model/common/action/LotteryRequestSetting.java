/*
 * Request codes and paths for the activity draw flow: checking the activity link, drawing,
 * fetching the result, reporting events and checking share records. build picks the path for a
 * code through an if/else chain.
 */
package com.welvaza.model.common.action;

import com.framework.lib.net.ApiRequest;

public class LotteryRequestSetting extends ApiRequest {
	/**获取原活动跳转连接**/
	public static final int LOAD_GIFT_URL = id();
	/**获取原活动跳转连接**/
	public static final int LOAD_GIFT_URL_AIR_BUBBLE = id();
	/**抽奖**/
	public static final int SWEEPSTAKE = id();
	/**抽奖结果**/
	public static final int LOTTERY_RESULT = id();
	/**活动行为事件上报*/
	public static final int ACT_LOTTERY_NOTICE = id();
	/**查询分享记录*/
	public static final int CHECK_SHARE_RECORD = id();

	public LotteryRequestSetting(int code, Object tag) {
		super(code, tag);
	}

	@Override
	public void build(final int code, final Object tag) {
		// Both gift-link codes go to the same endpoint, so callers can tell them apart only by the
		// code itself.
		if (code == LOAD_GIFT_URL || code == LOAD_GIFT_URL_AIR_BUBBLE) {
			url("uhomecp-app/ecomm/activity/checkActivity.json").postForm();
		} else if (code == SWEEPSTAKE) {
			url("uhomecp-app/ecomm/activity/startActByDoor.json").postForm();
		} else if (code == LOTTERY_RESULT) {
			url("uhomecp-app/ecomm/activity/activityUnpackWin.json").postForm();
		} else if (code == ACT_LOTTERY_NOTICE) {
			// Event reports are sent as a JSON body; the other posts use form encoding.
			url("act-api/actvityBehavior/event").postJson();
		} else if (code == CHECK_SHARE_RECORD) {
			// No body style is set, so the inherited default method is used.
			url("uhomecp-app/share-api/v1/checkShareRecord.json");
		}
	}
}
