/*
 * Base response model whose code and description fields Gson fills from JSON by their serialized
 * names. It implements the code and description accessors of IResponseInterface, so a subclass
 * only has to supply getResultData.
 */
package com.framework.lib.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 返回体的code与描述；code以文本保存，getResultCode按整数读取，无法解析时为-1
 */
public abstract class AbstractIResponse implements IResponseInterface {

	@SerializedName("code")
	protected String resultCode;
	/**
	 * Gson reads the description from "message", and also accepts "msg" when the JSON uses that
	 * key instead.
	 */
	@SerializedName(value = "message", alternate = {"msg"})
	protected String resultDesc;

	public int getResultCode() {
		if (resultCode == null) {
			return -1;
		}
		try {
			// Trimming lets " 200 " read as 200; text such as "OK", or a number outside the int
			// range, falls to -1 in the catch below.
			return Integer.parseInt(resultCode.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public String getStringResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Stores the number as text, so 0 becomes "0" and getStringResultCode returns that string.
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = String.valueOf(resultCode);
	}

	@Override
	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}
}
