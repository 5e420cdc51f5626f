/*
 * Declares the contact detail screen's pieces: a view delegate whose onContactLoaded hook does
 * nothing until a screen overrides it, and a presenter interface that takes a contact id, loads
 * the details and returns the loaded contact.
 */
package com.welvaza.presenter.must.im.contract;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.must.im.model.ContactInfo;

public interface ContactDetailViewContract {

    class ContactDetailView extends BaseViewDelegate{

        /**
         * 创建一个viewdelegate实例，带上上下文对象
         *
         * @param context 上下文对象
         */
        public ContactDetailView(BaseView context) {
            super(context);
        }

        public void onContactLoaded() {

        }
    }

    interface ContactDetailPresenterApi extends IBasePresenter {

        void setContactId(String contactId);

        void loadContactDetail();

        ContactInfo getContactInfo();


    }


}
