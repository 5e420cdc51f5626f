/*
 * Runs one device request off the main thread and reports its outcome through a RequestHandle.
 * execute wraps the request in a RequestTask and an AsyncTask on the thread pool. The task builds
 * and sends the packet and, when a reply is expected, blocks on a latch that a matching packet, a
 * disconnect or the timeout releases. doInBackground turns exceptions and timeouts into error
 * codes, and onPostExecute hands the TransportResult to the handle on the main thread.
 */
package com.branoro.msmartsdk.access.common.transport;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.msmartsdk.access.common.MessagePacket;
import com.branoro.msmartsdk.access.local.DeviceChannel;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TransportExecutor {


    /**
     * Task and callback are attached to the handle before the AsyncTask starts, so no delivery
     * finds them unset. THREAD_POOL_EXECUTOR lets several requests wait at the same time.
     */
    public <T> RequestHandle<T> execute(final DeviceChannel device, final TransportRequest apiRequest, PacketResolver<T> apiResolver, ResponseCallback<T> apiCallback) {
        final RequestTask requestTask = new RequestTask(device, apiRequest, apiResolver);
        final RequestHandle<T> requestHandle = new RequestHandle<>();

        AsyncTask<Void, Bundle, TransportResult<T>> asyncTask = new AsyncTask<Void, Bundle, TransportResult<T>>() {
            @Override
            protected TransportResult<T> doInBackground(Void... voids) {
                TransportResult<T> result = null;
                try {
                    result = requestTask.execute();
                } catch (TimeoutException e) {
                    // A reply that does not arrive within the request timeout ends here as code
                    // 4610.
                    result = new TransportResult<T>(4610, "Timeout", null);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new TransportResult<T>(4608, "Transport failed", null);
                }
                // A cancelled task returns null, so nothing is delivered; onCancelled marks the
                // handle finished instead.
                if (isCancelled()) {
                    return null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(TransportResult<T> result) {
                deliverResult(result);
            }

            @Override
            protected void onProgressUpdate(Bundle... values) {
                deliverProgress(values);
            }

            protected void deliverResult(TransportResult<T> result) {
                if (result != null) {
                    requestHandle.deliverResult(result);
                }
            }

            // Only the first bundle of each progress update is forwarded.
            protected final void deliverProgress(Bundle progress[]) {
                if (progress != null && progress.length > 0) {
                    requestHandle.deliverProgress(progress[0]);
                }
            }

            @Override
            protected void onCancelled() {
                requestHandle.cancel();
            }
        };

        requestHandle.setTask(asyncTask);

        requestHandle.setCallback(apiCallback);

        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return requestHandle;
    }


    /**
     * Listens on the channel for its own reply and for disconnects. The fields below are shared
     * between the thread running execute and whichever thread the channel calls back on.
     */
    private class RequestTask<T> implements DeviceChannel.ChannelDataListener, DeviceChannel.ConnectionListener, Callable {

        private final TransportRequest request;
        private final PacketResolver<T> resolver;
        /**
         * Captured once at construction, so later changes to the request's flag do not affect this
         * task.
         */
        private final boolean expectsResponse;
        /**
         * Volatile because the listener callbacks read it; execute overwrites it with the id of
         * the created packet.
         */
        private volatile int messageId;
        /**
         * Gates the listener callbacks. It is true only from the end of setup until the first
         * reply, a disconnect or the end of execute.
         */
        private volatile boolean waiting;
        private CountDownLatch responseLatch;
        /**
         * The listener writes this before countDown, so execute sees it once await returns.
         */
        private MessagePacket response;
        /**
         * onDisconnected sets this to null, and execute reads that as the disconnect signal.
         */
        private DeviceChannel device;

        public RequestTask(DeviceChannel device, TransportRequest request, PacketResolver<T> resolver) {
            this.device = device;
            this.request = request;
            this.resolver = resolver;
            this.expectsResponse = request.isNeedResponse();
            this.messageId = request.getMessageID();
        }

        @Override
        public Object call() throws Exception {
            return execute();
        }

        public TransportResult<T> execute() throws Exception {

            // No send is attempted on a missing or disconnected channel.
            if (device == null || !device.isConnected()) {
                return buildResult(4612, "Device not connected!", null);
            }

            MessagePacket packet = MessagePacket.create(request.getBodyData(), request.getMessageType(), request.getMessageID(), request.getDeviceID(), request.isNeedSign(), request.isNeedEncrypt());
            // create returns null for an empty device ID or for any failure while building the
            // frame.
            if (packet == null) {
                return buildResult(4608, "Transport failed", null);
            }

            // The id is written back so the request carries the id that the reply must match.
            messageId = packet.getMessageId();
            request.setMessageID(messageId);

            if (expectsResponse) {
                // The latch exists before the listeners are added, so callbacks always find it.
                // waiting is set last, so no packet is accepted before setup ends, and all of it
                // is done before the packet goes out, so a reply that comes back at once is seen.
                responseLatch = new CountDownLatch(1);
                device.addConnectionListener((DeviceChannel.ConnectionListener) this);
                device.addDataListener((DeviceChannel.ChannelDataListener) this);

                waiting = true;
            }

            // Only a positive return from sendPacket counts as sent; anything else falls through
            // to code 4611.
            if (device.sendPacket(packet) > 0) {
                if (expectsResponse) {
                    try {
                        // The timeout is in milliseconds. The TimeoutException passes through
                        // finally, which removes the listeners, and doInBackground then maps it to
                        // 4610.
                        if (!responseLatch.await(request.getTimeout(), TimeUnit.MILLISECONDS)) {
                            throw new TimeoutException("RequestTimeout");
                        }

                        // A null device means onDisconnected released the latch, not a reply.
                        if (device == null) {
                            return buildResult(-104, "Device disconnected", null);
                        }

                        return buildResult(0, "Success", response);
                    } finally {
                        // the channel is cleared when the device disconnects while waiting
                        DeviceChannel channel = device;
                        if (channel != null) {
                            channel.removeConnectionListener((DeviceChannel.ConnectionListener) this);
                            channel.removeDataListener((DeviceChannel.ChannelDataListener) this);
                        }
                        waiting = false;
                    }
                } else {
                    // With no reply expected, an empty packet that is neither signed nor encrypted
                    // is built with the request's type and id and handed to the resolver as the
                    // response.
                    response = MessagePacket.create(null, request.getMessageType(), messageId, request.mDeviceID, false, false);
                    return buildResult(0, "Transport success!", response);
                }
            }
            // A send that failed leaves no listeners behind.
            DeviceChannel channel = device;
            if (expectsResponse && channel != null) {
                channel.removeConnectionListener((DeviceChannel.ConnectionListener) this);
                channel.removeDataListener((DeviceChannel.ChannelDataListener) this);
            }
            waiting = false;
            return buildResult(4611, "Message id is valid!", null);
        }

        /**
         * When both a packet and a resolver exist, the resolver's description replaces the message
         * and the code is kept. A resolver that throws or returns null turns the result into 4611
         * with the exception message, for example "Resolver failed!". Otherwise code and message
         * pass through unchanged.
         */
        private TransportResult<T> buildResult(int code, String message, MessagePacket response) {
            TransportResult<T> result;
            if (response != null && resolver != null) {
                try {
                    T apiResult = resolver.parsePacket(response);
                    result = new TransportResult<T>(code, resolver.getDescription(), response);
                    if (apiResult == null) {
                        throw new IllegalArgumentException("Resolver failed!");
                    }
                    result.setData(apiResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new TransportResult<T>(4611, e.getMessage(), response);
                }
            } else {
                result = new TransportResult<T>(code, message, response);
            }

            return result;
        }


        @Override
        public void onPacketReceived(DeviceChannel device, MessagePacket packet) {
            // Only a packet of the expected response type counts, and only while waiting.
            if (waiting && responseLatch != null && packet != null && packet.getMessageType() == request.getResponseMessageType()) {
                // this response type is accepted without matching the message id
                // waiting is cleared with the answer, so a disconnect that follows it on this
                // thread does not turn the answered request into -104.
                if (packet.getMessageType() == (short) 0x8088) {
                    this.response = packet;
                    waiting = false;
                    responseLatch.countDown();
                } else if (packet.getMessageId() == messageId) {
                    this.response = packet;
                    waiting = false;
                    responseLatch.countDown();
                } else {
                    LogUtils.error("MsgID error,getMsgID:" + packet.getMessageType() + " mMessageID:" + messageId);
                }
            }
        }

        @Override
        public void onDisconnected(DeviceChannel device) {
            // This does nothing once a reply has cleared waiting. Otherwise it detaches from the
            // channel, clears device and releases the latch, so execute returns -104.
            if (waiting && responseLatch != null) {
                this.device.removeDataListener((DeviceChannel.ChannelDataListener) this);
                this.device.removeConnectionListener((DeviceChannel.ConnectionListener) this);
                waiting = false;
                this.device = null;
                responseLatch.countDown();
            }
        }

        /**
         * Connection and status events need no action here.
         */
        @Override
        public void onConnected(DeviceChannel device) {

        }

        @Override
        public void onStatusChanged(DeviceChannel device, int status) {

        }
    }
}
