/*
 * Keeps the user's feedback history list in step with the server. Every onResume triggers
 * loadHistory, which shows a loading text, fetches the list through SuggestModel and, when data
 * arrives, replaces the contents of suggestList before asking the view to redraw. The view reads
 * the same list object through getSuggestList, and that object is only cleared and refilled in
 * place, never reassigned. The error, message and failure callbacks choose between a dialog,
 * onRefresh and onSwipeBack depending on what came back.
 */
package com.welvaza.presenter.must.suggest;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.must.suggest.model.SuggestInfo;
import com.welvaza.model.must.suggest.reqeust.SuggestModel;
import com.welvaza.presenter.must.suggest.SuggestListContract.ISuggestListPresenter;
import com.welvaza.presenter.must.suggest.SuggestListContract.SuggestListView;

import java.util.ArrayList;
import java.util.List;

//意见反馈列表
public class SuggestListPresenterImpl extends BasePresenter implements ISuggestListPresenter {

        /**
         * Shared with the view through getSuggestList; starts empty.
         */
        private List<SuggestInfo> suggestList = new ArrayList<>();

        @Override
        protected BaseModel createModel() {
                return createSuggestModel();
        }

        public SuggestListPresenterImpl(SuggestListView suggestListView) {
                super(suggestListView);
        }

        protected SuggestModel createSuggestModel() {
                return new SuggestModel();
        }

        @Override
        public void onResume(LifecycleOwner owner) {
                // Reloads on every resume, including the first, so no separate initial load is
                // started.
                loadHistory();
        }

        @Override
        public List<SuggestInfo> getSuggestList() {
                return suggestList;
        }

        /**
         * Adds without clearing; loadHistory clears first so that its results replace the list
         * rather than extend it.
         */
        public void appendSuggestions(List<SuggestInfo> suggests) {
                suggestList.addAll(suggests);
        }

        public void loadHistory() {
                ((SuggestListView) mView).setLoadingText(false, "加载中");
                ((SuggestModel) mModel).getHistoryList(new CollectionResultCallback<List<SuggestInfo>>() {
                        @Override
                        public void onBeforeResult(IRequest request, IResponse response) {
                                // Keeps the base class handling before calling hideLoading.
                                super.onBeforeResult(request, response);
                                ((SuggestListView) mView).hideLoading();
                        }

                        @Override
                        public void onDataResult(List<SuggestInfo> result) {
                                // Clearing before appending keeps repeated resumes from
                                // duplicating entries.
                                suggestList.clear();
                                appendSuggestions(result);
                                ((SuggestListView) mView).refreshList();
                                ((SuggestListView) mView).onSwipeBack();
                        }

                        @Override
                        public void onResultError(int errCode, String msg) {
                                ((SuggestListView) mView).showMessageDialog(msg);
                        }

                        // A message-only result leaves suggestList untouched and only calls
                        // onRefresh.
                        @Override
                        public void onMessageResult(String msg) {
                                ((SuggestListView) mView).onRefresh();
                        }

                        @Override
                        public void onRequestFailed(int resultCode, String resultMsg) {
                                // With entries already shown, a failure keeps them and calls
                                // onSwipeBack; with an empty list it calls onRefresh instead.
                                if (suggestList != null && suggestList.size() > 0) {
                                        ((SuggestListView) mView).onSwipeBack();
                                } else {
                                        ((SuggestListView) mView).onRefresh();
                                }
                        }
                });
        }
}
