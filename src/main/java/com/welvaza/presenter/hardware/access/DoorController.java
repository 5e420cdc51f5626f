/*
 * Drives one door-open or elevator-call attempt and turns its outcome into UI feedback and stored
 * error or open records. openDoor resolves the door's category, checks the Bluetooth,
 * location-service and location-permission prerequisites, then sends the attempt either through
 * the DoorConnector or as a network request through AccessProcessor. Connector results come back
 * through onOpenStatus, and network results come back through onProcessSuccessResult and
 * onProcessFailResult. Each of these paths clears the shared requesting flag, which blocks repeat
 * attempts while one is running. initConnector must run before any connector-based open or
 * elevator call, and destroy or releaseConnector end the connector's life.
 */
package com.welvaza.presenter.hardware.access;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import com.framework.lib.activity.BaseFrameworkActivity;
import com.framework.lib.net.Cancelable;
import com.framework.lib.net.NetProcessor;
import com.framework.lib.net.exception.HttpBusyServiceException;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionGroup;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.NetworkUtils;
import com.framework.lib.util.location.LocationServiceUtils;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.raltero.door.callback.DoorStatusListener;
import com.raltero.door.contacts.DoorCategory;
import com.raltero.door.model.DoorStatusInfo;
import com.raltero.door.status.DevicesStatus;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;
import com.raltero.door.utils.DoorCategoryResolver;
import com.raltero.door.utils.DoorConnector;
import com.welvaza.baselib.utils.SoundUtils;
import com.welvaza.baselib.view.dialog.CommonDialog;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.common.active.ActiveTypeEnums;
import com.welvaza.model.hardware.door.action.AccessType;
import com.welvaza.model.hardware.door.logic.AccessProcessor;
import com.welvaza.model.hardware.door.model.AccessInfo;
import com.welvaza.model.hardware.door.preferences.BlueDoorSharedPreferences;
import com.welvaza.model.hardware.door.preferences.CommonDoorErrorPreferences;
import com.welvaza.model.hardware.elevator.model.ElevatorInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.ResourceIds.StringIds;
import com.welvaza.presenter.hardware.util.BlueDoorRecordHelper;
import com.welvaza.presenter.hardware.util.BluetoothState;
import com.welvaza.presenter.hardware.util.DoorCategoryChecker;
import com.welvaza.presenter.hardware.util.DoorJsonBuilder;
import com.welvaza.presenter.hardware.util.DoorRequestFactory;
import com.welvaza.presenter.hardware.util.DoorRequestParams;
import com.welvaza.presenter.hardware.status.OpenStatusListener;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Cancelable so that it can act as the response listener of its own network requests,
 * and DoorStatusListener so that it receives connector progress.
 */
public class DoorController implements Cancelable, DoorStatusListener {

