/*
 * Keeps the encrypted return data and decrypts it only when read, keyed by whatever session token
 * SdkSession holds at that moment.
 */
package com.branoro.msmartsdk.access.cloud.response;

import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.security.CryptoUtils;

import java.io.Serializable;

public class AppToBaseDataTransmitResult implements Serializable {

    private String returnData;

    public String getReturnData(){
        return CryptoUtils.decryptAes(returnData, SdkSession.getInstance().getToken());
    }
}
