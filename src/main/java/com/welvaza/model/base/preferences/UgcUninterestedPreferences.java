/*
 * Keeps a per-user list of UGC objects the user marked as uninterested, stored as one string in
 * the private "ugc_uninterested_info" preferences file. The key is the userId from the UserInfo
 * taken from UserInfoPreferences at construction, followed by "obj_uninterested_list". Saving an
 * object first notifies "ugc_report_success" listeners with a UgcFilterInfo and then appends
 * "type/id," to the stored list unless it is already there.
 */
package com.welvaza.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.common.model.UgcFilterInfo;
import com.welvaza.model.common.model.UserInfo;

/**
 * ugc不感兴趣保存类
 *
 */
public class UgcUninterestedPreferences {

    private static final String OBJ_UNINTERESTED_LIST = "obj_uninterested_list";

    public static final String FILE_NAME = "ugc_uninterested_info";

    private UserInfo userInfo;

    private SharedPreferences mSharedPreferences;

    private SharedPreferences.Editor mEditor;

    private static UgcUninterestedPreferences instance;

    private UgcUninterestedPreferences(Context context) {
        // Opens the file and editor once; every later read and write by this instance goes through
        // them.
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        userInfo = UserInfoPreferences.getInstance().getUserInfo();
    }

    public static UgcUninterestedPreferences getInstance() {
        if(instance == null) {
            instance = new UgcUninterestedPreferences(UHomeInitializer.getContext());
        }
        return instance;
    }

    /**
     * 保存ugc不感兴趣的对象id列表
     * @param uninterestedList
     */
    public void setUninterestedList(String uninterestedList) {
        mEditor.putString(userInfo.userId + OBJ_UNINTERESTED_LIST, uninterestedList).commit();
    }

    /**
     * 获取ugc不感兴趣的对象id列表
     * @return
     */
    public String getUninterestedList() {
        return mSharedPreferences.getString(userInfo.userId + OBJ_UNINTERESTED_LIST, "");
    }

    /**
     * 保存ugc不感兴趣的对象
     * @param objType
     * @param objId
     */
    public void saveUninterestedInfo(String objType, String objId) {
        UgcFilterInfo ugcFilterInfo=new UgcFilterInfo();
        ugcFilterInfo.objId=objId;
        ugcFilterInfo.objType=objType;
        // Listeners are notified before the duplicate check, so they fire even when the object is
        // already in the list.
        PushEventListenerManager.notify("ugc_report_success",ugcFilterInfo);
        // Each entry ends with a comma, so the list reads like "post/42,video/7,". An empty stored
        // list becomes "post/42," after saving type "post" and id "42".
        String obj = objType + "/" + objId + ",";
        String uninterestedList = getInstance().getUninterestedList();
        if (uninterestedList.contains(obj)) {
            return;
        }
        uninterestedList += obj;
        getInstance().setUninterestedList(uninterestedList);
    }

}
