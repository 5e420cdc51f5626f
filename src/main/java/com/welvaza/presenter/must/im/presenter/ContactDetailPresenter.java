/*
 * Loads one contact's details by id and keeps the result for the view to read. setContactId must
 * be called before loadContactDetail, which does nothing while the id is empty. On success the
 * result is stored in contactInfo and the view's onContactLoaded hook is called, after which
 * getContactInfo returns it.
 */
package com.welvaza.presenter.must.im.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.im.imp.ContactDetailModelImp;
import com.welvaza.model.must.im.model.ContactInfo;
import com.welvaza.presenter.must.im.contract.ContactDetailViewContract;

public class ContactDetailPresenter extends BasePresenter implements ContactDetailViewContract.ContactDetailPresenterApi {

    private String contactId;
    /**
     * Null until a load succeeds; each successful load replaces it.
     */
    private ContactInfo contactInfo;

    public ContactDetailPresenter(ContactDetailViewContract.ContactDetailView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createContactModel();
    }

    /**
     * loadContactDetail casts mModel to ContactDetailModelImp, so an override must return that
     * type or a subclass.
     */
    protected ContactDetailModelImp createContactModel() {
        return new ContactDetailModelImp();
    }


    @Override
    public void loadContactDetail() {
        // An unset or empty id returns without showing loading or sending a request.
        if (TextUtils.isEmpty(getContactId())) {
            return;
        }
        ((ContactDetailViewContract.ContactDetailView) mView).showLoading();
        ((ContactDetailModelImp) mModel).loadContactDetailInfo(getContactId(), new CollectionResultCallback<ContactInfo>() {
            @Override
            public void onDataResult(ContactInfo data) {
                // Stored before the view is notified, so onContactLoaded can read it through
                // getContactInfo.
                contactInfo = data;
                ((ContactDetailViewContract.ContactDetailView) mView).onContactLoaded();
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                // Loading is hidden for every response, success or error, so the error callbacks
                // only show the message.
                super.onBeforeResult(request, response);
                ((ContactDetailViewContract.ContactDetailView) mView).hideLoading();
            }

            @Override
            public void onMessageResult(String message) {

            }

            // Errors leave contactInfo as it was, so a contact loaded earlier is still returned.
            @Override
            public void onResultError(int errorCode, String errorMessage) {
                ((ContactDetailViewContract.ContactDetailView) mView).showMessageDialog(errorMessage);

            }

            @Override
            public void onRequestFailed(int errorCode, String failedMessage) {
                ((ContactDetailViewContract.ContactDetailView) mView).showMessageDialog(failedMessage);
            }
        });
    }


    @Override
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactId() {
        return contactId;
    }

    @Override
    public ContactInfo getContactInfo() {
        return contactInfo;
    }
}
