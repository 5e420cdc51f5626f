/*
 * Network request settings for house verification. The class declares action ids for house users,
 * user removal, verification submits, the user's own houses and the default house, and build maps
 * each handled id to its endpoint. The list queries end in '?', while the delete, submit and
 * set-default branches chain postForm() onto the url.
 */
package com.welvaza.model.must.numeric.action;

import com.framework.lib.net.ApiRequest;

/**
 * 房屋认证请求
 * 
 *
 */
public class NumericActionType extends ApiRequest{

    /**
     * Ids come from the inherited id() at class initialisation; NumericCommunityProcessor branches
     * on GET_HOUSEUSERLIST, SUBMIT_FAIL_USERATUH and FIND_MINE_HOUSE.
     */
    public static final int FIND_MYHOUSE = id();
    public static final int GET_HOUSEUSERLIST = id();
    public static final int DEL_HOUSEUSER_BY_USERID = id();
    public static final int SUBMIT_USERATUH = id();      //提交认证信息
    public static final int SUBMIT_FAIL_USERATUH = id();
    public static final int FIND_MINE_HOUSE = id();
    public static final int SET_DEFAULT_HOUSR = id();

    public NumericActionType(int actionId, Object bizData) {
		super(actionId, bizData);
	}

    @Override
    public void build(int actionId, Object bizData) {
        if(GET_HOUSEUSERLIST  == actionId){
            url("uhomecp-sso/v1/userHouse/userListByHouseId?");
        }else if(DEL_HOUSEUSER_BY_USERID == actionId){
            url("uhomecp-sso/v1/userHouse/delHouseUserByUserId").postForm();
        }else if(SUBMIT_USERATUH == actionId){
            url("uhomecp-sso/v1/userHouse/submitUserAtuh").postForm();
        }else if(SUBMIT_FAIL_USERATUH == actionId){
            url("uhomecp-sso/v1/userHouse/submitFailUserAtuh").postForm();
        }else if(FIND_MINE_HOUSE == actionId){
            url("uhomecp-sso/v1/userHouse/myHouseList?");
        }else if(SET_DEFAULT_HOUSR == actionId){
            url("uhomecp-sso/v1/userHouse/setDefaultHouse").postForm();
        }
    }

}
