/*
 * Runs the owner and resident verification screen: each public method builds a parameter map or
 * JSON object, passes it to a SubmitApproveImp call, and turns the callback's result code into
 * calls on SubmitApproveView. The owner flow starts with verifyOwner, which loads the customer
 * list for the house id kept in ApproveAddressSharedPreferences, matches name and card suffix, and
 * hands the match to requestAuth through the matchedCustInfo field. loadHouseMembers splits the
 * house's members into two shared lists. getHouseMembers, getSelectedMembers, setMembersEditable,
 * updateRemoveMemberVisible and removeMember then read or change those lists, so they only have
 * content after a successful load.
 */
package com.welvaza.presenter.must.bchapprove.presenter;

import android.text.TextUtils;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.bchapprove.imp.SubmitApproveImp;
import com.welvaza.model.must.bchapprove.model.CustInfo;
import com.welvaza.model.must.bchapprove.model.DictInfo;
import com.welvaza.model.must.bchapprove.model.HouseMemberInfo;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.bchapprove.contract.SubmitApproveContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交业主认证
 */

public class SubmitApprovePresenter extends BasePresenter implements SubmitApproveContract.SubmitApproveIPresenter{
    /**
     * Set by loadHouseMembers to the type of the entry whose userId equals the current user's; it
     * stays null until such an entry is seen.
     */
    private String userMemberType;
    /**
     * Holds the last customer list returned for the house; it is cleared on a message result and
     * replaced on a data result, so two responses never mix.
     */
    private ArrayList<CustInfo> lesseeList = new ArrayList<>();
    /**
     * 房屋成员集合
     */
    ArrayList<HouseMemberInfo> otherMembers = new ArrayList<>();
    /**
     * Entries with type "2" from loadHouseMembers; otherMembers above takes every other type. Both
     * lists are cleared and refilled on each successful load, and the getters hand them out by
     * reference.
     */
    ArrayList<HouseMemberInfo> lesseeMembers = new ArrayList<>();
    /**
     * Record matched by verifyOwner; requestAuth's success handler reads it to show details. It is
     * only replaced on a new match, never reset to null here.
     */
    private CustInfo matchedCustInfo = null;
    /**
     * Becomes true once the current user appears in lesseeMembers; nothing in this class sets it
     * back to false.
     */
    private boolean currentUserListed = false;
    /**
     * Read once at construction; loadHouseMembers and checkCurrentUserInList compare its userId
     * against member entries.
     */
    private UserInfo currentUser;


    public SubmitApprovePresenter(SubmitApproveContract.SubmitApproveView view) {
        super(view);
        /**
         * 用户信息
         */
        currentUser = UserInfoPreferences.getInstance().getUserInfo();
    }

    /**
     * Delegates to createImp so a subclass can supply its own SubmitApproveImp; every method here
     * casts mModel to that type.
     */
    @Override
    protected BaseModel createModel() {
        return createImp();
    }
    protected SubmitApproveImp createImp(){
        return new SubmitApproveImp();
    }

