/*
 * Drives a community-selection screen: it finds the user's city with the shared Baidu location
 * client, searches and lists communities, and adds, switches, deletes or registers with a
 * community through the CommunityManagerImp model, reporting each outcome to the view. Most flows
 * are chains of asynchronous callbacks. addCommunity and selectCommunity lead to changeCommunity,
 * then refreshUserInfo, then loadMenuList, which closes the activity. register leads to login and
 * then to the same refreshUserInfo. The fields cityCode and city are filled by location callbacks
 * and read by the search and hot-city requests. The lists communities and searchResults keep the
 * last fetched results, which the view reads through getters.
 */
package com.welvaza.presenter.must.community.presenter;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionConstants;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.NetworkUtils;
import com.framework.safe.crypto.RsaUtils;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.base.location.LocationService;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.community.CommunityManagerImp;
import com.welvaza.model.must.owner.model.CommunityInfo;
import com.welvaza.model.must.owner.model.HotCityInfo;
import com.welvaza.model.must.owner.model.HotCityListInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.community.contract.CommunityManagerContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every call casts the inherited mView to the contract view and mModel to CommunityManagerImp.
 * Both casts hold only while the constructor receives that view and createModel returns that
 * model.
 */
public class CommunityManagerPresenter extends BasePresenter implements CommunityManagerContract.CommunityManagerIPresenter {


    /**
     * Starts as an empty string, not null. Until a location fix arrives or setCityCode is called,
     * searchCommunity and loadHotCities send an empty code.
     */
    private String cityCode = "";
    /**
     * Set only by handleLocation, so it stays null until the first successful fix; getCityName
     * returns it.
     */
    private String city;
    /**
     * Holds the last key given to searchCommunity, even an empty one, so that
     * submitMissingCommunity can report it.
     */
    private String searchKeyword;

    /**
     * The user's own communities as fetched by loadMyCommunities, minus the current one.
     * getHotCommunities hands out this same list object, so the view sees later edits in place.
     */
    private ArrayList<CommunityInfo> communities = new ArrayList<CommunityInfo>();
    /**
     * Cleared and refilled on each successful search; getCommunities returns it.
     */
    private ArrayList<CommunityInfo> searchResults = new ArrayList<CommunityInfo>();
    /**
     * A single instance is registered in startLocation and unregistered in onDestroy. Keeping it
     * in one field is what lets onDestroy detach exactly the listener that was added.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 这些定位类型表示定位失败
            if (location.getLocType() == 63
                    || location.getLocType() == 62
                    || location.getLocType() == 167) {
                handleLocationFailure(location);
            } else {
                handleLocation(location);
            }
        }
    };


    /**
     * Applies the default location options once. checkLocationService later replaces them with
     * options that ask for an address.
     */
    public CommunityManagerPresenter(CommunityManagerContract.CommunityManagerView view) {
        super(view);
        UHomeInitializer.getLocationClient().setLocationOption(LocationService.getDefaultLocationClientOption());
    }

    /**
     * Delegates to createCommunityModel. A subclass may override that method, but it must still
     * return a CommunityManagerImp, since every call casts mModel to it.
     */
    @Override
    protected BaseModel createModel() {
        return createCommunityModel();
    }


    protected CommunityManagerImp createCommunityModel() {
        return new CommunityManagerImp();
    }

