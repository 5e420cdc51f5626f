/*
 * Presenter for an activity submission screen. uploadFiles sends local file paths as a multipart
 * upload and keeps the returned value as a string, which getUploadPath hands back. submitQuiz then
 * posts the entry with the user's location and a composed community label. Every call shows a
 * loading indicator and hides it in each callback. Upload errors fall back to a fixed retry
 * message when the server text is empty. Submission results go through a BbsGrowthCallback built
 * with the activity-detail module code and the object id. submitQuiz takes the picture path as an
 * argument and never reads uploadedUrl itself.
 */
package com.welvaza.presenter.activities.actmanage.presenter;

import android.text.TextUtils;

import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.actmanage.imp.UploadImp;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.presenter.activities.actmanage.contract.UploadContract;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动管理->文件上传逻辑层
 * 
 */
public class UploadPresenter extends BasePresenter implements UploadContract.UploadIPresenter {

    /**
     * Null until an upload succeeds, and each success overwrites it.
     */
    private String uploadedUrl ;                                    //图片上传成功后返回的路径

    public UploadPresenter(UploadContract.UploadView view) {
        super(view);
    }

    /**
     * The declared type is BaseModel, and the casts to UploadImp depend on createUploadModel's
     * return.
     */
    @Override
    protected BaseModel createModel() {
        // uploadFiles and submitQuiz cast mModel to UploadImp, so this must return that type.
        return createUploadModel();
    }

    protected UploadImp createUploadModel(){
        return new UploadImp();
    }

    @Override
    public void uploadFiles(List<String> filelist) {
        ((UploadContract.UploadView) mView).showLoading();
        ((UploadImp) mModel).refreshMultipart(filelist, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {
                ((UploadContract.UploadView) mView).hideLoading();
                // String.valueOf turns a null payload into the text "null" rather than null.
                uploadedUrl = String.valueOf(data) ;
                ((UploadContract.UploadView) mView).onFilesUploaded();
            }

            @Override
            public void onResultError(int code , String message) {
                ((UploadContract.UploadView) mView).hideLoading();
                ((UploadContract.UploadView) mView).showMessageDialog( TextUtils.isEmpty(message)?"图片上传失败，请重新上传":message);
            }

            // A message-only result hides the loading indicator but neither stores a path nor
            // notifies the view, so uploadedUrl keeps its previous value.
            @Override
            public void onMessageResult(String stateCode) {
                ((UploadContract.UploadView) mView).hideLoading();
            }

            @Override
            public void onRequestFailed(int code , String stateDes) {
                ((UploadContract.UploadView) mView).hideLoading();
                ((UploadContract.UploadView) mView).showMessageDialog( TextUtils.isEmpty(stateDes)?"图片上传失败，请重新上传":stateDes);
            }
        });

    }

    @Override
    public String getUploadPath() {
        return uploadedUrl;
    }

    @Override
    public void submitQuiz(final String objId,String quizContent, String show, String objType, String quizPic) {
        ((UploadContract.UploadView) mView).showLoading();
        // Location and community name come from the stored profile at the time of each call.
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        Map<String,String> params = new HashMap<>() ;
        params.put("objId", objId);
        params.put("provinceId", userInfo.provinceId);
        params.put("cityId", userInfo.cityId);
        params.put("region", userInfo.regionId);
        params.put("quizContent", quizContent);
        params.put("show", show);
        // Joins the prefix, city name, a space and community name. For example, city "A" and
        // community "B" give "来自A B".
        params.put("communityName","来自"+userInfo.cityName+" "+userInfo.communityName);
        params.put("objType", objType);
        // Sent as the same fixed value on every submission.
        params.put("quizTypeId", "90000");
        params.put("quizPic", quizPic);
        ((UploadImp) mModel).refreshActManage(params, new BbsGrowthCallback(mView,IntegralModuleCodeEnums.ACTIVITYDETAIL.value(),objId){
            @Override
            public void onDataResult(Object data) {

                ((UploadContract.UploadView) mView).hideLoading();
                ((UploadContract.UploadView) mView).showMessageDialog("作品提交成功");
                ((UploadContract.UploadView) mView).onQuizSubmitted() ;
            }

            // A message-only result counts as success and is handled exactly like onDataResult.
            @Override
            public void onMessageResult(String stateCode) {

                ((UploadContract.UploadView) mView).hideLoading();
                ((UploadContract.UploadView) mView).showMessageDialog("作品提交成功");
                ((UploadContract.UploadView) mView).onQuizSubmitted() ;
            }

            // Unlike the upload errors, submission errors show the server text as is, with no
            // fallback when it is empty.
            @Override
            public void onResultError(int code , String message) {

                ((UploadContract.UploadView) mView).hideLoading();
                ((UploadContract.UploadView) mView).showMessageDialog( message);
            }

            @Override
            public void onRequestFailed(int code , String stateDes) {
                ((UploadContract.UploadView) mView).hideLoading();
                ((UploadContract.UploadView) mView).showMessageDialog( stateDes);
            }
        });
    }

}
