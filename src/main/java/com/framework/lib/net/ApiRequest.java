/*
 * Describes one HTTP call as a mutable builder: a subclass fills in URL, method, body type,
 * headers, timeouts and the expected response Type inside build(), which the constructor calls,
 * and the getters later expose these values to the code that sends the request. Timeouts start
 * from NetClient's static defaults, the URL can be prefixed with the shared static BASE_DOMAIN,
 * and the two success flags record how a response should be judged. Static id() hands out
 * increasing action ids shared by all subclasses.
 */
package com.framework.lib.net;

import android.text.TextUtils;

import com.framework.lib.net.model.EmptyInfo;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Headers;
import okhttp3.MediaType;

/**
 * Api请求
 */
public abstract class ApiRequest {

    /**
     * Json格式请求
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");
    /**
     * 表单格式请求
     */
    public static final MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
    /**
     * 多块格式请求
     */
    public static final MediaType MULTIPART_TYPE = MediaType.parse("multipart/form-data");
    /**
     * 文件上传参数Key
     */
    public static final String MULTIPART_FILE_KEY = "file";

    /**
     * 参数占位符
     */
    public static final String PH = "@param@";

    //请求超时时长
    private int callTimeout = NetClient.callTimeout;
    /**
     * These are copied from NetClient's static defaults when each instance is created, before the
     * constructor body runs build(), so build() may override them and later setDefaultTimeouts
     * calls do not touch existing requests.
     */
    private int connectTimeout = NetClient.connectTimeout;
    private int readTimeout = NetClient.readTimeout;
    private int writeTimeout = NetClient.writeTimeout;

    //base域名
    public static String BASE_DOMAIN;
    //自定义headers
    private Headers.Builder headers;
    //请求URL
    private String url;
    //请求方法
    private String method;
    //请求类型：JSON，表单，多块
    private MediaType bodyContentType;
    //数据类型
    private Type dataType;
    //请求成功标识--code等于此值时
    private Integer successRequestByCode;
    //请求成功标识--data不为null
    private boolean successRequestByDataNotNull;
    //请求ID
    protected int httpRequestId;

    protected int getConnectTimeout() {
        return connectTimeout;
    }

    protected int getReadTimeout() {
        return readTimeout;
    }

    protected int getWriteTimeout() {
        return writeTimeout;
    }

    protected int getCallTimeout() {
        return callTimeout;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        // An unset method means GET, so a subclass that only calls url() still produces a GET.
        return method == null ? "GET" : method;
    }

    public MediaType getBodyContentType() {
        // Only the exact string "POST" gets the form default; method("post") or method("PUT") with
        // no explicit type returns null.
        if (bodyContentType == null && "POST".equals(method))
            return FORM_TYPE;
        return bodyContentType;
    }

    public Headers.Builder getHeaders() {
        return headers;
    }

    public Type getDataType() {
        return dataType;
    }

    /**
     * build() runs inside this constructor, before any subclass field initializers or constructor
     * body, so the subclass's build() sees its own fields at their default values; httpRequestId
     * is set first so build() can read it.
     */
    public ApiRequest(int requestId, Object tag) {
        this.httpRequestId = requestId;
        build(requestId, tag);
    }

    public abstract void build(int requestId, Object tag);

    public ApiRequest callTimeout(int second) {
        this.callTimeout = second;
        return this;
    }

    public ApiRequest connectTimeout(int second) {
        this.connectTimeout = second;
        return this;
    }

    public ApiRequest readTimeout(int second) {
        this.readTimeout = second;
        return this;
    }

    public ApiRequest writeTimeout(int second) {
        this.writeTimeout = second;
        return this;
    }

    public ApiRequest timeout(int second) {
        this.callTimeout = second;
        this.connectTimeout = second;
        this.readTimeout = second;
        this.writeTimeout = second;
        return this;
    }

