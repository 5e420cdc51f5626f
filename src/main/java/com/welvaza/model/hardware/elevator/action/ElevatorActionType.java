/*
 * Builds the elevator API requests: build picks the endpoint path for an action id, and the three
 * static ids below are the ones the elevator processor and request model dispatch on.
 */
package com.welvaza.model.hardware.elevator.action;

import com.framework.lib.net.ApiRequest;

/**
 * 
 * 电梯相关请求构建
 *
 */
public class ElevatorActionType extends ApiRequest {
	public ElevatorActionType(int reqId, Object tag) {
		super(reqId, tag);
	}

	@Override
	public void build(int actionId, Object obj) {
		// GET_ELEVATOR_LIST_DB has no branch here, so it gets no URL; the request model runs it as
		// a local action.
		if(actionId == GET_ELEVATOR_LIST) {
			url("elevator-control-user-api/rest-api/v1/user-elev-group/queryElevGroupList");
		} else if (actionId == GET_TWOCODE_ELEVATOR){
			// Only the QR code request is sent as JSON.
			url("elevator-control-user-api/rest-api/v1/user-elev-group/getElevGroupQrCode").postJson();
		}
	}

	/**
	 * Each constant takes its value from id() in declaration order.
	 */
	public final static int GET_ELEVATOR_LIST = id();
	public final static int GET_ELEVATOR_LIST_DB = id();
	public final static int GET_TWOCODE_ELEVATOR = id();

}
