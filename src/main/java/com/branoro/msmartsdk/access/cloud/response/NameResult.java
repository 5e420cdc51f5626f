package com.branoro.msmartsdk.access.cloud.response;

import com.branoro.msmartsdk.access.SdkSession;

/**
 * Wrapper for a response carrying only a name.
 */
public class NameResult {

    public String name;

    /**
     * The key that password fields are encrypted with: the data key of the signed-in session.
     */
    public static String getEncryptionKey() {
        return SdkSession.getInstance().getToken();
    }
}
