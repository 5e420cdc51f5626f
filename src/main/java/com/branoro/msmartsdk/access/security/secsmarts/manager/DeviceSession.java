/*
 * Holds one device's secure session values, written through synchronized setters and read without
 * locking, plus a filter over received sequence numbers. acceptSequence checks a number against
 * the last ten recorded in a ring buffer and then records it. clearHistory resets that buffer to
 * the empty marker. A new session starts with no identifiers, valid and tokenReady false, status 1
 * and sequence 0.
 */
package com.branoro.msmartsdk.access.security.secsmarts.manager;

/**
 * Per-device session state: address, identifiers, keys, token and a small window of recently seen
 * sequence numbers. Setters take the object lock; getters do not.
 */
public class DeviceSession {
    private String mac = null;
    private String ip = null;
    private String sn;
    private boolean tokenReady = false;
    private String token = null;
    private String udpId = null;
    private String key = null;
    private String tcpKey = null;
    private int sequence;
    private boolean valid = false;
    private final int historySize = 10;  // 历史记录的大小
    private Integer[] history = new Integer[historySize];  // 历史记录数组
    private int historyIndex = 0;  // 历史记录数组索引
    private int status = 1;

    public DeviceSession() {
        // Needed because a new Integer array holds nulls, which acceptSequence could not compare;
        // the call fills all ten slots with the empty marker.
        sn = null;
        // 初始化历史记录数组
        clearHistory();
    }

    public int getSequence() {
        return sequence;
    }

   synchronized public void setSequence(int sequence) {
        // Wraps into 0..65529, so 65531 becomes 1. Java's remainder keeps the sign, so -1 stays
        // -1.
        this.sequence = sequence % 65530;
    }

    public boolean isValid() {
        return valid;
    }

   synchronized public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getMac() {
        return mac;
    }

   synchronized public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

   synchronized public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isTokenReady() {
        return tokenReady;
    }

   synchronized public void setTokenReady(boolean tokenReady) {
        this.tokenReady = tokenReady;
    }

    public String getToken() {
        return token;
    }

   synchronized public void setToken(String token) {
        this.token = token;
    }

    public String getUdpId() {
        return udpId;
    }

   synchronized public void setUdpId(String udpId) {
        this.udpId = udpId;
    }

    public String getKey() {
        return key;
    }

   synchronized public void setKey(String key) {
        this.key = key;
    }

    public String getTcpKey() {
        return tcpKey;
    }

   synchronized public void setTcpKey(String tcpKey) {
        this.tcpKey = tcpKey;
    }

    public int getStatus() {
        return status;
    }

   synchronized public void setStatus(int status) {
        this.status = status;
    }

    // 清空历史记录
    synchronized public void clearHistory() {
        for (int i = 0; i < history.length; i++) {
            // 65535 marks an empty slot. While any slot still holds it, maxSeq below ends at
            // 65535, and every seq not already in the window is accepted.
            history[i] = 65535;
        }
        // With the index reset, the next recorded number goes to slot 0.
        historyIndex = 0;
    }

    // 检查序列号：未出现在历史记录中且比历史最大值新时返回true，并记录该序列号
    public boolean acceptSequence(int seq) {
        // Not synchronized, unlike clearHistory, which rewrites the same array.
        int i;
        // maxSeq starts at 0 and moves only when a stored value passes one of the tests below.
        int maxSeq = 0;
        for (i = 0; i < history.length; i++) {
            // A match ends the scan early. i then stays below the array length, and that is what
            // marks a repeat.
            if (seq == history[i]) {
                break;
            }
            // 65535 - 35 = 65500 is the wraparound window. Two values more than 65500 apart are
            // treated as having wrapped past 65535 rather than as a normal ordering.
            if ((history[i] > maxSeq) && (history[i] - maxSeq > (65535 - 35))) {
                maxSeq = history[i];
            } else if ((history[i] < maxSeq) && (((maxSeq - history[i]) < (65535 - 35)) || (maxSeq == 65535))) {
                maxSeq = history[i];
            }
        }
        // A break above means seq is already in the window, so the result is false. Otherwise it
        // is true when seq is above maxSeq, or when maxSeq is 65535, or when seq is far below
        // maxSeq; for example, maxSeq 65520 and seq 10 differ by 65510 > 65500.
        boolean accepted = (i >= history.length) && ((seq > maxSeq) || (maxSeq - seq > (65535 - 35)) || (maxSeq == 65535));
        // 更新历史记录
        history[historyIndex] = seq;
        // Ring buffer: after 10 entries the oldest is overwritten.
        historyIndex = (historyIndex + 1) % history.length;
        // seq was recorded above whatever the result, so a rejected repeat also takes a slot and
        // pushes out the oldest entry. After 7 is accepted, a second 7 returns false and is stored
        // again.
        return accepted;
    }


    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

}
