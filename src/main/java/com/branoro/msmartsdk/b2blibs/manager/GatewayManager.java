/*
 * Handles gateway-related cloud work. It pushes the stored login session to the server, checks for
 * an app update, lists devices, and builds the list of houses with their gateway and its status.
 * init must run first: it creates the DeviceService and CloudApiService clients, records the MAC
 * address, makes sure a persistent otherId exists, and builds a main-thread Handler that refreshes
 * the session every ten minutes once started. The remote calls run in AsyncTasks. The latest
 * gateway list lives in one shared list, which each fetch clears when it starts and refills on the
 * main thread when it ends.
 */
package com.branoro.msmartsdk.b2blibs.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.branoro.msmartsdk.b2blibs.common.ErrorInfo;
import com.branoro.msmartsdk.b2blibs.common.ErrorMapper;
import com.branoro.msmartsdk.b2blibs.common.Logger2;
import com.branoro.msmartsdk.b2blibs.common.network.NetworkUtil;
import com.branoro.msmartsdk.b2blibs.common.parser.BaseResponseParser;
import com.branoro.msmartsdk.b2blibs.common.parser.ServerResponseParser;
import com.branoro.msmartsdk.b2blibs.data.PreferenceStore;
import com.branoro.msmartsdk.b2blibs.gateway.GWBean;
import com.branoro.msmartsdk.b2blibs.gateway.GWFamilyBean;
import com.branoro.msmartsdk.b2blibs.gateway.http.GateWayStatusBean;
import com.branoro.msmartsdk.b2blibs.gateway.http.GatewayBean;
import com.branoro.msmartsdk.b2blibs.gateway.http.HomeList;
import com.branoro.msmartsdk.b2blibs.slk.CloudApiService;
import com.branoro.msmartsdk.b2blibs.slk.DeviceService;
import com.branoro.msmartsdk.b2blibs.slk.SLKDeviceBean;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * <p>
 * 网关相关，更新session
 */

public class GatewayManager {

    private final static String TAG = GatewayManager.class.getSimpleName();
    private final static GatewayManager INSTANCE = new GatewayManager();

    private enum GatewayLoginState {
        LOGGED_OUT, LOGGING, LOGGED_IN
    }

    public interface SessionCallback {
        void onSuccess(Object data);

        void onError(ErrorInfo error);
    }

    public interface GatewayListCallback {
        void onGatewayList(List<GWFamilyBean> gateways);

        void onError(ErrorInfo error);
    }

    public interface DeviceListCallback {
        void onDeviceList(List<SLKDeviceBean> devices);

        void onError(ErrorInfo error);
    }

    /**
     * Both clients stay null until init runs.
     */
    private DeviceService deviceClient;
    private CloudApiService gatewayClient;
    private volatile GatewayLoginState state = GatewayLoginState.LOGGED_OUT;
    private String macAddress;
    private String otherId;
    /**
     * The same list object is returned by getGatewayFamilies and passed to onGatewayList.
     */
    private final List<GWFamilyBean> gatewayFamilies = new ArrayList<GWFamilyBean>();
    private volatile SparseArray<Object> gatewayCache = new SparseArray<Object>();
    private volatile SparseArray<Object> statusCache = new SparseArray<Object>();
    /**
     * Bound to the main looper of the Context given to init, so session refreshes from the timer
     * run on the main thread.
     */
    private Handler sessionHandler;

    public static GatewayManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        deviceClient = new DeviceService();
        gatewayClient = new CloudApiService();
        macAddress = NetworkUtil.getMacAddress();

        // Generated once and saved under "login_info"/"otherid", and later inits reuse the stored
        // value while it is present.
        otherId = (String) PreferenceStore.getInstance().get("login_info", "otherid");

        if (TextUtils.isEmpty(otherId)) {
            otherId = UUID.randomUUID().toString();
            PreferenceStore.getInstance().put("login_info", "otherid", otherId);
            Logger2.warn(TAG, String.format("otherId is null,create :%s", otherId));
        }
        Logger2.info(TAG, String.format("init gateway vm success : mac = %s | otherId = %s", macAddress, otherId));

