/*
 * Sends a raw device command and reports the device's reply through a callback, choosing the path
 * from the device channel's state. When the channel is reachable locally, the bytes go through a
 * TransportExecutor. Otherwise they are wrapped in a MessagePacket, encrypted with the session
 * token and posted through ApplianceApi. Both paths share one message id, which is returned to the
 * caller and added to every error's extras so replies can be matched to sends.
 */
package com.branoro.msmartsdk.senddata;

import android.os.Bundle;

import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.cloud.api.ApplianceApi;
import com.branoro.msmartsdk.access.cloud.response.StringResult;
import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.common.transport.ResponseCallback;
import com.branoro.msmartsdk.access.common.transport.TransportExecutor;
import com.branoro.msmartsdk.access.common.transport.TransportRequest;
import com.branoro.msmartsdk.access.common.transport.TransportResult;
import com.branoro.msmartsdk.access.local.DeviceChannel;
import com.branoro.msmartsdk.access.local.response.RawBytesResponse;
import com.branoro.msmartsdk.access.local.response.TypedResponseTransport;
import com.branoro.msmartsdk.access.security.CryptoUtils;
import com.branoro.msmartsdk.common.network.http.HttpCallback;
import com.branoro.msmartsdk.common.network.http.HttpResponse;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.devicepool.DevicePoolManager;
import com.branoro.msmartsdk.core.mapper.DeviceBundleMapper;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

public class SendDataHelper {

    /**
     * 发送透传指令
     *
     * @param deviceId     设备ID
     * @param rawData      指令数据
     * @param dataCallback 指令发送状态与结果回调
     * @return 消息ID，用以标识本条消息；设备通道不存在时返回-1
     */
    public static int sendDevData(final String deviceId, final byte[] rawData, final MSmartDataCallback<byte[]> dataCallback) {

        // An unknown device is reported through onError and the return value before any message id
        // is taken.
        final DeviceChannel deviceChannel = DevicePoolManager.getInstance().findChannelById(deviceId);
        if (deviceChannel == null) {
            LogUtils.error("SendDataHelper", "Error,sendDevData,deviceChannel == null");
            if (dataCallback != null) {
                dataCallback.onError(new MSmartErrorMessage(-1,"deviceChannel == null",null));
            }
            return -1;
        }
        // Taken once and used for the request, the reply check and the error extras, so all three
        // agree.
        final int messageId = MessagePacket.nextMessageId();

        if (deviceChannel.isLocalAvailable()) {
            // Local path: the two shorts are fixed values sent with the message id and the
            // payload.
            final TransportRequest request = new TransportRequest(deviceId,
                    (short) 32,
                    (short) -32736,
                    messageId,
                    rawData);

            new TransportExecutor().execute(deviceChannel, request,
                    new TypedResponseTransport<>(RawBytesResponse.class),
                    new ResponseCallback<RawBytesResponse>() {

                        @Override
                        protected void onResult(TransportResult<RawBytesResponse> result) {
                            // A reply without a packet, or with another message id, is dropped and
                            // the callback is not called for it.
                            if (dataCallback != null
                                    && result.getPacket() != null
                                    && messageId == result.getPacket().getMessageId())
                                dataCallback.onComplete(result.getData().getBytes());
                        }

                        @Override
                        protected void onError(int errorCode, String errorMsg, Bundle extras) {
                            if (dataCallback != null) {

                                // The transport's extras are kept and messageId is added to them;
                                // when there are none, a new Bundle carries it.
                                if (extras != null) {
                                    extras.putInt("messageId", messageId);
                                } else {
                                    extras = new Bundle();
                                    extras.putInt("messageId", messageId);
                                }

                                dataCallback.onError(new MSmartErrorMessage(
                                        errorCode, errorMsg, extras));
                            }
                        }
                    });
        } else {
            // Cloud path: the payload is packed into a MessagePacket with the same id, its raw
            // form is converted to bytes, and it is AES-encrypted with the session token to make
            // the stream the API sends.
            final byte[] body = ByteConverter.toBytes(
                    MessagePacket.create(rawData,
                            (short) 32,
                            messageId,
                            deviceId,
                            false,
                            false
                    ).getRawData());
            final String stream = CryptoUtils.encryptAes(body, SdkSession.getInstance().getToken());

            new ApplianceApi().sendTransparentOrder(stream, deviceId).execute(new HttpCallback<StringResult>() {
                @Override
                protected void onResponse(HttpResponse<StringResult> response) {

                    // The reply is decrypted with the same token and decoded as a packet; if
                    // decoding yields null, onComplete receives null. The packet is then passed to
                    // the device pool's onLanData even when no callback was given.
                    if (response.isSuccess()) {
                        byte[] returnBytes = ByteConverter.toBytes(
                                CryptoUtils.decryptAes(response.getResult().value, SdkSession.getInstance().getToken()));
                        LogUtils.debug("Replay by wan request:" + ByteConverter.bytesToString(returnBytes));

                        MessagePacket messagePacket = MessagePacket.decode(returnBytes);
                        byte[] data = null;
                        if (messagePacket != null) {
                            data = messagePacket.getBody();
                        }

                        if (dataCallback != null) {
                            dataCallback.onComplete(data);
                        }

                        DevicePoolManager.getInstance().onLanData(messagePacket);
                    } else {
                        if (dataCallback != null) {
                            // The mapped error keeps its own extras when it has any, with
                            // messageId added to them.
                            MSmartErrorMessage errorMessage = DeviceBundleMapper.fromResponse(response);

                            Bundle bundle = null;
                            if(errorMessage.getExtras() != null){
                                bundle = errorMessage.getExtras();
                            }else{
                                bundle = new Bundle();
                            }
                            bundle.putInt("messageId",messageId);
                            errorMessage.setExtras(bundle);

                            dataCallback.onError(errorMessage);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpResponse<StringResult> response) {
                    // A transport failure is reported the same way as an unsuccessful response,
                    // after the parent handler runs.
                    super.onFailure(response);


                    if (dataCallback != null) {
                        MSmartErrorMessage errorMessage = DeviceBundleMapper.fromResponse(response);

                        Bundle bundle = null;
                        if(errorMessage.getExtras() != null){
                            bundle = errorMessage.getExtras();
                        }else{
                            bundle = new Bundle();
                        }
                        bundle.putInt("messageId",messageId);
                        errorMessage.setExtras(bundle);

                        dataCallback.onError(errorMessage);
                    }
                }
            });
        }

        // Returned once the send has been started; the reply or error comes only through the
        // callback.
        return messageId;
    }
}