    /**
     * 1.根据houseId查询业主信息列表
     * 2.在业主信息列表里找匹配的，
     * 3.如果没有，提示失败，如果有，查询认证状态
     * 4.如果已认证过，提示已认证过
     * @param userName 业主姓名
     * @param userCard 身份证号后6位
     */
    @Override
    public void verifyOwner(final String userName, final String userCard){
        ((SubmitApproveContract.SubmitApproveView)mView).setLoadingState(false,ResourceIds.StringIds.verifying);
        // The house id is read from preferences, so a house must already be stored; requestAuth
        // and submitResidentInfo read the same value.
        String houseId = ApproveAddressSharedPreferences.getInstance().getHouseId();

        Map<String, String> param = new HashMap<>();
        param.put("houseId", houseId);
        ((SubmitApproveImp) mModel).getLesseeList(param, new CollectionResultCallback<ArrayList<CustInfo>>() {
            // Hides the loading state opened at the top of verifyOwner.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).hideLoading();
            }

            // A message result only empties the cached list; the view is not told anything here.
            @Override
            public void onMessageResult(String errorMsg) {
                lesseeList.clear();
            }

            @Override
            public void onDataResult(ArrayList<CustInfo> data) {
                lesseeList.clear();
                lesseeList.addAll(data);
                //遍历比对用户信息
                for (CustInfo custInfo : lesseeList) {
                    // Only 18-character cards are compared; empty or other-length cards are
                    // skipped. For an 18-character card, substring(12, 18) keeps indices 12 to 17,
                    // its last six characters, which must equal userCard while custName must equal
                    // userName exactly.
                    if (!TextUtils.isEmpty(custInfo.custCard) && custInfo.custCard.length() == 18) {
                        String isUserCard = custInfo.custCard.substring(12, custInfo.custCard.length());
                        if (userName.equals(custInfo.custName) && userCard.equals(isUserCard)){

                            // The first match starts the status check and returns, so later
                            // entries are never examined; if no entry matches, the fail state
                            // below is shown.
                            requestAuth(custInfo.communityId);
                            // requestAuth's success handler reads this field to decide whether to
                            // show the matched record.
                            matchedCustInfo = custInfo;
                            return;
                        }
                    }
                }
                ((SubmitApproveContract.SubmitApproveView)mView).showStateCode(ResourceIds.DrawableIds.icon_toast_fail,ResourceIds.StringIds.verify_fail_no_custinfo);
            }

            // Both error paths show the returned message with the fail icon and leave lesseeList
            // as it was.
            @Override
            public void onResultError(int errorCode, String errorMsg) {
                ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,errorMsg);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,errorMsg);
            }
        });

    }

    /**
     * 用户可以直接认证,提交用户身份信息
     */
    public void requestAuth(String communityId){
        // Status check for the matched customer: the house id comes from preferences, the
        // community id from the matched record, and custType is the fixed "1000".
        Map<String,String> param = new HashMap<>();
        param.put("houseId", ApproveAddressSharedPreferences.getInstance().getHouseId());
        param.put("communityId",communityId);
        param.put("custType","1000");
        ((SubmitApproveImp) mModel).isAuth(param, new Cancelable() {
            // Only code 0 reports success; any code other than 0 and -30002 shows nothing, though
            // loading is still hidden.
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).hideLoading();
                //-30002 表示已认证过
                if("-30002".equals(String.valueOf(response.getResultCode()))){
                    ((SubmitApproveContract.SubmitApproveView)mView).showStateCode(ResourceIds.DrawableIds.icon_toast_fail,ResourceIds.StringIds.owner_had_authed);
                }
                else if(response.getResultCode() == 0){
                    ((SubmitApproveContract.SubmitApproveView)mView).showStateCode(ResourceIds.DrawableIds.icon_toast_success,ResourceIds.StringIds.verify_success);
                    // Details are shown only when a match exists and has a phone number; the house
                    // id is copied onto it because submitOwnerApprove sends info.houseId.
                    if (matchedCustInfo != null && !TextUtils.isEmpty(matchedCustInfo.custTel)) {
                        matchedCustInfo.houseId = ApproveAddressSharedPreferences.getInstance().getHouseId();
                        ((SubmitApproveContract.SubmitApproveView)mView).showCustInfoDetail(matchedCustInfo);
                    }

                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,response.getResultDesc());
            }
        });
    }



    @Override
    public void submitOwnerApprove(CustInfo info) {
        // A null record is ignored without any message to the view.
        if (null == info){
            return;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("custId", info.custId );
            // The changed phone wins when present; with changePhone null or "" the record's own
            // custTel is sent instead.
            param.put("tel", TextUtils.isEmpty(info.changePhone) ? info.custTel : info.changePhone);
            param.put("custName",info.custName);
            param.put("communityId",info.communityId);
            param.put("houseId",info.houseId);
            param.put("custCard",info.custCard);
            param.put("custGender",info.custGender);
            param.put("businessCode","C_PROPERTY_AUTH");
            // smsCode is taken from the record as it stands; this method does not check it.
            param.put("smsCode",info.smsCode);
            ((SubmitApproveImp) mModel).ownerApprove(param, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    // Code 0 tells the view the submission succeeded; any other code shows the
                    // server's description.
                    if(response.getResultCode() == 0){
                        ((SubmitApproveContract.SubmitApproveView)mView).onApproveSubmitted();
                    }
                    else{
                        ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,response.getResultDesc());
                }
            });
        } catch (JSONException e) {
            // If building the JSON throws, ownerApprove is never called and the view receives no
            // feedback.
            e.printStackTrace();
        }
    }

    @Override
    public void sendSmsCode(String changePhone,CustInfo custInfo) {
        // Uses the same businessCode as submitOwnerApprove, with organId empty and a fixed
        // accountCode.
        JSONObject param = new JSONObject();
        try{
            param.put("tel",changePhone);
            param.put("businessCode","C_PROPERTY_AUTH");
            param.put("organId","");
            param.put("accountCode","demoorg");
            ((SubmitApproveImp)mModel).sendSMSCode(param, new CollectionResultCallback() {
                // Data and message results are ignored; only errors reach the view.
                @Override
                public void onDataResult(Object data) {
                }

                @Override
                public void onMessageResult(String errorMsg) {
                }

                @Override
                public void onResultError(int errorCode, String errorMsg) {
                    ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,errorMsg);
                }

                @Override
                public void onRequestFailed(int errorCode, String errorMsg) {
                    ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,errorMsg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDictList() {
        Map<String, String> param = new HashMap<>();
        // Requests the authType dictionary used for the view's type choices.
        param.put("dictType", "authType");
        ((SubmitApproveImp)mModel).getDictList(param, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if(response.getResultCode() == 0){
                    // A null or empty list shows the no-data tip and stops, as does any nonzero
                    // code in the else branch.
                    if (null == response.getResultData() || ((List)response.getResultData()).size() == 0) {
                        ((SubmitApproveContract.SubmitApproveView)mView).showMessageRes(ResourceIds.StringIds.house_hold_type_no_data_tips);
                        return;
                    }
                    // Entries whose value is "1000" are removed in place through the iterator,
                    // which avoids a ConcurrentModificationException. The view then gets the same
                    // response list minus those entries; for values "1000" and "2000" only "2000"
                    // remains. If every entry is "1000", an empty list is shown rather than the
                    // tip.
                    Iterator<DictInfo> iterator = ((List<DictInfo>) response.getResultData()).iterator();
                    while (iterator.hasNext()){
                        if ("1000".equals(iterator.next().value)){
                            iterator.remove();
                        }
                    }
                    ((SubmitApproveContract.SubmitApproveView)mView).showDictList((List<DictInfo>) response.getResultData());
                }
                else{
                   ((SubmitApproveContract.SubmitApproveView)mView).showMessageRes(ResourceIds.StringIds.house_hold_type_no_data_tips);
                }
            }

            // A failed request shows its description in a dialog instead of a toast.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).showMessageDialog(response.getResultDesc());
            }
        });
    }


    @Override
    public void submitResidentInfo(String name, String userType, String inTime, String endTime, String relId) {
        Map<String, String> param = new HashMap<>();
        param.put("houseId", ApproveAddressSharedPreferences.getInstance().getHouseId());
        // tel is the account name read fresh from preferences, not from currentUser; endTime is
        // sent under the key outTime.
        param.put("tel", UserInfoPreferences.getInstance().getUserInfo().accountName);
        param.put("name", name);
        param.put("userType", userType);
        param.put("inTime", inTime);
        param.put("outTime", endTime);
        param.put("relId", relId);
        ((SubmitApproveImp) mModel).lesseeSubmitApprove(param, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                if(response.getResultCode() == 0){
                    ((SubmitApproveContract.SubmitApproveView)mView).onApproveSubmitted();
                }
                else{
                    ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,response.getResultDesc());
            }
        });
    }

    @Override
    public void loadAuthDetail(String relId) {
        Map<String, String> param = new HashMap<>();
        param.put("relId", relId);
        ((SubmitApproveImp) mModel).queryAuthDetail(param, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest  request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).hideLoading();
                // Code 0 passes the result data to the view as a CustInfo; 1001 asks the view to
                // refresh, and the fail path below treats 1001 the same way.
                if(response.getResultCode() == 0){
                    ((SubmitApproveContract.SubmitApproveView)mView).showCustInfo((CustInfo) response.getResultData());
                }
                else if(response.getResultCode() == 1001){
                    ((SubmitApproveContract.SubmitApproveView)mView).onRefresh();
                }
                else{
                    ((SubmitApproveContract.SubmitApproveView)mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).hideLoading();
                if(response.getResultCode() == 1001){
                    ((SubmitApproveContract.SubmitApproveView)mView).onRefresh();
                }
                else{
                    ((SubmitApproveContract.SubmitApproveView)mView).showMessageDialog(response.getResultDesc());
                }
            }
        });
    }

    /**
     * The caller builds the whole map. On code 0 the server description is shown with the success
     * icon and the activity is finished, so nothing else runs on this screen afterwards.
     */
    @Override
    public void submitForm(Map<String, String> param) {
        ((SubmitApproveImp) mModel).ownerApproveLessee(param, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).hideLoading();
                if(response.getResultCode() == 0){
                    ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_success,response.getResultDesc());
                    ((SubmitApproveContract.SubmitApproveView)mView).getActivity().finish();
                }
                else{
                    ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).hideLoading();
                ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,response.getResultDesc());
            }
        });
    }

    @Override
    public void loadHouseMembers(String houseId) {
        Map<String,String> param = new HashMap<>();
        param.put("houseId",houseId);
        ((SubmitApproveImp)mModel).getHouseUserList(param, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).hideLoading();
                // Both lists are cleared only on code 0, so a failed reload keeps the previous
                // members.
                if(response.getResultCode() == 0){
                    otherMembers.clear();
                    lesseeMembers.clear();
                    ArrayList<HouseMemberInfo> arrayList = (ArrayList<HouseMemberInfo>) response.getResultData();
                    // A null or empty result skips onMembersLoaded, although the lists were
                    // already cleared.
                    if (arrayList != null && arrayList.size() > 0) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            // If several entries share the current user's id, the last one's type
                            // wins.
                            if (arrayList.get(i).userId.equals(currentUser.userId)) {
                                userMemberType = arrayList.get(i).type;
                            }
                            // Type "2" entries go to lesseeMembers and every other type to
                            // otherMembers, so setMembersEditable normally sees no "2" entries.
                            if ("2".equals(arrayList.get(i).type)) {
                                lesseeMembers.add(arrayList.get(i));
                            } else {
                                otherMembers.add(arrayList.get(i));
                            }
                        }
                        if (lesseeMembers != null && lesseeMembers.size() > 0) {
                            // Can only turn currentUserListed on; a reload without the user does
                            // not clear it.
                            checkCurrentUserInList(lesseeMembers);
                        }
                        ((SubmitApproveContract.SubmitApproveView)mView).onMembersLoaded();
                    }
                }
                else{
                    ((SubmitApproveContract.SubmitApproveView)mView).showMessageDialog(response.getResultDesc());
                }
                // Runs for every successful response whatever its code, recomputing visibility
                // from currentUserListed and otherMembers without forcing it.
                updateRemoveMemberVisible(false);
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).hideLoading();
            }
        });

    }

    /**
     * Scans every entry without stopping at the first match; the outcome is the same because the
     * flag is only ever set to true.
     */
    private void checkCurrentUserInList(ArrayList<HouseMemberInfo> arrayList) {
        for (HouseMemberInfo item : arrayList) {
            if (item.userId.equals(currentUser.userId)) {
                currentUserListed = true;
            }
        }
    }

    @Override
    public void updateRemoveMemberVisible(boolean isShowRemoveMember) {
        // Visible when the current user is listed and at least one other member exists, or when
        // the caller forces it. For example, listed true with otherMembers empty and false passed
        // gives hidden; passing true gives visible regardless.
        if ((currentUserListed && otherMembers.size() > 0) || isShowRemoveMember) {
            ((SubmitApproveContract.SubmitApproveView)mView).setRemoveMemberVisible(true);
        } else {
            ((SubmitApproveContract.SubmitApproveView)mView).setRemoveMemberVisible(false);
        }
    }

    @Override
    public void setMembersEditable(boolean isEdit){
        // Type "2" entries are always locked; every other entry takes isEdit. The flags are
        // written on the shared objects, so the list from getSelectedMembers reflects them at
        // once.
        for (int i = 0; i < otherMembers.size(); i++) {
            if ("2".equals(otherMembers.get(i).type)){
                otherMembers.get(i).isEdit = false;
            }else{
                otherMembers.get(i).isEdit = isEdit;
            }
        }
    }

    @Override
    public ArrayList<HouseMemberInfo> getHouseMembers(){
        // Returns the live list, not a copy, so changes by the caller alter the presenter's state.
        return lesseeMembers;
    }

    @Override
    public ArrayList<HouseMemberInfo> getSelectedMembers() {
        // Returns otherMembers itself; removeMember deletes from this same list.
        return otherMembers;
    }

    @Override
    public void checkCustomerTel(CustInfo info) {
        // A null record is ignored without any message.
        if(null == info ){
            return;
        }
        try{
            JSONObject param = new JSONObject();
            param.put("communityId",info.communityId);
            param.put("custCard",info.custCard);
            // The changed phone is checked, not custTel; on code 0 the view continues through
            // onTelChecked.
            param.put("tel",info.changePhone);
            param.put("custId",info.custId);
            ((SubmitApproveImp)mModel).queryCustomerTelExist(param, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((SubmitApproveContract.SubmitApproveView)mView).hideLoading();
                    if(response.getResultCode() == 0){
                        ((SubmitApproveContract.SubmitApproveView)mView).onTelChecked();
                    }
                    else {
                        ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((SubmitApproveContract.SubmitApproveView)mView).hideLoading();
                    ((SubmitApproveContract.SubmitApproveView)mView).showErrorMessage(ResourceIds.DrawableIds.icon_toast_fail,response.getResultDesc());
                }
            });
        }catch (JSONException e){
            // If building the JSON throws, no request is made and loading is not hidden here.
            e.printStackTrace();
        }

    }

    @Override
    public void removeMember(HouseMemberInfo selectMemberInfo){
        Map<String,String> param = new HashMap<>();
        // The member's own houseId is sent, not the one in preferences.
        param.put("houseId",selectMemberInfo.houseId);
        param.put("userId",selectMemberInfo.userId);
        ((SubmitApproveImp)mModel).delHouseUserByHouseId(param, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).hideLoading();
                if(response.getResultCode() == 0){
                    // The user and house ids are read back from the request's data rather than
                    // from the method's argument.
                    if(request.getRequestData() != null){
                        Map<String,String> params = (Map<String,String>)request.getRequestData();
                        String userId = params.get("userId");
                        String houseId = params.get("houseId");
                        int position = -1;
                        // The loop keeps the last matching index. If nothing matches, position
                        // stays -1 and neither the list nor the view changes; if entries 1 and 3
                        // both match, only entry 3 is removed.
                        for (int i = 0; i < otherMembers.size(); i++) {
                            if (otherMembers.get(i).userId.equals(userId) && otherMembers.get(i).houseId.equals(houseId)) {
                                position = i;
                            }
                        }
                        if (-1 != position) {
                            otherMembers.remove(position);
                            ((SubmitApproveContract.SubmitApproveView)mView).onMemberRemoved();
                            // Passing true keeps the remove control visible even when the list has
                            // just become empty.
                            updateRemoveMemberVisible(true);
                        }
                    }
                }
                else{
                    ((SubmitApproveContract.SubmitApproveView)mView).showMessageDialog(response.getResultDesc());
                }
            }

            // A failure only hides loading; the list and the view stay unchanged.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((SubmitApproveContract.SubmitApproveView)mView).hideLoading();
            }
        });
    }
}
