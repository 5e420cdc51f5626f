package com.branoro.msmartsdk.access.cloud.response;

import java.io.Serializable;
import java.util.List;

public class DevTokenListResult implements Serializable {
    public List<GetTokenResult> tokenlist;

    /**
     * Non-static inner class; JsonParser creates it through a DevTokenListResult instance.
     */
    public class GetTokenResult implements Serializable {
        public String token;
        public String key;
        public String udpId;
    }
}
