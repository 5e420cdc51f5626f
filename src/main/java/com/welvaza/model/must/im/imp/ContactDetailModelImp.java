/*
 * Fetches one user's contact details by id through the contact processor on the network path, and
 * hands the result to the given callback.
 */
package com.welvaza.model.must.im.imp;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.im.action.ImActionType;
import com.welvaza.model.must.im.logic.ContactProcessor;

public class ContactDetailModelImp extends BaseModel {
    //联系人详细信息
    public void loadContactDetailInfo(String userId,CollectionResultCallback resultCallback){
        processNetAction(ContactProcessor.getInstance(), ImActionType.CONTACT_DETAIL,userId,resultCallback);
    }
}
