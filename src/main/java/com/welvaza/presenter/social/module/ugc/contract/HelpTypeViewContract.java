/*
 * Links the help-type picker to its presenter, which loads help types into two lists: ask-for-help
 * and provide-help. The view gets a separate callback for each list that receives entries, and the
 * selected type is kept as a plain string beside them.
 */
package com.welvaza.presenter.social.module.ugc.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.social.module.ugc.model.HelpTypeInfo;

import java.util.ArrayList;

public interface HelpTypeViewContract {

    class HelpTypeDefaultView extends BaseViewDelegate {
        public HelpTypeDefaultView(BaseView view) {
            super(view);
        }

        public void onAskForHelpLoaded() {
        }

        public void onProvideHelpLoaded() {
        }
    }

    interface HelpTypePresentApi extends IBasePresenter {

        void loadHelpTypes();

        ArrayList<HelpTypeInfo> getAskForHelpList();

        ArrayList<HelpTypeInfo> getProvideHelpList();

        /**
         * The selected type is stored as given. Nothing in the loading code checks it against
         * either list.
         */
        void setSelectedType(String type);

        String getSelectedType();
    }

}
