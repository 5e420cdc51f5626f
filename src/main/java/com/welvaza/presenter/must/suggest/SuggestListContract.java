/*
 * Groups the presenter interfaces and view delegates for the feedback list, submission and detail
 * screens. Each view class extends BaseViewDelegate with empty hook methods that screens override,
 * and the presenters in this package call those hooks once their network requests finish.
 */
package com.welvaza.presenter.must.suggest;

import com.framework.view.dialog.model.IdStringInfo;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.suggest.model.SuggestInfo;

import java.util.List;

public interface SuggestListContract {
        interface ISuggestListPresenter extends IBasePresenter {
                /**
                 * Returns the presenter's backing list, which the list screen reads when
                 * refreshList is called.
                 */
                List<SuggestInfo> getSuggestList();
        }

        //mvp view
        class SuggestListView extends BaseViewDelegate {

                public SuggestListView(BaseView baseView) {
                        super(baseView);
                }

                public void refreshList() {

                };

        }

        interface ISuggestSubmitPresenter extends IBasePresenter {
                void submitSuggestion(String content);
                void loadQq();
                void setSugType(String sugType);
        }

        class SuggestSubmitView extends BaseViewDelegate {
                public SuggestSubmitView(BaseView baseView) {
                        super(baseView);
                }
                /**
                 * SuggestSubmitPresenterImpl passes the first returned entry here, or null when
                 * the server returns an empty list.
                 */
                public void showQq(IdStringInfo qqInfo){

                };
        }

        interface ISuggestDetailPresenter extends IBasePresenter {
                void loadDetail();
                void submitReply(String content);
                List<String> getReplies();
        }


        class SuggestDetailView extends BaseViewDelegate {


                public SuggestDetailView(BaseView baseView) {
                        super(baseView);
                }

                public void showDetail(SuggestInfo suggestInfo) {
                }

                /**
                 * Called after loadDetail fills, or submitReply extends, the list that getReplies
                 * returns.
                 */
                public void refreshReplies() {

                }

                /**
                 * Called only after a reply has been accepted, so typed text stays in place when
                 * sending fails.
                 */
                public void clearInput() {

                }
        }



}
