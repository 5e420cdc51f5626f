/*
 * Creates, updates or deletes one delivery address. setAddressInfo chooses the mode: with an
 * address stored, save sends an update carrying its id and delete can run; without one, save adds
 * a new address. Save's outcome is handled in onBeforeResult, where result code 0 sends the view
 * an Intent, carrying a rebuilt AddressInfo when isShown is true.
 */
package com.welvaza.presenter.must.address.presentrt;

import android.content.Intent;
import android.os.Bundle;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.must.address.AddAddressRequestModel;
import com.welvaza.model.must.owner.model.AddressInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.address.contract.AddAddressContract.AddAddressPresenterApi;
import com.welvaza.presenter.must.address.contract.AddAddressContract.AddAddressView;

import java.util.HashMap;
import java.util.Map;

public class AddAddressPresenter extends BasePresenter implements AddAddressPresenterApi {
	//当前地址
	private AddressInfo currentAddress;
	
	@Override
	protected BaseModel createModel() {
		return createRequestModel();
	}

	public AddAddressPresenter(AddAddressView view) {
		super(view);

	}

	protected AddAddressRequestModel createRequestModel() {
		return new AddAddressRequestModel();
	}

	@Override
	public void setAddressInfo(AddressInfo info) {
		this.currentAddress = info;
	}

	@Override
	public AddressInfo getAddressInfo() {
		return this.currentAddress;
	}

	@Override
	public void save(final String addr, final String name, final String tel, final String defaultAddr, final boolean isShown) {
		 ((AddAddressView)mView).setLoadingState(false, ResourceIds.StringIds.creating);
		 Map<String,String> map = new HashMap<String,String>();
		 map.put("address", addr);
		 map.put("contactName", name);
		 map.put("contactPhone", tel);
		 // The default flag is sent only when isShown is true; otherwise the request carries no
		 // isDefault key.
		 if(isShown){
			 map.put("isDefault", defaultAddr);
		 }
		 CollectionResultCallback optionMessageCallback = new CollectionResultCallback() {

				@Override
				public void onResultError(int errorCode, String errorDesc) {
					((AddAddressView)mView).showMessageDialog(errorDesc);
				}

				@Override
				public void onRequestFailed(int errorCode, String errorDesc) {
					((AddAddressView)mView).showMessageDialog(errorDesc);
				}

				@Override
				public void onBeforeResult(IRequest original, IResponse data) {
					((AddAddressView)mView).hideLoading();
					// Only result code 0 counts as success; any other code only hides loading in
					// this hook.
					if (data.getResultCode() == 0) {
						if (isShown) {
							AddressInfo info = new AddressInfo();
							info.addressInfo = addr;
							info.consignee = name;
							info.consigneePhone = tel;
							// defaultAddr must be a decimal integer string here, such as "1"
							// giving isDefault 1, because Integer.valueOf throws
							// NumberFormatException otherwise.
							info.isDefault = Integer.valueOf(defaultAddr);
							// An update keeps the stored address's id. An add takes the new id
							// from resultData when it is an Integer; otherwise the id keeps
							// AddressInfo's default.
							if (currentAddress!=null){
								info.id = currentAddress.id;
							}else if(data.getResultData()!=null&&data.getResultData() instanceof Integer){
								info.id = (Integer) data.getResultData();
							}
							Bundle bundle = new Bundle();
							// The receiver reads the address under the extra_data1 key.
							bundle.putSerializable("extra_data1",info);
							Intent intent = new Intent("com.hdwy.uhome.action.ADDRESS_LIST");
							intent.putExtras(bundle);
							((AddAddressView)mView).returnAddress(intent);
						} else {
							Intent intent = new Intent("com.hdwy.uhome.action.ADDRESS_LIST");
							((AddAddressView)mView).returnResult(intent);
						}
					}
				}

				@Override
				public void onDataResult(Object data) {
					
				}

				@Override
				public void onMessageResult(String errorDesc) {
				}

			};
		// A stored address turns the save into an update, with its id sent as a decimal string,
		// for example 42 as "42".
		if(this.currentAddress!=null){
			map.put("id", ""+this.currentAddress.id);
			((AddAddressRequestModel)mModel).updateAddress(map,optionMessageCallback);
		}else{
			((AddAddressRequestModel)mModel).addAddress(map,optionMessageCallback);
		}
	}

	@Override
	public void delete() {
		// Requires setAddressInfo to have stored an address, since its id is read directly. The
		// failure callbacks are empty and no loading state is shown for this request.
		HashMap<String,String> requestMap = new HashMap<String,String>();
		requestMap.put("id", Integer.toString(currentAddress.id));
		((AddAddressRequestModel)mModel).deleteAddress(requestMap,new CollectionResultCallback() {
			@Override
			public void onResultError(int errorCode, String errorDesc) {}

			@Override
			public void onRequestFailed(int errorCode, String errorDesc) {}

			@Override
			public void onBeforeResult(IRequest original, IResponse data) {
				//通知提交删除成功
				if (data.getResultCode() == 0) {
					((AddAddressView)mView).onDeleteSucceeded();
				}
			}
			@Override
			public void onDataResult(Object data) {
			}

			@Override
			public void onMessageResult(String errorDesc) {}
		});
	}

}
