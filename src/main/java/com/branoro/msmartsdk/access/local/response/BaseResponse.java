package com.branoro.msmartsdk.access.local.response;

import com.branoro.msmartsdk.access.common.MessagePacket;

/**
 * Subclasses may return this, a fresh instance, or null when the body is unusable.
 */
public abstract class BaseResponse {

	/**
	 * The message body of the response will be packaged
	 * into the class object
	 *
	 * @param packet the received packet
	 * @return BaseResponse
	 */
	public abstract BaseResponse parseDataBytes(MessagePacket packet);

}
