/*
 * Carries the outcome of a request: the parsed data, the raw OkHttp Response, any failure, upload
 * progress and the original network data. setResponse and setThrowable turn HTTP status codes and
 * exceptions into a failure plus a user-facing message in resultDesc, which comes from
 * AbstractIResponse together with resultCode. The constructors match the three shapes an instance
 * takes: a response, a progress update or an error.
 */
package com.framework.lib.net.model;

import android.net.ParseException;
import android.text.TextUtils;

import com.framework.lib.net.exception.BusinessRequestFailException;
import com.framework.lib.net.exception.HttpAuthorizationFailException;
import com.framework.lib.net.exception.HttpBusyServiceException;
import com.framework.lib.net.exception.HttpNoResponseException;
import com.framework.lib.net.exception.HttpRequestFailException;
import com.framework.lib.net.progress.ProgressInfo;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class IResponse<T> extends AbstractIResponse {

	/**
	 * Mapped to the JSON key "data" for Gson.
	 */
	@SerializedName("data")
	private T resultData;
	private Response response;
	private Throwable throwable;
	private ProgressInfo progressInfo;
	private Object netOriginalData;

	public IResponse() {
	}

	/**
	 * Stores the response as is, without the status checks that setResponse applies.
	 */
	public IResponse(Response response) {
		this.response = response;
	}

	public IResponse(ProgressInfo progressInfo) {
		this.progressInfo = progressInfo;
	}

	/**
	 * Goes through setThrowable so that resultDesc is derived as well.
	 */
	public IResponse(Throwable throwable) {
		setThrowable(throwable);
	}

	@Override
	public T getResultData() {
		return resultData;
	}

	public void setResultData(T resultData) {
		this.resultData = resultData;
	}

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		// A missing response or a missing body counts as no data, checked before any status code.
		if (response == null || response.body() == null) {
			throwable = new HttpNoResponseException("服务器无数据返回");
		}
		else if (response.isSuccessful()) {
			// Only a 2xx response is kept; on failure the field is left unchanged and throwable is
			// set instead.
			this.response = response;
			return;
		}
		else {
			// Codes 401 and 403 map to an authorization failure. Other 4xx and 5xx codes, such as
			// 404 or 503, map to a busy-service failure. Anything else, such as a 3xx, maps to a
			// general request failure.
			if (response.code() == 401 || response.code() == 403) {
				throwable = new HttpAuthorizationFailException("授权失败");
			}
			else if (400 <= response.code() && response.code() < 600) {
				throwable = new HttpBusyServiceException("服务忙，请稍后再试");
			}
			else {
				throwable = new HttpRequestFailException("网络请求失败，请稍后再试");
			}
		}
		// Reached only on failure; copies the chosen exception's message into resultDesc.
		resultDesc = throwable.getMessage();
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
		// Timeouts are checked inside this branch because SocketTimeoutException is itself an
		// InterruptedIOException.
		if (throwable instanceof InterruptedIOException) {
			if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException) {
				resultDesc = "网络请求超时";
			}
			else {
				String causeMsg = throwable.getMessage();
				// Other interruptions count as a timeout when the message is empty or contains
				// "timeout"; otherwise the message is shown as is.
				if (!TextUtils.isEmpty(causeMsg) && causeMsg.contains("timeout") || TextUtils.isEmpty(causeMsg)) {
					resultDesc = "网络请求超时";
				}
				else {
					resultDesc = causeMsg;
				}
			}
		}
		else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
			resultDesc = "客户端无有效网络连接";
		}
		else if (throwable instanceof NoRouteToHostException) {
			resultDesc = "网络请求失败，无法连接服务器";
		}
		else if (throwable instanceof SSLHandshakeException) {
			resultDesc = "证书验证失败";
		}
		else if (throwable instanceof JsonParseException || throwable instanceof JSONException || throwable instanceof ParseException) {
			resultDesc = "数据解析失败";
		}
		else if (!(throwable instanceof BusinessRequestFailException)) {
			resultDesc = throwable.getMessage();
		}
	}

	public ProgressInfo getProgressInfo() {
		return progressInfo;
	}

	public void setProgressInfo(ProgressInfo progressInfo) {
		this.progressInfo = progressInfo;
	}

	public Object getNetOriginalData() {
		return netOriginalData;
	}

	public void setNetOriginalData(Object netOriginalData) {
		this.netOriginalData = netOriginalData;
	}

	/**
	 * Copies code, description and data from another response; the cast is unchecked, so a wrong
	 * data type fails only where the data is later used.
	 */
	public void copy(IResponseInterface iri) {
		this.resultCode = iri.getStringResultCode();
		this.resultDesc = iri.getResultDesc();
		this.resultData = (T) iri.getResultData();
	}

	@Override
	public String toString() {
		// netOriginalData is left out of this text.
		return "IResponse{" + "resultCode=" + resultCode + ", resultDesc='" + resultDesc + '\'' + ", resultData=" + resultData + ", response=" + response +
			", throwable=" + throwable + ", progressInfo=" + progressInfo + '}';
	}
}
