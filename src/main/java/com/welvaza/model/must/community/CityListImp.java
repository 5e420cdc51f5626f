/*
 * Requests the city list by handing GET_CITY_LIST, with no parameter, to the shared OwnerProcessor
 * along with the caller's Cancelable.
 */
package com.welvaza.model.must.community;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

public class CityListImp extends BaseModel {
	public void getCityList(Cancelable netCancelable) {
		processNetAction(OwnerProcessor.getInstance(),
				UserActionType.GET_CITY_LIST, null, netCancelable);
	}
}