    protected Context context;
    protected DoorConnector connector;
    // 防止重复发起开门请求
    protected AtomicBoolean requesting = new AtomicBoolean(false);
    protected Vibrator vibrator;
    protected OpenStatusListener statusListener;
    /**
     * The door currently being opened; set by openDoor and read later by the QR-code response
     * handlers for the door name.
     */
    private AccessInfo accessInfo;
    private DoorView view;
    /**
     * Category of the current attempt. openDoor and callElevator write it, and openByCategory
     * branches on this field rather than on its own local lookup.
     */
    private DoorCategory doorCategory;
    /**
     * Passed as the extra text of every open record that onOpenStatus saves.
     */
    public final String emptyText = "";
    /**
     * When true, openByCategory shows a loading text before the open request starts.
     */
    public boolean showOpenTips = false;
    public final String typeCode = "2";
    /**
     * Door id of the last network open, used as the key for the per-door error counters in
     * CommonDoorErrorPreferences.
     */
    private long doorId;
    /**
     * Message 0 tells the view that the open succeeded; scheduleBackDelay sends it with a delay
     * after a successful open.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    view.onOpenSuccess();
                default:
                    break;
            }
        }
    };

    /**
     * The vibrator is looked up once here so that playOpenFeedback can reuse it.
     */
    public DoorController(Context ctx, boolean showOpenTips, OpenStatusListener listener, DoorView v) {
        this.showOpenTips = showOpenTips;
        this.context = ctx;
        this.view = v;
        statusListener = listener;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Creates the connector only once, so repeated calls keep the same instance.
     */
    public void initConnector() {
        if (connector == null) {
            connector = new DoorConnector(context);
        }
    }

    /**
     * 开门
     *
     * @param object 门禁信息
     */
    public void openDoor(Object object) {
        // The argument must be an AccessInfo; any other type fails at this cast.
        accessInfo = (AccessInfo) object;
        // The category is resolved before the busy check, so a blocked call still overwrites
        // doorCategory.
        doorCategory = DoorCategoryResolver.resolve(accessInfo.deviceType, String.valueOf(accessInfo.doorType));
        // An attempt is already running, so this call is ignored without any feedback.
        if (requesting.get()) return;
        // The Bluetooth check uses the AccessInfo itself, while the location checks below use the
        // resolved category; a door can pass one check and not the other.
        if (DoorCategoryChecker.isBleDoor(accessInfo)) {
            if (!BluetoothState.isEnabled()) {
                showBluetoothClosedDialog();
                return;
            }
        }

        if (DoorCategoryChecker.isBleCategory(doorCategory)) {
            // On Android 10 (Q) and later, a Bluetooth category needs the system location service
            // to be switched on. If it is off, the user is sent to the settings dialog and the
            // open stops.
            boolean show = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !LocationServiceUtils.isEnabled();
            if (show) {
                showLocationPermissionDialog();
                return;
            }
        }
        if (DoorCategoryChecker.isBleCategory(doorCategory)) {
            // Bluetooth categories also need the location permission group; the open continues
            // only from onGranted. Other categories skip the permission request.
            PermissionUtils.permission(PermissionGroup.getPermissions(PermissionGroup.Group.LOCATION)).setCallback(new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    openByCategory(accessInfo);
                }

                @Override
                public void onDenied() {
                    view.showMessageDialog(context.getResources().getString(StringIds.door_permission_denied));
                }
            }).request();
        } else {
            openByCategory(accessInfo);
        }

    }

    /**
     * Fixes the category to the elevator one, so the location-service check applies whenever
     * ELEVATOR_WL counts as a Bluetooth category. Bluetooth being enabled is not checked and
     * requesting is not set here.
     */
    public void callElevator(String workKey, ElevatorInfo.Elevtor elevtor, String selfNum, String closeDoorId) {
        doorCategory = DoorCategory.ELEVATOR_WL;
        boolean show = DoorCategoryChecker.isBleCategory(doorCategory) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !LocationServiceUtils.isEnabled();
        if (show) {
            showLocationPermissionDialog();
            return;
        }
        PermissionUtils.permission(PermissionGroup.getPermissions(PermissionGroup.Group.LOCATION)).setCallback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                view.setLoadingText(true, context.getString(StringIds.calling_elevator));
                // connector must already exist (see initConnector). The listener is attached after
                // start, so any status reported between these two calls has no receiver.
                connector.setRequest(DoorRequestFactory.buildElevatorRequest(workKey, elevtor, selfNum, closeDoorId));
                startConnector();
                connector.setStatusListener(DoorController.this);
            }

            @Override
            public void onDenied() {
                view.showMessageDialog(context.getResources().getString(StringIds.door_permission_denied));
            }
        }).request();
    }

    /**
     * Logs the open event first, even for doors that turn out to be unsupported.
     */
    private void openByCategory(AccessInfo accessInfo) {
        // 上报打开门禁:
        AnalysisSdkUtil.saveEventLog(context, BehaviorsEventEnum.OP);
        // This local lookup only detects unsupported devices; the branches below use the
        // doorCategory field that openDoor set.
        DoorCategory category = DoorCategoryResolver.resolve(accessInfo.deviceType, String.valueOf(accessInfo.doorType));
        if (category == DoorCategory.UNKNOWN_DEVICE) {
            view.showMessageDialog(context.getResources().getString(StringIds.un_support_door_type));
            // Reported through notifyOpenStatus so that loading is hidden and requesting is
            // cleared even though no request was sent.
            notifyOpenStatus(OpenStatus.BLUETOOTH_UN_SUPPORT, DoorCategory.UNKNOWN_DEVICE);
            return;
        }

        // Shutter doors are not opened here; the view only receives the door info to handle
        // itself.
        if (doorCategory == DoorCategory.DOORCATEGORY_SHUTTER) {
            view.showAccessInfo(accessInfo);
            return;
        }

        if (showOpenTips) {
            view.setLoadingText(true, context.getString(StringIds.open_door_tips));
        }

        // The labelled block picks exactly one route: QR code, network door, or, for every other
        // category, the connector.
        but:
        {
            if (doorCategory == DoorCategory.DOORCATEGORY_TWODCODE) {
                openQrCode();
                break but;
            } else if (doorCategory == DoorCategory.DOORCATEGORY_UHOME_COMMON) {
                openUhomeNetDoor(this.accessInfo);
                break but;
            }
            openBluetoothDoor(accessInfo);
        }
    }

    /**
     * Asks the server for a QR code for this door. If buildDeviceParams returns null, nothing is
     * sent and requesting stays false; the result is handled in handleQrCodeResponse.
     */
    public void openQrCode() {
        Map<String, String> params = DoorRequestParams.buildDeviceParams(accessInfo);
        if (params != null) {
            SoundUtils.prepare();
            sendRequest(AccessProcessor.getInstance(), AccessType.GET_HK_QR_CODE, params);
            // Set after sendRequest, so a response that is delivered synchronously would clear the
            // flag before it is set.
            requesting.set(true);
        }
    }

    /**
     * Sends the door JSON as a string; the error paths later parse that same string back out of
     * the request. An empty or null JSON sends nothing.
     */
    private void openUhomeNetDoor(AccessInfo accessInfo) {
        SoundUtils.prepare();
        JSONObject jsonObject = DoorJsonBuilder.buildJsonParams(accessInfo);
        if (jsonObject != null && jsonObject.length() > 0) {
            requesting.set(true);
            sendRequest(AccessProcessor.getInstance(), AccessType.OPEN_UHOME_NET_DOOR, jsonObject.toString());
        }
        // Stored even when no request was sent, so the next error counters use this door's id.
        doorId = accessInfo.doorId;
    }

    /**
     * 通过门禁连接器开门
     *
     * @param accessInfo 门禁信息
     */
    private void openBluetoothDoor(AccessInfo accessInfo) {
        // Marked busy before the connector starts; onOpenStatus clears the flag through
        // notifyOpenStatus.
        requesting.set(true);
        connector.setRequest(DoorRequestFactory.buildRequest(accessInfo));
        startConnector();
        SoundUtils.prepare();
        connector.setStatusListener(this);
    }

    @Override
    public void onPrepareStatus(PrepareStatus status, DoorStatusInfo info, Object detailObject) {
        // Connector callbacks may arrive off the main thread, so work is posted to the main
        // looper.
        Handler mainHanlder = new Handler(Looper.getMainLooper());
        mainHanlder.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onDevicesStatus(final DevicesStatus status, final DoorStatusInfo info, final Object detailObject) {
        Handler mainHanlder = new Handler(Looper.getMainLooper());
        mainHanlder.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public void onOpenStatus(final OpenStatus status, final DoorStatusInfo info, final Object detailObject) {

        // Posted to the main looper because the view is updated; a null info drops the status
        // entirely.
        Handler mainHanlder = new Handler(Looper.getMainLooper());
        mainHanlder.post(new Runnable() {
            @Override
            public void run() {
                if (info == null) return;
                switch (info.category) {

                    // Wi-Fi style doors: a connect, search or open failure shows the connector's
                    // detail text, while success plays feedback. An open record is saved for these
                    // statuses only. Every status then reaches notifyOpenStatus, which clears
                    // requesting.
                    case DOORCATEGORY_NEWUHOME:
                    case DOORCATEGORY_QINLIN:
                        if (status == OpenStatus.WIFIDOOR_CONNECT_FAIL || status == OpenStatus.WIFIDOOR_SEARCH_FAIL || status == OpenStatus.OPENDOOR_FAIL) {
                            view.showMessageDialog(detailObject.toString());
                            BlueDoorRecordHelper.saveOpenRecord(context, info, emptyText);

                        } else if (status == OpenStatus.OPENDOOR_SUCCESS) {
                            // detailObject is used as the message text and must be non-null for
                            // both the success and failure statuses.
                            playOpenFeedback(detailObject.toString());
                            if (NetworkUtils.isConnected(context)) {
                                notifyConnected();
                            }
                            BlueDoorRecordHelper.saveOpenRecord(context, info, emptyText);
                        }
                        notifyOpenStatus(status, info.category);
                        break;
                    // Only hides loading; requesting is not cleared on this branch.
                    case UNKNOWN_DEVICE:
                        view.hideLoading();
                        break;
                    // Bluetooth doors: search or connect failures show the detail text, an open
                    // failure shows the fixed Bluetooth error dialog, and success plays feedback.
                    // Any other status only shows the detail text, without saving a record.
                    case DOORCATEGORY_BLE:
                    case DOORCATEGORY_IKEY:
                    case DOORCATEGORY_BLUETOOTH:
                        if (status == OpenStatus.BLUETOOTH_SEARCH_FAIL || status == OpenStatus.BLUETOOTH_CONNECT_FAIL) {
                            view.showMessageDialog(detailObject.toString());
                            BlueDoorRecordHelper.saveOpenRecord(context, info, emptyText);

                        } else if (status == OpenStatus.OPENDOOR_FAIL) {
                            view.showDialog(context.getString(StringIds.bluetooth_error_dialog_title), context.getString(StringIds.blue_error_dialog_tips));
                            BlueDoorRecordHelper.saveOpenRecord(context, info, emptyText);
                        } else if (status == OpenStatus.OPENDOOR_SUCCESS) {
                            playOpenFeedback(detailObject.toString());
                            if (NetworkUtils.isConnected(context)) {
                                // The delayed success message, the open-door activity and the
                                // connected notice all run only while the network is up. The
                                // feedback and the record run regardless.
                                scheduleBackDelay();
                                showOpenDoorActivity();
                                notifyConnected();
                            }
                            BlueDoorRecordHelper.saveOpenRecord(context, info, emptyText);
                        } else {
                            view.showMessageDialog(detailObject.toString());
                        }
                        notifyOpenStatus(status, info.category);
                        break;
                    // Elevator results only update loading, the flag and the listener; no record
                    // or message is produced here.
                    case ELEVATOR_WL:
                        notifyOpenStatus(status, info.category);
                        break;
                }
            }
        });
    }

    /**
     * 处理请求成功的结果，需要根据具体的action来做特殊处理
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Loading is hidden for every action, including the background record submissions.
        view.hideLoading();
        int actionId = request.getActionId();
        if (actionId == AccessType.OPEN_UHOME_NET_DOOR) {
            // Cleared for every result code. Codes other than 0 and -1 produce no message and no
            // status change.
            requesting.set(false);
            int resultCode = response.getResultCode();
            if (resultCode == 0) {
                // 清除打开失败的记录
                CommonDoorErrorPreferences.getInstance().clearAllError();
                // 开门成功
                String successTip = context.getString(StringIds.open_door_success);
                // 播放开门提示音
                playOpenFeedback(successTip);
                // The view's onOpenSuccess fires 3001 ms after this, through handler message 0.
                scheduleBackDelay();
                showOpenDoorActivity();

                notifyOpenStatus(OpenStatus.OPENDOOR_SUCCESS, DoorCategory.DOORCATEGORY_UHOME_COMMON);
            } else if (-1 == resultCode) {
                // Rebuilds the JSON that openUhomeNetDoor sent, so showOpenError can attach it to
                // the error record. If parsing fails, null is passed on.
                JSONObject jsonObject = null;
                try {
                    String params = (String) request.getRequestData();
                    jsonObject = new JSONObject(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String resultData = (String) response.getResultData();
                // A non-empty result payload is treated as an error reported by the door device;
                // an empty one is treated as a server-side error. Each kind has its own counter.
                if (resultData != null && !TextUtils.isEmpty(resultData)) {
                    // 门设备上报的错误，保存错误记录
                    CommonDoorErrorPreferences.getInstance().saveOpenError(doorId);
                    // The preferences decide, from the stored count for this door, whether to show
                    // the full error dialog and submit an error record, or only the click-again
                    // hint.
                    if (CommonDoorErrorPreferences.getInstance().isNeedShowOpenErrorTips(doorId))
                        showOpenError(jsonObject, StringIds.open_door_error_dialog_title, StringIds.open_door_error_dialog_tips2);
                    else {
                        view.showMessageDialog(context.getString(StringIds.open_error_click_again));
                    }

                } else {
                    // 网络请求服务端的错误，保存记录
                    CommonDoorErrorPreferences.getInstance().saveServerError(doorId);
                    if (CommonDoorErrorPreferences.getInstance().isNeedShowServerErrorTips(doorId))
                        showOpenError(jsonObject, StringIds.open_door_error_dialog_title, StringIds.open_door_error_dialog_tips);
                    else {
                        view.showMessageDialog(context.getString(StringIds.open_error_click_again));
                    }
                }

                notifyOpenStatus(OpenStatus.OPENDOOR_FAIL, DoorCategory.DOORCATEGORY_UHOME_COMMON);
            }
        } else if (actionId == AccessType.SUBMIT_OPEN_DOOR_RECORD) {
            int resultCode = response.getResultCode();
            if (resultCode == 0) {
                // The server accepted the batch of stored Bluetooth open records, so the local
                // copy is cleared; on failure they remain for the next submission.
                BlueDoorSharedPreferences.cleanBuleDoorRecord(context);
            }
        } else if (actionId == AccessType.GET_HK_QR_CODE) {
            handleQrCodeResponse(response);
        }


        // The response is also forwarded to the hosting activity when the context is a
        // BaseFrameworkActivity, after this class has handled it.
        if (context instanceof BaseFrameworkActivity) {
            ((BaseFrameworkActivity) context).onProcessSuccessResult(request, response);
        }
    }


    /**
     * Handles the QR-code reply. Result code 0 with a non-empty string passes the door name and
     * that string to showDoorError. Code 2 shows the server's description. Every other case
     * re-enables the door's button.
     */
    private void handleQrCodeResponse(IResponse response) {
        requesting.set(false);
        int resultCode = response.getResultCode();
        if (resultCode == 0) {
            String url = String.valueOf(response.getResultData());
            if (url != null && !TextUtils.isEmpty(url)) {
                view.showDoorError(accessInfo.name, url);
            } else {
                view.setButtonEnabled(accessInfo.name, true);
            }
        } else if (2 == resultCode) {
            view.showMessageDialog(response.getResultDesc());
        } else {
            view.setButtonEnabled(accessInfo.name, true);
        }

        // The listener is called directly rather than through notifyOpenStatus, so hideProgress is
        // not called on this path.
        if (statusListener != null) {
            if (response.getResultCode() == 0) {
                statusListener.onStatusChanged(OpenStatus.OPENDOOR_SUCCESS);
            } else {
                statusListener.onStatusChanged(OpenStatus.OPENDOOR_FAIL);
            }
        }
    }

    /**
     * Shows the error dialog, then reports the failed open to the server as an error record built
     * from the original request JSON. Nothing is submitted if that record comes out null or empty.
     */
    private void showOpenError(JSONObject jsonObject, int title, int tips) {
        view.showDialog(context.getString(title), context.getString(tips));

        // 提交错误记录
        JSONObject object = BlueDoorRecordHelper.buildOpenRecordParams(jsonObject);
        if (object != null && object.length() > 0) {
            sendRequest(AccessProcessor.getInstance(), AccessType.SUBMIT_ERROR_RECORD, object.toString());
        }
    }

    /**
     * 处理请求失败的结果
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        view.hideLoading();
        int actionId = request.getActionId();
        // A failed QR request re-enables the button and reports the failure under the HAIKANG
        // category; that category does not trigger hideProgress because the status is a failure.
        if (actionId == AccessType.GET_HK_QR_CODE) {
            requesting.set(false);
            view.setButtonEnabled(accessInfo.name, true);
            notifyOpenStatus(OpenStatus.OPENDOOR_FAIL, DoorCategory.DOORCATEGORY_HAIKANG);
        } else if (actionId == AccessType.OPEN_UHOME_NET_DOOR) {
            // For the network door, the flag is cleared here directly, and the status listener is
            // not notified on any of the branches below.
            requesting.set(false);
            Throwable throwable = response.getThrowable();
            // Connection, DNS and timeout exceptions count as network errors. The stored count
            // decides between the network-error message and the click-again hint.
            if (throwable instanceof ConnectException
                    || throwable instanceof UnknownHostException
                    || throwable instanceof SocketTimeoutException
                    || throwable instanceof ConnectTimeoutException) {
                // 记录网络异常
                CommonDoorErrorPreferences.getInstance().saveNetworkError(doorId);
                if (CommonDoorErrorPreferences.getInstance().isNeedShowNetworkErrorTips(doorId)) {
                    view.showMessageDialog(context.getString(StringIds.net_is_error));
                } else {
                    view.showMessageDialog(context.getString(StringIds.open_error_click_again));
                }
            } else if (response.getThrowable() instanceof HttpBusyServiceException) {
                CommonDoorErrorPreferences.getInstance().saveServerError(doorId);
                if (CommonDoorErrorPreferences.getInstance().isNeedShowServerErrorTips(doorId)) {
                    String params = (String) request.getRequestData();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    view.showDialog(context.getString(StringIds.open_door_error_dialog_title), context.getString(StringIds.open_door_error_dialog_tips));
                    // 提交错误记录
                    JSONObject object = BlueDoorRecordHelper.buildOpenRecordParams(jsonObject);
                    if (object != null && object.length() > 0) {
                        sendRequest(AccessProcessor.getInstance(), AccessType.SUBMIT_ERROR_RECORD, object.toString());
                    }
                } else {
                    view.showMessageDialog(context.getString(StringIds.open_error_click_again));
                }
            } else {
                view.showMessageDialog(response.getResultDesc());
            }
        } else {
            view.showMessageDialog(response.getResultDesc());
        }
    }

    /**
     * Common end point for open attempts: hides loading, clears requesting, and hides progress
     * only for a success outside the QR-code category, before passing the status to the listener.
     */
    public void notifyOpenStatus(OpenStatus status, DoorCategory category) {
        view.hideLoading();
        requesting.set(false);
        if (status == OpenStatus.OPENDOOR_SUCCESS && category != DoorCategory.DOORCATEGORY_TWODCODE) {
            view.hideProgress();
        }
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }

    /**
     * 提交开门记录
     */
    private void submitOpenRecord() {
        // Sends all locally stored open records in one request; onProcessSuccessResult clears them
        // only when the server returns 0.
        JSONObject jsonObject = BlueDoorRecordHelper.getOpenRecordJson(context);
        if (jsonObject != null && jsonObject.length() > 0) {
            sendRequest(AccessProcessor.getInstance(), AccessType.SUBMIT_OPEN_DOOR_RECORD, jsonObject.toString());
        }
    }

    /**
     * 开门成功后延迟通知界面
     */
    public void scheduleBackDelay() {
        handler.sendEmptyMessageDelayed(0, 3001);
    }

    /**
     * 发起请求
     */
    protected IRequest sendRequest(NetProcessor processor, int actionId, Object requestData) {
        // Each request is tagged with this class's name, and this controller is its response
        // listener, so the results come back to onProcessSuccessResult and onProcessFailResult.
        IRequest request = new IRequest(getClass().getName());
        request.setActionId(actionId);
        request.setRequestData(requestData);
        request.setResponseListener(this);
        processor.processNet(request);
        return request;
    }

    /**
     * 开门成功时，把开门活动类型交给界面处理
     */
    public void showOpenDoorActivity() {
        // Passes the open-door activity type value to the view.
        view.showMessage(ActiveTypeEnums.OPEN_DOOR_ACT.value());
    }

    public void notifyConnected() {
        view.onConnected();
    }

    /**
     * 播放开门成功的提示音和震动
     *
     * @param showTips 提示内容
     */
    public void playOpenFeedback(String showTips) {
        // The sound plays only if the user preference has one set. Vibration (1000 ms) and the
        // message dialog happen on every call.
        if (UHomeCommonPreferences.getInstance().hasOpenDoorSound()) {
            int soundResId = UHomeCommonPreferences.getInstance().getOpenDoorSound();
            SoundUtils.play(context, soundResId);
        }
        vibrator.vibrate(1000);
        view.showMessageDialog(showTips);
    }

    protected void showLocationPermissionDialog() {
        new CommonDialog.Builder(context)
                .setListener(new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming opens the system location settings; cancelling only closes
                        // the dialog, and in both cases the open is not retried.
                        LocationServiceUtils.openSettings();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).setTitle(context.getResources().getString(StringIds.request_locat_service_title))
                .setContent(context.getResources().getString(StringIds.request_locat_service_content))
                .setNegativeText(context.getResources().getString(StringIds.not_now))
                .setPositiveText(context.getResources().getString(StringIds.go_setting))
                .setCancelable(false)
                .build().show();

    }

    /**
     * Informs the user that Bluetooth is off; both buttons only close the dialog, and the negative
     * button has empty text.
     */
    protected void showBluetoothClosedDialog() {
        new CommonDialog.Builder(context)
                .setListener(new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                }).setTitle(context.getResources().getString(StringIds.blue_is_close_tips_title))
                .setContent(context.getResources().getString(StringIds.blue_is_close_tips_content, context.getResources().getString(StringIds.app_name)))
                .setNegativeText("")
                .setPositiveText(context.getResources().getString(StringIds.fine))
                .setCancelable(false)
                .build().show();
    }

    /**
     * 启动连接器进行连接
     */
    public void startConnector() {
        // Does nothing if initConnector was never called.
        if (connector != null) {
            connector.start();
        }
    }

    /**
     * 停止连接
     */
    public void stopConnector() {
        if (connector != null) {
            connector.stop();
        }
        // Cleared even without a connector, so a stop always unblocks new open attempts.
        requesting.set(false);
    }

    /**
     * 释放连接器
     */
    public void releaseConnector() {
        // Releasing the connector also pushes any stored open records to the server.
        if (connector != null) {
            connector.release();
        }
        submitOpenRecord();
    }

    public void cancelConnector() {
        // Hides loading and cancels the connector but leaves requesting unchanged.
        view.hideLoading();
        if (connector != null) {
            connector.cancel();
        }
    }

    /**
     * Stops first, which also clears requesting, and then destroys the connector; the connector
     * field is not reset, so initConnector will not create a new one afterwards.
     */
    public void destroy() {
        view.hideLoading();
        stopConnector();
        if (connector != null) {
            connector.destroy();
        }
    }
}
