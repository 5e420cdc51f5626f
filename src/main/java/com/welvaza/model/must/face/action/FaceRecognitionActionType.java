/*
 * Defines the two face image path actions and maps each id to its server path: the save request
 * posts its parameter as JSON, the query uses the default request setup.
 */
package com.welvaza.model.must.face.action;

import com.framework.lib.net.ApiRequest;

/**
 * 面部识别Actionmap
 *
 */

public class FaceRecognitionActionType extends ApiRequest {

	//提交人脸图片路径
	public final static int SUBMIT_FACE_IMG_PATH = id();
	//查询人脸图片路径
	public final static int GET_FACE_IMG_PATH = id();


	public FaceRecognitionActionType(int actionId, Object param) {
		super(actionId, param);
	}


	@Override
	public void build(int actionId, Object param) {
		// An id matching neither action sets no url.
		if(actionId == SUBMIT_FACE_IMG_PATH){//提交人脸
			url("uhomecp-sso/v2/userApp/saveFacePath").postJson();
		}else if(actionId == GET_FACE_IMG_PATH){//获取人脸图片路径
			url("uhomecp-sso/v2/userApp/queryFacePath");
		}
	}
}
