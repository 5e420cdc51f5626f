/*
 * Declares the publish-activity flow: the presenter takes an activity, uploads its images and
 * submits it, and the view delegate offers a setLoading toggle whose body stays empty unless
 * overridden.
 */
package com.welvaza.presenter.activities.act.contract;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.activities.act.model.ActivityInfo;

import java.util.List;

/**
 * 发布活动
 */
public interface CreateActContract {

    interface CreateActIPresenter extends IBasePresenter {

        void setActivity(ActivityInfo activity);

        void submitActivity();

        void uploadImages(List<String> images);

    }

    class CreateActView extends BaseViewDelegate {
        public CreateActView(BaseView baseView) {
            super(baseView);
        }

        public void setLoading(boolean b) {

        }

    }

}
