/*
 * Couples a presenter with a single load method for external groups and a view delegate that
 * receives them as activity records through showActivities, a callback that does nothing unless a
 * subclass overrides it.
 */
package com.welvaza.presenter.activities.act.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.act.model.ActivityInfo;

import java.util.List;

/**
 * 外部群组
 */
public interface OtherGroupContract {

    interface OtherGroupIPresenter extends IBasePresenter {
        void loadOtherGroups();

    }

    class OtherGroupView extends BaseViewDelegate {
        public OtherGroupView(BaseView baseView) {
            super(baseView);
        }

        public void showActivities(List<ActivityInfo> activityList) {
        }
    }
}
