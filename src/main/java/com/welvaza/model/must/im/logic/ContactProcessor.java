/*
 * Handles contact actions. It reads the cached contact list, downloads the full list, applies an
 * incremental refresh with deletions and upserts, and fetches one contact's details, writing to
 * the contact database before returning rows. The database adapter sits in a static field that
 * getInstance sets, so getInstance must run before any method that uses mDbAdapter. Each parsed
 * contact gets a prefixed avatar URL and an uppercase index letter from the pinyin of its
 * nickname, with "#" for anything outside A–Z. A successful list or refresh also stores the
 * server's requestTime as the last contact refresh time.
 */
package com.welvaza.model.must.im.logic;

import android.text.TextUtils;

import com.framework.lib.log.Logger;
import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.utils.PinyinUtils;
import com.welvaza.model.base.preferences.RefreshTimePreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.im.action.ImActionType;
import com.welvaza.model.must.im.model.ContactInfo;
import com.welvaza.model.must.im.provider.ContactDbAdapter;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactProcessor extends BaseHttpProcessor {

    private static ContactDbAdapter mDbAdapter;
    public static ContactProcessor getInstance() {
        // Resets the static adapter on every lookup; getByContactIdDb, getContactsDb and the
        // business branches depend on it being set here.
        mDbAdapter = ContactDbAdapter.getInstance();
        return (ContactProcessor) getInstance(ContactProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return ImActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if(actionId == ImActionType.CONTACT_LIST_DB){
            getDB(request,response);
        } else if (actionId == ImActionType.CONTACT_LIST) {
            //通讯录
            getConTactList(request, response);
        } else if (actionId == ImActionType.CONTACT_DETAIL) {
            //联系人详细信息
            getContactDetail(request, response);
        }else if (actionId == ImActionType.CONTACT_REFRESH) {
            getContactRefresh(request, response);
        }
    }

    //提供同步查询联系人接口
    public ContactInfo getByContactIdDb(String contactId){
        // Synchronous lookup in the local table only, with no network call.
        return  mDbAdapter.queryById(contactId);
    }

    private void getContactRefresh(IRequest request, IResponse response) {
        // The refresh is a delta: deletions run first, then upserts, and then the whole table is
        // returned so the caller gets the merged list.
        if (response.getResultCode() == 0) {
            JSONObject nativeContactListInfo = (JSONObject) response.getNetOriginalData();
            // 删除的数据
            JSONObject body = nativeContactListInfo.optJSONObject("data");
            if(body!=null && body.has("deleteIds")){
                List<String> deleteIds = parseDeleteContactIdList(body.optJSONArray("deleteIds"));
                // Because deletion runs before the upserts, an id present in both deleteIds and
                // data ends up stored again.
                mDbAdapter.deleteBatch(deleteIds);
                Logger.log(TAG, String.valueOf(deleteIds.size()));
            }
            if(body!=null && body.has("data")){
                //刷新数据
                JSONArray array  = body.optJSONArray("data");
                List<ContactInfo> infos = parseContactList(array);
                //更新本地数据库
                if (array != null && array.length() > 0) {
                    for (ContactInfo cInfo : infos) {
                        // isEmptyById chooses insert for ids not yet stored and update otherwise,
                        // so a contact seen again is updated rather than inserted a second time.
                        if (mDbAdapter.isEmptyById(cInfo.getContactID())) {
                            mDbAdapter.insert(cInfo);
                        } else {
                            mDbAdapter.update(cInfo);
                        }
                    }
                }
                //给界面返回数据
                if(infos!=null && infos.size()>0){
                    // Result data is set only when at least one contact was parsed; a refresh that
                    // only deletes leaves the result unset.
                    response.setResultData(mDbAdapter.query());
                }

            }
            // requestTime is stored whenever present, even if no contact was added or removed.
            if(body!=null && !TextUtils.isEmpty(body.optString("requestTime")))
                RefreshTimePreferences.getInstance().setContactLastReflesh(body.optString("requestTime"));
        }
    }

    private void getContactDetail(IRequest request, IResponse response) {
        // Stays null on failure or when data is missing, so the callback receives null rather than
        // a partial contact.
        ContactInfo destinfo = null;
        if (response.getResultCode() == 0) {
            JSONObject detailObject = (JSONObject) response.getNetOriginalData();
            JSONObject objectData = detailObject.optJSONObject("data");
            if (objectData != null) {
                ContactInfo info = parseContact(objectData);
                destinfo = info;
                if(info!=null){
                    // The current user's own record is kept out of the contact table but is still
                    // returned to the caller.
                    if(!info.getContactID().equals(OwnerProcessor.getInstance().getCurrentUser().userId)){
                        if (mDbAdapter.isEmptyById(info.getContactID())) {
                            mDbAdapter.insert(info);
                        } else {
                            mDbAdapter.update(info);
                        }
                    }
                }
            }
        }
        response.setResultData(destinfo);
    }

    private void getConTactList(IRequest request, IResponse response) {
        if (response.getResultCode() == 0) {
            JSONObject nativeContactListInfo = (JSONObject) response.getNetOriginalData();
            JSONObject body = nativeContactListInfo.optJSONObject("data");
            if(body!=null && body.has("data")){

                List<ContactInfo> lst = parseContactList( body.optJSONArray("data"));
                //保存数据库
                long rowId = mDbAdapter.insertBatch(lst);
                if (rowId != -1) {
                    //上传给界面
                    response.setResultData(mDbAdapter.query());
                    //更新刷新时间
                    RefreshTimePreferences.getInstance().setContactLastReflesh(body.optString("requestTime"));
                    Logger.log(TAG, String.valueOf(lst.size()));
                }
            }

        }
    }

    private List<String> parseDeleteContactIdList(JSONArray array){
        List<String> data =new ArrayList<String>();
        // Each entry is read as a string, so a numeric id such as 42 becomes "42".
        for(int i=0;i<array.length();i++){
            data.add(array.optString(i));
        }
        return data;
    }
    private List<ContactInfo> parseContactList(JSONArray array){
        List<ContactInfo> data =new ArrayList<ContactInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ContactInfo info = parseContact(object);
            if (info != null) {
                data.add(info);
            }
        }
        return data;
    }

    private ContactInfo parseContact(JSONObject object){
        ContactInfo info = new ContactInfo();
        info.setContactID(object.optString("userId"));
        info.setNickname(object.optString("nickname"));
        info.setType(object.optInt("type"));
        info.setPhoneNumber(object.optString("tel"));
        info.setUpdateTime(object.optString("updateTime"));
        String url = object.optString("ico");
        info.setAvatarUrl(url);
        // The prefix is added only when ico is non-empty, so a contact without an avatar keeps an
        // empty URL.
        if (!TextUtils.isEmpty(info.getAvatarUrl())) {
            info.setAvatarUrl("https://pic.images.example" + info.getAvatarUrl());
        }
        info.setDescription(object.optString("desc"));
        // 转化拼音
        String firstAlpaNick = PinyinUtils.getInstance().toPinyin(info.getNickname());
        String firstAlpha = "";
        if (!TextUtils.isEmpty(firstAlpaNick)) {
            //取第一个字母
            firstAlpha = firstAlpaNick.substring(0, 1).toUpperCase();
        }
        firstAlpha = getFirstAlpha(firstAlpha);
        info.setFirstAlpha(firstAlpha);
        return info;

    }
    private String getFirstAlpha(String str) {
        // Null or blank input maps to "#", the bucket for names that do not start with a letter.
        if (str == null || str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        // Only the first trimmed character is tested, so "7x" gives "#" and "b" gives "B".
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(String.valueOf(c)).matches()) {
            return String.valueOf(c).toUpperCase();
        } else {
            return "#";
        }
    }


    public void getDB(IRequest request, IResponse response) {
        // Local read: the success code is set directly because there is no server response.
        response.setResultCode(0);
        response.setResultData(mDbAdapter.query());
    }

    public List<ContactInfo> getContactsDb() {
        return mDbAdapter.query();
    }

    /**
     * 集合排序规则，"#" 排在最后
     */
    class ContactComparator<T> implements Comparator<T> {
        /**
         * Compares by firstAlpha, treating null as empty. Whenever the first item is "#" it
         * returns 1, which pushes "#" entries toward the end. Items that are not both ContactInfo
         * compare as equal.
         */
        @Override
        public int compare(T arg0, T arg1) {

            String firstName0 = null, firstName1 = null;
            if (arg0 instanceof ContactInfo && arg1 instanceof ContactInfo) {
                firstName0 = ((ContactInfo) arg0).getFirstAlpha();
                firstName1 = ((ContactInfo) arg1).getFirstAlpha();
            }
            if (firstName0 == null) {
                firstName0 = "";
            }
            if (firstName1 == null) {
                firstName1 = "";
            }
            if ("#".equals(firstName0)) {
                return 1;
            }
            return firstName0.compareTo(firstName1);
        }
    }

    private static final String TAG = "ContactProcessor";

}
