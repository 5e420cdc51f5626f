/*
 * Builds a paged activity-list request from the stored user profile and the caller's Bundle, sends
 * it through the ActListImp model, and passes the outcome to the ActListView: data goes to
 * showActList and error messages to showMessageDialog. Each loadActList call also records whether
 * a recommend filter was passed, which isRecommend reports afterwards.
 */
package com.welvaza.presenter.activities.actmanage.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.activities.actmanage.imp.ActListImp;
import com.welvaza.model.activities.actmanage.model.ActListInfo;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.presenter.activities.actmanage.contract.ActListContract;

import org.json.JSONException;
import org.json.JSONObject;

public class ActListPresenter extends BasePresenter implements ActListContract.ActListIPresenter {

    /**
     * 是否传入了推荐标识
     */
    private boolean recommend;

    public ActListPresenter(ActListContract.ActListView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createListModel();
    }

    /**
     * 初始化对应的Model
     */
    protected ActListImp createListModel() {
        // createModel delegates to this hook, so a subclass can supply its own ActListImp.
        return new ActListImp();
    }

    @Override
    public void loadActList(String pageNo, Bundle bundle) {
        // The stored UserInfo and the bundle are both dereferenced without a null check, so
        // callers must pass a Bundle and a user must already be stored.
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        JSONObject jsonParam = new JSONObject();
        String is_recommend = bundle.getString("is_recommend", "");
        // The recommend flag is set on every call: true when "is_recommend" is non-empty, false
        // when it is empty or missing (the default is ""). isRecommend returns false until the
        // first call.
        if (!TextUtils.isEmpty(is_recommend)) {
            recommend = true;
        } else {
            recommend = false;
        }
        try {
            jsonParam.put("pageNo", pageNo);
            // Page size is fixed at 15 and sent as text, like pageNo.
            jsonParam.put("pageLimit", "15");
            jsonParam.put("userId", userInfo.userId);
            jsonParam.put("communityId", userInfo.communityId);
            jsonParam.put("provinceId", userInfo.provinceId);
            jsonParam.put("cityId", userInfo.cityId);
            jsonParam.put("region", userInfo.regionId);
            jsonParam.put("isMine", bundle.getString("is_mine", ""));
            jsonParam.put("isRecommend", is_recommend);
        } catch (JSONException e) {
            // If a put fails, the trace is printed and the request still goes out with only the
            // keys added before the failure.
            e.printStackTrace();
        }

        ((ActListImp) mModel).getActManageListInfo(jsonParam.toString(), new CollectionResultCallback<ActListInfo>() {

            @Override
            public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                ((ActListContract.ActListView) mView).hideLoading();
            }

            @Override
            public void onDataResult(ActListInfo data) {
                ((ActListContract.ActListView) mView).showActList(data);
            }

            @Override
            public void onMessageResult(String errorMsg) {
            }

            @Override
            public void onResultError(int errorId, String msg) {
                ((ActListContract.ActListView) mView).showMessageDialog(msg);
            }

            // A failed request calls endPullRefresh before showing the message, while a server error
            // only shows the message.
            @Override
            public void onRequestFailed(int errorId, String msg) {
                ((ActListContract.ActListView) mView).endPullRefresh();
                ((ActListContract.ActListView) mView).showMessageDialog(msg);
            }
        });
    }

    @Override
    public boolean isRecommend() {
        return recommend;
    }
}
