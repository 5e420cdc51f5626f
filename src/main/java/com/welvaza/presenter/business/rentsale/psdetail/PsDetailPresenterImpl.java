/*
 * Drives the parking space detail screen. The constructor reads a listing id and a type code from
 * the launching Intent, initView sets view modes from the type, and loadDetail requests the
 * listing through PsDetailModel and pushes the result into the view. The loaded detail and its
 * advisory phone are kept in fields that share and callAdvisor read later, so before a response
 * arrives share shows nothing and callAdvisor offers an empty number. On a result error the
 * content is hidden and the activity finishes; other failures only hide the content.
 */
package com.welvaza.presenter.business.rentsale.psdetail;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionUtils;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.business.rentsale.model.ParkingSpaceDetail;
import com.welvaza.model.business.rentsale.request.PsDetailModel;

import java.util.Arrays;
import java.util.HashMap;

public class PsDetailPresenterImpl extends BasePresenter implements PsDetailContract.IPsDetailPresenter {

    /**
     * 类型：租售
     */
    private int type = 5;

    /**
     * 详情Bean
     */
    private ParkingSpaceDetail detail;

    /**
     * 咨询电话
     */
    private String advisoryTel = "";

    private int advisoryType = 1;
    /**
     * id
     */
    private String rentalId;

    /**
     * Reads the launching Intent through mView: a missing "type" extra gives 5, and a missing
     * "rentalId" stays null and is put into the request map as is.
     */
    public PsDetailPresenterImpl(PsDetailContract.PsDetailView view) {
        super(view);
        Intent intent = ((PsDetailContract.PsDetailView) mView).getActivity().getIntent();
        type = intent.getIntExtra("type", 5);
        rentalId = intent.getStringExtra("rentalId");
    }

    /**
     * Builds the model through createPsDetailModel; loadDetail casts mModel to PsDetailModel, so
     * any override of that factory must return one.
     */
    @Override
    protected BaseModel createModel() {
        return createPsDetailModel();
    }

    protected PsDetailModel createPsDetailModel() {
        return new PsDetailModel();
    }

    /**
     * isAdvisoryEnabled returns false, so help-find is always hidden; only type 6 passes true to
     * setRentMode, and the default 5 passes false.
     */
    @Override
    public void initView() {
        ((PsDetailContract.PsDetailView) mView).setHelpFindVisible(isAdvisoryEnabled());
        ((PsDetailContract.PsDetailView) mView).setRentMode(type == 6);
    }

    /**
     * Sends rentalId and the type as text, e.g. type 6 becomes parkingType "6"; the loading shown
     * here is hidden again in onBeforeResult.
     */
    @Override
    public void loadDetail() {
        ((PsDetailContract.PsDetailView) mView).showLoading();
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("rentalId", rentalId);
        requestMap.put("parkingType", String.valueOf(this.type));

        CollectionResultCallback<ParkingSpaceDetail> callback = new CollectionResultCallback<ParkingSpaceDetail>(){

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((PsDetailContract.PsDetailView) mView).hideLoading();
            }

            @Override
            public void onDataResult(ParkingSpaceDetail detail) {
                // Kept for share. The advisory fields feed callAdvisor, which dials an
                // empty number until this runs.
                PsDetailPresenterImpl.this.detail = detail;
                advisoryType = detail.getAdvisoryType();
                advisoryTel = detail.getAdvisoryTel();
                ((PsDetailContract.PsDetailView) mView).showPhotos(Arrays.asList(PsDetailPresenterImpl.this.detail.getParkingPhoto().split(",")));
                ((PsDetailContract.PsDetailView) mView).setOwner(UserInfoPreferences.getInstance().getUserInfo().userId.equals(detail.getUserId()));
                ((PsDetailContract.PsDetailView) mView).setAgentRelease(4 == PsDetailPresenterImpl.this.detail.getReleaseType());
                ((PsDetailContract.PsDetailView) mView).showDetailWithType(PsDetailPresenterImpl.this.detail, PsDetailPresenterImpl.this.type);
                ((PsDetailContract.PsDetailView) mView).setContentVisible(true);
            }

            // Hides the content, shows the server message or a fixed deleted-listing text when the
            // message is empty, then finishes the activity.
            @Override
            public void onResultError(int code, String message) {
                ((PsDetailContract.PsDetailView) mView).setContentVisible(false);
                ((PsDetailContract.PsDetailView) mView).showMessageDialog(TextUtils.isEmpty(message) ? "该数据已被发布者删除！" : message);
                ((PsDetailContract.PsDetailView) mView).getActivity().finish();
            }

            // Unlike onResultError, a message result or a failed request only hides the content
            // and leaves the screen open.
            @Override
            public void onMessageResult(String message) {
                ((PsDetailContract.PsDetailView) mView).setContentVisible(false);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ((PsDetailContract.PsDetailView) mView).setContentVisible(false);
            }

        };

        ((PsDetailModel) mModel).getSalePsDetail(requestMap, callback);
    }

    /**
     * Shows the current advisoryTel with a null cancel text; nothing is dialled unless the user
     * confirms and then grants the permission.
     */
    @Override
    public void callAdvisor() {
        ((PsDetailContract.PsDetailView) mView).showCallDialog("确认拨打电话", advisoryTel, null, "拨打", new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // CALL_PHONE is requested only after confirmation; denial does nothing, and
                // onGranted builds a tel: URI from advisoryTel as it stands at grant time.
                PermissionUtils.permission(Manifest.permission.CALL_PHONE)
                        .callback(new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                ((PsDetailContract.PsDetailView) mView).getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + advisoryTel)));
                            }

                            @Override
                            public void onDenied() {

                            }
                        })
                        .request();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Until a detail response has arrived, detail is null and no share popup appears.
     */
    @Override
    public void share() {
        if (detail != null) {
            ((PsDetailContract.PsDetailView) mView).showSharePopup(detail);
        }
    }

    private boolean isAdvisoryEnabled() {
        return false;
    }

}
