/*
 * Runs the help-type picker. loadHelpTypes fetches one response that holds two groups and appends
 * each non-empty group to its own list, telling the view once per group filled. The getters hand
 * those same list objects to the view, so the view sees later appends without fetching again. The
 * selected type is a plain string stored for the view and never compared with the lists.
 */
package com.welvaza.presenter.social.module.ugc.presenter;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.social.module.ugc.imp.HelpTypeModelImp;
import com.welvaza.model.social.module.ugc.model.HelpTypeInfo;
import com.welvaza.model.social.module.ugc.model.HelpTypeListInfo;
import com.welvaza.presenter.social.module.ugc.contract.HelpTypeViewContract;

import java.util.ArrayList;

public class HelpTypePresent extends BasePresenter implements HelpTypeViewContract.HelpTypePresentApi {

    /**
     * Both lists are only appended to, never cleared. Calling loadHelpTypes twice therefore holds
     * every entry twice.
     */
    private ArrayList<HelpTypeInfo> askForHelpList = new ArrayList<>();
    private ArrayList<HelpTypeInfo> provideHelpList = new ArrayList<>();
    private String selectedType;

    @Override
    protected BaseModel createModel() {
        return createHelpTypeModel();
    }

    public HelpTypePresent(HelpTypeViewContract.HelpTypeDefaultView delegate) {
        super(delegate);
    }

    protected HelpTypeModelImp createHelpTypeModel() {
        return new HelpTypeModelImp();
    }

    @Override
    public void loadHelpTypes() {
        ((HelpTypeViewContract.HelpTypeDefaultView) mView).showLoading();
        ((HelpTypeModelImp) mModel).loadHelpTypeListInfo(new CollectionResultCallback<HelpTypeListInfo>() {
            @Override
            public void onBeforeResult(IRequest mRequest, IResponse response) {
                // Loading is hidden in this shared hook rather than in each outcome hook.
                super.onBeforeResult(mRequest, response);
                ((HelpTypeViewContract.HelpTypeDefaultView) mView).hideLoading();
            }

            // A message result makes the view refresh; the message text is not shown.
            @Override
            public void onMessageResult(String msg) {
                ((HelpTypeViewContract.HelpTypeDefaultView) mView).onRefresh();
            }

            @Override
            public void onDataResult(HelpTypeListInfo data) {
                ((HelpTypeViewContract.HelpTypeDefaultView) mView).onSwipeBack();
                // A null or empty group leaves its list alone and skips its callback. For example,
                // 3 askForHelp entries and a null provideHelp add 3 items and fire only
                // onAskForHelpLoaded.
                if (data.askForHelp != null && data.askForHelp.size() > 0) {
                    askForHelpList.addAll(data.askForHelp);
                    ((HelpTypeViewContract.HelpTypeDefaultView) mView).onAskForHelpLoaded();
                }
                if (data.provideHelp != null && data.provideHelp.size() > 0) {
                    provideHelpList.addAll(data.provideHelp);
                    ((HelpTypeViewContract.HelpTypeDefaultView) mView).onProvideHelpLoaded();
                }
            }

            // Both error paths show errorDes exactly as given, with no fallback text when it is
            // empty.
            @Override
            public void onResultError(int errorCode, String errorDes) {
                ((HelpTypeViewContract.HelpTypeDefaultView) mView).showMessageDialog(errorDes);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDes) {
                ((HelpTypeViewContract.HelpTypeDefaultView) mView).showMessageDialog(errorDes);
            }
        });
    }

    @Override
    public ArrayList<HelpTypeInfo> getAskForHelpList() {
        return askForHelpList;
    }

    @Override
    public ArrayList<HelpTypeInfo> getProvideHelpList() {
        return provideHelpList;
    }

    @Override
    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    /**
     * Returns null until setSelectedType has been called.
     */
    @Override
    public String getSelectedType() {
        return selectedType;
    }
}
