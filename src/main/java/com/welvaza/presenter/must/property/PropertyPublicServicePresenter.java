/*
 * Drives the property service account home screen with two independent loads. loadMessages shows a
 * loading state and makes a network request keyed by the user's province and city. Both a
 * successful reply and a result error then fall through to loadMessagesFromDb. That method fills
 * the shared messages list from the local store for the intent's group. loadMenus fetches menus
 * for the saved service number and the user's community and passes them straight to the view.
 */
package com.welvaza.presenter.must.property;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.ServiceNumberPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.property.model.ServiceNumberInfo;
import com.welvaza.model.must.property.request.PropertyPublicServiceRequestModel;
import com.welvaza.presenter.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：物业服务公众号主页P
 *
 */

public class PropertyPublicServicePresenter extends BasePresenter implements PropertyPublicServiceContract.PropertyPublicServicePresenterApi {

    /**
     * Filled only by loadMessagesFromDb; the network step never writes it.
     */
    private ArrayList<MessageInfo> messages = new ArrayList<>();

    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    public PropertyPublicServicePresenter(PropertyPublicServiceContract.PropertyPublicServiceView view) {
        super(view);
    }

    protected PropertyPublicServiceRequestModel createRequestModel() {
        return new PropertyPublicServiceRequestModel();
    }

    /**
     * The loading state set here is cleared in onBeforeResult, which hides the indicator and calls
     * onReload on the view.
     */
    @Override
    public void loadMessages() {
        ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).setLoadingState(true, ResourceIds.StringIds.loading);
        //从网络加载数据
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        // Province and city come from the cached user profile in preferences, not from the intent.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("provinceId", userInfo.provinceId);
        paramsMap.put("cityId", userInfo.cityId);
        ((PropertyPublicServiceRequestModel) mModel).loadPropertyMessageFromNet(paramsMap, new CollectionResultCallback() {

            // The network payload is ignored; the displayed list always comes from the local read
            // started here.
            @Override
            public void onDataResult(Object data) {
                loadMessagesFromDb();
            }

            @Override
            public void onResultError(int errorCode, String errorMsg) {
                // A result error also falls back to the local read, so stored messages can still
                // be shown. Only onMessageResult and onRequestFailed skip the local read and call
                // onRefresh.
                loadMessagesFromDb();
            }

            @Override
            public void onMessageResult(String message) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).onRefresh();
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).hideLoading();
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).onReload();
            }
        });
    }

    /**
     * 本地加载数据
     */
    public void loadMessagesFromDb(){
        // Public, so it can be called without a network request. The "groupId" extra is read on
        // each call, and a missing extra sends null.
        String groupId = ((PropertyPublicServiceContract.PropertyPublicServiceView)mView).getActivity().getIntent().getStringExtra("groupId");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("groupId", groupId);
        ((PropertyPublicServiceRequestModel) mModel).loadPropertyMessageFromDb(paramsMap, new CollectionResultCallback<ArrayList<MessageInfo>>() {

            @Override
            public void onDataResult(ArrayList<MessageInfo> data) {
                // The list is replaced in place before the view is told it changed.
                messages.clear();
                messages.addAll(data);
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).onMessagesLoaded();
            }

            @Override
            public void onResultError(int errorCode, String errorMsg) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).onRefresh();
            }

            @Override
            public void onMessageResult(String message) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).onRefresh();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).onRefresh();
            }
        });
    }

    /**
     * Menus are not stored here; the loaded list is passed straight to onMenuLoaded.
     */
    @Override
    public void loadMenus() {
        //从网络加载数据
        Map<String, String> paramsMap = new HashMap<>();
        // Both service number fields come from the service number saved in preferences, and
        // communityId comes from the cached user profile.
        ServiceNumberInfo serviceNumberInfo = ServiceNumberPreferences.getInstance().getServiceNumberInfo();
        paramsMap.put("serviceNbr", serviceNumberInfo.serviceNbr);
        paramsMap.put("serviceNumberId", serviceNumberInfo.serviceNumberId);
        paramsMap.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((PropertyPublicServiceRequestModel) mModel).loadPropertyMenuDataFromNet(paramsMap, new CollectionResultCallback<ArrayList<NewMenuInfo>>() {

            @Override
            public void onDataResult(ArrayList<NewMenuInfo> data) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).onMenuLoaded(data);
            }

            // Both the result error and the request failure show errorMsg in a dialog.
            // onMessageResult does nothing for menus.
            @Override
            public void onResultError(int errorCode, String errorMsg) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).showMessageDialog(errorMsg);
            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).showMessageDialog(errorMsg);
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((PropertyPublicServiceContract.PropertyPublicServiceView) mView).onReload();
            }
        });
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public List<MessageInfo> getMessages() {
        return messages;
    }
}
