/*
 * Face recognition model that issues three network calls: it uploads images through
 * FileHttpProcessor's UPLOAD action, saves a face image path through FaceRecognitionProcessor, and
 * queries the saved path the same way. Each call passes its parameter and the caller's callback
 * straight to processNetAction.
 */
package com.welvaza.model.must.face.imp;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;
import com.welvaza.model.must.face.action.FaceRecognitionActionType;
import com.welvaza.model.must.face.logic.FaceRecognitionProcessor;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 人脸识别Model
 *
 */

public class FaceRecognitionModelImp extends BaseModel {

	//上传人脸图片
	public void submitFaceImage(List<String> param, CollectionResultCallback callback){
		processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.UPLOAD, param, callback);
	}

	//提交图片路径
	public void submitFaceImageUrl(JSONObject param, ResultCallback callback){
		// The JSONObject parameter matches the postJson body set up for SUBMIT_FACE_IMG_PATH.
		processNetAction(FaceRecognitionProcessor.getInstance(), FaceRecognitionActionType.SUBMIT_FACE_IMG_PATH,param, callback);
	}

	//查询人脸图片路径
	public void loadFaceImageUrl(HashMap<String,String> map, CollectionResultCallback callback){
		// The query takes a string map instead of a JSON body.
		processNetAction(FaceRecognitionProcessor.getInstance(), FaceRecognitionActionType.GET_FACE_IMG_PATH,map, callback);
	}

}
