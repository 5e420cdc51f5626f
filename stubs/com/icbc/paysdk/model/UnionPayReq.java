// Stand-in for the ICBC pay SDK's request model (com.icbc.paysdk.model), which no registry serves.
package com.icbc.paysdk.model;

public class UnionPayReq {
    private String appId;
    private String msgId;
    private String format;
    private String charset;
    private String signType;
    private String sign;
    private String timestamp;
    private String bizContent;
    private String ca;

    public void setAppId(String appId) { this.appId = appId; }
    public String getAppId() { return appId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getMsgId() { return msgId; }
    public void setFormat(String format) { this.format = format; }
    public void setCharset(String charset) { this.charset = charset; }
    public void setSignType(String signType) { this.signType = signType; }
    public void setSign(String sign) { this.sign = sign; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public void setBizContent(String bizContent) { this.bizContent = bizContent; }
    public String getBizContent() { return bizContent; }
    public void setCa(String ca) { this.ca = ca; }
}
