/*
 * Declares the view and presenter halves of the elevator screen's MVP pair. The view is an
 * abstract DoorView whose callbacks all have empty bodies, so a screen overrides only the ones it
 * needs. The presenter API covers loading the elevator list, setting up the hardware, calling an
 * elevator and requesting QR code data.
 */
package com.welvaza.presenter.hardware.elevator;

import com.raltero.door.status.OpenStatus;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.hardware.elevator.model.ElevatorInfo;
import com.welvaza.presenter.hardware.access.DoorView;

import java.util.List;

public interface ElevatorControlContract {

	public abstract class ElevatorControlView extends DoorView{

		public ElevatorControlView(BaseView view) {
			super(view);
		}

		/**
		 * 显示开门状态
		 */
		public void showOpenStatus(OpenStatus status){}

		/**
		 * 显示电梯
		 */
		public void showElevators(List<ElevatorInfo> elevators){}

		/**
		 * 生成二维码数据成功
		 * @param qrCodeData
		 */
		public void showQrCode(String qrCodeData){}

		public void showLoadFailure(){}
	}
	
	/**
	 * In ElevatorControlPresenter, initHardware must run before openElevator, because the elevator
	 * is only called once the hardware controller exists.
	 */
	public interface ElevatorControlPresenterApi extends IBasePresenter{

		/**
		 * 加载列表
		 */
		public void loadElevators();

		/**
		 * 初始化硬件操作
		 */
		public void initHardware();

		/**
		 * 开启电梯
		 */
		public void openElevator(String mobilePhone, ElevatorInfo.Elevtor elevtor, String elevatorFloorJson);

		/**
		 * 生成二维码
		 * @param mFloor
		 * @param mElevtor
		 */
		public void generateQrCode(ElevatorInfo.Elevtor.Floors mFloor,ElevatorInfo.Elevtor mElevtor);
	}
}
