/*
 * Keeps one shared, lock-guarded list of DeviceSession entries and the operations that find,
 * create, update and drop them by ip or sn. updateDevice registers discovery data by ip and can
 * replace the session's udpId. applyEncryptedKey hands a decrypted key to processReply, which asks
 * KeyManager to fetch a cloud token when the udpId is new or its token is not ready. clearDevice
 * and clearDeviceSocket reset per-connection state (sequence, TCP key, history, socket key) while
 * leaving the entry registered. KeyManager reads sessions back through findByIp when it negotiates
 * keys.
 */
package com.branoro.msmartsdk.access.security.secsmarts.manager;

import android.text.TextUtils;

import com.branoro.msmartsdk.access.security.secsmarts.SstSocket;
import com.branoro.msmartsdk.access.security.secsmarts.exception.SstException;
import com.branoro.msmartsdk.access.security.secsmarts.util.ByteUtils;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Process-wide registry of DeviceSession entries, looked up by ip or by sn. Lookups return the first
 * match, so duplicates after it are never returned.
 */
public class DeviceManager {
    /**
     * A synchronized list locks each single call, but iterating it needs the caller to hold the
     * list's own lock, which is why every loop below runs inside synchronized (devices).
     */
    private final List<DeviceSession> devices;
    private byte[] lastPayload = new byte[16];
    private volatile static DeviceManager instance;

    private DeviceManager() {
        // 创建线程安全的List对象
        devices = Collections.synchronizedList(new ArrayList<DeviceSession>());
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check under the class lock stops two threads from each creating
     * one.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    public DeviceSession findByIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            LogUtils.debug("ip is null");
            return null;
        }

