/*
 * Runs each request through an RxJava pipeline: work runs on the IO scheduler and callbacks are
 * delivered on the Android main thread. On the network path, connect builds an OkHttp call from
 * the ApiRequest class named by bindRequestSetting. The call is executed, its body parsed into an
 * IResponse and checked for success, and the outcome goes to the subclass hooks processHttpFail,
 * processHttpSuccess or processBusiness. A shared static tag queue decides whether callbacks may
 * still fire; cancel removes a tag from it and cancels the matching OkHttp calls. Instances
 * register themselves by class name so getInstance can reuse one per subclass.
 */
package com.framework.lib.net;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.log.CrashHandler;
import com.framework.lib.net.exception.BusinessRequestFailException;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.model.IResponseInterface;
import com.framework.lib.net.model.LimitQueue;
import com.framework.lib.net.progress.UploadProgressListener;
import com.framework.lib.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNetProcessor implements NetProcessor {
    /**
     * Shared by every processor: processNet and processLocal add a request's tag, cancel removes
     * it, and each callback checks that the tag is still contained before calling the listener.
     */
    private static LimitQueue mCanCallBackTags = new LimitQueue(10);
    /**
     * Keyed by the runtime class name of each processor; also used as the lock for construction
     * and lazy creation.
     */
    private static volatile Map<String, BaseNetProcessor> registryMap = new HashMap<>();

    private Class<? extends ApiRequest> mRequestSettingClass;

    public BaseNetProcessor() {
        // The key is the concrete subclass name, so any construction, including a direct new,
        // replaces the entry that getInstance later returns.
        String packageName = getClass().getName();
        synchronized (registryMap) {
            mRequestSettingClass = bindRequestSetting();
            registryMap.put(packageName, this);
        }
    }

    public static BaseNetProcessor getInstance(Class<? extends BaseNetProcessor> clazz) {
        String clazzName = clazz.getName();
        // Double-checked creation: the constructor itself puts the new instance into registryMap,
        // so the instance can be returned directly without a put here.
        if (!registryMap.containsKey(clazzName)) {
            synchronized (registryMap) {
                if (!registryMap.containsKey(clazzName)) {
                    try {
                        return clazz.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached when already registered, or when instantiation threw; in the latter case nothing
        // was registered and the lookup yields null.
        return registryMap.get(clazzName);
    }

    protected abstract Class<? extends ApiRequest> bindRequestSetting();

    /**
     * Headers added to every request of this processor; none by default.
     */
    public Map<String, String> getGlobalHeaders(int actionId, Object tag) {
        // connect passes the request data as the tag argument. A null or empty map adds nothing,
        // and entries with an empty key or value are skipped.
        return null;
    }

    @Override
    public void processNet(final IRequest request) {
        // Registering the tag before subscribing lets a cancel(tag) issued while the call is
        // running suppress the callbacks.
        mCanCallBackTags.add(request.getTag());
        Observable
                .create(new ObservableOnSubscribe<IResponse>() {
                    @Override
                    public void subscribe(ObservableEmitter<IResponse> emitter) {
                        // connect returns null when no call could be built, and isRequestBeCancel
                        // then ends the stream with no callback.
                        Call call = connect(request, emitter);
                        if (isRequestBeCancel(emitter, call)) {
                            return;
                        }
                        IResponse iResponse = new IResponse();
                        Response response = null;
                        try {
                            response = call.execute();
                            // Cancellation is checked again after execute and after parsing,
                            // because cancel(tag) can cancel the OkHttp call from another thread
                            // at any of these points.
                            if (isRequestBeCancel(emitter, call)) {
                                return;
                            }
                            iResponse.setResponse(response);
                            if (response.isSuccessful()) {
                                parseNetData(request, iResponse);
                                if (isRequestBeCancel(emitter, call)) {
                                    return;
                                }
                                boolean result = false;
                                // A condition set by fillSuccessReuqestCondition from the
                                // ApiRequest takes precedence; otherwise the overridable
                                // isSuccessfulRequest decides, which accepts everything by
                                // default.
                                RequestSuccessCondition successRequestCondition = request.getRequestSuccessConditionConfig();
                                if (successRequestCondition != null) {
                                    result = successRequestCondition.isSuccess(request, iResponse);
                                } else {
                                    result = isSuccessfulRequest(request, iResponse);
                                }
                                if (!result) {
                                    // Setting a throwable here makes the main-thread consumer
                                    // report the crash handler and route to callbackFail, even
                                    // though HTTP itself succeeded.
                                    iResponse.setThrowable(new BusinessRequestFailException());
                                    processHttpFail(request, iResponse);
                                } else if (!processHttpSuccess(request, iResponse)) {
                                    processBusiness(request, iResponse);
                                } else {
                                    // When processHttpSuccess returns true it has consumed the
                                    // result, so the stream completes without emitting and no
                                    // listener callback is made.
                                    emitter.onComplete();
                                    return;
                                }
                                // The parsed JSON is dropped once the hooks have run, so only the
                                // derived fields travel to the main thread.
                                iResponse.setNetOriginalData(null);
                            } else {
                                // Non-2xx status: no parsing is attempted, and the consumer later
                                // sends this response to callbackFail because isSuccessful is
                                // false.
                                processHttpFail(request, iResponse);
                            }
                        } catch (Throwable throwable) {
                            iResponse.setThrowable(throwable);
                            processHttpFail(request, iResponse);
                        }
                        // If the tag was removed by cancel while work ran, nothing is emitted.
                        if (!mCanCallBackTags.contain(request.getTag())) {
                            return;
                        }
                        emitter.onNext(iResponse);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IResponse>() {
                    @Override
                    public void accept(IResponse response) throws Exception {
                        // Checked again on the main thread because cancel may have run between
                        // emission and delivery.
                        if (!mCanCallBackTags.contain(request.getTag())) {
                            return;
                        }

                        if (response.getThrowable() != null) {
                            CrashHandler.getInstance(AppInitializer.getContext()).handle(response.getThrowable());
                        }
                        // Failure covers any throwable (network, parse or business) and any
                        // non-successful HTTP status; all other results go to callbackSuccess.
                        if (response.getThrowable() != null || (response.getResponse() != null && !response.getResponse().isSuccessful())) {
                            callbackFail(request, response);
                        } else {
                            callbackSuccess(request, response);
                        }
                    }
                });
    }

    // A missing or canceled call ends the stream without emitting a result
    private boolean isRequestBeCancel(ObservableEmitter<?> emitter, Call call) {
        // A null call comes from connect when the processor, request, method or builder produced
        // nothing.
        if (call != null && !call.isCanceled()) {
            return false;
        }
        emitter.onComplete();
        return true;
    }

    @Override
    public void processLocal(final IRequest request) {
        // No HTTP is involved: processBusiness fills a fresh IResponse on the IO thread, and its
        // outcome is delivered as success unless it throws.
        mCanCallBackTags.add(request.getTag());
        Observable
                .just(request)
                .map(new Function<IRequest, IResponse>() {
                    @Override
                    public IResponse apply(IRequest iRequest) throws Exception {
                        IResponse response = new IResponse();
                        processBusiness(iRequest, response);
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IResponse>() {
                    @Override
                    public void accept(IResponse response) throws Exception {
                        if (!mCanCallBackTags.contain(request.getTag())) {
                            return;
                        }
                        callbackSuccess(request, response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The crash handler sees every exception, even when the tag was canceled
                        // and no listener is called.
                        CrashHandler.getInstance(AppInitializer.getContext()).handle(throwable);
                        if (!mCanCallBackTags.contain(request.getTag())) {
                            return;
                        }
                        IResponse response = new IResponse(throwable);
                        callbackFail(request, response);
                    }
                });
    }

    public static void cancel(String tag) {
        // A null tag is treated as empty, which below means cancelling every OkHttp request
        // instead of a single tag.
        if (tag == null) {
            tag = "";
        }
        mCanCallBackTags.remove(tag);
        // The OkHttp cancellation is moved onto an IO thread, while the tag removal above takes
        // effect immediately for pending callbacks.
        Observable
                .just(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (TextUtils.isEmpty(s)) {
                            NetClient.getInstance().cancelAll();
                        } else {
                            NetClient.getInstance().cancelRequests(s);
                        }
                    }
                });
    }

    protected Call connect(IRequest request, ObservableEmitter<IResponse> emitter) {
        // With no ApiRequest class bound, no call can be built and processNet completes silently.
        if (mRequestSettingClass == null) {
            return null;
        }
        if (request == null) {
            return null;
        }
        //通过反射，依据actionId获取到对应的request config类并且创建对象
        ApiRequest apiRequest = null;
        try {
            // The ApiRequest subclass must declare a public (int, Object) constructor; it receives
            // the action id and the request data.
            apiRequest = mRequestSettingClass.getConstructor(int.class, Object.class).newInstance(request.getActionId(), request.getRequestData());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // afterBuild runs before any getter below, so the ApiRequest can adjust its URL, headers
        // or timeouts from the full request.
        apiRequest.afterBuild(request.getActionId(), request);

        //解析数据时候用到的bean对象类型
        request.setDataType(apiRequest.getDataType());

        //构建请求
        String url = apiRequest.getUrl();
        String method = apiRequest.getMethod();
        MediaType mediaType = apiRequest.getBodyContentType();
        // Headers from the ApiRequest come first; global headers are appended with add, so a name
        // present in both is sent twice rather than replaced.
        Headers.Builder headerBuilder = apiRequest.getHeaders();
        Map<String, String> globalHeaders = getGlobalHeaders(request.getActionId(), request.getRequestData());
        if (headerBuilder == null) {
            headerBuilder = new Headers.Builder();
        }
        if (globalHeaders != null && globalHeaders.size() > 0) {
            for (Map.Entry<String, String> entry : globalHeaders.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        // Installed before the call exists so that processNet can apply it after parsing; it is
        // only set when the ApiRequest declares a code or data rule.
        fillSuccessReuqestCondition(request, apiRequest);

        Request.Builder requestBuilder = null;
        // Method names must match exactly in upper case; any other value leaves the builder null
        // and connect returns null.
        switch (method) {
            case "GET":
                requestBuilder = NetClient.getInstance().buildGetRequest(
                        request.getTag(),
                        url,
                        request.getRequestData(),
                        headerBuilder.build()
                );
                break;
            case "POST":
                // POST is the only builder that also receives the response listener and the
                // emitter.
                requestBuilder = NetClient.getInstance().buildUploadRequest(
                        request.getTag(),
                        url,
                        mediaType,
                        request.getRequestData(),
                        headerBuilder.build(),
                        request.getResponseListener(),
                        emitter
                );
                break;
            case "DELETE":
                requestBuilder = NetClient.getInstance().buildDeleteRequest(
                        request.getTag(),
                        url,
                        headerBuilder.build()
                );
                break;
            case "PATCH":
                requestBuilder = NetClient.getInstance().buildPatchRequest(
                        request.getTag(),
                        url,
                        mediaType,
                        request.getRequestData(),
                        headerBuilder.build()
                );
                break;
            case "PUT":
                requestBuilder = NetClient.getInstance().buildPutRequest(
                        request.getTag(),
                        url,
                        mediaType,
                        request.getRequestData(),
                        headerBuilder.build()
                );
                break;
            case "HEAD":
                requestBuilder = NetClient.getInstance().buildHeadRequest(
                        request.getTag(),
                        url,
                        headerBuilder.build()
                );
                break;
            default:
                break;
        }
        if (requestBuilder == null) {
            return null;
        }
        // All four timeouts come from the ApiRequest in milliseconds.
        // The call is stored on the request as well as returned.
        request.setCall(NetClient.getInstance().newCall(requestBuilder,
                apiRequest.getCallTimeout(), apiRequest.getConnectTimeout(),
                apiRequest.getWriteTimeout(), apiRequest.getReadTimeout()));
        return request.getCall();
    }

    void fillSuccessReuqestCondition(IRequest request, final ApiRequest apiRequest) {
        final Integer successCode = apiRequest.getSuccessRequestByCode();
        final boolean checkDataNotNull = apiRequest.isSuccessRequestByDataNotNull();
        // Example: successCode 200 with checkDataNotNull false yields a condition that passes only
        // when getResultCode() equals 200; with both set, the result data must also be non-null.
        if (successCode != null || checkDataNotNull) {
            request.setRequestSuccessConditionConfig(
                    new RequestSuccessConditionConfig() {
                        @Override
                        public boolean isSuccess(IRequest request, IResponse response) {
                            if (successCode != null && checkDataNotNull) {
                                return response != null && response.getResultData() != null && response.getResultCode() == successCode.intValue();
                            }
                            if (checkDataNotNull) {
                                return response != null && response.getResultData() != null;
                            }
                            return response != null && response.getResultCode() == successCode.intValue();
                        }
                    }
            );
        }
    }

    protected void parseNetData(IRequest request, IResponse response) throws IOException, JSONException {
        // Whether parsing uses Gson or org.json is chosen per request.
        if (request.isUseGson()) {
            parseNetDataByGson(request, response);
        } else {
            parseNetDataByJson(request, response);
        }
    }

    protected void parseNetDataByJson(IRequest request, IResponse response) throws IOException, JSONException {
        // The body is read completely into a string and then closed, so it cannot be read a second
        // time by later hooks.
        String responseStr = response.getResponse().body().string();
        response.getResponse().body().close();
        JSONObject jsonData = new JSONObject(responseStr);
        // Example: a body of {"code":0,"msg":"ok"} gives result code "0" and description "ok",
        // because "message" is used only when that key is present.
        response.setResultCode(jsonData.optString("code"));
        response.setResultDesc(
                jsonData.has("message") ? jsonData.optString("message") : jsonData.optString("msg"));
        // Kept so the subclass hooks can read other fields; processNet clears it after the hooks
        // finish.
        response.setNetOriginalData(jsonData);
    }

    protected void parseNetDataByGson(IRequest request, IResponse response) throws JSONException {
        ResponseBody responseBody = response.getResponse().body();
        // request.getDataType() was set in connect from the ApiRequest, so the Gson path depends
        // on connect having run first.
        IResponseInterface responseObj = (IResponseInterface) JsonUtils.fromJson(new BufferedReader(new InputStreamReader(responseBody.byteStream())), request.getDataType());
        if (responseObj == null) {
            // A null deserialization is reported as a JSONException, which processNet catches and
            // routes to processHttpFail.
            throw new JSONException("");
        }
        response.copy(responseObj);
        responseBody.close();
    }

    @Deprecated
    protected void parseNetDataByGsonToOtherFormat(IRequest request, IResponse response) throws JSONException {
        // Identical to parseNetDataByGson.
        parseNetDataByGson(request, response);
    }

    private void callbackSuccess(IRequest request, IResponse response) {
        Cancelable callback = request.getResponseListener();
        if (callback != null) {
            // A listener that is a Fragment no longer added to its activity gets no callback.
            if (callback instanceof Fragment && !((Fragment) callback).isAdded()) {
                return;
            }
            // When the business hooks attached progress info, an UploadProgressListener gets
            // onProgress instead of onProcessSuccessResult, with the request's other data passed
            // only when it is a String.
            if (callback instanceof UploadProgressListener && response.getProgressInfo() != null) {
                ((UploadProgressListener) callback).onProgress(
                        1,
                        request.getActionId(),
                        request.getOtherData() != null && request.getOtherData() instanceof String ? (String) request.getOtherData() : null,
                        response.getProgressInfo());
            } else {
                callback.onProcessSuccessResult(request, response);
            }
        }
    }

    private void callbackFail(IRequest request, IResponse response) {
        Cancelable callback = request.getResponseListener();
        if (callback != null) {
            // The same Fragment rule as callbackSuccess applies.
            if (callback instanceof Fragment && !((Fragment) callback).isAdded()) {
                return;
            }
            callback.onProcessFailResult(request, response);
        }
    }

    protected boolean isSuccessfulRequest(IRequest request, IResponse response) {
        // Consulted only when the request has no success condition configured; returning false
        // turns the result into a BusinessRequestFailException failure.
        return true;
    }

    /**
     * Called on the IO thread for non-2xx status, exceptions and business failures; processNet
     * does not use the returned value.
     */
    protected abstract boolean processHttpFail(IRequest request, IResponse response);

    /**
     * Returning true consumes the response and suppresses both processBusiness and the listener
     * callback.
     */
    protected abstract boolean processHttpSuccess(IRequest request, IResponse response);

    /**
     * Runs on the IO thread, both after a successful network result and for every processLocal
     * request.
     */
    protected abstract void processBusiness(IRequest request, IResponse response);
}
