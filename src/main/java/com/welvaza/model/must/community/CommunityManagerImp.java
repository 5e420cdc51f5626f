/*
 * Groups community, account and menu network requests: each method hands one action id and its
 * parameter to a shared processor through processNetAction, passing the caller's Cancelable along.
 * Most actions go to OwnerProcessor; the new menu list goes to MenuProcessor and submit goes to
 * CousterSuggestProcessor. The parameter is an int community id, a string map, or null depending
 * on the action. No method returns a value, so results are handled by processNetAction and the
 * processors.
 */
package com.welvaza.model.must.community;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.home.action.MenuRequestSetting;
import com.welvaza.model.must.home.logic.MenuProcessor;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.must.suggest.action.SuggestActionType;
import com.welvaza.model.must.suggest.logic.CousterSuggestProcessor;

import java.util.Map;

public class CommunityManagerImp extends BaseModel {

    /**
     * The int id is autoboxed to an Integer as the request parameter; change and delete pass it
     * the same way.
     */
    public void addCommunity(int communityId, Cancelable netCancelable) {
        processNetAction(OwnerProcessor.getInstance(),
                UserActionType.ADD_COMMUNITY, communityId, netCancelable);
    }

    public void changeCommunity(int communityId, Cancelable netCancelable) {
        processNetAction(OwnerProcessor.getInstance(),
                UserActionType.CHANGE_COMMUNITY, communityId, netCancelable);
    }

    /**
     * Sends no parameter.
     */
    public void getUserInfoV3(Cancelable netCancelable) {
        processNetAction(OwnerProcessor.getInstance(),
                UserActionType.GET_USER_INFO_V3, null, netCancelable);
    }

    public void menuListNew(Map<String, String> mapParam,
                            Cancelable netCancelable) {
        processNetAction(MenuProcessor.getInstance(),
                MenuRequestSetting.MENU_LIST_NEW, mapParam, netCancelable);
    }

    public void register(Map<String, String> mapParam, Cancelable netCancelable) {
        processNetAction(OwnerProcessor.getInstance(),
                UserActionType.REGISTER, mapParam, netCancelable);
    }

    public void login(Map<String, String> mapParam, Cancelable netCancelable) {
        processNetAction(OwnerProcessor.getInstance(),
                UserActionType.LOGIN, mapParam, netCancelable);
    }

    /**
     * Same request as CityListImp.getCityList.
     */
    public void getCityList(Cancelable netCancelable) {
        processNetAction(OwnerProcessor.getInstance(),
                UserActionType.GET_CITY_LIST, null, netCancelable);
    }

    /**
     * Unlike the other calls, this sends the map as the suggestion module's SUBMIT action.
     */
    public void submit(Map<String, String> mapParam, Cancelable netCancelable) {
        processNetAction(CousterSuggestProcessor.getInstance(),
                SuggestActionType.SUBMIT,
                mapParam, netCancelable);
    }

    public void searchCommunity(Map<String, String> mapParam,
                                Cancelable netCancelable) {
        processNetAction(OwnerProcessor.getInstance(),
                UserActionType.SEARCH_COMMUNITY, mapParam, netCancelable);
    }

    public void getCommunity(Cancelable netCancelable) {
        processNetAction(OwnerProcessor.getInstance(),
                UserActionType.GET_COMMUNITY, null, netCancelable);
    }

    public void deleteCommunity(int communityId, Cancelable netCancelable) {
        processNetAction(OwnerProcessor.getInstance(),
                UserActionType.DELETE_COMMUNITY, communityId, netCancelable);
    }

    public void getHotCity(Map<String, String> mapParam,
                           Cancelable netCancelable) {
        processNetAction(OwnerProcessor.getInstance(),
                UserActionType.GET_HOT_CITY, mapParam, netCancelable);
    }
}
