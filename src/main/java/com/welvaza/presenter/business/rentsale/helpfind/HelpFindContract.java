/*
 * Pairs the help-find form's view delegate, built on a BaseView, with a presenter interface whose
 * submit sends a description, contact name and phone.
 */
package com.welvaza.presenter.business.rentsale.helpfind;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;

public interface HelpFindContract {

    class HelpFindView extends BaseViewDelegate{

        public HelpFindView(BaseView view) {
            super(view);
        }


    }

    interface IHelpFindPresenter extends IBasePresenter {
        void submit(String description, String name, String phone);
    }

}
