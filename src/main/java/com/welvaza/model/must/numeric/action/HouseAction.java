/*
 * Network request settings for the house picker. The class declares action ids for buildings,
 * units, rooms, adding a house and getting a house, and build maps an id to its endpoint path
 * through url. An id that matches no branch gets no url call here.
 */
package com.welvaza.model.must.numeric.action;

import com.framework.lib.net.ApiRequest;

/**
 * 房屋请求
 * 
 *
 */
public class HouseAction extends ApiRequest{
	
	/**
	 * Each id is assigned from the inherited id() when the class initialises; HouseInfoProcessor
	 * compares request ids against these fields.
	 */
	public static final int BUILD_LIST = id();		//楼栋
    public static final int UNIT_LIST = id();		//单元
    public static final int ADD_HOUSE = id();		//添加房屋
    public static final int GET_HOUSE = id();		//房屋
    public static final int ROOM_LIST = id();     //房间列表

    
    public HouseAction(int actionId, Object bizData) {
		super(actionId, bizData);
	}
    
    @Override
    public void build(int actionId, Object bizData) {
        if (BUILD_LIST == actionId){
            url("uhomecp-app/userInfo/getCommunityBuildList.json?");
        }else if(UNIT_LIST == actionId){
            url("uhomecp-app/userInfo/queryUnitByBuildId.json?");
        }else if(ROOM_LIST == actionId){
            url("uhomecp-app/userInfo/queryHouseByUnitById.json?");
        }else if(ADD_HOUSE == actionId){
            url("uhomecp-app/userInfo/saveUserHouse.json?houseId=");
        }
    }

}
