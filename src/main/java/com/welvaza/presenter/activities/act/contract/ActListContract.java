/*
 * Couples a presenter that loads activities for a given string value with a view delegate whose
 * showActivities callback is empty, so a subclass must override it for anything to appear.
 */
package com.welvaza.presenter.activities.act.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.act.model.ActivityInfo;

import java.util.ArrayList;

public interface ActListContract {

    interface ActListIPresenter extends IBasePresenter {

        void loadActivities(String value);
    }

    class ActListView extends BaseViewDelegate {
        public ActListView(BaseView baseView) {
            super(baseView);
        }

        public void showActivities(ArrayList<ActivityInfo> activities) {

        }
    }
}
