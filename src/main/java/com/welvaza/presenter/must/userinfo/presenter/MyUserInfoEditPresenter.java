/*
 * Saves a single edited profile field, the nickname or the description, to the server and mirrors
 * it into the locally stored user once the server accepts it. Each save shows a loading state that
 * onBeforeResult clears. Data and message results then persist the change, while errors only show
 * a dialog. The stored user is read again from preferences in each success callback instead of
 * being cached in the presenter.
 */
package com.welvaza.presenter.must.userinfo.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.request.MyUserInfoRequestModel;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.userinfo.constract.MyUserInfoEditContract;

import java.util.HashMap;

public class MyUserInfoEditPresenter extends BasePresenter<MyUserInfoRequestModel, MyUserInfoEditContract.MyUserInfoEditView>
        implements MyUserInfoEditContract.MyUserInfoEditPresenterApi {

    public MyUserInfoEditPresenter(MyUserInfoEditContract.MyUserInfoEditView view) {
        super(view);
    }

    @Override
    protected MyUserInfoRequestModel createModel() {
        return new MyUserInfoRequestModel();
    }

    @Override
    public void saveField(final String fieldString) {
        mView.setLoadingState(false, ResourceIds.StringIds.creating);
        HashMap<String, String> idMap = new HashMap<>();
        // Only the nickname goes into this request.
        idMap.put("nickname", fieldString);
        mModel.updateMyUserNickName(idMap, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
                // Needs a stored user. A fresh copy is read, changed and written back, so fields
                // saved elsewhere since the presenter was built are kept.
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                userInfo.nickName = fieldString;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                mView.onSaveSuccess();
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                mView.showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
                // Same persistence as onDataResult; the message is shown after the view is told of
                // success.
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                userInfo.nickName = fieldString;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                mView.onSaveSuccess();
                mView.showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int resultCode, String resultDesc) {
                mView.showMessageDialog(resultDesc);
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                // Hiding the loading state here means the other callbacks only have to show their
                // dialog.
                mView.hideLoading();
            }
        });
    }

    @Override
    public void saveFieldValue(final String descString, String nickName) {
        mView.setLoadingState(false, ResourceIds.StringIds.creating);
        HashMap<String, String> idMap = new HashMap<>();
        // The description request also carries the nickname the caller passes, but only desc is
        // written back locally.
        idMap.put("desc", descString);
        idMap.put("nickname", nickName);
        mModel.updateMyUserDesc(idMap, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                userInfo.desc = descString;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                mView.onSaveSuccess();
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {
                mView.showMessageDialog(errorDesc);
            }

            @Override
            public void onMessageResult(String message) {
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                userInfo.desc = descString;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                mView.onSaveSuccess();
                mView.showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int resultCode, String resultDesc) {
                mView.showMessageDialog(resultDesc);
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                mView.hideLoading();
            }
        });
    }

}
