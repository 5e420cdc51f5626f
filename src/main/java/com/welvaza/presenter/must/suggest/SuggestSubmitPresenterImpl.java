/*
 * Sends a new feedback entry and looks up a contact entry for the submission screen. setSugType
 * stores the category that submitSuggestion later sends with the text, so it has to run first for
 * a category to be included. A successful submit shows the server's description and closes the
 * activity; a failure shows the description and leaves the screen open. loadQq fetches a list and
 * hands its first element, or null, to the view.
 */
package com.welvaza.presenter.must.suggest;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.model.IdStringInfo;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.must.suggest.reqeust.SuggestModel;
import com.welvaza.presenter.must.suggest.SuggestListContract.ISuggestSubmitPresenter;
import com.welvaza.presenter.must.suggest.SuggestListContract.SuggestSubmitView;

import java.util.HashMap;
import java.util.List;

//提交意见反馈
public class SuggestSubmitPresenterImpl extends BasePresenter implements ISuggestSubmitPresenter {

    /**
     * Null until setSugType runs, in which case submitSuggestion puts a null value under
     * "sugType".
     */
    private String sugType;

    @Override
    protected BaseModel createModel() {
        return createSuggestModel();
    }

    public SuggestSubmitPresenterImpl(SuggestSubmitView suggestListView) {
        super(suggestListView);
    }

    protected SuggestModel createSuggestModel() {
        return new SuggestModel();
    }

    @Override
    public void submitSuggestion(String content) {
        ((SuggestSubmitView) mView).showLoading();
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("context", content);
        requestData.put("sugType", sugType);
        ((SuggestModel) mModel).submitSuggest(requestData, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((SuggestSubmitView) mView).hideLoading();
                ((SuggestSubmitView) mView).showMessageDialog(response.getResultDesc());
                ((SuggestSubmitView) mView).getActivity().finish();
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((SuggestSubmitView) mView).hideLoading();
                ((SuggestSubmitView) mView).showMessageDialog(response.getResultDesc());
            }
        });
    }

    @Override
    public void loadQq() {
        ((SuggestModel) mModel).queryQQ(new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // Null result data skips the view entirely; only a non-null empty list reaches
                // showQq(null).
                if (response.getResultData() != null) {
                    List<IdStringInfo> infos = (List<IdStringInfo>) response.getResultData();
                    // Only the first entry is used, e.g. a list of three shows the element at
                    // index 0.
                    if (infos != null && infos.size() != 0) {
                        ((SuggestSubmitView) mView).showQq(infos.get(0));
                    } else {
                        ((SuggestSubmitView) mView).showQq(null);
                    }
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((SuggestSubmitView) mView).showMessageDialog(response.getResultDesc());
            }
        });
    }

    @Override
    public void setSugType(String sugType) {
        this.sugType = sugType;
    }
}
