/*
 * Lets a subclass pick images from a picture-type popup, collect the chosen local paths, and
 * either upload them in one multipart request or hand them back without uploading. init stores the
 * settings and opens the popup. The camera and album callbacks append each non-empty path to
 * imageUrls, then call uploadSelectedImages or onImagesReady depending on uploadImmediately. A
 * successful upload splits the returned string into URLs, passes them to onImagesUploadResult and
 * clears imageUrls, so paths build up across picks until an upload succeeds.
 */
package com.welvaza.others.module.homeservice.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FileUtils;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.PicTypeListener;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.Taotie;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.others.AppResources;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseUploadImagesActivity extends BaseActivity {
    private Context context;
    private View anchorView;
    /**
     * Album selection limit passed to selectMore; reselectPicture forces it back to 1.
     */
    private int maxSelectCount = 1;
    /**
     * Local paths gathered from every camera and album pick; only a successful upload clears them,
     * so after a failed upload they are still here for startUpload to send again.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private boolean uploadImmediately = true;
    private boolean submitted = false;
    private String filePath;

    /**
     * Receives the whole accumulated list, not only the images from the latest pick.
     */
    protected abstract void onImagesReady(List<String> filePath);

    protected abstract void onImagesUploadResult(List<String> imageUrls, String filePath);

    /**
     * Must run before reselectPicture, which does nothing while context or anchorView is still
     * null.
     */
    protected void init(Context context, View anchorView, int maxSelectCount, boolean uploadImmediately) {
        this.context = context;
        this.maxSelectCount = maxSelectCount;
        this.uploadImmediately = uploadImmediately;
        this.anchorView = anchorView;
        filePath = "";
        showPicTypePicker();
    }

    private void showPicTypePicker() {
        new SelectPicTypePopupWindow(this, pickerListener).showPopup();
    }

    /**
     * Any paths already held stay in imageUrls, so the re-picked image is appended to them rather
     * than replacing one.
     */
    protected void reselectPicture(String filePath) {
        if (context != null && anchorView != null) {
            this.filePath = filePath;
            maxSelectCount = 1;
            showPicTypePicker();
        }
    }

    /**
     * Entry point for subclasses that set uploadImmediately to false; an empty list shows a toast
     * instead of sending a request.
     */
    protected void startUpload() {
        uploadSelectedImages();
    }

    private PicTypeListener pickerListener = new PicTypeListener() {
        @Override
        public void onTakePhoto() {
            // The camera flow starts with 0 as its request code and the album flow with 1; both
            // callbacks handle the result the same way.
            Taotie.of(BaseUploadImagesActivity.this).capture().start(0, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int type, ArrayList<ImageInfo> selected) {
                    showLoadingRes(false, AppResources.StringRes.creating);
                    showLoadingDialog();
                    for (ImageInfo image : selected) {
                        // Entries without a path are skipped, so the list holds only usable paths.
                        if (TextUtils.isEmpty(image.getUrl())) continue;
                        imageUrls.add(image.getUrl());
                    }
                    dismissLoadingDialog();
                    if (uploadImmediately) {
                        uploadSelectedImages();
                    } else {
                        onImagesReady(imageUrls);
                    }
                }
            });
        }

        @Override
        public void onPickFromAlbum() {
            // The album picker is capped at maxSelectCount images.
            Taotie.of(BaseUploadImagesActivity.this).selectMore(maxSelectCount).start(1, new Taotie.PictureCallback() {
                @Override
                public void onPictureSelected(int type, ArrayList<ImageInfo> selected) {
                    showLoadingRes(false, AppResources.StringRes.creating);
                    showLoadingDialog();
                    for (ImageInfo image : selected) {
                        if (TextUtils.isEmpty(image.getUrl())) continue;
                        imageUrls.add(image.getUrl());
                    }
                    dismissLoadingDialog();
                    if (uploadImmediately) {
                        uploadSelectedImages();
                    } else {
                        onImagesReady(imageUrls);
                    }
                }
            });
        }

        @Override
        public void onCancel() {
        }
    };

    private void uploadSelectedImages() {
        if (imageUrls.size() > 0) {
            showLoadingRes(false, AppResources.StringRes.creating);
            showLoadingDialog();
            // The full accumulated path list goes out as one multipart upload; the reply arrives
            // in onProcessSuccessResult.
            sendRequest(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, imageUrls);
        } else {
            showToast4("请选择图片上传");
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // Only the upload action is handled here; every other action is left to the superclass.
        if (request.getActionId() == CommonRequestSetting.MULTIPART_UPLOAD) {
            dismissLoadingDialog();
            // A result code of 0 counts as success; any other code shows a failure toast and
            // leaves imageUrls untouched for a retry.
            if (response.getResultCode() == 0) {
                // uploaded image URLs come back as one comma-separated string
                final String urls = String.valueOf(response.getResultData());
                List<String> urlList;
                // For example, "a.jpg,b.jpg" becomes a two-entry list, while "a.jpg" is wrapped as
                // a one-entry list.
                if (urls.contains(",")) {
                    urlList = FileUtils.split(urls, ",");
                } else {
                    urlList = new ArrayList<>();
                    urlList.add(urls);
                }
                onImagesUploadResult(urlList, urls);
                // Clearing after the callback means the next selection starts from an empty list.
                imageUrls.clear();
            } else {
                showToast4("图片上传失败，请重新上传");
            }
        }
    }
}
