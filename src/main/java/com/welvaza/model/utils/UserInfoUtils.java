/*
 * Builds a user-profile JSON from the stored UserInfo and supplies a source code based on the
 * device type. getUserInfo2Json reads preferences on every call, while getSource computes its
 * value once into the public static mSource and reuses it.
 */
package com.welvaza.model.utils;

import android.text.TextUtils;

import com.framework.lib.util.DeviceTypeUtil;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;

import org.json.JSONObject;

public class UserInfoUtils {
    public static String mSource;

    /**
     *  ${usrId}/${usrName}/${age}/${sex}/${degree}/${occupation}
     * 
     * @return
     */
    public static JSONObject getUserInfo2Json() {
        JSONObject jsonObj = new JSONObject();
        try {
            String sSex = "1";
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            jsonObj.put("usrId", userInfo.userId);
            // Uses the account name when the nickname is empty.
            jsonObj.put("usrName", TextUtils.isEmpty(userInfo.nickName) ? userInfo.accountName : userInfo.nickName);
            jsonObj.put("age", userInfo.age);
            // A stored "1" becomes "2" and any other value becomes "1". A null sex throws, and the
            // catch then returns the object holding only usrId, usrName and age.
            jsonObj.put("sex", userInfo.sex.equals("1") ? "2" : sSex);//性别编码转换：UHome的1转为2，其余转为1
            // degree and occupation are always sent as empty strings.
            jsonObj.put("degree", "");
            jsonObj.put("occupation", "");
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return jsonObj;
    }
    /**
     * 获取来源：平板为5，否则为4
     * @return 
     * */
    public static String getSource() {
        // Computed only while mSource is empty; because the field is public, a value assigned
        // elsewhere is returned unchanged.
        if(TextUtils.isEmpty(mSource)) {
            mSource = "4";
            if (DeviceTypeUtil.isTablet()) {
                mSource = "5";
            }
        }
        return mSource;
    }
}
