/*
 * Message of type 24582 whose payload is held encrypted and decoded only when getDecryptedValue is
 * called.
 */
package com.branoro.msmartsdk.access.cloud.message;

import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.common.utils.EncodeAndDecodeUtils;

public class EncryptedMessage extends BaseMessage {
    public int type = 24582;
    private String encryptedValue;

    /**
     * 获取解密后的信息
     */
    public String getDecryptedValue() {
        // Decryption is keyed on the sender name set through setSenderName together with the
        // session's app key.
        return EncodeAndDecodeUtils.getInstance().daesWithUserIdAndKey(encryptedValue, this.getSenderName(), SdkSession.getInstance().getAppKey());
    }

    @Override
    public int getType() {
        return type;
    }
}
