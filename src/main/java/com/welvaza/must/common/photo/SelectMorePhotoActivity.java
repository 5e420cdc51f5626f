/*
 * Lets the user pick device images grouped by folder, then returns compressed copies of them to
 * the caller. Once storage permission is granted, initPhotoPicker reads the options from the
 * intent and builds the views. loadPhotoDirs then queries the images on an io thread into
 * photosByDir and, back on the main thread, builds the folder list and popup and shows the first
 * folder. Grid taps toggle FileInfo.selected and selectedPhotos, and the finish button passes the
 * selection to compressPhotos. In crop mode the single compressed image goes to the crop screen
 * instead, and onActivityResult returns the cropped copy.
 */
package com.welvaza.must.common.photo;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.permission.constant.PermissionConstants;
import com.framework.lib.storage.StoragePaths;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.ImageCropper;
import com.framework.lib.util.file.FileInfo;
import com.framework.lib.util.file.media.MediaQuery;
import com.framework.lib.util.file.media.MediaStoreUtils;
import com.framework.view.crop.CropHelper;
import com.welvaza.baselib.view.popup.ListPopupWindow;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.model.SelectPhotoPopVo;
import com.welvaza.must.R;
import com.welvaza.must.common.photo.adapter.PhotoDirAdapter;
import com.welvaza.must.common.photo.adapter.PhotoGridAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMorePhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both folder names are compared, ignoring case, with album names so that those albums are
     * left out of the folder list.
     */
    private static final String hiddenDirName = StoragePaths.getImageCompressDirName();
    private static final String trashDirName = StoragePaths.getImageCachePath();
    private PhotoGridAdapter photoGridAdapter = null;
    /**
     * Shared by reference with PhotoGridAdapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<FileInfo> photoList = new ArrayList<>();
    private GridView photoGrid = null;
    private TextView dirTitleView;
    private int maxSelectCount = 0;
    /**
     * Maps a folder name to its images; it is filled on an io thread and read afterwards on the
     * main thread.
     */
    private HashMap<String, List<FileInfo>> photosByDir = new HashMap<>();
    /**
     * Holds the same FileInfo objects as photosByDir, in tap order, so a photo's selected flag
     * survives switching folders.
     */
    private ArrayList<FileInfo> selectedPhotos = new ArrayList<>();
    private ListPopupWindow folderPopup;
    private PhotoDirAdapter popAdapter;
    private List<SelectPhotoPopVo> dirList = new ArrayList<>();
    private Button finishButton;
    private boolean cropEnabled = false;
    private int outputX;
    private int outputY;
    private final String tmpImagePath = StoragePaths.getShareRootPath() + File.separator + "tmp.jpg";
    private boolean addWaterMark = false;

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // If permission is refused the picker never builds its views and returns RESULT_CANCELED
        // at once.
        PermissionUtils.permission(PermissionConstants.STORAGE).callback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                initPhotoPicker();
            }

            @Override
            public void onDenied() {
                cancelSelection();
            }
        }).request();
    }

    private void initPhotoPicker() {
        // The defaults apply when the caller sends no extras: 3 photos, no crop, 300 by 300, no
        // watermark.
        maxSelectCount = getIntent().getIntExtra("max_select_iv", 3);
        cropEnabled = getIntent().getBooleanExtra("is_crop", false);
        outputX = getIntent().getIntExtra("OUTPUT_X", 300);
        outputY = getIntent().getIntExtra("OUTPUT_Y", 300);
        addWaterMark = getIntent().getBooleanExtra("add_water_mark", false);
        View titleView = findViewById(R.id.select_more_header);
        titleView.setVisibility(View.VISIBLE);
        findViewById(R.id.LButton).setOnClickListener(this);
        dirTitleView = (TextView) titleView.findViewById(R.id.photo_title);
        dirTitleView.setOnClickListener(this);
        ((TextView) titleView.findViewById(R.id.title)).setText(R.string.photo_more);
        finishButton = (Button) titleView.findViewById(R.id.RButton);
        finishButton.setOnClickListener(this);
        // The label starts at "0" out of the limit and is rewritten on every grid tap.
        finishButton.setText(String.format(getString(R.string.finish_num), "0", String.valueOf(maxSelectCount)));
        photoGrid = (GridView) findViewById(R.id.more_photo_gr);
        photoGridAdapter = new PhotoGridAdapter(this, photoList, R.layout.select_more_item);
        photoGrid.setAdapter(photoGridAdapter);
        photoGridAdapter.notifyDataSetChanged();
        photoGrid.setOnItemClickListener(photoClickListener);
        // The loading dialog stays up until onPhotoDirsLoaded dismisses it.
        showLoadingRes(false, R.string.loading);
        showLoadingDialog();
        loadPhotoDirs();
        popAdapter = new PhotoDirAdapter(this, dirList, R.layout.photo_select_item);
        popAdapter.notifyDataSetChanged();
        // Crop mode always works on a single image, so the limit is forced to 1.
        if (cropEnabled){
            maxSelectCount = 1;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.photo_title) {
            // folderPopup stays null until the first load finishes, so tapping the title before
            // then does nothing.
            if (folderPopup != null && !folderPopup.isShowing()) {
                folderPopup.showAsDropDown(dirTitleView, 0, 0);
            }
        } else if (id == R.id.RButton) {
            // With nothing selected the screen closes without calling setResult.
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                compressPhotos(selectedPhotos);
            } else {
                finish();
            }
        }
    }

    private void loadPhotoDirs() {
        addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Grouped by folder; the flags and date order are passed straight to MediaQuery.
                HashMap<String, List<FileInfo>> photos = MediaQuery.forImages().setFlagsFull(true, true, true, true)
                        .orderByDate(false).queryGrouped(SelectMorePhotoActivity.this);
                if (photos != null) {
                    // putAll merges into the existing map, so a folder name seen again replaces
                    // its old list.
                    photosByDir.putAll(photos);
                }
                // Emits exactly once, whether or not the query found anything, so the loading
                // dialog is always dismissed.
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onPhotoDirsLoaded((Boolean) o);
            }

            public void onPhotoDirsLoaded(Boolean complete) throws Exception {
                dismissLoadingDialog();
                dirList.clear();
                if (photosByDir != null && photosByDir.size() > 0) {
                    for (Map.Entry<String, List<FileInfo>> entry : photosByDir.entrySet()) {
                        SelectPhotoPopVo album = new SelectPhotoPopVo();
                        album.count = String.valueOf(entry.getValue().size());
                        album.dirName = entry.getKey();
                        // Takes the uri of the folder's first image, which needs each grouped list
                        // to be non-empty.
                        album.path = entry.getValue().get(0).uri.toString();
                        // the app's own image folders are not offered
                        if (hiddenDirName.equalsIgnoreCase(album.dirName) || trashDirName.equalsIgnoreCase(album.dirName)) {
                            continue;
                        }
                        // The camera folder goes to the front, so it is the one shown first by
                        // showDirectory below.
                        if ("camera".equalsIgnoreCase(album.dirName)) {
                            dirList.add(0, album);
                        } else {
                            dirList.add(album);
                        }
                    }
                }
                // The popup and its adapter are built only once, over dirList, which is refilled
                // in place.
                if (folderPopup == null) {
                    popAdapter = new PhotoDirAdapter(SelectMorePhotoActivity.this, dirList, R.layout.photo_select_item);
                    folderPopup = new ListPopupWindow(SelectMorePhotoActivity.this, dirClickListener, popAdapter);
                }
                if(dirList.size()!=0){
                    // Without a camera folder, the first folder shown follows HashMap iteration
                    // order, which is unspecified.
                    showDirectory(dirList.get(0).dirName);
                }
            }
        }));
    }

    private AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (photoGridAdapter == null) {
                return;
            }
            FileInfo info = photoGridAdapter.getFileInfo(position);
            if (info == null) {
                return;
            }
            ImageView selectBtn = (ImageView) view.findViewById(R.id.select_btn_iv);
            ImageView selectBg = (ImageView) view.findViewById(R.id.select_bg);
            // The count is taken before the toggle; the select branch shows it plus one as the new
            // total.
            int selectedCount = selectedPhotos == null ? 0 : selectedPhotos.size();
            if (info.selected) {
                info.selected = false;
                selectBtn.setImageResource(R.drawable.cart_radio_nor);
                selectBg.setVisibility(View.GONE);
                selectedPhotos.remove(info);
                finishButton.setText(String.format(getString(R.string.finish_num),
                        Integer.toString(selectedPhotos.size()), String.valueOf(maxSelectCount)));
            } else {
                // For example, with a limit of 3 and 3 already chosen, a fourth tap shows a toast
                // and changes nothing.
                if (selectedCount >= maxSelectCount) {
                    showToast4(String.format(getString(R.string.select_max_size), String.valueOf(maxSelectCount)));
                    return;
                }
                info.selected = true;
                selectBtn.setImageResource(R.drawable.cart_radio_pre);
                selectBg.setVisibility(View.VISIBLE);
                selectedPhotos.add(info);
                finishButton.setText(String.format(getString(R.string.finish_num),
                        Integer.toString(selectedCount + 1), String.valueOf(maxSelectCount)));
            }
        }
    };

    private AdapterView.OnItemClickListener dirClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The folder is read from the tag on the item's title view, not looked up by position.
            SelectPhotoPopVo vo = (SelectPhotoPopVo) view.findViewById(R.id.photo_select_title).getTag();
            showDirectory(vo.dirName);
            folderPopup.dismiss();
        }
    };

    private void showDirectory(String dirName) {
        // Choosing the folder that is already shown skips reloading the grid.
        if (dirTitleView.getText().toString().equals(dirName)) {
            return;
        }
        dirTitleView.setText(dirName);
        photoList.clear();
        photoList.addAll(photosByDir.get(dirName));
        photoGridAdapter.notifyDataSetChanged();
    }

    private void cancelSelection() {
        // RESULT_CANCELED with an empty intent, so the caller gets no select_iv_list.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 69: request code of the crop screen
        if (69 == requestCode && RESULT_OK == resultCode) {
            Uri resultUri = CropHelper.getOutput(data);
            if (resultUri == null || TextUtils.isEmpty(resultUri.getPath())){
                showToast4("裁剪失败");
                cancelSelection();
                return;
            }
            File file = new File(resultUri.getPath());
            // The crop output is copied into the compress directory under a millisecond timestamp
            // name, then the crop file is deleted.
            File newFile = new File(StoragePaths.getImageCompressPath(), System.currentTimeMillis() + ".png");
            FileUtils.copyFile(file,newFile);
            FileUtils.deleteFile(file);
            Intent intent = new Intent();
            ArrayList<String> resultPaths = new ArrayList<>();
            resultPaths.add(newFile.getPath());
            // Same extra key as the non-crop path, here holding a one-element list.
            intent.putExtra("select_iv_list", resultPaths);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    protected void compressPhotos(ArrayList<FileInfo> paths) {
        // In crop mode no compress dialog is shown, because the crop screen follows straight away.
        if (! cropEnabled) {
            showLoading(false, "压缩中");
            showLoadingDialog();
        }
        // Both subscribe and observe on io, so compression and the finishing calls below run off
        // the main thread.
        Observable.just(paths).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer() {

            @Override
            public void accept(Object o) throws Exception {
                onPhotosCompressed((ArrayList<FileInfo>) o);
            }

            public void onPhotosCompressed(ArrayList<FileInfo> paths) throws Exception {
                try {
                    ArrayList<String> resultPaths = new ArrayList<>();
                    for (FileInfo path : paths) {
                        String createdPicPath;
                        // Uris that are not media-store uris are treated as plain file paths;
                        // media uris are read through the activity.
                        if (!MediaStoreUtils.isMediaUri(path.uri)) {
                            createdPicPath = ImageCropper.compressImageFile(path.uri.getPath());
                        } else {
                            createdPicPath = ImageCropper.compressImageUri(SelectMorePhotoActivity.this, path.uri);
                        }
                        if(cropEnabled) {
                            // Only the first photo is handled, and the return skips
                            // dismissLoadingDialog and finish below; the result arrives later
                            // through onActivityResult with code 69.
                            CropImageActivity.startCrop(SelectMorePhotoActivity.this,Uri.fromFile(new File(createdPicPath)));
                            return;
                        }
                        if (addWaterMark){
                            // The watermark is drawn onto the compressed file at the same path, so
                            // resultPaths still points to it.
                            ImageCropper.addWatermark(createdPicPath, "water_remark_icon.png", getDimensionOrZero(R.dimen.x24), Color.YELLOW, Color.BLACK);
                        }
                        resultPaths.add(createdPicPath);
                    }
                    Intent intent = new Intent();
                    // Paths follow tap order, one per selected photo.
                    intent.putStringArrayListExtra("select_iv_list",
                            resultPaths);
                    setResult(RESULT_OK, intent);
                } catch (Exception ignored) {
                }
                // Runs even after an exception; since setResult was then never called, the caller
                // gets Android's default RESULT_CANCELED.
                dismissLoadingDialog();
                finish();
            }
        });
    }

    /**
     * Together with isFullscreen, keeps the window as a normal, non-immersive screen with a
     * visible status bar.
     */
    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected boolean isFullscreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_more_photo;
    }

    /**
     * Returns the base class colour unchanged.
     */
    @Override
    protected int getStatusBarColor() {
        return super.getStatusBarColor();
    }

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }
}
