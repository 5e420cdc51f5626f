/*
 * Drives the elevator screen. It fetches the elevator list for the current user's community and
 * falls back to locally stored elevator data when the server call does not succeed, showing either
 * result through the view. initHardware builds a DoorController whose status changes are forwarded
 * to the view, and openElevator then uses that controller once Bluetooth is on. generateQrCode
 * sends the chosen elevator and floor as JSON and hands the returned string to the view.
 */
package com.welvaza.presenter.hardware.elevator;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.door.status.OpenStatus;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.hardware.elevator.model.ElevatorInfo;
import com.welvaza.model.hardware.elevator.model.ElevatorInfo.Elevtor;
import com.welvaza.model.hardware.elevator.model.ElevatorInfo.Elevtor.Floors;
import com.welvaza.model.hardware.elevator.request.ElevatorListRequestModel;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.hardware.access.DoorController;
import com.welvaza.presenter.hardware.access.DoorView;
import com.welvaza.presenter.hardware.util.BluetoothState;
import com.welvaza.presenter.hardware.elevator.ElevatorControlContract.ElevatorControlPresenterApi;
import com.welvaza.presenter.hardware.elevator.ElevatorControlContract.ElevatorControlView;
import com.welvaza.presenter.hardware.status.OpenStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ElevatorControlPresenter extends BasePresenter implements
		ElevatorControlPresenterApi {

	/**
	 * One list instance is kept for the presenter's life. Each load clears and refills it and
	 * passes this same reference to showElevators, so a view that holds on to it sees later
	 * reloads.
	 */
	private List<ElevatorInfo> elevators = new ArrayList<ElevatorInfo>();
	private DoorController hardwareControl;

	@Override
	protected BaseModel createModel() {
		// The model built here is what mModel holds, and the methods below cast it back to
		// ElevatorListRequestModel.
		return createElevatorListModel();
	}

	public ElevatorControlPresenter(ElevatorControlView view){
		super(view);
	}
	
	protected ElevatorListRequestModel createElevatorListModel() {
		return new ElevatorListRequestModel();
	}
	@Override
	public void loadElevators() {

		((ElevatorControlView)mView).setLoadingState(true, ResourceIds.StringIds.loading);
		// The request is keyed only by the stored user's communityId, and no request is sent when
		// there is no stored user.
		UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
		if(userInfo != null){
			Map<String, String> reqMap = new HashMap<String, String>();
			reqMap.put("communityId", userInfo.communityId);
			((ElevatorListRequestModel)mModel).loadElevatorList(reqMap, new CollectionResultCallback<List<ElevatorInfo>>() {

				@Override
				public void onDataResult(List<ElevatorInfo> data) {
					elevators.clear();
					elevators.addAll(data);
					((ElevatorControlView)mView).showElevators(elevators);
					((ElevatorControlView)mView).hideLoading();
				}

				@Override
				public void onResultError(int code, String message) {
					// A server-side error and a failed request both fall back to the local copy,
					// which then takes over hiding the loading state.
					loadLocalElevators();
				}

				@Override
				public void onMessageResult(String message) {
					((ElevatorControlView)mView).hideLoading();
				}

				@Override
				public void onRequestFailed(int failCode, String failMsg) {
					loadLocalElevators();
				}
			});
		}
	}

	/**
	 * Reads elevator data kept on the device. Only a data result changes the list, and errors are
	 * ignored, so the list keeps whatever it held before.
	 */
	private void loadLocalElevators() {
		((ElevatorListRequestModel)mModel).laodLocalElevatorData(new CollectionResultCallback<List<ElevatorInfo>>() {

			@Override
			public void onMessageResult(String message) {
			}

			@Override
			public void onDataResult(List<ElevatorInfo> data) {
				elevators.clear();
				elevators.addAll(data);
				((ElevatorControlView)mView).showElevators(elevators);
			}

			// Loading started by loadElevators is hidden from this hook, since onDataResult here
			// does not hide it.
			@Override
			public void onBeforeResult(IRequest req, IResponse reps) {
				((ElevatorControlView)mView).hideLoading();
			}

			@Override
			public void onResultError(int errorCode, String errorMsg) {

			}

			@Override
			public void onRequestFailed(int failCode, String failMsg) {
			}
		});
	}

	@Override
	public void initHardware() {
		// The view is passed in twice, once for its activity and once as the controller's
		// DoorView. Each OpenStatus the controller reports goes straight to showOpenStatus.
		hardwareControl = new DoorController(((ElevatorControlView)mView).getActivity(), false, new OpenStatusListener() {

			@Override
			public void onStatusChanged(OpenStatus status) {
				((ElevatorControlView)mView).showOpenStatus(status);
			}

		}, (DoorView)mView);
		// initConnector runs right after construction, so the controller is connected before any
		// openElevator call can use it.
		hardwareControl.initConnector();
		
	}

	@Override
	public void openElevator(String mobilePhone, Elevtor elevtor, String elevatorFloorJson) {
		// When Bluetooth is off the elevator is not called; the method only asks for Bluetooth to
		// be enabled, so the caller must invoke openElevator again afterwards. If initHardware has
		// not run, hardwareControl is null and the call is skipped without notice.
		if(BluetoothState.isEnabled()){
			if(hardwareControl != null){
				hardwareControl.callElevator(mobilePhone, elevtor, elevatorFloorJson, "88888888");
			}
		}else{
			BluetoothState.requestEnable();
		}
	}

	@Override
	public void generateQrCode(final Floors mFloor,final Elevtor mElevtor) {
		
		// The payload carries elevId from the elevator and floor and directionFlag from the chosen
		// floor, and it is serialized with toString before being handed to the model.
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("elevId", mElevtor.getElevId());
			jsObj.put("floor",mFloor.getFloor());
			jsObj.put("directionFlag", mFloor.getDirectionFlag());
			((ElevatorListRequestModel)mModel).initQrCodeElevator(jsObj.toString(), new CollectionResultCallback() {
				
				// Error, message and failed-request results all end in showLoadFailure, so the
				// view has a single failure path.
				@Override
				public void onResultError(int errorCode, String errorMsg) {
					((ElevatorControlView)mView).showLoadFailure();
				}
				
				@Override
				public void onMessageResult(String message) {
					((ElevatorControlView)mView).showLoadFailure();
				}
				@Override
				public void onDataResult(Object data) {
					// Data arrives as Object in this raw callback and is cast to String. The local
					// showQrCode only forwards it to the view.
					showQrCode((String)data);
					
				}
				public void showQrCode(String qrCodeData) {
					((ElevatorControlView)mView).showQrCode(qrCodeData);
				}
				@Override
				public void onRequestFailed(int failCode, String failMsg) {
					((ElevatorControlView)mView).showLoadFailure();
					
				}
			});
		} catch (JSONException e) {
			// If a put throws, the request is never sent and the view receives neither a QR code
			// nor a failure call.
			e.printStackTrace();
		}
	}
}
