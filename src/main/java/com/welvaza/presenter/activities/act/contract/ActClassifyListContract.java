/*
 * Pairs the presenter interface for the activity list screen with a view delegate whose three
 * callbacks, for load errors, a list of activities and the empty state, have empty bodies and so
 * do nothing unless a subclass overrides them.
 */
package com.welvaza.presenter.activities.act.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.act.model.ActivityInfo;

import java.util.ArrayList;

/**
 * 活动列表页
 */
public interface ActClassifyListContract {

    interface ActClassifyListIPresenter extends IBasePresenter {
    }

    class ActClassifyListView extends BaseViewDelegate {
        public ActClassifyListView(BaseView baseView) {
            super(baseView);
        }

        public void onLoadError() {
        }

        public void showActivities(ArrayList<ActivityInfo> arrayList) {
        }

        public void showEmpty() {
        }
    }
}
