// Stand-in for the China UMS unified pay SDK's request (com.chinaums.pppay.unify), which no registry serves.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    /** 01 WeChat, 02 Alipay */
    public String payChannel;
    public String payData;
}
