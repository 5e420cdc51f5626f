/*
 * Persists the logged-in user's profile and related settings under the "user_data" file through
 * BasePreferences put/get. saveOrUpdateUserInfo writes each UserInfo field to its own key, and
 * getUserInfo reads them back with defaults into one cached UserInfo object that is refilled on
 * every call. Several settings are scoped by joining a constant with a caller prefix, user name or
 * the current community id, and the community config looks up that id through getUserInfo. The
 * owner house list is kept as a raw JSON array string and parsed into HouseInfo objects on each
 * read.
 */
package com.welvaza.model.base.preferences;

import android.text.TextUtils;

import com.framework.lib.preferences.BasePreferences;
import com.welvaza.model.common.model.CommunityBizConfigInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.numeric.model.HouseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPreferences extends BasePreferences {

	public static final String FILE_NAME = "user_data";

	public static final String KEY_USER_INFO = "loginUserInfo";
	// 用户名
	public static final String KEY_ACCOUNT_NAME = "user_account";
	// 密码
	public static final String KEY_PASSWORD = "user_password";
	/**
	 * Separate key from KEY_PASSWORD. getPwd and setPwd use this one, while saveOrUpdateUserInfo
	 * and getUserInfo use KEY_PASSWORD.
	 */
	private static final String PWD = "pwd";
	// 用户昵称
	public static final String KEY_USER_NICKNAME = "user_nickname";
	// 用户id
	public static final String KEY_USER_ID = "user_id";
	// 小区名称
	public static final String KEY_COMUNITY_NAME = "community_name";
	// 小区号
	public static final String KEY_COMUNITY_ID = "community_id";
	// 用户token
	public static final String KEY_TOKEN = "user_token";
	// 用户类型
	public static final String KEY_USER_TYPE = "user_type";
	// 用户头像
	public static final String KEY_USER_HEAD = "user_head";
	// 用户描述
	public static final String KEY_USER_DESC = "user_desc";
	public static final String KEY_CITY = "city";
	public static final String KEY_PROVINCE = "province";
	public static final String KEY_HOUSE_NAME = "houseName";
	private static final String KEY_ISDOOR = "isdoor";
	// 地址id
	public static final String KEY_ADDRESS_ID = "addressId";
	// 地址信息
	public static final String KEY_ADDRESS_NAME = "addressName";
	public static final String KEY_HOUSE_ID = "houseId";
	// 用户签名
	public static final String KEY_USER_SIGN = "key_user_sign";
	// 省份id
	public static final String KEY_PROVINCE_CODE = "province_code";
	// 地级市id
	public static final String KEY_REGION_CODE = "region_code";
	// 城市id
	public static final String KEY_CITY_CODE = "city_code";
	// 地级市
	public static final String KEY_REGION = "region";
	// 用户认证类型
	public static final String KEY_USER_AUTH_TYPE = "key_user_authtype";
	// 用户等级
	public static final String KEY_USER_LEVEL = "key_user_level";
	public static final String KEY_USER_LEVELURL = "key_user_levelurl";
	public static final String KEY_USER_GROWTH = "key_user_growth";

	// 物业电话
	private static final String KEY_COMMUNITY_TEL = "community_tel";
	// winId
	public static final String WINID = "winId";
	// 允许业主开启自主审核
	public static final String SELF_APPROVE = "self_approve";
	// 黑名单小区
	public final static String USE_BLACK_LIST = "use_black_list";

	private static final String KEY_ISHASEXPRESS = "isHasExpress";
	// 用户车牌
	public static final String KEY_USER_CARNO = "key_user_carno";
	public static final String KEY_SEND_EXPRESS_SERVICE_TEL = "send_express_service_tel";
	// 用户的唯一标志
	public static final String KEY_CUSTID = "cust_id";

	// 提交充值的时间
	public static final String SUBMIT_RECHARGE_TIME = "submit_recharge_time";

	private volatile static UserInfoPreferences sInstance;
	/**
	 * 用户性别
	 */
	public static final String KEY_GENDER = "key_gender";
	/**
	 * 业主职业id
	 */
	public static final String KEY_PROFESSION_ID = "key_profession_id";
	/**
	 * 业主职业名称
	 */
	public static final String KEY_PROFESSION_NAME = "key_profession_name";
	/**
	 * 业主工作父职业类型位置
	 */
	private static final String KEY_PARENT_PROFESSION_POSITION = "key_parent_profession_position";

	private static final String TASK_POP_DISMISS_CURRENT_DAY = "task_pop_dismiss_current_day";
	/**
	 * 业主欠费信息提交缴费标志
	 */
	private static final String KEY_SUBMIT_AUTH_FLAG = "key_submit_auth_flag";
	/**
	 * 完善人员信息标志
	 */
	public static final String KEY_PROFILE_FINISH_FLAG = "key_profile_finish_flag";
	private static final String KEY_OWNER_HOUSE_LIST = "key_owner_house_list"; // 房屋信息
	/**
	 * Created once and reused by getUserInfo, so any caller holding the returned reference sees
	 * its fields replaced on the next getUserInfo call.
	 */
	private UserInfo userInfo;

	public static UserInfoPreferences getInstance() {

		return (UserInfoPreferences) getInstance(UserInfoPreferences.class);
	}

	@Override
	protected String getFileName() {
		return FILE_NAME;
	}

	/**
	 * 保存当前用户登录信息
	 * 
	 * @param info
	 *            当前用户信息
	 */
	public void saveOrUpdateUserInfo(UserInfo info) {
		// Each field goes to its own key, and nothing is cleared first. Keys outside this list,
		// such as the JSON blob, PWD, winId and per-community config, are left as they are. info
		// must be non-null.
		put(KEY_ACCOUNT_NAME, info.accountName);
		put(UserInfoPreferences.KEY_USER_NICKNAME, info.nickName);
		put(KEY_PASSWORD, info.password);
		put(KEY_USER_ID, info.userId);
		put(KEY_COMUNITY_NAME, info.communityName);
		put(KEY_COMUNITY_ID, info.communityId);
		put(KEY_TOKEN, info.token);
		put(KEY_USER_TYPE, info.userType);
		put(UserInfoPreferences.KEY_USER_HEAD, info.ico);
		put(UserInfoPreferences.KEY_USER_DESC, info.desc);
		put(KEY_ISDOOR, info.isDoor);
		put(KEY_ADDRESS_ID, info.addressId);
		put(KEY_ADDRESS_NAME, info.addressInfo);
		put(KEY_USER_SIGN, info.sign);
		put(KEY_PROVINCE_CODE, info.provinceId);
		put(KEY_REGION_CODE, info.regionId);
		put(KEY_CITY_CODE, info.cityId);
		put(KEY_USER_LEVEL, info.level);
		put(KEY_USER_LEVELURL, info.levelUrl);
		put(KEY_USER_GROWTH, info.growth);
		put(KEY_USER_AUTH_TYPE, info.authType);
		put(KEY_HOUSE_ID, info.houseId);
		put(KEY_HOUSE_NAME, info.houseName);
		put(KEY_REGION, info.region);
		put(KEY_CITY, info.cityName);
		put(KEY_PROVINCE, info.provinceName);
		put(KEY_COMMUNITY_TEL, info.communityTel);
		put(KEY_ISHASEXPRESS, info.isHasExpress);
		put(KEY_SEND_EXPRESS_SERVICE_TEL, info.sendExpressServiceTel);
		put(KEY_CUSTID, info.custId);
		put(KEY_GENDER, info.sex);
		put(KEY_PROFESSION_ID, info.professionId);
		put(KEY_PROFESSION_NAME, info.professionName);
		put(KEY_PARENT_PROFESSION_POSITION, info.parentProfessionPosition);
		put(KEY_SUBMIT_AUTH_FLAG, info.submitAuthFlag);
		put(KEY_PROFILE_FINISH_FLAG, info.profileFinishFlag);
	}

	/**
	 * 获取当前用户信息
	 * 
	 * @return 当前用户信息
	 */
	public UserInfo getUserInfo() {
		// Lazily created on the first call and then reused rather than replaced.
		if(userInfo==null){
			userInfo=new UserInfo();
		}
		// Defaults when a key was never saved are "" for strings, -1 for userType, 0 for
		// addressId, authType and houseId, and 1 for isHasExpress. The get overload is picked by
		// the default's type, so it must match the type that put stored.
		userInfo.accountName = get(KEY_ACCOUNT_NAME, "");
		userInfo.nickName = get(KEY_USER_NICKNAME, "");
		userInfo.password = get(KEY_PASSWORD, "");
		userInfo.userId = get(KEY_USER_ID, "");
		userInfo.communityName = get(KEY_COMUNITY_NAME, "");
		userInfo.communityId = get(KEY_COMUNITY_ID, "");
		userInfo.token = get(KEY_TOKEN, "");
		userInfo.userType = get(KEY_USER_TYPE, -1);
		userInfo.ico = get(KEY_USER_HEAD, "");
		userInfo.desc = get(KEY_USER_DESC, "");
		userInfo.isDoor = get(KEY_ISDOOR, "");
		userInfo.addressId = get(KEY_ADDRESS_ID, 0);
		userInfo.addressInfo = get(KEY_ADDRESS_NAME, "");
		userInfo.sign = get(KEY_USER_SIGN, "");
		userInfo.provinceId = get(KEY_PROVINCE_CODE, "");
		userInfo.regionId = get(KEY_REGION_CODE, "");
		userInfo.cityId = get(KEY_CITY_CODE, "");
		userInfo.level = get(KEY_USER_LEVEL, "");
		userInfo.levelUrl = get(KEY_USER_LEVELURL, "");
		userInfo.growth = get(KEY_USER_GROWTH, "");
		userInfo.authType = get(KEY_USER_AUTH_TYPE, 0);
		userInfo.houseId = get(KEY_HOUSE_ID, 0);
		userInfo.houseName = get(KEY_HOUSE_NAME, "");
		userInfo.region = get(KEY_REGION, "");
		userInfo.cityName = get(KEY_CITY, "");
		userInfo.provinceName = get(KEY_PROVINCE, "");
		userInfo.communityTel = get(KEY_COMMUNITY_TEL, "");
		// Unlike the other numeric fields, this one defaults to 1 rather than 0 when nothing was
		// saved.
		userInfo.isHasExpress = get(KEY_ISHASEXPRESS, 1);
		userInfo.sendExpressServiceTel = get(KEY_SEND_EXPRESS_SERVICE_TEL, "");
		userInfo.custId = get(KEY_CUSTID, "");
		userInfo.sex = get(KEY_GENDER, "");
		userInfo.professionId = get(KEY_PROFESSION_ID, "");
		userInfo.professionName = get(KEY_PROFESSION_NAME, "");
		userInfo.parentProfessionPosition = get(KEY_PARENT_PROFESSION_POSITION, "");
		userInfo.submitAuthFlag = get(KEY_SUBMIT_AUTH_FLAG, "");
		userInfo.profileFinishFlag = get(KEY_PROFILE_FINISH_FLAG, "");

		return userInfo;
	}

	/**
	 * 按前缀保存winId
	 */
	public void setWinId(String prefix, String winId) {
		// The key is the prefix joined directly to "winId" with no separator, so prefix "home"
		// gives "homewinId". Two prefixes only stay apart if these joined strings differ.
		put(prefix + WINID, winId);

	}

	public String getWinId(String prefix) {
		return get(prefix + WINID, "");
	}

	public String getPwd() {
		return get(PWD, "");
	}

	public void setPwd(String paramString) {
		put(PWD, paramString);
	}

	public void setSubmitRechargeTime(String userName, String time) {
		// The key is the user name followed by "submit_recharge_time", so "u1" gives
		// "u1submit_recharge_time". The value is kept separately for each user name.
		put(userName + SUBMIT_RECHARGE_TIME, time);
	}

	public String getSubmitRechargeTime(String userName) {
		return get(userName + SUBMIT_RECHARGE_TIME, "");
	}

	/**
	 * 小区配置存取
	 * 
	 * @param paramCommunityBizConfigInfo
	 */
	public void setCommunityBizConfig(CommunityBizConfigInfo paramCommunityBizConfigInfo) {
		// The current community id comes from the stored profile, so saveOrUpdateUserInfo must
		// already have saved it. With id "1001" the keys become "use_black_list1001" and
		// "self_approve1001".
		UserInfo localUserInfo = getUserInfo();
		put(USE_BLACK_LIST + localUserInfo.communityId, paramCommunityBizConfigInfo.useBlackList);
		put(SELF_APPROVE + localUserInfo.communityId, paramCommunityBizConfigInfo.selfApprove);

	}

	/**
	 * 小区配置读取
	 * 
	 * @return
	 */
	public CommunityBizConfigInfo getCommunityBizConfig() {
		CommunityBizConfigInfo localCommunityBizConfigInfo = new CommunityBizConfigInfo();
		UserInfo localUserInfo = getUserInfo();
		// Both values default to "0" when nothing was saved for the current community.
		localCommunityBizConfigInfo.useBlackList = get(USE_BLACK_LIST + localUserInfo.communityId, "0");
		localCommunityBizConfigInfo.selfApprove = get(SELF_APPROVE + localUserInfo.communityId, "0");
		return localCommunityBizConfigInfo;
	}

	public void setUserInfoJson(String paramString) {
		put(KEY_USER_INFO, paramString);
	}

	public String getUserInfoJson() {
		return get(KEY_USER_INFO, "");
	}

	public void setOwnerHouseList(String housList) {
		put(KEY_OWNER_HOUSE_LIST, housList);
	}

	public List<HouseInfo> getOwnerHouseList() {
		List<HouseInfo> list = new ArrayList<>();
		// An empty or unset value returns an empty list without any parsing.
		String houseList = get(KEY_OWNER_HOUSE_LIST, "");
		if (!TextUtils.isEmpty(houseList)) {
			try {
				// The JSONException caught below can come from this constructor when the string is
				// not a JSON array. The optX reads that follow fall back to defaults instead of
				// throwing.
				JSONArray jsonArray = new JSONArray(houseList);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						HouseInfo houseInfo = new HouseInfo();
						houseInfo.houseId = jsonObject.optInt("houseId", 0);
						houseInfo.houseName = jsonObject.optString("houseName", "");
						houseInfo.communityId = jsonObject.optInt("communityId", 0);
						houseInfo.communityName = jsonObject.optString("communityName", "");
						houseInfo.buildId = jsonObject.optInt("buildId", 0);
						houseInfo.unitId = jsonObject.optInt("unitId", 0);
						houseInfo.roomNo = jsonObject.optString("roomNo", "");
						houseInfo.custId = jsonObject.optString("custId", "");
						houseInfo.custType = jsonObject.optString("custType", "");
						// Display text is the community name joined directly to the house name, so
						// "Green Park" and "3-201" give "Green Park3-201".
						houseInfo.houseInfo = String.valueOf(houseInfo.communityName + houseInfo.houseName);
						list.add(houseInfo);
					}
				}
			} catch (JSONException e) {
				// On malformed JSON nothing has been added yet, so the caller gets an empty list.
				e.printStackTrace();
			}
		}
		return list;
	}


	public void setDismissTaskPopCurrentTime(Long time){
		// The value is stored as a Long and read back with the Long overload of get.
		put(TASK_POP_DISMISS_CURRENT_DAY,time);
	}

	public Long getDismissTaskPopTime(){
		// Returns 1L when no dismissal time has been saved yet.
		return get(TASK_POP_DISMISS_CURRENT_DAY, 1L);
	}

}