        // Each handled message refreshes the session and then posts the next empty message 600,000
        // ms (10 × 60 × 1000) later. Once a first message is posted, the cycle repeats every ten
        // minutes, and the next tick is scheduled even when updateSession returns false.
        sessionHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Logger2.info(TAG, "start update session by timer");
                updateSession();
                sessionHandler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
            }
        };

    }

    /**
     * Reads the syncId, sessionId, accessToken and userId from the "login_info" preferences. If
     * any of them is null or empty, it logs and returns false without calling the server.
     * Otherwise it calls syncUserSession and returns true, which only means the request was made,
     * because its outcome is not checked here.
     */
    public boolean updateSession() {
        Logger2.debug(TAG, "update session");
        String sync = getSyncId();
        String session = getSessionId();
        String accessToken = getAccessToken();
        String userId = getUserId();
        if (TextUtils.isEmpty(sync) || TextUtils.isEmpty(session) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)) {
            Logger2.error(TAG, "update session failed : syncId,userId , sessionId or accessToken is null");
            return false;
        }

        gatewayClient.syncUserSession(sync, session, userId, accessToken);
        return true;
    }


    public void checkThirdPlugin(final Context context,  final SessionCallback callback) {

        // On success, onSuccess is called right here on the background thread. Errors return an
        // ErrorInfo and reach onError on the main thread through onPostExecute.
        new AsyncTask<Void, Void, ErrorInfo>() {
            @Override
            protected ErrorInfo doInBackground(Void... params) {

                try {
                    // A failed PostResult becomes ErrorInfo -1 carrying the text of its error. A
                    // success passes the raw response data to onSuccess.
                    CloudApiService.PostResult post = gatewayClient.checkAppUpdate(context);
                    if (!post.isSuccess()) {
                        Logger2.error(TAG, String.format("checkThirdPlugin failed:%s", post.getError()));
                        return new ErrorInfo(-1, post.getError().toString());
                    }
                    Logger2.info(TAG, String.format("checkThirdPlugin success:%s", post.getRawData()));
                    callback.onSuccess(post.getRawData());
                } catch (Exception e) {
                    e.printStackTrace();
                    return new ErrorInfo(-1, e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(ErrorInfo errorInfo) {
                deliver(errorInfo);
            }

            // A null result means success, already reported, so onError is not called. A caught
            // exception returns an ErrorInfo with code -1.
            protected void deliver(final ErrorInfo result) {
                super.onPostExecute(result);
                if (callback != null && result != null) {
                    callback.onError(result);
                }
            }
        }.execute();

    }

    public String getSessionToken() {
        // Returns a new message id from generateMsgId and reads no stored session value.
        return gatewayClient.generateMsgId();
    }


    public void fetchDeviceList(String id, final DeviceListCallback callback) {
        Logger2.debug(TAG, String.format("get device list from server. callBack =%s", callback));
        deviceClient.fetchB2BDeviceList(id, new MSmartDataCallback() {
            @Override
            public void onComplete(Object data) {
                // The raw callback type delivers data as an Object, which is cast to a list of
                // Bundles.
                handleDeviceList((List<Bundle>) data);
            }

            public void handleDeviceList(List<Bundle> data) {
                Logger2.info(TAG, String.format("getDeviceListB2B  success! data = %s", data.toString()));
                List<SLKDeviceBean> deviceList = new ArrayList<SLKDeviceBean>();
                // Each Bundle becomes one SLKDeviceBean in the same order, so three Bundles yield
                // a three-element list.
                for (Bundle bundle : data) {
                    deviceList.add(new SLKDeviceBean(bundle));
                }
                callback.onDeviceList(deviceList);
            }

            @Override
            public void onError(MSmartErrorMessage msg) {
                Logger2.info(TAG, String.format("getDeviceListB2B  failed = %s", msg));
                // The service's error code and message are carried over unchanged into the
                // ErrorInfo.
                ErrorInfo error = new ErrorInfo(msg.getErrorCode(), msg.getErrorMessage());
                callback.onError(error);
            }


        });

    }


    /**
     * Requests run one after another on a worker thread: the house list, then gateway info for
     * each house, then status for each gateway. Results build up on the worker thread and are
     * copied into the shared gatewayFamilies list on the main thread when the fetch ends. On
     * success the callback receives that same list object, which the next fetch clears.
     */
    public void fetchGatewayList(final GatewayListCallback callback) {
        new AsyncTask<Void, Void, ErrorInfo>() {
            // Each task collects into its own list, so the worker thread never writes
            // gatewayFamilies. The copy is made in deliver, on the main thread.
            private final List<GWFamilyBean> fetched = new ArrayList<GWFamilyBean>();

            @Override
            protected ErrorInfo doInBackground(Void... params) {

                try {
                    CloudApiService.PostResult homeList = gatewayClient.fetchHouseList();
                    if (!homeList.isSuccess()) {
                        Logger2.error(TAG, String.format("get gateway list failed:%s", homeList.getError()));
                        // A failed house-list or gateway-info request ends the whole fetch with
                        // onError. Families added before the failure stay in gatewayFamilies.
                        return homeList.getError();
                    }
                    Logger2.info(TAG, String.format("get gateway list success:%s", homeList.getRawData()));
                    // Request success and parse success are checked separately, and a parse
                    // failure maps the parser's error code through ErrorMapper.
                    BaseResponseParser hlParser = new ServerResponseParser<>(HomeList.class);
                    HomeList homeInfo = (HomeList) hlParser.parse(homeList.getRawData());
                    if (hlParser.isSuccess()) {
                        // A null or empty house list is not an error: the loop is skipped and the
                        // fetch ends with an empty list.
                        if (homeInfo.getHouseinfos() != null && homeInfo.getHouseinfos().size() != 0) {
                            for (HomeList.Container info : homeInfo.getHouseinfos()) {
                                GWFamilyBean gwFamily = new GWFamilyBean();
                                gwFamily.setFamilyId(info.getHouseid());
                                gwFamily.setFamilyName(info.getHousename());
                                gwFamily.setUserId(info.getUserid());
                                // One gateway-info request is made per house, in order. A family
                                // reaches the fetched list only after its gateway info arrives and
                                // parses, so each entry carries exactly one gateway.
                                CloudApiService.PostResult gwInfo = gatewayClient.fetchGatewayInfo(gwFamily.getFamilyId());
                                if (!gwInfo.isSuccess()) {
                                    Logger2.error(TAG, String.format("get gateway failed:%s", gwInfo.getError()));
                                    return gwInfo.getError();
                                }
                                Logger2.info(TAG, String.format("get gateway info success:%s", gwInfo.getRawData()));
                                BaseResponseParser gwiParser = new ServerResponseParser<>(GatewayBean.class);
                                GatewayBean gatewayBean = (GatewayBean) gwiParser.parse(gwInfo.getRawData());
                                if (gwiParser.isSuccess()) {
                                    GWBean bean = new GWBean();
                                    bean.setGatewayId(gatewayBean.getGatewayid());
                                    bean.setGatewayName(gatewayBean.getGatewayname());
                                    bean.setFamilyId(gwFamily.getFamilyId());
                                    CloudApiService.PostResult gwStatus = gatewayClient.sendTransportRequest(bean.getGatewayId(), "/gateway/get_status");
                                    // A failed status request does not end the fetch. The gateway
                                    // is kept as offline, not defending, with 0 sub-devices.
                                    if (!gwStatus.isSuccess()) {
                                        Logger2.error(TAG, String.format("get gateway status failed:%s", gwStatus.getError()));
                                        bean.setDefending(false);
                                        bean.setSubDeviceCount(0);
                                        bean.setOnline(false);
                                    } else {
                                        Logger2.info(TAG, String.format("get gateway status success:%s", gwStatus.getRawData()));
                                        BaseResponseParser gsParser = new ServerResponseParser<>(GateWayStatusBean.class);
                                        GateWayStatusBean gwsBean = (GateWayStatusBean) gsParser.parse(gwStatus.getRawData());
                                        // The status fields follow the parse result. With guard 1
                                        // and devnum 3 the gateway is defending and online with 3
                                        // sub-devices, and any other guard value means not
                                        // defending. If parsing fails, it is offline and not
                                        // defending with 0 sub-devices.
                                        bean.setDefending(gsParser.isSuccess() && gwsBean.getGuard() == 1);
                                        bean.setSubDeviceCount(gsParser.isSuccess() ? gwsBean.getDevnum() : 0);
                                        bean.setOnline(gsParser.isSuccess());
                                    }
                                    gwFamily.setGatewayBean(bean);
                                    fetched.add(gwFamily);
                                } else {
                                    // A gateway-info parse failure ends the whole fetch with the
                                    // mapped error.
                                    return ErrorMapper.fromCode(gwiParser.getErrorCode());
                                }
                            }
                        }
                    } else {
                        return ErrorMapper.fromCode(hlParser.getErrorCode());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.error(TAG, e.getMessage());
                    // Any exception thrown along the way becomes ErrorInfo -1 with the exception
                    // message, which may be null.
                    return new ErrorInfo(-1, e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Clearing at the start means getGatewayFamilies returns an empty list while a
                // fetch is running.
                gatewayFamilies.clear();
            }

            @Override
            protected void onPostExecute(ErrorInfo errorInfo) {
                deliver(errorInfo);
            }

            // Exactly one of onGatewayList or onError is called. With a null callback the result
            // is dropped, but gatewayFamilies is still filled.
            protected void deliver(final ErrorInfo result) {
                super.onPostExecute(result);
                // The list is cleared again before the copy, so after deliver it holds exactly
                // this task's results, including the partial ones when an error ended the fetch.
                gatewayFamilies.clear();
                gatewayFamilies.addAll(fetched);
                if (callback != null) {
                    if (result == null) {
                        callback.onGatewayList(gatewayFamilies);
                    } else {
                        callback.onError(result);
                    }
                }
            }
        }.execute();

    }




    /**
     * Returns the live shared list, not a copy, so anyone holding it sees it emptied and refilled
     * by later fetches.
     */
    public List<GWFamilyBean> getGatewayFamilies() {
        return gatewayFamilies;
    }

    /**
     * These four getters read String values from the "login_info" preference group, and
     * updateSession needs all four to be non-empty.
     */
    private String getSyncId() {
        return (String) PreferenceStore.getInstance().get("login_info", "syncid");
    }


    private String getSessionId() {
        return (String) PreferenceStore.getInstance().get("login_info", "sessionId");
    }

    private String getUserId() {
        return (String) PreferenceStore.getInstance().get("login_info", "userid");
    }

    private String getAccessToken() {
        return (String) PreferenceStore.getInstance().get("login_info", "accessToken");
    }


}
