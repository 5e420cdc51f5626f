/*
 * Supplies session keys for device connections and fetches device tokens from the cloud.
 * getKeyByIp returns the session's stored TCP key or negotiates one through UdpKeyAgreement.
 * getKeyBySocket reads socketKeys or negotiates through TcpKeyAgreement. Either negotiation uses
 * the token path once the session's token is ready and the handler-based path otherwise. Sessions
 * come from DeviceManager, requestTokenFromCloud fills their key, token and ready flag, and
 * saveTcpKey and clearTcpKey keep socketKeys and each socket's sequence counters in step.
 */
package com.branoro.msmartsdk.access.security.secsmarts.manager;

import android.text.TextUtils;

import com.branoro.msmartsdk.access.cloud.api.ApplianceApi;
import com.branoro.msmartsdk.access.cloud.response.DevTokenListResult;
import com.branoro.msmartsdk.access.security.secsmarts.SstSocket;
import com.branoro.msmartsdk.access.security.secsmarts.codec.SignatureVerifier;
import com.branoro.msmartsdk.access.security.secsmarts.exception.SstException;
import com.branoro.msmartsdk.access.security.secsmarts.keyagreement.TcpKeyAgreement;
import com.branoro.msmartsdk.access.security.secsmarts.keyagreement.UdpKeyAgreement;
import com.branoro.msmartsdk.access.security.secsmarts.util.ByteUtils;
import com.branoro.msmartsdk.common.network.http.HttpResponseHandle;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/*
 * 管理UDP,TCP密钥的协商
 */
public class KeyManager {
    private volatile static KeyManager instance;
    private UdpKeyAgreement sessionCipher;
    private TcpKeyAgreement tokenSession = new TcpKeyAgreement();
    /**
     * Keys are socket hash codes, not sockets, so two sockets with equal hash codes share one
     * entry, and an entry stays until clearTcpKey removes it.
     */
    private ConcurrentHashMap<Integer, String> socketKeys = new ConcurrentHashMap<>();//保存socket与协商得到的密钥值。
    /**
     * Passed to both the UDP and TCP handler-based negotiations; it stays null until setHandler is
     * called.
     */
    private WifiConfigEvent handler;

    private KeyManager() {
        sessionCipher = new UdpKeyAgreement();
    }

    public static KeyManager getInstance() {
        if (instance == null) {
            synchronized (KeyManager.class) {
                if (instance == null) {
                    instance = new KeyManager();
                }
            }
        }
        return instance;
    }

    public void setHandler(WifiConfigEvent handler) {
        this.handler = handler;
    }

    public String getKeyByIp(String deviceIp, int remotePort) throws SstException {
        // deviceIp must be non-null, and a DeviceSession must already be registered for it.
        if (deviceIp.isEmpty() || remotePort < 0) {
            // An empty ip or negative port logs and returns null without looking up a session.
            LogUtils.error("Error: ip.isEmpty() || port < 0 ");
            return null;
        }
        DeviceSession device = DeviceManager.getInstance().findByIp(deviceIp);
        // A stored TCP key is returned without checking the port. Only a missing key leads to
        // negotiation, and the negotiated key is not stored here.
        String key = device.getTcpKey();
        if(key == null){
            key = getKeyByDevice(device,remotePort);
        }
        return key;
    }

    public String getKeyBySocket(SstSocket sstSocket,int sessionPort) throws SstException{
        // The peer's address is what ties the socket to a DeviceSession; sessionPort is not used.
        String deviceSsip = sstSocket.getInetAddress().getHostAddress();
        int socketHashCode = sstSocket.hashCode();
        String key = null;
        for (Integer socket : socketKeys.keySet() ) {
            if(socket.intValue() == socketHashCode){
                key = socketKeys.get(socket);
                break;
            }
        }
        DeviceSession device = DeviceManager.getInstance().findByIp(deviceSsip);
        // A cached key wins; otherwise the token path is chosen when the session's token is ready.
        // The negotiated key is not put into socketKeys here, since saveTcpKey is what stores it.
        if(key == null){
            if(device.isTokenReady()){
                key = tokenSession.keyAgreeWithDevice(device,sstSocket);
            } else {
                key = tokenSession.keyAgreeWithWifi(handler,device,sstSocket);
            }
        }
        return key;
    }

    private String getKeyByDevice (DeviceSession device,int sessionPort) throws SstException{
        String key = null;
        // A null session or negative port returns null instead of negotiating.
        if (device != null  && sessionPort >= 0) {
            if (device.isTokenReady()) {//已获取Token
                LogUtils.debug("isGotR3 = true, 通过token秘钥协商");
                key = sessionCipher.keyAgreeWithDevice(device,sessionPort);
            }
            else {//未获取Token
                LogUtils.debug("isGotR3 = false, 通过默认秘钥协商");
                key = sessionCipher.keyAgreeWithWifi(handler, device,sessionPort);
            }
        }
        return key;
    }