    /**
     * 设置请求URL--BaseDomain + url
     */
    public ApiRequest url(String url) {
        // BASE_DOMAIN is read at call time, so setBaseDomain must run before url(). No separator
        // is added: domain "D/api" with "/user" gives "D/api/user", and with "user" gives
        // "D/apiuser".
        if (BASE_DOMAIN == null) {
            this.url = url;
        } else {
            this.url = BASE_DOMAIN + url;
        }
        return this;
    }

    /**
     * 设置请求URL--就是URL本身
     */
    public ApiRequest urlWithoutBaseDomain(String thirdPartyUrl) {
        this.url = thirdPartyUrl;
        return this;
    }

    public ApiRequest method(String method) {
        this.method = method;
        return this;
    }

    public ApiRequest get() {
        this.method = "GET";
        return this;
    }

    public ApiRequest postForm() {
        this.method = "POST";
        this.bodyContentType = FORM_TYPE;
        return this;
    }

    public ApiRequest postJson() {
        this.method = "POST";
        this.bodyContentType = JSON_TYPE;
        return this;
    }

    public ApiRequest postFile() {
        this.method = "POST";
        this.bodyContentType = MULTIPART_TYPE;
        return this;
    }

    public ApiRequest headers(Headers.Builder headers) {
        this.headers = headers;
        return this;
    }

    public ApiRequest headers(Map<String, String> headers) {
        // A null or empty map leaves any earlier headers in place. Otherwise a fresh builder
        // replaces them, dropping entries whose key or value is null or empty.
        if (headers == null || headers.isEmpty())
            return this;
        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
        Headers.Builder builder = new Headers.Builder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        this.headers = builder;
        return this;
    }

    public ApiRequest bodyContentType(MediaType type) {
        this.bodyContentType = type;
        return this;
    }

    public ApiRequest dataType(Type type) {
        this.dataType = type;
        return this;
    }

    /**
     * 验证请求成功--根据返回体中code属性判断
     */
    public ApiRequest successRequestByCode(int code) {
        // The Integer field stays null until this is called, which is how a caller can tell that
        // no code check was set.
        this.successRequestByCode = code;
        return this;
    }

    public Integer getSuccessRequestByCode() {
        return successRequestByCode;
    }

    public ApiRequest successRequestByDataNotNull() {
        this.successRequestByDataNotNull = true;
        return this;
    }

    public boolean isSuccessRequestByDataNotNull() {
        return successRequestByDataNotNull;
    }

    public static void setBaseDomain(String baseDomain) {
        BASE_DOMAIN = baseDomain;
    }

    public void afterBuild(int requestId, IRequest requestData) {
        //--------------NO CODE, SUB CLASS IMPL THIS METHOD----------------
    }

    /**
     * Chains TypeBuilder with IResponse as the raw type and clazz as its type argument;
     * getListType and getMapType insert List<clazz> or Map<String, clazz> as that argument
     * instead.
     */
    protected Type getObjectType(Class clazz) {
        //--------------IResponse TypeBuilder----------------
        return TypeBuilder.newInstance(IResponse.class)
                .addTypeParam(clazz)
                .build();
    }

    protected Type getListType(Class clazz) {
        //--------------IResponse<List> TypeBuilder----------------
        return TypeBuilder.newInstance(IResponse.class)
                .beginSubType(List.class)
                .addTypeParam(clazz)
                .endSubType()
                .build();
    }

    protected Type getMapType(Class clazz) {
        //--------------IResponse<Map> TypeBuilder----------------
        return TypeBuilder.newInstance(IResponse.class)
                .beginSubType(Map.class)
                .addTypeParam(String.class)
                .addTypeParam(clazz)
                .endSubType()
                .build();
    }

    protected Type emptyInfoType() {
        return getObjectType(EmptyInfo.class);
    }

    /**
     * Shared by every subclass and thread. incrementAndGet makes the first id 1001 and never hands
     * out the same value twice until the int wraps past Integer.MAX_VALUE.
     */
    private static final AtomicInteger BASE_ACTION_ID = new AtomicInteger(1000);

    protected static int id() {
        return BASE_ACTION_ID.incrementAndGet();
    }

    /**
     * Same as id(): the next action id.
     */
    protected static int nextActionId() {
        return id();
    }
}
