/*
 * Shows one feedback entry with its reply thread and posts new replies to it. loadDetail reads the
 * entry id from the hosting activity's intent, fetches the entry through SuggestModel, keeps it in
 * suggestInfo and copies its replies into replyList before asking the view to draw both.
 * submitReply depends on that earlier load: it sends the stored entry's id and does nothing while
 * suggestInfo is null. The view reads the thread through getReplies, which hands out the same list
 * this class keeps appending to.
 */
package com.welvaza.presenter.must.suggest;

import android.os.Bundle;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.suggest.model.SuggestInfo;
import com.welvaza.model.must.suggest.reqeust.SuggestModel;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.suggest.SuggestListContract.ISuggestDetailPresenter;
import com.welvaza.presenter.must.suggest.SuggestListContract.SuggestDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//意见反馈详情
public class SuggestDetailPresenterImpl extends BasePresenter implements ISuggestDetailPresenter {

        /**
         * Reply lines the view renders; loadDetail appends the server's replies and each
         * successful submitReply adds one formatted line at the end.
         */
        private List<String> replyList = new ArrayList<>();
        /**
         * Null until loadDetail succeeds; submitReply uses it both as its gate and as the source
         * of the entry id.
         */
        private SuggestInfo suggestInfo;

        @Override
        protected BaseModel createModel() {
                // Delegates to the overridable factory, whose SuggestModel return type keeps the
                // casts of mModel to SuggestModel below valid.
                return createSuggestModel();
        }

        public SuggestDetailPresenterImpl(SuggestDetailView suggestListView) {
                super(suggestListView);
        }

        /**
         * Override point for supplying a different SuggestModel; createModel returns whatever this
         * builds.
         */
        protected SuggestModel createSuggestModel() {
                return new SuggestModel();
        }

        @Override
        public void loadDetail() {
                Bundle bundle = ((SuggestDetailView) mView).getActivity().getIntent().getExtras();
                // Bundle.getInt yields 0 when the extras hold no "id" key, so such a screen
                // requests entry 0.
                int id = bundle.getInt("id");
                HashMap<String, String> requestData = new HashMap<>();
                // The id travels as a decimal string under "sugId", e.g. id 42 is sent as "42".
                requestData.put("sugId", Integer.toString(id));
                ((SuggestModel) mModel).getSuggestDetail(requestData, new Cancelable() {
                        @Override
                        public void onProcessSuccessResult(IRequest request, IResponse response) {
                                ((SuggestDetailView) mView).hideLoading();
                                suggestInfo = (SuggestInfo) response.getResultData();
                                // A null or empty reply list leaves replyList unchanged, and the
                                // view is still told to show the entry and refresh.
                                if (suggestInfo.replyContents!= null && suggestInfo.replyContents.size() > 0) {
                                        replyList.addAll(suggestInfo.replyContents);
                                }
                                ((SuggestDetailView) mView).showDetail(suggestInfo);
                                ((SuggestDetailView) mView).refreshReplies();
                        }

                        @Override
                        public void onProcessFailResult(IRequest request, IResponse response) {
                                ((SuggestDetailView) mView).hideLoading();
                        }
                });
        }

        @Override
        public void submitReply(final String content) {
                if (suggestInfo == null) {
                        return;
                }
                ((SuggestDetailView) mView).setLoadingState(false, ResourceIds.StringIds.creating);
                HashMap<String, String> requestData = new HashMap<>();
                requestData.put("sugId", Integer.toString(suggestInfo.id));
                // The reply text goes under "context"; the success callback reads it back from the
                // request data rather than from the captured argument.
                requestData.put("context", content);
                ((SuggestModel) mModel).submitCommon(requestData, new Cancelable() {
                        @Override
                        public void onProcessSuccessResult(IRequest request, IResponse response) {
                                ((SuggestDetailView) mView).hideLoading();
                                HashMap<String,String> hashData = (HashMap<String, String>) request.getRequestData();
                                String reply = hashData.get("context");
                                if (suggestInfo!= null) {
                                        String name = UserInfoPreferences.getInstance().getUserInfo().nickName;
                                        // Prefixes the current user's nickname in grey font
                                        // markup, e.g. nickname Ann and text hi become <font
                                        // color="#999999">Ann</font>:  hi, so each local line
                                        // carries HTML for the view to render.
                                        reply = "<font color=\"#999999\">" + name + "</font>:  " + reply;
                                        replyList.add(reply);
                                        ((SuggestDetailView) mView).refreshReplies();
                                }
                                ((SuggestDetailView) mView).clearInput();
                        }

                        @Override
                        public void onProcessFailResult(IRequest request, IResponse response) {
                                ((SuggestDetailView) mView).hideLoading();
                        }
                });
        }

        @Override
        public List<String> getReplies() {
                // Returns the live list rather than a copy, so later additions appear on the
                // view's next refresh.
                return replyList;
        }
}
