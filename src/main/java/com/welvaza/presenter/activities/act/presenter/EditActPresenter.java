/*
 * Drives an edit screen for one activity record. It keeps its own ActivityInfo, which setActivity
 * fills from the caller, and loads details from a remote call or a local store. The save path
 * starts with uploadImages, which stores the returned image path in the held record and then calls
 * submit, so the upload goes out as pic1 in the same update. cancel sends a status change for the
 * same serviceId instead. Every reply is shown through mView cast to EditActView, and each upload,
 * update and cancel outcome calls hideLoading.
 */
package com.welvaza.presenter.activities.act.presenter;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.activities.act.imp.EditActImp;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.presenter.activities.act.contract.EditActContract;

import java.util.HashMap;
import java.util.List;

/**
 * 编辑活动
 */
public class EditActPresenter extends BasePresenter implements EditActContract.EditActIPersenter {
    /**
     * Created once with the presenter and never replaced in this class, so getServiceId and
     * getStatus read it without a null check. setActivity and uploadImages write into this object
     * rather than keeping the caller's.
     */
    private ActivityInfo activityInfo=new ActivityInfo();

    @Override
    protected BaseModel createModel() {
        // Goes through the protected factory so a subclass can return its own EditActImp; every
        // model call in this class casts mModel to EditActImp.
        return createEditActImp();
    }

    public EditActPresenter(EditActContract.EditActView easeContactView) {
        super(easeContactView);

    }

    protected EditActImp createEditActImp(){
        return new EditActImp();
    }


    @Override
    public void setActivity(ActivityInfo activity) {
       // Copies six fields one by one; serviceId, status, activityGroup and image are not copied
       // and keep what this object already holds. A null activity throws NullPointerException on
       // the first read.
       activityInfo.name=activity.name;
        activityInfo.startDate=activity.startDate;
        activityInfo.endDate=activity.endDate;
        activityInfo.personNum=activity.personNum;
        activityInfo.playTime=activity.playTime;
        activityInfo.description=activity.description;
    }

    /**
     * Looks up the stored detail by name through getDetailDB and shows it. No loading indicator is
     * shown for this lookup, unlike loadDetail.
     */
    @Override
    public void loadLocalDetail(String name) {
        ((EditActImp) mModel).getDetailDB(name, new CollectionResultCallback<ActivityInfo>() {
            @Override
            public void onDataResult(ActivityInfo myResponse) {
                ((EditActContract.EditActView) mView).showActivity(myResponse);
            }

            // Error, message and request failure all end in the same dialog, so the view cannot
            // tell them apart, and no loading state is touched here.
            @Override
            public void onResultError(int code, String message) {
                ((EditActContract.EditActView) mView).showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
                ((EditActContract.EditActView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ((EditActContract.EditActView) mView).showMessageDialog(message);
            }
        });
    }

    /**
     * Loads the detail for serviceId through getDetail and shows it. hideLoading runs in
     * onBeforeResult, before any data or error arrives.
     */
    @Override
    public void loadDetail(final String serviceId) {
        ((EditActImp) mModel).getDetail(serviceId, new CollectionResultCallback<ActivityInfo>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((EditActContract.EditActView) mView).hideLoading();
            }

            @Override
            public void onDataResult(ActivityInfo myResponse) {
                ((EditActContract.EditActView) mView).showActivity(myResponse);
            }

            @Override
            public void onResultError(int code, String message) {
                ((EditActContract.EditActView) mView).showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
                ((EditActContract.EditActView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ((EditActContract.EditActView) mView).showMessageDialog(message);
            }
        });
    }

    @Override
    public void uploadImages(List<String> images) {
        ((EditActImp) mModel).upload(images, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((EditActContract.EditActView)mView).hideLoading();
                // A result code of 0 counts as success; any other code shows the server's
                // description and submit is not called.
                if(response.getResultCode() == 0 ){
                    // The result data must be a String or the cast throws; it becomes pic1 in the
                    // map that submit builds.
                    activityInfo.image= (String) response.getResultData();
                    submit();
                }
                else{
                    ((EditActContract.EditActView)mView).showMessageDialog(response.getResultDesc());
                }
            }

            // On failure the loading state ends, but no message is shown and submit is not called.
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((EditActContract.EditActView)mView).hideLoading();
            }
        });
    }

    @Override
    public void submit() {
        if(activityInfo != null){
            HashMap<String,String> map=new HashMap<>();
            // Numeric fields go out as decimal strings, e.g. serviceId 42 becomes "42".
            map.put("serviceId", Integer.toString(activityInfo.serviceId));
            map.put("name",activityInfo.name);
            map.put("description",activityInfo.description);
            map.put("startDate",activityInfo.startDate);
            map.put("endDate",activityInfo.endDate);
            // The place key carries playTime; there is no separate place value.
            map.put("place",activityInfo.playTime);
            map.put("personNum",Integer.toString(activityInfo.personNum));
            map.put("activityGroup",activityInfo.activityGroup);
            // image is set only by uploadImages in this class, so a direct submit sends whatever
            // the held record already had.
            map.put("pic1",activityInfo.image);

            ((EditActImp)mModel).update(map, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((EditActContract.EditActView)mView).hideLoading();
                    // On code 0 the view's activity is finished first and the dialog is shown
                    // after; any other code only shows the description.
                    if(response.getResultCode() == 0 ){
                        ((EditActContract.EditActView)mView).getActivity().finish();
                        ((EditActContract.EditActView)mView).showMessageDialog(response.getResultDesc());
                    }
                    else{
                        ((EditActContract.EditActView)mView).showMessageDialog(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((EditActContract.EditActView)mView).hideLoading();
                }
            });
        }
    }

    @Override
    public void cancel() {
        if(activityInfo != null){
            HashMap<String,String> map=new HashMap<>();
            map.put("serviceId",Integer.toString(activityInfo.serviceId));
            // Only serviceId and a fixed status of "1" are sent; the edited fields are left out.
            map.put("status","1");

            ((EditActImp)mModel).updateMy(map, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((EditActContract.EditActView)mView).hideLoading();
                    // Success here calls onEditDone instead of finishing the activity as submit
                    // does.
                    if(response.getResultCode() == 0 ){
                        ((EditActContract.EditActView)mView).onEditDone();
                        ((EditActContract.EditActView)mView).showMessageDialog(response.getResultDesc());
                    }
                    else{
                        ((EditActContract.EditActView)mView).showMessageDialog(response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((EditActContract.EditActView)mView).hideLoading();
                }
            });
        }
    }

    @Override
    public ActivityInfo getActivityInfo()
    {
        // Returns the held object itself, so a caller can set fields such as serviceId that
        // setActivity does not copy.
        return activityInfo;
    }

    @Override
    public int getServiceId() {
        return activityInfo.serviceId;
    }

    @Override
    public int getStatus() {
        return activityInfo.status;
    }
}
