/*
 * Supplies the request factory that the cloud API classes extend: it fixes the host and protocol
 * type per build flavour, stamps each request with format, time and language, and attaches the
 * server certificate in production. Subclasses call createSessionRequest, createAppRequest or
 * createRequestV2, then add their own parameters. App id, key, source and secret are copied from
 * the SdkSession singleton once, when an instance is created, while the session id is read again
 * on each session request.
 */
package com.branoro.msmartsdk.access.cloud.api;

import com.branoro.msmartsdk.MSmartConfig;
import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.common.network.http.HttpRequest;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CloudApiBase {
    public static final byte protocolType;
    /**
     * Uses a fixed US locale and the device clock, so the stamp is 14 ASCII digits of local
     * time.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    /**
     * Production builds use the bare host; any other build appends port 10050.
     */
    protected static final String host = new StringBuilder().append("iot4.cloud-service.example").append(MSmartConfig.isProduction ? "" : ":10050").toString();
    protected final SdkSession sdkContext = SdkSession.getInstance();
    protected final String appId = SdkSession.getInstance().getAppId();
    protected final String appKey = SdkSession.getInstance().getAppKey();
    protected final String sourceId = SdkSession.getInstance().getSource();
    protected final String clientId = SdkSession.getInstance().getAppSecret();

    static {
        // Set to 3 in production and 1 otherwise; the subclass wrappers pass this value to every
        // CloudRequest they create.
        protocolType = MSmartConfig.isProduction ? 3 : (byte) 1;
    }

    public String buildV1Path(String context) {
        // Formats as /v1/<context>, e.g. "appliance/delete" becomes "/v1/appliance/delete".
        return String.format("/%s/%s", new Object[]{"v1", context});
    }

    public String buildV2Path(String context) {
        return String.format("/%s/%s", new Object[]{"v2", context});
    }

    public String getTimestamp() {
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Every v1 request starts here, so these parameters and the certificate step are shared by
     * session and app requests; the certificate asset is read again on each call.
     */
    protected final HttpRequest createRequest(String path) {
        HttpRequest httpRequest = new HttpRequest(host, buildV1Path(path));
        httpRequest.addRequestParam("format", "2");
        httpRequest.addRequestParam("stamp", getTimestamp());
        httpRequest.addRequestParam("language", isChineseLocale() ? "zh_CN" : "en_US");
        attachCertificate(httpRequest);
        return httpRequest;
    }

    protected final HttpRequest createRequestV2(String path) {
        // Same common parameters as createRequest but on the /v2 path, and without src or
        // sessionId, which callers must add.
        HttpRequest httpRequest = new HttpRequest(host, buildV2Path(path));
        httpRequest.addRequestParam("format", "2");
        httpRequest.addRequestParam("stamp", getTimestamp());
        httpRequest.addRequestParam("language", isChineseLocale() ? "zh_CN" : "en_US");
        attachCertificate(httpRequest);
        return httpRequest;
    }

    protected final HttpRequest createAppRequest(String path) {
        // Adds appId and src but no sessionId, unlike createSessionRequest.
        HttpRequest request = createRequest(path);
        request.addRequestParam("appId", this.appId);
        request.addRequestParam("src", this.sourceId);
        return request;
    }

    protected final HttpRequest createSessionRequest(String path) {
        // sessionId is fetched at each call, so a later login is reflected in requests built after
        // it.
        HttpRequest request = createRequest(path);
        request.addRequestParam("src", this.sourceId);
        request.addRequestParam("sessionId", this.sdkContext.getSessionId());
        return request;
    }

    private boolean isChineseLocale() {
        // Reads the app context's current locale; a language code ending in "zh" picks zh_CN in
        // the callers, anything else en_US.
        return SdkSession.getInstance().getContext().getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }

    // In production builds, loads the bundled server certificate from the assets and attaches it to the request.
    protected static void attachCertificate(HttpRequest request) {
        Certificate certificate = null;
        if (MSmartConfig.isProduction) {
            BufferedInputStream inputStream = null;
            try {
                InputStream cerStream = SdkSession.getInstance().getContext().getAssets().open("iot4.branoro.com.cn.crt");
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                inputStream = new BufferedInputStream(cerStream);
                certificate = certificateFactory.generateCertificate(inputStream);
                // The stream is closed as soon as the certificate is parsed; a failure to close is
                // only logged.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (CertificateException e2) {
                e2.printStackTrace();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                // Any other error still closes the stream, then propagates to the caller.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                throw th;
            }
            // Set only when parsing succeeded, so a failed load leaves the request unchanged.
            if (certificate != null && request != null) {
                request.setCertificate(certificate);
            }
        }
    }
}