    /**
     * The location client is shared through UHomeInitializer, so it is stopped and this
     * presenter's listener is removed before the base class tears down the view.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        stopLocation();
        UHomeInitializer.getLocationClient().unregisterListener(locationListener);
        super.onDestroy(owner);
    }


    /**
     * Shows the "changing community" loading state, asks the model to add the community, and on
     * success moves on to changeCommunity for the id echoed back in the request data.
     */
    @Override
    public void addCommunity(int id) {
        ((CommunityManagerContract.CommunityManagerView) mView).setLoadingState(true, ResourceIds.StringIds.changing_comm);
        ((CommunityManagerContract.CommunityManagerView) mView).showLoading();
        ((CommunityManagerImp) mModel).addCommunity(id, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                // Result code 0 means the add succeeded, so the presenter switches straight to
                // that community.
                if (response.getResultCode() == 0) {
                    changeCommunity(((Integer) (request.getRequestData())).intValue());
                } else {
                    // On a non-zero code the request id is compared as a string with the stored
                    // communityId. For example, id 42 gives "42", which matches a stored "42". A
                    // match means the user already belongs there, so the switch still goes ahead.
                    if (request.getRequestData().toString().equals(UserInfoPreferences.getInstance().getUserInfo().communityId)) {
                        changeCommunity(((Integer) (request.getRequestData())).intValue());
                    } else {
                        // Unless the view's selected index is 1000, a community already in the
                        // communities list is switched to anyway. Otherwise, or when no entry
                        // matches, the "server busy, please retry" dialog is shown.
                        if (((CommunityManagerContract.CommunityManagerView) mView).getSelectedIndex() != 1000) {
                            ArrayList<CommunityInfo> mComunityInfos = communities;
                            if (mComunityInfos != null && mComunityInfos.size() > 0) {
                                for (int i = 0; i < mComunityInfos.size(); i++) {
                                    // The request data is unboxed from Integer, so the model must
                                    // have stored the id as an Integer.
                                    if (((int) (Integer) (request.getRequestData())) == mComunityInfos.get(i).id) {
                                        changeCommunity(((Integer) request.getRequestData()).intValue());
                                        return;
                                    }
                                }
                            }
                        }
                        ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog("服务器忙，请重新操作");

                    }
                }
            }

            // A transport failure only hides the loading indicator and shows no message.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
            }
        });
    }


    /**
     * Switches the user's current community. On result code 0 it continues with refreshUserInfo.
     * Any other code shows the "server busy" dialog and ends the chain.
     */
    public void changeCommunity(int id) {
        ((CommunityManagerContract.CommunityManagerView) mView).setLoadingState(true, ResourceIds.StringIds.changing_comm);
        ((CommunityManagerContract.CommunityManagerView) mView).showLoading();
        ((CommunityManagerImp) mModel).changeCommunity(id, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                // Loading is hidden before this branch, and refreshUserInfo does not show it
                // again, so the following requests run without an indicator.
                if (response.getResultCode() != 0) {
                    ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog("服务器忙，请重新操作");
                } else {
                    refreshUserInfo();
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
            }
        });
    }

    /**
     * Fetches fresh user info. The view's selected index picks one of two flows: at 1000 it
     * finishes a registration, and otherwise it continues the community switch through
     * loadMenuList.
     */
    public void refreshUserInfo() {
        ((CommunityManagerImp) mModel).getUserInfoV3(new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                // In the 1000 flow a non-null user marks both registration and login as successful
                // in preferences, then tells the view it is registered and opens the main screen.
                if (((CommunityManagerContract.CommunityManagerView) mView).getSelectedIndex() == 1000) {
                    if (response.getResultCode() == 0) {
                        UserInfo mUserInfo = (UserInfo) response.getResultData();
                        if (null != mUserInfo) {
                            UHomeCommonPreferences.getInstance().setRegisterSuccess(true);
                            UHomeCommonPreferences.getInstance().setLoginSuccess(true);
                            ((CommunityManagerContract.CommunityManagerView) mView).onRegistered();
                            ((CommunityManagerContract.CommunityManagerView) mView).openMainScreen();
                        } else {
                            // Falls back to the "login failed" text whenever the server
                            // description is empty or null.
                            String error = TextUtils.isEmpty(response.getResultDesc()) ? "登录失败" : response.getResultDesc();
                            ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog(error);
                        }
                    } else {
                        String error = TextUtils.isEmpty(response.getResultDesc()) ? "登录失败" : response.getResultDesc();
                        ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog(error);
                    }
                } else {
                    // In the switch flow, code 0 with a null user does nothing more: loading is
                    // already hidden and no message is shown.
                    if (response.getResultCode() == 0) {
                        UserInfo userInfo = (UserInfo) response.getResultData();
                        if (null != userInfo) {
                            loadMenuList();
                        }
                    } else {
                        ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog("服务器忙，请重新操作");
                    }
                }

            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
            }
        });
    }

    /**
     * Sends a fixed set of menu parameters. On success it ignores the response body and result
     * code, tells the view the community changed, and shows the community name now stored in
     * UserInfoPreferences. It then finishes the activity, which ends the add or switch chain.
     */
    public void loadMenuList() {

        Map<String, String> mParamsMap = new HashMap<String, String>();
        mParamsMap.put("menuSid", "0");
        mParamsMap.put("settingsId", "0");
        mParamsMap.put("menuVersion", "1");
        mParamsMap.put("appCode", "ahhdwy");
        ((CommunityManagerImp) mModel).menuListNew(mParamsMap, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                ((CommunityManagerContract.CommunityManagerView) mView).onCommunityChanged();
                ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog("已为您切换到：" + UserInfoPreferences.getInstance().getUserInfo().communityName);
                ((CommunityManagerContract.CommunityManagerView) mView).getActivity().finish();
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
            }
        });
    }

    /**
     * Returns silently, with no message, if tel, code, password or token is empty or null.
     * communityId is not checked and is sent as given.
     */
    @Override
    public void register(final String tel, String code, final String password, String communityId, String token) {
        if (tel == null || TextUtils.isEmpty(tel) || code == null || TextUtils.isEmpty(code) || password == null || TextUtils.isEmpty(password) || token == null || TextUtils.isEmpty(token)) {
            return;
        }
        ((CommunityManagerContract.CommunityManagerView) mView).setLoadingState(true, ResourceIds.StringIds.creating);
        ((CommunityManagerContract.CommunityManagerView) mView).showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("tel", tel);
        params.put("smsCode", code);
        // Only the copy sent here is RSA-encrypted with the embedded public key. The plain
        // password is captured for login, which encrypts it again by itself.
        params.put("password", RsaUtils.encrypt(password, "MIGfMA0GCSdXPLx2VOWBHLBZL9KDLQIHyAIPhIK68FPcJLdB93aDdOGqOd9W5Q5/o3XXr/JntYhjuvIF3u3J/1eQSTQpSyd8b97lQmk1eR6ubfY9Gx7C9q2Jfonvr96o0o6h2bYmHgpV18hmLwly5VHYL9DTqNWZygt889FGaA0AiZt4DrVxl97qZQ2ezIVS1GxKs4c6MLsiJ03nIvJFEHEF"));
        params.put("communityId", communityId);
        params.put("randomToken", token);
        ((CommunityManagerImp) mModel).register(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                if (response.getResultCode() == 0) {
                    // tel and password are final so that this callback can pass them on to login
                    // once registration succeeds.
                    login(tel, password);
                } else {
                    ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
            }
        });
        // The registration event is logged as soon as the request is sent, whatever its outcome.
        AnalysisSdkUtil.saveEventLog(((CommunityManagerContract.CommunityManagerView) mView).getActivity(), BehaviorsEventEnum.RG);
    }

    /**
     * Sets the first-login flag and stores the plain password in preferences before the request is
     * sent, so both persist even when the login fails.
     */
    public void login(String userName, String password) {
        UHomeCommonPreferences.getInstance().setIsFirstLogin(true);
        Map<String, String> params = new HashMap<>();
        params.put("tel", userName);
        params.put("password", RsaUtils.encrypt(password, "MIGfMA0GCSdXPLx2VOWBHLBZL9KDLQIHyAIPhIK68FPcJLdB93aDdOGqOd9W5Q5/o3XXr/JntYhjuvIF3u3J/1eQSTQpSyd8b97lQmk1eR6ubfY9Gx7C9q2Jfonvr96o0o6h2bYmHgpV18hmLwly5VHYL9DTqNWZygt889FGaA0AiZt4DrVxl97qZQ2ezIVS1GxKs4c6MLsiJ03nIvJFEHEF"));
        UHomeCommonPreferences.getInstance().setLoginPassword(password);
        ((CommunityManagerImp) mModel).login(params, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                if (response.getResultCode() == 0) {
                    // Even after a successful login, the user info is refreshed only while the
                    // network is connected. When offline, the server description or "login failed"
                    // is shown instead.
                    if (NetworkUtils.isConnected(((CommunityManagerContract.CommunityManagerView) mView).getActivity())) {
                        refreshUserInfo();
                    } else {
                        String error = TextUtils.isEmpty(response.getResultDesc()) ? "登录失败" : response.getResultDesc();
                        ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog(error);
                    }
                } else {
                    String error = TextUtils.isEmpty(response.getResultDesc()) ? "登录失败" : response.getResultDesc();
                    ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog(error);
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
            }
        });
    }

    @Override
    public String getCityCode() {
        return cityCode;
    }

    @Override
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }


    /**
     * A null fix only stops the client. Otherwise city code and name are stored before the view is
     * told, so onLocated can read them through the getters.
     */
    private void handleLocation(BDLocation location) {
        if (location != null) {
            cityCode = location.getCityCode();
            city = location.getCity();
            ((CommunityManagerContract.CommunityManagerView) mView).onLocated();
        }
        // Stopping after the first result means each startLocation call delivers one fix.
        stopLocation();
    }

    /**
     * Stops the client, tells the view, and shows the "location failed, check location permission"
     * dialog. The failed location object itself is not used.
     */
    private void handleLocationFailure(BDLocation location) {
        stopLocation();
        ((CommunityManagerContract.CommunityManagerView) mView).onLocateFailed();
        ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog("定位失败，请检查是否打开定位权限");
    }

    public void stopLocation() {
        UHomeInitializer.getLocationClient().stop();
    }

    /**
     * Registers the listener before start, so the first fix after starting is already delivered to
     * this presenter.
     */
    @Override
    public void startLocation() {
        UHomeInitializer.getLocationClient().registerListener(locationListener);
        UHomeInitializer.getLocationClient().start();
    }

    @Override
    public String getCityName() {
        return city;
    }

    /**
     * Requests the location permission group. Once it is granted, the flow continues in
     * checkLocationService. A denial does nothing, and the view gets no callback.
     */
    @Override
    public void requestLocation() {
        PermissionUtils.permission(PermissionConstants.getPermissions(PermissionConstants.PermissionGroup.LOCATION))
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        checkLocationService();
                    }

                    @Override
                    public void onDenied() {
                    }
                })
                .request();
    }


    /**
     * Replaces the client options with fresh ones that ask for an address, then starts locating
     * only if a GPS or network provider is enabled. Otherwise it offers the system settings.
     */
    public void checkLocationService() {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        UHomeInitializer.getLocationClient().setLocationOption(option);
        //弹出定位服务提示框
        LocationManager locationManager = (LocationManager) ((CommunityManagerContract.CommunityManagerView) mView).getActivity().getSystemService(Context.LOCATION_SERVICE);
        // If the system returns no LocationManager, nothing further happens and the view gets no
        // callback.
        if (locationManager != null) {
            List<String> providers = locationManager.getProviders(true);
            // "gps" and "network" are the Android provider names. Either one being enabled is
            // enough to start.
            boolean isGPSEnabled = providers.contains("gps");
            boolean isNetworkEnabled = providers.contains("network");
            if (isGPSEnabled || isNetworkEnabled) {
                startLocation();
            } else {
                ((CommunityManagerContract.CommunityManagerView) mView).showLocationServiceDialog(((CommunityManagerContract.CommunityManagerView) mView).getActivity().getResources().getString(ResourceIds.StringIds.request_locat_service_title),
                        ((CommunityManagerContract.CommunityManagerView) mView).getActivity().getResources().getString(ResourceIds.StringIds.request_locat_service_content),
                        ((CommunityManagerContract.CommunityManagerView) mView).getActivity().getResources().getString(ResourceIds.StringIds.not_now),
                        ((CommunityManagerContract.CommunityManagerView) mView).getActivity().getResources().getString(ResourceIds.StringIds.go_setting), new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                //跳转系统设置页
                                Intent i = new Intent();
                                // Opens the system location-source settings. The activity receives
                                // the result under request code 1.
                                i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                ((CommunityManagerContract.CommunityManagerView) mView).getActivity().startActivityForResult(i, 1);
                            }

                            // Declining the dialog is treated like a location failure: the client
                            // is stopped, the view is told, and the permission hint dialog is
                            // shown.
                            @Override
                            public void onCancel() {
                                stopLocation();
                                ((CommunityManagerContract.CommunityManagerView) mView).onLocationServiceDeclined();
                                ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog("定位失败，请检查是否打开定位权限");
                            }
                        });
            }
        }
    }

    /**
     * Passes the raw response to the view without checking the result code. Unlike the other
     * requests, it never hides loading.
     */
    @Override
    public void loadCityList() {
        ((CommunityManagerImp) mModel).getCityList(new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).onCityListLoaded(response);
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).onCityListFailed();
            }
        });
    }

    /**
     * Sends the "not found:" feedback text with the last search keyword. If no search has run yet,
     * string concatenation makes the text end in "null". Either outcome just hides loading.
     */
    @Override
    public void submitMissingCommunity() {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("context", "搜索不到：" + searchKeyword);
        mParams.put("sugType", "1001");
        ((CommunityManagerImp) mModel).submit(mParams, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
            }
        });
    }

    /**
     * Stores the key before checking it, so even an empty key replaces the keyword used by
     * submitMissingCommunity. Empty keys are rejected with a prompt to enter a community name.
     */
    @Override
    public void searchCommunity(String key) {
        searchKeyword = key;
        if (!TextUtils.isEmpty(key)) {
            HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("communityName", key);
            mParams.put("cityCode", cityCode);
            ((CommunityManagerImp) mModel).searchCommunity(mParams, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        ArrayList<CommunityInfo> infos = (ArrayList<CommunityInfo>) response.getResultData();
                        // The list is cleared before the view is notified and refilled only
                        // afterwards. A getCommunities call made inside onCommunitiesLoaded
                        // therefore sees an empty list.
                        searchResults.clear();
                        ((CommunityManagerContract.CommunityManagerView) mView).onCommunitiesLoaded(infos);
                        if (infos != null && infos.size() > 0) {
                            searchResults.addAll(infos);
                        }

                    } else {
                        ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                }
            });
        } else {
            ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog(((CommunityManagerContract.CommunityManagerView) mView).getActivity().getString(ResourceIds.StringIds.input_community_name));
        }
    }

    /**
     * Returns the search results, not the user's own communities.
     */
    @Override
    public ArrayList<CommunityInfo> getCommunities() {
        return searchResults;
    }


    /**
     * On result code 0, replaces communities with the server list, then drops the user's current
     * community from it before notifying the view.
     */
    @Override
    public void loadMyCommunities() {
        ((CommunityManagerImp) mModel).getCommunity(new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                if (response.getResultCode() == 0) {
                    communities.clear();
                    communities.addAll((ArrayList<CommunityInfo>) response.getResultData());
                    if (communities != null && communities.size() > 0) {
                        // The stored communityId is parsed as an int. For example, "42" removes
                        // the entry with id 42 and keeps the rest.
                        int uid = Integer.valueOf(UserInfoPreferences.getInstance().getUserInfo().communityId);
                        CommunityInfo infoC2b = null;
                        Iterator<CommunityInfo> tempInfo = communities.iterator();
                        while (tempInfo.hasNext()) {
                            infoC2b = tempInfo.next();
                            if (uid == infoC2b.id) {
                                tempInfo.remove();
                            }
                        }

                    }

                    ((CommunityManagerContract.CommunityManagerView) mView).onMyCommunitiesLoaded();
                } else {
                    ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
            }
        });
    }

    /**
     * Refuses to delete the user's current community and shows a message instead. Otherwise it
     * sets a non-blocking "please wait" state, without calling showLoading, and sends the delete.
     */
    @Override
    public void deleteCommunity(int id) {
        if (Integer.parseInt(UserInfoPreferences.getInstance().getUserInfo().communityId) != id) {
            ((CommunityManagerContract.CommunityManagerView) mView).setLoadingState(false, ResourceIds.StringIds.please_wait);

            ((CommunityManagerImp) mModel).deleteCommunity(id, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        // The deleted id comes back from the request data rather than the
                        // response.
                        int deletedId = (int) request.getRequestData();
                        boolean isDefault = false;
                        // Removes only the first matching entry from the local list and remembers
                        // whether it was the default.
                        for (Iterator<CommunityInfo> it = communities.iterator(); it.hasNext(); ) {
                            CommunityInfo info = it.next();
                            if (info.id == deletedId) {
                                isDefault = info.isDefault == 1;
                                it.remove();
                                break;
                            }
                        }
                        ((CommunityManagerContract.CommunityManagerView) mView).onClear();
                        // The refetch is asynchronous, so the default promotion below runs on the
                        // local list first. For example, deleting A from [A default, B] marks B as
                        // default until the refetch replaces the list.
                        loadMyCommunities();
                        if (isDefault && communities.size() > 0) {
                            communities.get(0).isDefault = 1;
                        }
                    } else {
                        ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                }
            });
        } else {
            ((CommunityManagerContract.CommunityManagerView) mView).showMessageRes(ResourceIds.StringIds.cannot_del_this_community);
        }
    }

    /**
     * Returns the same communities list that loadMyCommunities fills, not a separate hot list.
     */
    @Override
    public ArrayList<CommunityInfo> getHotCommunities() {
        return communities;
    }

    /**
     * Does nothing for the current community. Otherwise it marks only the chosen entry as default:
     * selecting 7 among ids 5, 7 and 9 sets 7 to 1 and the others to 0. It then clears the view
     * and starts changeCommunity.
     */
    @Override
    public void selectCommunity(int id) {
        if (communities != null && Integer.parseInt(UserInfoPreferences.getInstance().getUserInfo().communityId) != id) {
            for (int i = 0; i < communities.size(); i++) {
                if (communities.get(i).id == id) {
                    communities.get(i).isDefault = 1;
                } else {
                    communities.get(i).isDefault = 0;
                }
            }
            ((CommunityManagerContract.CommunityManagerView) mView).onClear();
            changeCommunity(id);
        }
    }

    /**
     * The null check never blocks an empty cityCode, so hot cities are also requested with an
     * empty code.
     */
    @Override
    public void loadHotCities() {

        if (cityCode != null) {
            Map<String, String> map = new HashMap<>();
            map.put("code", cityCode);
            ((CommunityManagerImp) mModel).getHotCity(map, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        HotCityListInfo info = (HotCityListInfo) response.getResultData();
                        if (info != null) {
                            // This local variable shadows the communities field, which this
                            // callback leaves untouched. A null result leaves the view without a
                            // callback.
                            ArrayList<HotCityInfo> communities = info.communityList;
                            ((CommunityManagerContract.CommunityManagerView) mView).onHotCitiesLoaded(communities);
                        }
                    } else {
                        ((CommunityManagerContract.CommunityManagerView) mView).showMessageDialog(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((CommunityManagerContract.CommunityManagerView) mView).hideLoading();
                }
            });
        }
    }

}
