/*
 * Drives a face image screen: it uploads a picked image and then registers the returned path with
 * the user's account, or it loads an already stored path, and it tells the view when a path is
 * ready. Upload runs two requests in sequence, the image upload in uploadFaceImage and then
 * submitFacePath, and the loading state stays shown across both. Both flows write the facePath
 * field, which getFacePath exposes, so its value comes from whichever callback ran last.
 */
package com.welvaza.presenter.must.face.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.face.imp.FaceRecognitionModelImp;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.face.contract.FaceRecognitionContract;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceRecognitionPresenter extends BasePresenter implements FaceRecognitionContract.FaceRecognitionPresenterApi {

    /**
     * Server path of the face image; null until loadFaceImage or a successful upload sets it.
     */
    private String facePath;

    public FaceRecognitionPresenter(FaceRecognitionContract.FaceRecognitionView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createFaceModel();
    }

    /**
     * Factory hook used by createModel; every method here casts mModel to FaceRecognitionModelImp,
     * so an override must return that type or a subclass.
     */
    protected FaceRecognitionModelImp createFaceModel() {
        return new FaceRecognitionModelImp();
    }

    @Override
    public void uploadFaceImage(ArrayList<ImageInfo> uploadImages) {
        // A null or empty list sends no request and only shows a tip message.
        if (uploadImages != null && uploadImages.size() > 0) {
            ArrayList<String> imageList = new ArrayList<>();
            // Only the first image's URL is uploaded; any further images in the list are ignored.
            imageList.add(uploadImages.get(0).getUrl());
            ((FaceRecognitionContract.FaceRecognitionView) mView).setLoadingState(false, ResourceIds.StringIds.creating);
            ((FaceRecognitionModelImp) mModel).submitFaceImage(imageList, new CollectionResultCallback() {
                @Override
                public void onDataResult(Object data) {
                    // The model's result is cast to String, so the data it delivers must be the
                    // uploaded path.
                    onUploadedPath((String) data);
                }

                public void onUploadedPath(String path) {
                    // An empty or null path counts as failure, and loading is cleared here because
                    // no second request follows.
                    if (TextUtils.isEmpty(path)) {
                        ((FaceRecognitionContract.FaceRecognitionView) mView).showMessageRes(ResourceIds.StringIds.submit_image_fail);
                        ((FaceRecognitionContract.FaceRecognitionView) mView).hideLoading();
                    } else {
                        // The path is stored before submitFacePath runs because that method reads
                        // the field instead of taking an argument; loading stays visible until the
                        // second request answers.
                        facePath = path;
                        submitFacePath();
                    }
                }


                // Shows the server's message, or a fixed fallback text when that message is empty.
                @Override
                public void onResultError(int errorCode, String errorMessage) {
                    ((FaceRecognitionContract.FaceRecognitionView) mView).showMessageDialog(TextUtils.isEmpty(errorMessage) ? "图片上传失败，请重新上传" : errorMessage);
                    ((FaceRecognitionContract.FaceRecognitionView) mView).hideLoading();
                }

                @Override
                public void onMessageResult(String message) {
                    ((FaceRecognitionContract.FaceRecognitionView) mView).hideLoading();

                }

                @Override
                public void onRequestFailed(int errorCode, String failedMessage) {
                    ((FaceRecognitionContract.FaceRecognitionView) mView).showMessageDialog(TextUtils.isEmpty(failedMessage) ? "图片上传失败，请重新上传" : failedMessage);
                    ((FaceRecognitionContract.FaceRecognitionView) mView).hideLoading();
                }
            });
        } else {
            ((FaceRecognitionContract.FaceRecognitionView) mView).showMessageRes(ResourceIds.StringIds.topic_img_tip);
        }
    }


    /**
     * Second step of the upload: sends the user's customer, user and community ids with facePath
     * as a JSON body.
     */
    public void submitFacePath() {
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged, and the request is still sent with whatever fields were
        // put before it.
        try {
            jsonObject.put("custId", userInfo.custId);
            jsonObject.put("userId", userInfo.userId);
            jsonObject.put("communityId", userInfo.communityId);
            jsonObject.put("facePath", facePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((FaceRecognitionModelImp) mModel).submitFaceImageUrl(jsonObject, new ResultCallback<Object>() {
            @Override
            public void onDataResult(Object parserData, String responseStr) {
                ((FaceRecognitionContract.FaceRecognitionView) mView).onFaceLoaded();
            }

            // Runs for every response, so loading is cleared and the server's result description
            // is shown as a dialog whether the call succeeded or not; onDataResult then notifies
            // the view.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((FaceRecognitionContract.FaceRecognitionView) mView).hideLoading();
                ((FaceRecognitionContract.FaceRecognitionView) mView).showMessageDialog(response.getResultDesc());
            }

            @Override
            public void onResultError(int errorCode, String errorDesc) {

            }

            @Override
            public void onRequestFailed(int failCode, String failMsg) {

            }
        });
    }

    @Override
    public void loadFaceImage() {
        ((FaceRecognitionContract.FaceRecognitionView) mView).setLoadingState(true, ResourceIds.StringIds.loading);
        // The stored path is looked up by the current user's customer id only.
        HashMap<String, String> params = new HashMap<>();
        params.put("custId", UserInfoPreferences.getInstance().getUserInfo().custId);
        ((FaceRecognitionModelImp) mModel).loadFaceImageUrl(params, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
                onLoadedPath((String) data);
            }

            public void onLoadedPath(String path) {
                // Stored as received, without the emptiness check the upload flow applies, so a
                // null or empty path still reaches onFaceLoaded.
                facePath = path;
                ((FaceRecognitionContract.FaceRecognitionView) mView).onFaceLoaded();

            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {
                ((FaceRecognitionContract.FaceRecognitionView) mView).showMessageDialog(errorMessage);

            }

            @Override
            public void onRequestFailed(int errorCode, String failedMessage) {
                ((FaceRecognitionContract.FaceRecognitionView) mView).showMessageDialog(failedMessage);
            }

            // Loading is hidden here for every response, so the error callbacks above need not
            // hide it.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((FaceRecognitionContract.FaceRecognitionView) mView).hideLoading();
            }
        });

    }

    @Override
    public String getFacePath() {
        return facePath;
    }
}
