/*
 * Binds gateways, appliances and devices to the account through cloud POST requests. Each method
 * builds a JSON body with a message id, defaulting to "0", and a data object in which the serial
 * number is AES-encrypted with the current session token. It sends the body through CloudApiClient
 * on port 10050 under version "v2". It parses the reply with ServerResponse and passes the new ids
 * to the caller's callback in a Bundle, or reports an MSmartErrorMessage. Call these only after
 * SdkSession holds a token and session id, since both are read while the request is built.
 */
package com.branoro.msmartsdk.access;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.access.security.CryptoUtils;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class B2bDeviceApi {

    /**
     * @param sn        gateway or appliance sn
     * @param name      gateway or appliance name
     * @param houseId   house id, optional; selects the house bind path when not null
     * @param houseName house name, optional
     */
    public static void activeGatewayBySnB2B(String sn, String name, String type, String modelNumber, String deviceDes, String houseName, String houseId, String msgid, final MSmartDataCallback callback) {

        LogUtils.debug("activeGatewayBySnB2B 0");

        JSONObject body = new JSONObject();
        String APPLIANCES_URL = "b2bgateway/gateway/bind";
        // Only null keeps the plain gateway path. An empty houseId still selects the house bind
        // path, but the empty-check further down then leaves the "houseid" field out of the body.
        if (houseId != null) {
            APPLIANCES_URL = "b2bgateway/gateway/house/bind";
        }

        try {
            JSONObject data = new JSONObject();
            body.put("msgid", msgid == null ? "0" : msgid);
            // The encryption key is whatever token SdkSession holds at this moment, so the token
            // must already be set when this runs.
            data.put("refersn", CryptoUtils.encryptAes(sn, SdkSession.getInstance().getToken()));
            data.put("appliancename", name);
            data.put("appliancetype", type);
            // Optional fields are left out of the body when they are null or empty. Here the model
            // key is lowercase "modelnumber", unlike the device variant below.
            if (!TextUtils.isEmpty(modelNumber)) {
                data.put("modelnumber", modelNumber);
            }
            if (TextUtils.isEmpty(deviceDes)) {
            } else {
                data.put("applianceDes", deviceDes);
            }
            if (TextUtils.isEmpty(houseId)) {
            } else {
                data.put("houseid", houseId);
            }
            if (TextUtils.isEmpty(houseName)) {
            } else {
                data.put("housename", houseName);
            }
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.debug("activeGateway", "请求参数：" + body.toString());

        // Goes out as POST to "/v2/b2bgateway/gateway/bind", or to the house path, on host
        // "iot4.cloud.example:10050" unless sandbox mode drops the port.
        CloudApiClient.getInstance().post("iot4.cloud.example", 10050, "v2", APPLIANCES_URL, null, body.toString(), new MSmartDataCallback() {
            @Override
            public void onComplete(Object data) {
                LogUtils.debug("activeGatewayBySnB2B data:" + data);
                ServerResponse<ActivationInfo> serverResponse = new ServerResponse<>(ActivationInfo.class);
                try {
                    // parse throws when errorCode is missing, or when a successful reply has no
                    // data object. A null data value also throws here, so every such case reaches
                    // the catch below.
                    ActivationInfo activationInfo = serverResponse.parse(data.toString());
                    // Success needs both errorCode 0 and a mapped ActivationInfo. Otherwise the
                    // server's code and msg are reported.
                    if (serverResponse.isSuccess() && activationInfo != null) {
                        LogUtils.debug("app:" + activationInfo.getApplianceId() + " house:" + activationInfo.getHouseId());
                        // The Bundle carries the keys "applianceid" and "houseid".
                        Bundle bundle = new Bundle();
                        bundle.putString("applianceid", activationInfo.getApplianceId());
                        bundle.putString("houseid", activationInfo.getHouseId());
                        callback.onComplete(bundle);
                    } else {
                        callback.onError(new MSmartErrorMessage(serverResponse.getErrorCode(), serverResponse.getErrorMessage(), null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The error code is whatever the parser had read before the exception, paired
                    // with the exception's message.
                    callback.onError(new MSmartErrorMessage(serverResponse.getErrorCode(), e.getMessage(), null));
                }
            }

            @Override
            public void onError(MSmartErrorMessage errMsg) {
                LogUtils.debug("activeGatewayBySnB2B errMsg:" + errMsg);
                // Transport-level errors from CloudApiClient are passed on unchanged.
                callback.onError(errMsg);
            }
        });
    }

    /**
     * @param sn       gateway or appliance sn
     * @param name     gateway or appliance name
     */
    public static void activeDeviceBySnB2B(String sn, String name, String type, String modelNumber, String deviceDes, String gatewayid, String msgid, final MSmartDataCallback callback) {

        LogUtils.debug("activeDeviceBySnB2B 0");

        JSONObject body = new JSONObject();
        // Unlike the gateway bind, this uses a single path and does not depend on a house.
        String APPLIANCES_URL = "b2bgateway/appliance/bind";

        try {
            JSONObject data = new JSONObject();
            body.put("msgid", msgid == null ? "0" : msgid);
            data.put("refersn", CryptoUtils.encryptAes(sn, SdkSession.getInstance().getToken()));
            data.put("appliancename", name);
            data.put("appliancetype", type);
            if (!TextUtils.isEmpty(modelNumber)) {
                // This endpoint receives the camel-case key "modelNumber".
                data.put("modelNumber", modelNumber);
            }
            if (TextUtils.isEmpty(deviceDes)) {
            } else {
                data.put("applianceDes", deviceDes);
            }
            // Always written. Under org.json, a null gatewayid removes the key instead of sending
            // a null value.
            data.put("gatewayid", gatewayid);
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.debug("activeDeviceBySnB2B", "请求参数：" + body.toString());

        CloudApiClient.getInstance().post("iot4.cloud.example", 10050, "v2", APPLIANCES_URL, null, body.toString(), new MSmartDataCallback() {
            @Override
            public void onComplete(Object data) {
                LogUtils.debug("activeDeviceBySnB2B data:" + data);
                ServerResponse<ActivationInfo> serverResponse = new ServerResponse<>(ActivationInfo.class);
                try {
                    ActivationInfo activationInfo = serverResponse.parse(data.toString());
                    if (serverResponse.isSuccess() && activationInfo != null) {
                        LogUtils.debug("app:" + activationInfo.getApplianceId() + " house:" + activationInfo.getHouseId());
                        Bundle bundle = new Bundle();
                        bundle.putString("applianceid", activationInfo.getApplianceId());
                        // Only "applianceid" is returned here, with no house id.
                        callback.onComplete(bundle);
                    } else {
                        callback.onError(new MSmartErrorMessage(serverResponse.getErrorCode(), serverResponse.getErrorMessage(), null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(new MSmartErrorMessage(serverResponse.getErrorCode(), e.getMessage(), null));
                }
            }

            @Override
            public void onError(MSmartErrorMessage errMsg) {
                LogUtils.debug("activeDeviceBySnB2B errMsg:" + errMsg);
                callback.onError(errMsg);
            }
        });
    }

    /**
     * 设备绑定
     *
     * @param idType    id type
     * @param gatewayId device sn, sent encrypted with the session token
     * @param houseId   house id, optional
     * @param msgid     message id, "0" when null
     **/
    public static void bindDevice(int idType, String gatewayId, String applianceName, String applianceType, String modelNumber, String deviceDes, String houseId, String msgid, final MSmartDataCallback callback){
        LogUtils.debug("bindDevice deviceSN" + gatewayId);

        JSONObject body = new JSONObject();
        String APPLIANCES_URL = "b2bgateway/device/bind";

        try{
            body.put("msgid", msgid == null ? "0":msgid);
            JSONObject data = new JSONObject();
            // Device properties are nested under "devProps", while houseId and idType stay at the
            // data level.
            JSONObject devProps = new JSONObject();

            // The key is "referSN" in camel case, encrypted with the session token in the same way
            // as the other bind calls.
            devProps.put("referSN", CryptoUtils.encryptAes(gatewayId, SdkSession.getInstance().getToken()));
            devProps.put("applianceName", applianceName);
            devProps.put("applianceType", applianceType);
            if (!TextUtils.isEmpty(modelNumber)) {
                devProps.put("modelNumber", modelNumber);
            }
            if (!TextUtils.isEmpty(deviceDes)) {
                devProps.put("applianceDesc", deviceDes);
            }
            if (!TextUtils.isEmpty(houseId)) {
                data.put("houseId", houseId);
            }
            // idType is always sent, as it is a primitive int.
            data.put("idType", idType);
            data.put("devProps", devProps);

            body.put("data", data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        LogUtils.debug("bindDevice:"+body.toString());

        CloudApiClient.getInstance().post("iot4.cloud.example", 10050, "v2", APPLIANCES_URL, null, body.toString(), new MSmartDataCallback() {
            @Override
            public void onComplete(Object data) {
                LogUtils.debug("bindDevice data:"+data);
                ServerResponse<BindResult> serverResponse = new ServerResponse<>(BindResult.class);
                try{
                    BindResult bindResult = serverResponse.parse(data.toString());
                    if (serverResponse.isSuccess() && bindResult != null){
                        LogUtils.debug("devId"+bindResult.devId);
                        Bundle bundle = new Bundle();
                        // The caller reads the new device id from the Bundle key "devId".
                        bundle.putString("devId", bindResult.devId);
                        callback.onComplete(bundle);
                    }else{
                        callback.onError(new MSmartErrorMessage(serverResponse.getErrorCode(),serverResponse.getErrorMessage(),null));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callback.onError(new MSmartErrorMessage(serverResponse.getErrorCode(), e.getMessage(), null));
                }
            }

            @Override
            public void onError(MSmartErrorMessage errMsg) {
                LogUtils.debug("activeGatewayBySnB2B errMsg:"+errMsg);
                callback.onError(errMsg);
            }
        });
    }
}
