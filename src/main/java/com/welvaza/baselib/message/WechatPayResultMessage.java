/*
 * Type 0x1001 message carrying a WeChat Pay result; the no-argument form passes null data.
 */
package com.welvaza.baselib.message;

/**
 * 微信支付结果的通知
 */
public class WechatPayResultMessage extends BaseMessage
{

	public WechatPayResultMessage() {
		this(null);
	}
	
	public WechatPayResultMessage(Object data) {
		super(0x1001, "微信支付结果", data);
	}

}
