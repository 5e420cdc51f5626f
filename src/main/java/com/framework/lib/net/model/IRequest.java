/*
 * Mutable holder for one network request's parameters and handles: a tag, an action id, the
 * payload and extra data, the listener to call back, the OkHttp Call, the type used to parse the
 * response, and a success-condition config. Beyond getters and setters, its only logic is
 * isUseGson, which reports whether a response type was set.
 */
package com.framework.lib.net.model;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.RequestSuccessConditionConfig;

import java.lang.reflect.Type;

import okhttp3.Call;

public class IRequest {

	private String tag;
	private int actionId;
	private Object requestData;
	private Object otherData;
	private Cancelable responseListener;
	/**
	 * Null until setCall is invoked.
	 */
	private Call call;
	private Type dataType;
	private RequestSuccessConditionConfig requestSuccessConditionConfig;

	/**
	 * Only the tag is set; actionId stays 0 and every object field stays null.
	 */
	public IRequest(String tag) {
		this.tag = tag;
	}

	/**
	 * Leaves otherData null; the next constructor also takes it.
	 */
	public IRequest(String tag, int actionId, Object requestData, Cancelable responseListener) {
		this.tag = tag;
		this.actionId = actionId;
		this.requestData = requestData;
		this.responseListener = responseListener;
	}

	public IRequest(String tag, int actionId, Object requestData, Object otherData, Cancelable responseListener) {
		this.tag = tag;
		this.actionId = actionId;
		this.requestData = requestData;
		this.otherData = otherData;
		this.responseListener = responseListener;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public Object getRequestData() {
		return requestData;
	}

	public void setRequestData(Object requestData) {
		this.requestData = requestData;
	}

	public Object getOtherData() {
		return otherData;
	}

	public void setOtherData(Object otherData) {
		this.otherData = otherData;
	}

	public Cancelable getResponseListener() {
		return responseListener;
	}

	public void setResponseListener(Cancelable responseListener) {
		this.responseListener = responseListener;
	}

	public Call getCall() {
		return call;
	}

	public void setCall(Call call) {
		this.call = call;
	}

	public Type getDataType() {
		return dataType;
	}

	public void setDataType(Type dtype) {
		this.dataType = dtype;
	}

	/**
	 * Gson parsing is signalled solely by a non-null dataType, so setDataType(null) turns it off.
	 */
	public boolean isUseGson() {
		return dataType != null;
	}

	public void setRequestSuccessConditionConfig(RequestSuccessConditionConfig requestSuccessConditionConfig) {
		this.requestSuccessConditionConfig = requestSuccessConditionConfig;
	}

	public RequestSuccessConditionConfig getRequestSuccessConditionConfig() {
		return requestSuccessConditionConfig;
	}
}
