/*
 * Runs the quiz-posting screen. The presenter reads the logged-in user once, when it is built, and
 * every request takes that user's id, city and community, so a later user change is not seen. A
 * picture is uploaded first, and the returned URL is stored as quizPic, which each of the four
 * submit methods then sends. Each submit method fills a parameter map for its quiz kind and passes
 * it to the model with a growth callback. That callback hides loading and judges success from the
 * raw response code. A reward submit also writes the new quiz id into the help card, so
 * saveHelpCard must build that card beforehand.
 */
package com.welvaza.presenter.social.module.ugc.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.module.ugc.enums.NeiHelpQuizTypeEnums;
import com.welvaza.model.social.module.ugc.imp.AddQuizModelImp;
import com.welvaza.model.social.module.ugc.model.HelpCardInfo;
import com.welvaza.model.social.module.ugc.model.HelpTypeInfo;
import com.welvaza.model.social.module.ugc.model.SendQuizInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.presenter.social.module.ugc.contract.AddQuizViewContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddQuizViewPresenter
        extends BasePresenter implements AddQuizViewContract.AddQuizViewPresenterApi {
    /**
     * Fallback dialog text, meaning "image upload failed, please upload again". It is shown when
     * an upload error arrives without a description.
     */
    private static final String MESSAGE = "图片上传失败，请重新上传";

    /**
     * Starts empty, so a quiz submitted before any upload sends an empty quizPic.
     */
    private String quizPic = "";
    private SendQuizInfo quizInfo;
    private HelpTypeInfo helpType;
    private HelpCardInfo helpCard;
    /**
     * Read from preferences once per presenter. The submit methods read its fields without a
     * check, so they need it non-null; only getCommunityName guards against null.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

    /**
     * Goes through createQuizModel so a subclass can supply its own AddQuizModelImp. Every call
     * below casts mModel to that type.
     */
    @Override
    protected BaseModel createModel() {
        return createQuizModel();
    }

    public AddQuizViewPresenter(AddQuizViewContract.AddQuizDefaultView delegate) {
        super(delegate);
    }

    protected AddQuizModelImp createQuizModel() {
        return new AddQuizModelImp();
    }

    /**
     * Shows loading and hands the whole image list to the model. On a data result, the value is
     * cast to String and stored as quizPic, and only then is the view told. Error and failure
     * paths show the server's text, or MESSAGE when that text is empty.
     */
    @Override
    public void uploadQuizPics(List<String> images) {
        ((AddQuizViewContract.AddQuizDefaultView) mView).showLoading();
        ((AddQuizModelImp) mModel).submitQuizPic(images, new CollectionResultCallback() {
            @Override
            public void onBeforeResult(IRequest mRequest, IResponse response) {
                // Loading is hidden here, once, rather than in each outcome hook below.
                super.onBeforeResult(mRequest, response);
                ((AddQuizViewContract.AddQuizDefaultView) mView).hideLoading();
            }

            // Any message result shows the fixed topic_img_tip resource string, and msg itself is
            // not used.
            @Override
            public void onMessageResult(String msg) {
                    ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(((AddQuizViewContract.AddQuizDefaultView) mView).getActivity().getResources().getString(ResourceIds.StringIds.topic_img_tip));
            }

            @Override
            public void onDataResult(Object url) {
                savePicUrl((String) url);
            }

            // Stores the URL before notifying the view, so onPicUploaded can already read the new
            // value through getQuizPic.
            private void savePicUrl(String url){
                setQuizPic(url);
                ((AddQuizViewContract.AddQuizDefaultView) mView).onPicUploaded();
            }

            @Override
            public void onResultError(int errorCode, String errorDes) {
                // TextUtils.isEmpty covers both null and "", so either one falls back to MESSAGE;
                // onRequestFailed below does the same.
                if (!TextUtils.isEmpty(errorDes)) {
                    ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(errorDes);
                }else{
                    ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(MESSAGE);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDes) {
                if (!TextUtils.isEmpty(errorDes)) {
                    ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(errorDes);
                }else{
                    ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(MESSAGE);
                }
            }

        });
    }

    /**
     * Posts a reward-type quiz as a QUESTION object. It is the only submit method that sends a
     * help-type label, contact name, contact phone and isBroadCast. getHelpType() is read without
     * a null check, so setHelpType must be called first.
     */
    @Override
    public void submitRewardQuiz(String quizContent, String contactName, String userTel) {
        // The analytics event is saved before the request is made, so it is recorded even when
        // posting later fails.
        AnalysisSdkUtil.saveEventLog(((AddQuizViewContract.AddQuizDefaultView) mView).getActivity(), BehaviorsEventEnum.PUB_HELP, "",quizContent, String.valueOf(UGCTypeEnums.HELP.value()));//添加统计埋点
        ((AddQuizViewContract.AddQuizDefaultView) mView).showLoading();
        Map params = new HashMap();
        params.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
        params.put("quizContent", quizContent);
        params.put("userId", userInfo.userId);
        params.put("quizTypeId", NeiHelpQuizTypeEnums.REWARD.value());
        params.put("regionId", userInfo.cityId);
        params.put("organId", userInfo.communityId);
        // Display text is the Chinese prefix meaning "from", then the city, a space and the
        // community. For example, cityName "Hangzhou" and communityName "Garden" give "来自Hangzhou
        // Garden".
        params.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);
        params.put("communityId", userInfo.communityId);
        // The range id is the same fixed "3" in all four submit methods.
        params.put("quizRangeId", "3");
        params.put("quizPic", getQuizPic());
        params.put("isBroadCast", "1");
        params.put("labelId", String.valueOf(getHelpType().labelId));
        params.put("contact", contactName);
        params.put("contactTel", userTel);
        ((AddQuizModelImp) mModel).addQuiz(params,
                new BbsGrowthCallback<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
                    @Override
                    public void onDataResult(Object data) {
                    }

                    @Override
                    public void onBeforeResult(IRequest mRequest, IResponse response) {
                        super.onBeforeResult(mRequest, response);
                        ((AddQuizViewContract.AddQuizDefaultView) mView).hideLoading();
                        // Success is decided here from result code 0, because onDataResult is left
                        // empty. The view hears about the publish only on that code.
                        if (response.getResultCode() == 0) {
                            // The result data becomes the help card's quizId. If saveHelpCard was
                            // never called, setQuizId drops the id, but onQuizPublished still
                            // runs.
                            setQuizId(String.valueOf(response.getResultData()));
                            ((AddQuizViewContract.AddQuizDefaultView) mView).onQuizPublished();
                        }
                    }

                    @Override
                    public void onMessageResult(String msg) {
                    }

                    // The error text is shown exactly as given; unlike the upload path, an empty
                    // description gets no fallback.
                    @Override
                    public void onResultError(int errorCode, String errorDes) {
                        ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(errorDes);
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorDes) {
                        ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(errorDes);
                    }

                });
    }

    /**
     * Returns silently when setQuizInfo has not supplied quiz info. Otherwise it posts a PICTORIAL
     * object carrying the linked object's id, quiz type id, link title and link URL from that
     * info, plus the user's location fields and quizPic.
     */
    @Override
    public void submitPictorialQuiz(String quizContent) {
        if (getQuizInfo() == null) {
            return;
        }
        // The analytics event is tagged with the PGCSHARE type, while the request itself uses the
        // PICTORIAL object type.
        AnalysisSdkUtil.saveEventLog(((AddQuizViewContract.AddQuizDefaultView) mView).getActivity(), BehaviorsEventEnum.PUB_HELP, "",quizContent, String.valueOf(UGCTypeEnums.PGCSHARE.value()));//添加统计埋点
        ((AddQuizViewContract.AddQuizDefaultView) mView).showLoading();
        Map params = new HashMap();
        params.put("objId", getQuizInfo().objId);
        params.put("objType", String.valueOf(BbsBussEnums.PICTORIAL.value()));
        params.put("quizContent", quizContent);
        params.put("userId", userInfo.userId);
        params.put("quizTypeId", getQuizInfo().quizTypeId);
        params.put("linkTitle", getQuizInfo().linkTitle);
        params.put("linkUrl", getQuizInfo().linkUrl);
        params.put("regionId", userInfo.cityId);
        params.put("organId", userInfo.communityId);
        params.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);
        params.put("communityId", userInfo.communityId);
        params.put("quizRangeId", "3");
        params.put("quizPic", getQuizPic());
        ((AddQuizModelImp) mModel).addQuiz(params,
                new BbsGrowthCallback<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
                    @Override
                    public void onDataResult(Object data) {
                    }

                    @Override
                    public void onBeforeResult(IRequest mRequest, IResponse response) {
                        super.onBeforeResult(mRequest, response);
                        ((AddQuizViewContract.AddQuizDefaultView) mView).hideLoading();
                        // A non-zero code only hides loading here; any error text arrives through
                        // the hooks below.
                        if (response.getResultCode() == 0) {
                            ((AddQuizViewContract.AddQuizDefaultView) mView).onQuizPublished();
                        }
                    }

                    @Override
                    public void onMessageResult(String msg) {
                    }

                    @Override
                    public void onResultError(int errorCode, String errorDes) {
                        ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(errorDes);
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorDes) {
                        ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(errorDes);
                    }

                });
    }

    /**
     * Posts a CHAT-type QUESTION quiz. Unlike the reward kind it reads no help type, and unlike
     * the pictorial and activity kinds it needs no quiz info, only the cached user and quizPic.
     */
    @Override
    public void submitChatQuiz(String quizContent) {
        AnalysisSdkUtil.saveEventLog(((AddQuizViewContract.AddQuizDefaultView) mView).getActivity(), BehaviorsEventEnum.PUB_HELP, "",quizContent, String.valueOf(UGCTypeEnums.HELP.value()));//添加统计埋点
        ((AddQuizViewContract.AddQuizDefaultView) mView).showLoading();
        Map params = new HashMap();
        params.put("objType", String.valueOf(BbsBussEnums.QUESTION.value()));
        params.put("quizContent", quizContent);
        params.put("userId", userInfo.userId);
        params.put("quizTypeId", NeiHelpQuizTypeEnums.CHAT.value());
        params.put("regionId", userInfo.cityId);
        params.put("organId", userInfo.communityId);
        params.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);
        params.put("communityId", userInfo.communityId);
        params.put("quizRangeId", "3");
        params.put("quizPic", getQuizPic());
        ((AddQuizModelImp) mModel).addQuiz(params,
                new BbsGrowthCallback<Object>(mView, IntegralModuleCodeEnums.NEIGHBORHOODCIRCLE.value()) {
                    @Override
                    public void onDataResult(Object object) {
                    }

                    @Override
                    public void onBeforeResult(IRequest mRequest, IResponse response) {
                        super.onBeforeResult(mRequest, response);
                        ((AddQuizViewContract.AddQuizDefaultView) mView).hideLoading();
                        if (response.getResultCode() == 0) {
                            ((AddQuizViewContract.AddQuizDefaultView) mView).onQuizPublished();
                        }
                    }

                    @Override
                    public void onMessageResult(String msg) {
                    }

                    @Override
                    public void onResultError(int errorCode, String errorDes) {
                        ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(errorDes);
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorDes) {
                        ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(errorDes);
                    }
                });
    }

    /**
     * Returns silently without quiz info. Otherwise it posts an ACTIVITY object from that info.
     * Its analytics event is ATD_TITLE with the object id and link title. Its growth callback gets
     * the TOPICDETAIL module code plus the object id, where the other kinds use
     * NEIGHBORHOODCIRCLE.
     */
    @Override
    public void submitActivityQuiz(String quizContent) {
        if (getQuizInfo() == null) {
            return;
        }
        AnalysisSdkUtil.saveEventLog(((AddQuizViewContract.AddQuizDefaultView) mView).getActivity(), BehaviorsEventEnum.ATD_TITLE, getQuizInfo().objId, getQuizInfo().linkTitle);
        ((AddQuizViewContract.AddQuizDefaultView) mView).showLoading();
        Map params = new HashMap();
        params.put("objId", getQuizInfo().objId);
        params.put("objType", String.valueOf(BbsBussEnums.ACTIVITY.value()));
        params.put("quizContent", quizContent);
        params.put("userId", userInfo.userId);
        params.put("quizTypeId", getQuizInfo().quizTypeId);
        params.put("linkTitle", getQuizInfo().linkTitle);
        params.put("linkUrl", getQuizInfo().linkUrl);
        params.put("regionId", userInfo.cityId);
        params.put("organId", userInfo.communityId);
        params.put("communityName", "来自" + userInfo.cityName + " " + userInfo.communityName);
        params.put("communityId", userInfo.communityId);
        params.put("quizRangeId", "3");
        params.put("quizPic", getQuizPic());
        ((AddQuizModelImp) mModel).addQuiz(params,
                new BbsGrowthCallback<Object>(mView, IntegralModuleCodeEnums.TOPICDETAIL.value(), getQuizInfo().objId) {
                    @Override
                    public void onDataResult(Object object) {
                    }

                    @Override
                    public void onBeforeResult(IRequest mRequest, IResponse response) {
                        super.onBeforeResult(mRequest, response);
                        ((AddQuizViewContract.AddQuizDefaultView) mView).hideLoading();
                        // Success is judged from code 0, as in the other submit methods. No quiz
                        // id is stored for this kind.
                        if (response.getResultCode() == 0) {
                            ((AddQuizViewContract.AddQuizDefaultView) mView).onQuizPublished();
                        }
                    }

                    @Override
                    public void onMessageResult(String msg) {
                    }

                    @Override
                    public void onResultError(int errorCode, String errorDes) {
                        ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(errorDes);
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorDes) {
                        ((AddQuizViewContract.AddQuizDefaultView) mView).showMessageDialog(errorDes);
                    }

                });
    }


    @Override
    public void setQuizInfo(SendQuizInfo quizInfo) {
        this.quizInfo = quizInfo;
    }

    @Override
    public SendQuizInfo getQuizInfo() {
        return quizInfo;
    }

    @Override
    public String getCommunityName() {
        // Gives an empty string when no user was cached, instead of failing.
        return userInfo != null ? userInfo.communityName : "";
    }

    @Override
    public void setHelpType(HelpTypeInfo helpType) {
        this.helpType = helpType;
    }

    @Override
    public HelpTypeInfo getHelpType() {
        return helpType;
    }

    /**
     * The last URL set, whether by the upload callback or a caller, is what the next submit sends.
     */
    public void setQuizPic(String quizPic) {
        this.quizPic = quizPic;
    }

    public String getQuizPic() {
        return quizPic;
    }

    /**
     * Replaces any earlier card with a new one, so a quizId written to the old card is lost. The
     * new card's quizId stays unset until a reward submit succeeds.
     */
    @Override
    public void saveHelpCard(String picPath, String quizContent, String typeName, String userName,
                             String userTell) {
        helpCard = new HelpCardInfo();
        helpCard.imgUrl = picPath;
        helpCard.content = quizContent;
        helpCard.labelName = typeName;
        helpCard.contactName = userName;
        helpCard.contact = userTell;
    }

    @Override
    public HelpCardInfo getHelpCard() {
        return helpCard;
    }

    /**
     * Writes only into an existing card; with no saved card, the id is silently dropped.
     */
    public void setQuizId(String id) {
        if (helpCard != null) {
            helpCard.quizId = id;
        }
    }

}