    /**
     * Derives a 16-byte value from udpid. The converted bytes are hashed with SHA-256, and the two
     * 16-byte halves of the 32-byte digest are XORed, so the hex result has a fixed length
     * whatever the input length. If hashing throws, the exception is printed and toHex receives
     * null.
     */
    public String decryptString(String udpid) {
        byte[] keyCipher = ByteConverter.convertBytes(ByteConverter.parseBytes(udpid));
        byte[] key = null;
        try {
            key = SignatureVerifier.sha256(keyCipher);
        } catch (SstException e) {
            e.printStackTrace();
        }
        return ByteUtils.toHex((key != null) ? ByteUtils.xor(Arrays.copyOfRange(key, 0, 16),
                Arrays.copyOfRange(key, 16, 32)) : null);
    }

    /**
     * Returns false without a network call when sn or udpId is null or empty; otherwise it returns
     * requestTokenFromCloud's result.
     */
    public boolean fetchTokenFromCloud(DeviceSession device) throws SstException {
        if (device == null || device.getSn() == null ||
                device.getSn().isEmpty() || device.getUdpId() == null || device.getUdpId().isEmpty()) {
            return false;
        }
        LogUtils.error("sstwzs", "getTokenAndK1FromCloud device:" + device + " sn:" + device.getSn() + " udpkey:" + device.getUdpId());
        if (requestTokenFromCloud(device)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean requestTokenFromCloud(DeviceSession device) throws SstException {
        boolean result = false;
        if ((device == null) || TextUtils.isEmpty(device.getSn()) ||
                TextUtils.isEmpty(device.getUdpId())) {
            LogUtils.error("udpKeyIdS.isEmpty()");
            return false;
        }
        ApplianceApi applianceApi = new ApplianceApi();
        // The device's udpId is the only identifier sent, and the response returned by execute is
        // read directly.
        HttpResponseHandle response = applianceApi.getDevToken(device.getUdpId()).execute(null);

        if (response.getResult().isSuccess()) {
            LogUtils.error("sendToCloudBySDK isSuccess");
            DevTokenListResult.GetTokenResult deviceToken;
            // Only a token whose udpId equals the session's is applied; the first match sets key,
            // token and the ready flag and ends the loop.
            for(DevTokenListResult.GetTokenResult devToken : ((DevTokenListResult) response.getResult().getData()).tokenlist){
                if(device.getUdpId().equals(devToken.udpId)){
                    deviceToken = devToken ;
                    device.setKey(deviceToken.key);
                    device.setToken(deviceToken.token);
                    device.setUdpId(deviceToken.udpId);
                    device.setTokenReady(true);
                    result = true;
                    break;
                }
            }
            // A successful reply with no matching udpId returns false and leaves the session
            // unchanged.
            if (!result) {
                LogUtils.error("sendToCloudBySDK abd udpKeyId");
            }
        } else {
            LogUtils.error( "sendToCloudBySDK failed " + response.getResult().getErrorCode() + "--" + response.getResult().getErrorMessage());
            result = false;
        }
        return result;
    }

    //保存socket的密钥
    public void saveTcpKey(SstSocket sstSocket,String key){
        // An empty key or null socket is ignored. Storing a key resets the socket's send and
        // receive sequence to -1, so numbering restarts with the new key.
        if(TextUtils.isEmpty(key) || sstSocket == null){
            LogUtils.debug("tcpKey == null || tcpKey.isEmpty() || socket == null");
            return;
        }
        Integer socketHashCode = sstSocket.hashCode();
        LogUtils.error("保存秘钥soket = "+socketHashCode, "key saved");
        socketKeys.put(socketHashCode,key);
        resetSocketKeys(sstSocket);
    }

    private void resetSocketKeys(SstSocket sstSocket){
        sstSocket.setSendSeq(-1);
        sstSocket.setRecvSeq(-1);
    }

    public  void clearTcpKey(SstSocket sstSocket){
        if (sstSocket == null){
            LogUtils.debug("socket == null");
            return;
        }
        int socketHashCode = sstSocket.hashCode();
         // Removing inside the loop is allowed because a ConcurrentHashMap key set never throws
         // ConcurrentModificationException. The loop stops at the first match, and sequence
         // counters are reset only when an entry was found.
         for (Integer socket : socketKeys.keySet()){
             LogUtils.debug("clearTcpKeyBySocket hashCode = " + socket);
             if(socket.intValue() == socketHashCode){
                 resetSocketKeys(sstSocket);
                 socketKeys.remove(socket);
                 break;
             }
         }
    }
}
