package com.branoro.msmartsdk.b2blibs.gateway.http;

/**
 * The gateway of a house, as the gateway cloud returns it.
 */
public class GatewayBean {
    private String gatewayid;
    private String gatewayname;

    public String getGatewayid() {
        return gatewayid;
    }

    public String getGatewayname() {
        return gatewayname;
    }
}
