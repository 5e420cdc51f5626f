/*
 * Pairs a presenter with two group-loading methods, one of them local, and a view delegate that
 * receives the groups as a list of activity records through a showActivities callback whose body
 * is empty.
 */
package com.welvaza.presenter.activities.act.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.act.model.ActivityInfo;

import java.util.List;

/**
 * 我的群组
 */
public interface MyGroupContract {

    interface MyGroupIPresenter extends IBasePresenter {

        void loadMyGroups();

        void loadLocalMyGroups();

    }

    class MyGroupView extends BaseViewDelegate {
        public MyGroupView(BaseView baseView) {
            super(baseView);
        }

        public void showActivities(List<ActivityInfo> activities) {
        }
    }
}
