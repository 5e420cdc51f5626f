/*
 * Parses the response of the face-image-path action: processBusiness sends that action id to
 * getFaceImgPath, which reads the "facePath" string from the JSON "data" object and stores it as
 * the response's result data.
 */
package com.welvaza.model.must.face.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.face.action.FaceRecognitionActionType;

import org.json.JSONObject;

/**
 * @Description: 人脸识别开门logic
 */
public class FaceRecognitionProcessor extends BaseHttpProcessor {

	@Override
	protected Class<? extends ApiRequest> bindRequestSetting() {
		return FaceRecognitionActionType.class;
	}

	public static FaceRecognitionProcessor getInstance() {
		return (FaceRecognitionProcessor) getInstance(FaceRecognitionProcessor.class);
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();
		// Any other action id leaves the response unchanged.
		if (actionId == FaceRecognitionActionType.GET_FACE_IMG_PATH) {
			getFaceImgPath(response);
		}
	}

	/**
	 * 获取用户人脸照片地址处理
	 * @param response
     */
	private void getFaceImgPath(IResponse response) {
		JSONObject json = (JSONObject) response.getNetOriginalData();
		JSONObject dataObject = json.optJSONObject("data");
		// When "data" is missing or has no "facePath" key, no result data is set here and the
		// response's result data is left as it was.
		if (dataObject != null && dataObject.has("facePath")) {
			response.setResultData(dataObject.optString("facePath",""));
		}
	}
}
