/*
 * Takes a photo with the system camera and hands the caller a processed image path in the
 * IMAGE_PATH extra, or RESULT_CANCELED when any step fails. Once permissions are granted,
 * openCamera asks the camera to write into a temp file. onActivityResult then passes the outcome
 * to the main-thread handler as a message whose what value marks it as a file path, a content Uri
 * or a bitmap. The handler waits until the file has content, then on an io thread either starts
 * the system crop screen, or copies and compresses the image and then opens the edit screen or
 * returns the path directly. Crop and edit results come back through onActivityResult, and the
 * option flags and temp file survive recreation through saved instance state.
 */
package com.framework.view.picker.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.framework.lib.storage.StoragePaths;
import com.framework.lib.activity.BaseFrameworkActivity;
import com.framework.lib.log.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionConstants;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.ImageCropper;
import com.framework.lib.util.UriUtils;
import com.framework.view.ResourceIds;
import com.framework.view.iv.edit.BaseEditImageActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;

public class CameraActivity extends BaseFrameworkActivity {
    /**
     * Target file for the crop screen's output; after a successful crop, onActivityResult moves it
     * into the compress folder and deletes it here.
     */
    private final String tmpJpgPath = StoragePaths.getShareRootPath() + File.separator + "tmp.jpg";
    private File imageFile;
    /**
     * Name of the temp image under the share root: the camera writes here, a returned bitmap is
     * saved here, and the copy step deletes it once it has been copied.
     */
    private String tmpFileName = "tmp.png";
    /**
     * Request code for the camera launch; it is 39321 on a first start and is restored from saved
     * state after recreation, so the camera result still matches.
     */
    private int requestCode;
    private Uri outputUri;//输出路径（裁剪，相机获取）
    /**
     * Camera result kept so that, if the temp file never gets content, sendPickResult can fall
     * back to the Uri or bitmap the camera returned.
     */
    private Intent resultIntent;
    private boolean addWaterMark = false;//是否要添加水印
    private boolean editable = false;//是否可编辑
    private String modifyText;//是否需要进行文字编辑
    private boolean crop = false;//是否裁切
    private int outputX;
    private int outputY;
    /**
     * Counts empty-file polls across all messages and is never reset; at 50 ms per poll, 100 tries
     * wait about five seconds in total.
     */
    private int retryCount = 0;
    private final int maxRetries = 100;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Message what values: 0 carries a content Uri, 1 a Bitmap, 2 an absolute file path; all three
     * end in the same io-thread processing below.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String resultPath;
            // A Uri is first resolved to a path through the media store; for both what 0 and what
            // 2 the file must exist and be non-empty before it is processed.
            if (msg.what == 0 || msg.what == 2) {
                if (msg.what == 0) {
                    resultPath = getRealPathFromUri((Uri) msg.obj);
                } else {
                    resultPath = (String) msg.obj;
                }
                File file = new File(resultPath);
                // The captured file may not be written yet, so poll until it has content
                if (!file.exists() || file.length() <= 0) {
                    retryCount++;
                    if (retryCount < maxRetries) {
                        // Reposts the same what and obj, so the next try takes the same branch
                        // with the same input.
                        handler.sendMessageDelayed(obtainMessage(msg.what, msg.obj), 50);
                        return;
                    } else {
                        // When polling runs out, a file path falls back to whatever the camera put
                        // in its result intent, while a Uri gives up and cancels.
                        if (msg.what == 2) {
                            sendPickResult(resultIntent);
                        } else {
                            finishWithCancel();
                        }
                        return;
                    }
                }
            } else {
                // The bitmap is written to the share-root temp file so that the rest of the flow
                // works on a path, as it does in the other cases.
                resultPath = StoragePaths.getShareRootPath() + File.separator + tmpFileName;
                Bitmap bitmap = (Bitmap) msg.obj;
                ImageCropper.saveBitmap(resultPath, bitmap);
            }
            // The copying, compressing and watermarking run on an io thread, off the main thread.
            Observable.just(resultPath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String resultPath) throws Exception {
                            File file = new File(resultPath);
                            if (crop) {
                                if (file.exists()) {
                                    // Crop output goes to tmpJpgPath, and the crop result returns
                                    // under request code 34952, which onActivityResult handles.
                                    outputUri = Uri.fromFile(new File(tmpJpgPath));
                                    Intent intent = new Intent("com.android.camera.action.CROP");
                                    intent.putExtra("noFaceDetection", true);
                                    Uri uri = UriUtils.getUriForFile(file);
                                    intent.setDataAndType(uri, "image/*");
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    }
                                    intent.putExtra("crop", "true");// 才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
                                    // 宽高的比例
                                    intent.putExtra("aspectX", 1);
                                    intent.putExtra("aspectY", 1);
                                    // Output 是指定图片的大小
                                    intent.putExtra("outputX", outputX);
                                    intent.putExtra("outputY", outputY);
                                    // With return-data false, the crop screen writes into the
                                    // output Uri instead of returning a bitmap in the result.
                                    intent.putExtra("return-data", false);
                                    // 指定裁切后的图片路径
                                    intent.putExtra("output", outputUri);
                                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                    startActivityForResult(intent, 34952);
                                } else {
                                    finishWithCancel();
                                }
                                return;
                            }
                            // The copy gets a timestamp name in the compress folder, so each pick
                            // yields its own file and the temp name can be reused.
                            File imageSetFile = new File(StoragePaths.getImageCompressPath(), System.currentTimeMillis() + ".png");
                            FileUtils.copyFile(file, imageSetFile);
                            // Only the share-root temp file is deleted; a file resolved from a Uri
                            // elsewhere is left in place.
                            if (file.equals(new File(StoragePaths.getShareRootPath(), tmpFileName))) {
                                FileUtils.deleteFile(file);
                            }
                            String newPath = ImageCropper.compressImage(imageSetFile.getAbsolutePath());
                            // The edit screen's result returns under 30583 with a result_path
                            // extra; the watermark flag is passed along instead of being applied
                            // here.
                            if (editable) {
                                Intent intent = new Intent(BaseEditImageActivity.EDIT_IMAGE_ACTION);
                                intent.putExtra("image_path", newPath);
                                intent.putExtra("is_add_water", addWaterMark);
                                startActivityForResult(intent, 30583);
                            } else {
                                // The watermark is drawn onto the compressed file in place, and
                                // only when compression returned a non-empty path.
                                if (addWaterMark && !TextUtils.isEmpty(newPath)) {
                                    ImageCropper.addWatermark(newPath, "water_remark_icon.png", getDimenPixelSize(ResourceIds.DimenRes.x24), Color.YELLOW, Color.BLACK);
                                }
                                Intent data = new Intent();
                                data.putExtra("IMAGE_PATH", newPath);
                                Logger.log("PickImageActivity", "newPath:" + newPath);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }
                    });
        }
    };


    @Override
    protected void handleIntentExtras(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            this.requestCode = savedInstanceState.getInt("requestCode");
            if (savedInstanceState.containsKey("add_water_mark"))
                addWaterMark = savedInstanceState.getBoolean("add_water_mark");
            if (savedInstanceState.containsKey("is_editable"))
                editable = savedInstanceState.getBoolean("is_editable", false);
            if (savedInstanceState.containsKey("need_modify_txt"))
                modifyText = savedInstanceState.getString("need_modify_txt");
            if (savedInstanceState.containsKey("is_crop"))
                crop = savedInstanceState.getBoolean("is_crop", false);
            if (savedInstanceState.containsKey("OUTPUT_X"))
                outputX = savedInstanceState.getInt("OUTPUT_X", 300);
            if (savedInstanceState.containsKey("OUTPUT_Y"))
                outputY = savedInstanceState.getInt("OUTPUT_Y", 300);
        } else {
            requestCode = 39321;
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Permissions are asked for only on a first start; after recreation the camera is not
        // opened again, and restoring imageFile lets the handler still find the captured file when
        // the pending result arrives.
        if (null == savedInstanceState) {
            PermissionUtils.permission(PermissionConstants.Group.CAMERA, PermissionConstants.Group.STORAGE)
                    .callback(new PermissionUtils.Callback() {
                        @Override
                        public void onGranted() {
                            openCamera();
                        }

                        @Override
                        public void onDenied() {
                            finishWithCancel();
                        }
                    })
                    .request();
        } else {
            imageFile = (File) savedInstanceState.getSerializable("imageFile");
            addWaterMark = savedInstanceState.getBoolean("add_water_mark");
            editable = savedInstanceState.getBoolean("is_editable", false);
            modifyText = savedInstanceState.getString("need_modify_txt");
            crop = savedInstanceState.getBoolean("is_crop", false);
            outputX = savedInstanceState.getInt("OUTPUT_X", 300);
            outputY = savedInstanceState.getInt("OUTPUT_Y", 300);
        }
    }

    /*调用相机*/
    private void openCamera() {
        boolean hasSystemFeature;
        Intent intent = new Intent();
        hasSystemFeature = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        // A device without a camera feature gets a toast and a cancel before anything else is
        // prepared.
        if (!hasSystemFeature) {
            showToast("该手机无法调用拍照功能");
            finishWithCancel();
        } else {
            // The compress folder is created up front because every result is copied there; if
            // mkdirs returns false or throws a SecurityException, the pick ends with a toast and a
            // cancel.
            File file = new File(StoragePaths.getImageCompressPath());
            if (!file.exists()) {
                boolean endLine;
                try {
                    endLine = file.mkdirs();
                } catch (SecurityException e) {
                    e.printStackTrace();
                    showToast("请授予读写权限并重新操作");
                    finishWithCancel();
                    return;
                }
                if (!endLine) {
                    showToast("请授予读写权限并重新操作");
                    finishWithCancel();
                    return;
                }
            }
            file = new File(StoragePaths.getShareRootPath());
            if (TextUtils.isEmpty(file.getAbsolutePath())) {
                finishWithCancel();
            } else {
                imageFile = new File(file, tmpFileName);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("orientation", 0);
                // With EXTRA_OUTPUT set, the camera writes the full image to imageFile and may
                // return no data, which is why the handler polls the file rather than relying only
                // on the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUriForFile(imageFile));
                startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("PickImageActivity", "onActivityResult requestCode: " + requestCode + " resultCode:" + resultCode);
        // Any non-OK result, whether from the camera, crop or edit screen, cancels the whole pick.
        if (RESULT_OK == resultCode) {
            // For the camera result, a known temp file is sent to the handler as what 2 after 50
            // ms; only when imageFile is null does the result intent decide directly.
            if (this.requestCode == requestCode) {
                this.resultIntent = data;
                if (imageFile != null) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = imageFile.getAbsolutePath();
                    handler.sendMessageDelayed(message, 50);
                    return;
                }
                sendPickResult(data);
            } else if (requestCode == 30583) {
                // A missing extra or an empty result_path returns without setting a result or
                // finishing, so this screen stays open.
                if (data == null || data.getExtras() == null) {
                    return;
                }
                String iamgePath = data.getExtras().getString("result_path");
                if (TextUtils.isEmpty(iamgePath)) {
                    return;
                }
                Logger.log("PickImageActivity", "newPath:" + iamgePath);
                Intent it = getIntent();
                // Returns the launching intent itself with IMAGE_PATH added, so its other extras
                // go back to the caller as well.
                it.putExtra("IMAGE_PATH", iamgePath);
                setResult(RESULT_OK, it);
                finish();
            } else if (34952 == requestCode) {
                // Moves the crop output from tmpJpgPath into the compress folder under a
                // timestamped .jpg name, then deletes the temp file.
                File tmpFile = new File(outputUri.getPath());
                File desFile = new File(StoragePaths.getImageCompressPath() + File.separator + System.currentTimeMillis() + ".jpg");
                FileUtils.transferFile(tmpFile, desFile);
                FileUtils.deleteFile(tmpFile);
                Intent resultData = new Intent();
                resultData.putExtra("IMAGE_PATH", desFile.getPath());
                setResult(RESULT_OK, resultData);
                finish();
            }
        } else {
            finishWithCancel();
        }
    }

    /**
     * Chooses the message from the camera result: a data Uri wins over a bitmap in the data extra,
     * and with neither, or no intent at all, the pick is cancelled. For example, an intent
     * carrying both a Uri and a bitmap posts what 0 with the Uri.
     */
    private void sendPickResult(Intent data) {
        Message message;
        if (data == null || (data.getData() == null && data.getParcelableExtra("data") == null)) {
            finishWithCancel();
        } else if (data.getData() != null) {
            message = new Message();
            message.what = 0;
            message.obj = data.getData();
            handler.sendMessageDelayed(message, 50);
        } else {
            Parcelable parcelableBm = data.getParcelableExtra("data");
            message = new Message();
            message.what = 1;
            message.obj = parcelableBm;
            handler.sendMessageDelayed(message, 50);
        }
    }

    /**
     * Resolves a Uri to a path: first from the DATA column of a direct query; if that throws, from
     * the part after the colon of the document id, used as _ID in external images, so a document
     * id of image:42 looks up _ID 42. If both give nothing, the camera temp file's path is
     * returned.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String getRealPathFromUri(Uri contentUri) {
        Uri originalUri = contentUri;
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = managedQuery(originalUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // On an empty cursor, getString throws; that is caught and leads to the document-id
            // lookup.
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // Document URIs carry the media id after the colon
                    String docId = DocumentsContract.getDocumentId(originalUri);
                    if (!TextUtils.isEmpty(docId) && docId.split(":").length > 1) {
                        String[] ids = docId.split(":");
                        String sel_id = ids[1];
                        String[] column = {MediaStore.Images.Media.DATA};
                        String sel = MediaStore.Images.Media._ID + "=?";
                        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{sel_id}, null);
                        int columnIndex = cursor.getColumnIndex(column[0]);
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // Closes whichever cursor was assigned last; a failed close is only printed.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(path)) {
            path = imageFile.getAbsolutePath();
        }
        return path;
    }

    @Override
    public void onBackPressed() {
        // Back cancels instead of only finishing, so the caller gets RESULT_CANCELED with an empty
        // intent.
        finishWithCancel();
    }

    private void finishWithCancel() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void showMessage(boolean pull, CharSequence msg) {
    }

    @Override
    protected void showErrorMessage(CharSequence msg) {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in handleIntentExtras and initData; imageFile is
        // stored as a Serializable so the handler can find the captured file after recreation.
        outState.putSerializable("imageFile", imageFile);
        outState.putInt("requestCode", requestCode);
        outState.putBoolean("add_water_mark", addWaterMark);
        outState.putBoolean("is_editable", editable);
        outState.putString("need_modify_txt", modifyText);
        outState.putBoolean("is_crop", crop);
        outState.putInt("OUTPUT_X", outputX);
        outState.putInt("OUTPUT_Y", outputY);
        super.onSaveInstanceState(outState);
    }
}
