/*
 * Holds what one device request needs: device ID, request and expected response message types,
 * message id, body, and timeout in milliseconds. It also records whether a reply is awaited,
 * whether the frame is signed and whether the body is encrypted. TransportExecutor reads it to
 * build the packet and to match the reply.
 */
package com.branoro.msmartsdk.access.common.transport;

import java.io.Serializable;

public class TransportRequest implements Serializable {

    public static final int DEFAULT_REQUEST_TIMEOUT = 5000;

    protected String mDeviceID;
    protected short mMessageType;
    protected short mResponseMessageType;
    protected int mMessageID;
    protected byte[] mBodyData;
    protected int mTimeout;
    protected boolean mNeedResponse;
    protected boolean mNeedSign;
    protected boolean mNeedEncrypt;


    /**
     * Signing and encryption default to on, and the timeout to 5000 ms.
     */
    public TransportRequest(String deviceID, short requestMessageType, short responseMessageType, int messageID, byte[] data) {
        mDeviceID = deviceID;
        mMessageType = requestMessageType;
        mResponseMessageType = responseMessageType;
        mMessageID = messageID;
        mBodyData = data;
        mTimeout = DEFAULT_REQUEST_TIMEOUT;
        // A reply is expected when the response type, read as an unsigned 16-bit value, exceeds
        // 0x8000. For example, (short) 0x8088 gives 34952 > 32768, which is true, while 0x8000
        // itself or 0x0005 gives false.
        mNeedResponse = ((0x00000000 | 0x0000ffff) & responseMessageType) > 0x00008000;
        mNeedSign = true;
        mNeedEncrypt = true;
    }


    /**
     * This constructor leaves mNeedResponse at false, so no reply is awaited unless
     * setNeedResponse(true) is called.
     */
    public TransportRequest(String deviceID, short requestMessageType, short responseMessageType, int messageID, byte[] data, int timeout) {
        mDeviceID = deviceID;
        mMessageType = requestMessageType;
        mResponseMessageType = responseMessageType;
        mMessageID = messageID;
        mBodyData = data;
        mTimeout = timeout;
        mNeedSign = true;
        mNeedEncrypt = true;
    }


    public String getDeviceID() {
        return mDeviceID;
    }

    public short getMessageType() {
        return mMessageType;
    }

    public short getResponseMessageType() {
        return mResponseMessageType;
    }

    public int getMessageID() {
        return mMessageID;
    }

    public boolean isNeedSign() {
        return mNeedSign;
    }

    public boolean isNeedEncrypt() {
        return mNeedEncrypt;
    }

    public byte[] getBodyData() {
        return mBodyData;
    }

    public void setDeviceID(String mDeviceID) {
        this.mDeviceID = mDeviceID;
    }

    public void setMessageType(short mMessageType) {
        this.mMessageType = mMessageType;
    }

    /**
     * TransportExecutor overwrites this with the id of the packet it actually sent.
     */
    public void setMessageID(int mMessageID) {
        this.mMessageID = mMessageID;
    }

    public void setBodyData(byte[] mBodyData) {
        this.mBodyData = mBodyData;
    }

    public void setNeedSign(boolean mNeedSign) {
        this.mNeedSign = mNeedSign;
    }

    public void setNeedEncrypt(boolean mNeedEncrypt) {
        this.mNeedEncrypt = mNeedEncrypt;
    }

    /**
     * Used as the time to wait for a reply, in milliseconds.
     */
    public int getTimeout() {
        return mTimeout;
    }

    public void setTimeout(int mTimeout) {
        this.mTimeout = mTimeout;
    }

    public boolean isNeedResponse() {
        return mNeedResponse;
    }

    public void setNeedResponse(boolean mNeedResponse) {
        this.mNeedResponse = mNeedResponse;
    }
}
