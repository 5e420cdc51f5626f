/*
 * Posts a new entry under a previously chosen topic item, either as text alone or after uploading
 * pictures. publishTopicWithPics uploads the pictures and, on success, hands the returned URL
 * string to publishTopic. publishTopic builds the request map from the selected topic item, the
 * stored user info and the text, then sends it through the model with a growth callback. setTopic
 * must run before either path posts anything, and each path shows the loading indicator once and
 * hides it in its callback's onBeforeResult.
 */
package com.welvaza.presenter.social.module.topic.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.module.topic.imp.PublishTopicModelImp;
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.presenter.social.module.topic.contract.PublishTopicViewContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布话题的 presenter
 */

public class PublishTopicPresenter extends BasePresenter implements PublishTopicViewContract.PublishTopicPresenterApi {

    @Override
    protected BaseModel createModel() {
        // Uses the protected factory so a subclass can swap the model; both publish paths cast
        // mModel to PublishTopicModelImp, so a replacement must keep that type.
        return newPublishModel();
    }

    public PublishTopicPresenter(PublishTopicViewContract.PublishTopicView view) {
        super(view);
    }

    protected PublishTopicModelImp newPublishModel(){
        return new PublishTopicModelImp();
    }

    /**
     * Uploads the pictures first, then passes the URL string from the upload to publishTopic
     * along with the text.
     */
    @Override
    public void publishTopicWithPics(final String topic, List<String> pics) {

        ((PublishTopicViewContract.PublishTopicView)mView).showLoading();
        ((PublishTopicModelImp)mModel).publishTopicPic(pics,  new CollectionResultCallback<String>() {
            @Override
            public void onDataResult(String urls) {
                // The upload's URL string becomes picUrl unchanged; when it is non-empty,
                // publishTopic skips showing the loading indicator a second time.
                publishTopic(topic, urls);
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((PublishTopicViewContract.PublishTopicView)mView).hideLoading();
            }

            // An empty or null error message falls back to a fixed upload-failure text;
            // onRequestFailed below does the same.
            @Override
            public void onResultError(int errorCode, String errorMessage) {
                ((PublishTopicViewContract.PublishTopicView)mView)
                        .showMessageDialog(TextUtils.isEmpty(errorMessage)?"图片上传失败，请重新上传":errorMessage);
            }

            // Shows the topic_img_tip string resource and ignores messageContent.
            @Override
            public void onMessageResult(String messageContent) {
                ((PublishTopicViewContract.PublishTopicView)mView)
                        .showMessageDialog(((PublishTopicViewContract.PublishTopicView)mView).getActivity()
                                .getResources().getString(ResourceIds.StringIds.topic_img_tip));
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((PublishTopicViewContract.PublishTopicView)mView)
                        .showMessageDialog(TextUtils.isEmpty(errorMessage)?"图片上传失败，请重新上传":errorMessage);
            }
        });

    }

    /**
     * The selected topic item. The parameter named topic in publishTopic is the post text, not
     * this field.
     */
    private TalkSquareItemInfo topic;

    @Override
    public void publishTopic(String topic, String picUrl) {
        if(this.topic == null){
            return;
        }

        // The analytics event is recorded before the request is sent, so it is logged even if the
        // post later fails.
        AnalysisSdkUtil.saveEventLog(((PublishTopicViewContract.PublishTopicView) mView).getActivity()
                ,BehaviorsEventEnum.ATD_TITLE ,this.topic.objId, this.topic.title);
        // The user id, city and community fields used in the map below all come from this stored
        // user info.
        UserInfo info = UserInfoPreferences.getInstance().getUserInfo();
        // publishTopicWithPics already calls showLoading before uploading; this does the same when
        // posting text only.
        if(TextUtils.isEmpty(picUrl)){
            ((PublishTopicViewContract.PublishTopicView)mView).showLoading();
        }
        Map<String, String> map = new HashMap<>();
        // Null or empty topic fields are sent as empty strings so each key is always present;
        // objType alone falls back to the QUESTION enum value instead.
        map.put("objId", TextUtils.isEmpty(this.topic.objId)?"":this.topic.objId);
        map.put("objType", TextUtils.isEmpty(this.topic.objType)? String.valueOf(BbsBussEnums.QUESTION.value()):
                this.topic.objType);
        // Here topic is the text parameter, which shadows the field; this.topic refers to the
        // selected item.
        map.put("quizContent", topic);
        map.put("userId", info.userId);
        map.put("quizTypeId", TextUtils.isEmpty(this.topic.quizTypeId)?"":this.topic.quizTypeId);
        map.put("linkTitle", TextUtils.isEmpty(this.topic.title)?"":this.topic.title);
        map.put("linkUrl", TextUtils.isEmpty(this.topic.objId)?"":this.topic.objId);
        map.put("regionId", info.cityId);
        map.put("organId", info.communityId);
        // Builds a display label, e.g. cityName A and communityName B give "来自A B".
        map.put("communityName", "来自" + info.cityName + " " + info.communityName);
        map.put("communityId", info.communityId);
        map.put("quizRangeId", "3");
        // Empty for text-only posts; otherwise the URL string from the picture upload.
        map.put("quizPic", TextUtils.isEmpty(picUrl)?"":picUrl);
        ((PublishTopicModelImp)mModel).publishTopic(map, new BbsGrowthCallback<Object>(mView,
                IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                super.onBeforeResult(request, response);
                ((PublishTopicViewContract.PublishTopicView)mView).hideLoading();
            }

            // Only a data result reports success to the view.
            @Override
            public void onDataResult(Object o) {
                ((PublishTopicViewContract.PublishTopicView) mView).onPublishSuccess();
            }

            @Override
            public void onResultError(int errorCode, String errorMessage) {
                ((PublishTopicViewContract.PublishTopicView)mView).showMessageDialog(errorMessage);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                ((PublishTopicViewContract.PublishTopicView)mView).showMessageDialog(errorMessage);
            }

            // A message-only result is ignored, so the view gets neither success nor a dialog.
            @Override
            public void onMessageResult(String messageContent) {

            }
        });
    }

    @Override
    public void setTopic(TalkSquareItemInfo itemInfo) {
        // Passing null clears the selection, and publishTopic then returns early.
        this.topic = itemInfo;
    }

    /**
     * Returns the stored reference, which stays null until setTopic runs with an item.
     */
    @Override
    public TalkSquareItemInfo getTopic() {
        return topic;
    }
}
