/*
 * Type 0x4005 message announcing a payment callback; data defaults to null.
 */
package com.welvaza.baselib.message;

/**
 * 工银e支付回调通知
 */
public class PaymentCallbackMessage extends BaseMessage
{

	public PaymentCallbackMessage(){this(null);}
	public PaymentCallbackMessage(Object data){super(0x4005, "工银e支付回调", data);}
}
