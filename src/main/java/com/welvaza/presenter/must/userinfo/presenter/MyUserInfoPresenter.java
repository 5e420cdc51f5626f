/*
 * Shows the current owner's profile and changes the avatar in two requests: the picked image file
 * is uploaded, then the server path it returns is saved as the user's icon together with the
 * nickname. loadUserInfo must run first, because the upload is skipped when no user was loaded.
 * The two steps share the headImageUrl and avatarPath fields. A successful save writes the new
 * path into the stored user and shows the full image address.
 */
package com.welvaza.presenter.must.userinfo.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.must.owner.request.MyUserInfoRequestModel;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.userinfo.constract.MyUserInfoContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyUserInfoPresenter extends BasePresenter<MyUserInfoRequestModel, MyUserInfoContract.MyUserInfoView>
        implements MyUserInfoContract.MyUserInfoPresenterApi {

    public MyUserInfoPresenter(MyUserInfoContract.MyUserInfoView view) {
        super(view);
    }

    @Override
    protected MyUserInfoRequestModel createModel() {
        return new MyUserInfoRequestModel();
    }

    @Override
    public void loadUserInfo() {
        // Takes the user from the owner processor, not from preferences. When none exists the
        // field stays null and the view is not updated.
        userInfo = OwnerProcessor.getInstance().getCurrentUser();
        if (userInfo != null) {
            mView.showUserInfo(userInfo);
        }
    }

    private UserInfo userInfo;

    @Override
    public UserInfo getUserInfo() {
        // Returns a new empty UserInfo when nothing is loaded. That object is not kept, so changes
        // made to it are lost.
        if (userInfo == null) {
            return new UserInfo();
        }
        return userInfo;
    }

    private String headImageUrl;//头像地址，用于显示用的

    @Override
    public void uploadHeadImage(ArrayList<ImageInfo> listTemp, final String nickName) {
        // Only the first image is used. A null or empty list does nothing, not even show the
        // loading state.
        if (listTemp != null && listTemp.size() > 0) {
            headImageUrl = listTemp.get(0).getUrl();
            uploadHeadImageAndSave(nickName);
        }
    }

    //先修改头像，然后在修改信息
    private void uploadHeadImageAndSave(final String nickName) {
        // With no loaded user the whole upload is skipped and no loading state is shown.
        if (userInfo != null) {
            mView.setLoadingState(true, ResourceIds.StringIds.creating);
            //改头像
            if (!TextUtils.isEmpty(headImageUrl)) {
                List<String> filePatList = new ArrayList<>();
                filePatList.add(headImageUrl);
                if (filePatList.size() > 0) {
                    mModel.updateHeadImage(filePatList, new CollectionResultCallback() {

                        @Override
                        public void onDataResult(Object data) {
                            String url = (String) data;
                            submitAfterUpload(url);
                        }

                        public void submitAfterUpload(String url) {
                            // Kept in a field so submitHeadIcon and its callback can read the
                            // server path.
                            avatarPath = url;
                            submitHeadIcon(nickName);
                        }

                        @Override
                        public void onResultError(int errorCode, String errorDesc) {
                            mView.hideLoading();
                            mView.showMessageDialog(errorDesc);
                        }

                        // A message result from the upload ends the flow: loading is hidden and
                        // the message shown, but no icon is submitted.
                        @Override
                        public void onMessageResult(String message) {
                            mView.hideLoading();
                            mView.showMessageDialog(message);
                        }

                        @Override
                        public void onRequestFailed(int resultCode, String resultDesc) {
                            mView.hideLoading();
                            mView.showMessageDialog(resultDesc);
                        }
                    });
                }
            }
        }
    }

    private String avatarPath;

    private void submitHeadIcon(String nickName) {
        HashMap<String, String> idMap = new HashMap<>();
        idMap.put("ico", avatarPath);
        idMap.put("nickname", nickName);
        mModel.updateMyHeadIconPath(idMap, new ResultCallback() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                // This hook clears the loading state and shows the response's description. The two
                // error callbacks below have empty bodies.
                super.onBeforeResult(request, response);
                mView.hideLoading();
                mView.showMessageDialog(response.getResultDesc());
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
            }

            @Override
            public void onRequestFailed(int resultCode, String resultDesc) {
            }

            @Override
            public void onDataResult(Object data, String desc) {
                // Writes the path into the user read fresh from preferences, not into the loaded
                // field. The view gets the path appended to a fixed base address.
                if (avatarPath != null) {
                    UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                    userInfo.ico = avatarPath;
                    UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                    mView.showAvatar("https://pic.example" + avatarPath);
                }
            }
        });
    }

}