        synchronized (devices) {
            for (DeviceSession device : devices) {
                if (device == null || device.getIp() == null) {
                    continue;
                }
                if (ip.equals(device.getIp())) {
                    return device;
                }
            }
        }
        return null;
    }

    private DeviceSession findBySn(String sn) {
        if (TextUtils.isEmpty(sn)) {
            LogUtils.debug("sn is null");
            return null;
        }
        synchronized (devices) {
            for (DeviceSession device : devices) {
                if (device == null || device.getSn() == null) {
                    continue;
                }
                if (sn.equals(device.getSn())) {
                    return device;
                }
            }
        }
        return null;
    }

    public DeviceSession getOrCreateByIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            LogUtils.debug("Ip is null");
            return null;
        }
        // An existing entry is reused as is, so repeated calls with the same ip return the same
        // object; only a miss appends a new session holding just the ip.
        DeviceSession device = findByIp(ip);
        if (device != null) {
            return device;
        }
        device = new DeviceSession();
        device.setIp(ip);
        addDevice(device);
        return device;
    }

    public DeviceSession getOrCreateBySn(String sn) {
        if (TextUtils.isEmpty(sn)) {
            LogUtils.debug("sn is null");
            return null;
        }
        DeviceSession device = findBySn(sn);
        if (device != null) {
            return device;
        }
        device = new DeviceSession();
        device.setSn(sn);
        addDevice(device);
        return device;
    }

    public  void updateStatus(String sn, int status) throws SstException {
        LogUtils.debug("sn:" + sn + " status:" + status);
        if (TextUtils.isEmpty(sn)) {
            throw new NullPointerException("Ip is null");
        }
        // Only 0 and 1 are accepted; any other value throws here, before the registry or any
        // session is touched.
        switch (status) {
            case 0:
                LogUtils.info("Set device status to " + status);
                break;
            case 1:
                LogUtils.info("Set device status to " + status);
                // Drops the entry for this sn only if its ip is exactly this fixed address. The
                // lookup below then creates a fresh DeviceSession carrying only sn and status, with no
                // ip, keys or token.
                removeDevice(sn, "192.168.1.1");
                break;
            default:
                throw new IllegalArgumentException("Unsupported device status");
        }
        // If case 1 dropped the entry, this lookup misses and getOrCreateBySn appends a new
        // session. In every accepted case the status ends up on the first session with this sn.
        DeviceSession device = findBySn(sn);
        if (device == null) {
            device = getOrCreateBySn(sn);
        }
        device.setStatus(status);
    }

    /**
     * A null or empty encservkey does nothing. Otherwise the session for sn is found or appended
     * with only its sn set, and the decrypted key goes to processReply as raw bytes.
     */
    public  void applyEncryptedKey(String sn, String encservkey) throws SstException, JSONException {
        if (!TextUtils.isEmpty(encservkey)) {
            DeviceSession device = findBySn(sn);
            if (device == null) {
                LogUtils.debug("device == null sn =" + sn);
                device = new DeviceSession();
                device.setSn(sn);
                addDevice(device);
            }
            // decryptString yields the hex form of a 16-byte value; fromHex turns it back into
            // those 16 bytes, and processReply re-encodes them as the udpId string.
            byte[] udpIdBytes = ByteUtils.fromHex(KeyManager.getInstance().decryptString(encservkey));
            processReply(device, udpIdBytes);
        }
    }

    /**
     * Resets only connection state: sequence goes to -1 and the TCP key and history are dropped,
     * while ip, sn, udpId and token stay. The next getKeyByIp therefore renegotiates without a new
     * cloud fetch.
     */
    public void clearDevice(DeviceSession device) {
        if (device == null) {
            LogUtils.debug("device == null");
            return;
        }
        LogUtils.debug("clearDevice ip:" + device.getIp());
        device.setSequence(-1);
        device.setTcpKey(null);
        device.clearHistory();
    }

    public void clearDeviceSocket(DeviceSession device, SstSocket socket) {
        if (device == null) {
            LogUtils.error("device == null");
            return;
        }
        LogUtils.debug("clearDevice socket = " + socket);
        // The socket's cached key is removed and its sequence counters reset before the session is
        // cleared, so neither key lookup in KeyManager can return the old key.
        KeyManager.getInstance().clearTcpKey(socket);
        clearDevice(device);
    }

    /**
     * Decides from payload whether to keep the stored token or fetch a new one. Example: with
     * stored udpId "AB" and token ready, payload hex "AB" does nothing. Payload hex "CD" stores
     * "CD" and fetches. Payload hex "AB" with the token not ready fetches again.
     */
    public void processReply(DeviceSession device, byte[] payload) throws SstException {
        if (device == null) {
            LogUtils.debug("device == null");
            return;
        }
        String udpId = ByteUtils.toHex(payload);
        // A payload with no hex form, or one equal to lastPayload, only clears the token flag, so
        // the next key agreement takes the handler-based path.
        if (udpId == null || Arrays.equals(lastPayload, payload)) {//获取不到UdpId
            device.setTokenReady(false);//将获取到过token的标志设置为false
        } else {
            boolean tryFetch = false;
            if (udpId.equals(device.getUdpId())) {//UdpId已经存在
                tryFetch = !device.isTokenReady();
            } else {//不存在
                device.setUdpId(udpId);
                tryFetch = true;
            }
            if (tryFetch) {
                // The boolean result is ignored; only a matching cloud reply sets the token flag,
                // and a thrown SstException propagates after the new udpId has already been
                // stored.
                KeyManager.getInstance().fetchTokenFromCloud(device);//从后台获取token
            }
        }
    }

    /**
     * All four arguments must be non-null and non-empty, otherwise IllegalArgumentException is
     * thrown before any lookup.
     */
    public  void updateDevice(String deviceID, String mac, String ip, String sn) throws SstException {
        DeviceSession device;
        if ((deviceID == null) || (mac == null) || (ip == null) || (sn == null)
                || "".equals(deviceID) || "".equals(mac) || "".equals(ip) || "".equals(sn)) {
            throw new IllegalArgumentException("Invalid deviceID mac or ip or sn");
        }
        // Sessions are keyed by ip here. When none exists, the first entry carrying this sn is
        // dropped before a fresh ip-only session is appended, so a device whose ip changed does
        // not keep its old entry under the same sn.
        device = DeviceManager.getInstance().findByIp(ip);
        if (device == null) {
            removeDeviceBySn(sn);
            device = DeviceManager.getInstance().getOrCreateByIp(ip);
        }
        // When mac, ip and sn all match, the call returns early and keeps the stored udpId;
        // deviceID is decrypted only when something changed.
        if (mac.equals(device.getMac()) && ip.equals(device.getIp()) && sn.equals(device.getSn())) {
            return;
        }
        device.setMac(mac);
        device.setSn(sn);
        device.setIp(ip);
        // The stored udpId is the derived hex from decryptString, not deviceID itself, matching
        // the form processReply stores.
        device.setUdpId(KeyManager.getInstance().decryptString(deviceID));
    }

    // 以sn,ip为参数，同步移除sn与ip都相同的设备列表项
    public void removeDevice(String sn, String ip) {
        // An empty sn or ip logs and returns without removing anything.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(ip)) {
            LogUtils.debug("sn 或者 ip 为空，无法移除设备");
            return;
        }

        LogUtils.debug("移除设备 sn: " + sn + "ip: " + ip);
        synchronized (devices) {
            // Both sn and ip must match. Matches are gathered first and removed after the loop,
            // because removing from the list while iterating it would throw
            // ConcurrentModificationException.
            List<DeviceSession> devicesToRemove = new ArrayList<>();
            for (DeviceSession device : devices) {
                if (device == null || device.getSn() == null) {
                    continue;
                }
                if (sn.equals(device.getSn()) && ip.equals(device.getIp())) {
                    devicesToRemove.add(device);
                }
            }
            devices.removeAll(devicesToRemove);
        }
    }

    void removeDeviceBySn(String sn) {
        if (TextUtils.isEmpty(sn)) {
            LogUtils.debug("sn 无法移除设备");
            return;
        }
        LogUtils.debug("移除设备 sn: " + sn);
        // Only the first session with this sn is removed; later duplicates stay in the list.
        DeviceSession device = findBySn(sn);
        if (device != null) {
            LogUtils.debug("移除设备 sn: " + device.getSn() + ", ip = " + device.getIp());
            synchronized (devices) {
                devices.remove(device);
            }
        }
    }

    /**
     * Appends without checking for an existing sn or ip, so callers look up first to avoid
     * duplicates.
     */
    void addDevice(DeviceSession device) {
        if (device == null) {
            LogUtils.debug("device is null, return");
        }
        synchronized (devices) {
            devices.add(device);
        }
    }

}
