/*
 * Gives the presenters three elevator entry points, all handled by ElevatorProcessor. The list
 * call goes to the network and its parsing fills the cache. The local call reads that cache back,
 * and the QR call fetches a code string.
 */
package com.welvaza.model.hardware.elevator.request;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.hardware.elevator.action.ElevatorActionType;
import com.welvaza.model.hardware.elevator.logic.ElevatorProcessor;

import java.util.Map;

/**
 * 获取电梯列表
 *
 */
public class ElevatorListRequestModel extends BaseModel {
	/**
	 * 请求电梯列表
	 */
	public void loadElevatorList(Map<String, String> param,
			CollectionResultCallback callback) {
		processNetAction(ElevatorProcessor.getInstance(),
				ElevatorActionType.GET_ELEVATOR_LIST, param, callback);
	}

	/**
	 * Runs as a local action with no parameters; the result code is -1 when no list has been
	 * cached yet.
	 */
	public void laodLocalElevatorData(CollectionResultCallback callback) {
		processLocalAction(ElevatorProcessor.getInstance(),
				ElevatorActionType.GET_ELEVATOR_LIST_DB, null, callback);
	}

	/**
	 * The QR string itself is the request object for the JSON POST built by ElevatorActionType.
	 */
	public void initQrCodeElevator(String qrCode, CollectionResultCallback callback) {
		processNetAction(ElevatorProcessor.getInstance(),
				ElevatorActionType.GET_TWOCODE_ELEVATOR, qrCode, callback);
	}
}
