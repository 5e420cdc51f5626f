/*
 * Shows a swipeable list of images on top of the touch-preview base activity. The user can save
 * the current image to the device or, when the screen is opened in delete mode, remove images and
 * hand the removed paths back to the caller. restoreState reads the image list, the start index
 * and the mode from the launch intent. loadImage and the save listener both turn relative paths
 * into full URLs on the image host. Saving runs on a background executor and reports back through
 * the WeakHandler, and onMessage turns each message into a toast; deletedPaths collects removals
 * across taps, and finish returns them as the activity result.
 */
package com.welvaza.must.common.photo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.storage.StoragePaths;
import com.framework.lib.util.file.media.ImageQuery;
import com.framework.lib.util.FileUtils;
import com.framework.view.iv.touch.BaseImagePreviewActivity;
import com.raltero.door.utils.ExecutorUtils;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.must.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageListViewerActivity extends BaseImagePreviewActivity implements View.OnClickListener, WeakHandler.MessageListener {

    /**
     * Read from "extra_entry_code" and compared against "image_b" when a URL is built for a
     * relative path.
     */
    private String entryCode;
    private boolean isDeletable;
    /** 保存下载的图片 */
    private TextView saveButton;
    private Bitmap currentBitmap;
    /**
     * Message what codes sent from the save task and matched in onMessage: 0 is success, 1 is
     * failure, 2 means the URL was already downloaded on this screen.
     */
    private final int saveSuccessCode = 0;
    private final int saveFailCode = 1;
    private final int savedCode = 2; // 图片已经保存到本地了
    /**
     * Full URLs the save button has already fetched during this activity's life; a hit skips the
     * download and only shows the already-saved toast.
     */
    private HashMap<String, String> downloadedUrls = new HashMap<String, String>();
    /**
     * Background save results are posted here; onDestroy clears pending messages so no toast fires
     * after the screen is gone.
     */
    private Handler handler = new WeakHandler<>(this);

    @Override
    protected void setPortraitOrientation() {
        // Locks portrait on every SDK level except 26 (O), where the requested orientation is left
        // unchanged.
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == saveSuccessCode) {
            ToastUtils.showToast(getResources().getString(R.string.save_success));
        } else if (msg.what == saveFailCode) {
            ToastUtils.showToast(getResources().getString(R.string.save_fail));
        } else if (msg.what == savedCode) {
            ToastUtils.showToast(getResources().getString(R.string.img_saved));
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // The start page defaults to 0 when the caller passes no index.
        currentIndex = getIntent().getIntExtra("image_current_index", 0);
        String imagePath = getIntent().getStringExtra("image_string_path");
        ArrayList<String> getImagePaths = getIntent().getStringArrayListExtra("image_list_path");
        entryCode = getIntent().getStringExtra("extra_entry_code");
        isDeletable = getIntent().getBooleanExtra("extra_is_delete", false);
        // Delete mode shows the delete control and hides save; otherwise only save is shown, so
        // the two never appear together.
        if (isDeletable) {
            findViewById(R.id.delete_img).setVisibility(View.VISIBLE);
            findViewById(R.id.delete_img_tv).setOnClickListener(this);
            findViewById(R.id.current_page_save).setVisibility(View.GONE);
        } else {
            findViewById(R.id.delete_img).setVisibility(View.GONE);
            findViewById(R.id.current_page_save).setVisibility(View.VISIBLE);
        }
        // Sources are tried in order: a comma-separated string, then a string list, then a string
        // array, so "a.jpg,b.jpg" yields two pages. If none is supplied, imagePaths gets whatever
        // the array extra returns, which is null when that extra is absent.
        if (!TextUtils.isEmpty(imagePath)) {
            imagePaths = imagePath.split(",");
        } else if (getImagePaths != null && getImagePaths.size() > 0) {
            imagePaths = new String[getImagePaths.size()];
            getImagePaths.toArray(imagePaths);
        } else {
            imagePaths = getIntent().getStringArrayExtra("image_array_path");
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void loadImage(final ImageView imageView, final String path) {
        // Paths inside the compressed-image directory, and paths that are already absolute, are
        // loaded as given; anything else is treated as relative to the image host and prefixed
        // before loading.
        if (path.contains(StoragePaths.getImageCompressDirName()) || FileUtils.isAbsoluteUrl(path)) {
            Glide.with(this).asBitmap().load(path).centerInside().placeholder(R.drawable.pic_default_260x390).into(imageView);
        } else {
            if ("image_b".equals(entryCode)) {
                Glide.with(this).asBitmap().load("https://images.example" + path).centerInside().placeholder(R.drawable.pic_default_260x390).into(imageView);
            } else {
                Glide.with(this).asBitmap().load("https://images.example" + path).centerInside().placeholder(R.drawable.pic_default_260x390).into(imageView);
            }
        }
    }

    @Override
    public void finish() {
        // A result is set only if something was deleted, so a plain close leaves the caller's
        // default result. The returned list holds the deleted paths, not the remaining ones.
        if (deletedPaths != null && deletedPaths.size() > 0) {
            Intent data = new Intent();
            data.putStringArrayListExtra("image_list_path", deletedPaths);
            this.setResult(RESULT_OK, data);
        }
        super.finish();
        // Called after super.finish() to replace the default exit transition with the close
        // animation.
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v_iv_preview_activity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The save control is wired here, after super.initViews, to the listener that downloads
        // the current page.
        saveButton = (TextView) findViewById(R.id.current_page_save);
        saveButton.setOnClickListener(saveClickListener);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (currentBitmap != null && currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }

    /**
     * Collects every path removed in delete mode, in removal order, for finish to return.
     */
    private ArrayList<String> deletedPaths = new ArrayList<String>();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_img_tv) {
            try {
                if (imagePaths != null) {
                    // The page being deleted is recorded before the array is rebuilt, because
                    // currentIndex refers to the old array.
                    String currentItem = imagePaths[currentIndex];
                    deletedPaths.add(currentItem);

                    List<String> arrayList = new ArrayList<String>();
                    for (int i = 0; i < imagePaths.length; i++) {
                        arrayList.add(imagePaths[i]);
                    }
                    // removeImageAt receives the index into the old array, before imagePaths is
                    // replaced.
                    removeImageAt(currentIndex);

                    // remove(Object) drops the first equal path, so with duplicate paths the
                    // earliest copy goes. For example, [a,b,c] at index 1 becomes [a,c], and
                    // deletedPaths gains b.
                    arrayList.remove(currentItem);
                    imagePaths = (String[]) arrayList.toArray(new String[arrayList.size()]);

                    refreshAdapter();
                    // When no page views remain after refreshing, the screen closes and finish
                    // returns the deleted paths; otherwise the pager's current page is shown.
                    if (viewPager.getChildCount() > 0) {
                        showPage(viewPager.getCurrentItem());
                    } else {
                        finish();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.current_page_save) {
                // Guards against an empty list or an index past the end; imagePaths must be
                // non-null here.
                if (imagePaths.length != 0 && imagePaths.length > currentIndex) {
                    String url = imagePaths[currentIndex];
                    // Relative paths get the same host prefix that loadImage uses, so the cache
                    // key and the download URL match what was displayed.
                    if (!FileUtils.isAbsoluteUrl(url)) {
                        if ("image_b".equals(entryCode)) {
                            url = "https://images.example" + url;
                        } else {
                            url = "https://images.example" + url;
                        }
                    }
                    final String finalUrl = url;
                    final Message msg = new Message();
                    // One Message is created per tap and sent once by whichever branch runs.
                    if (downloadedUrls.get(finalUrl) == null) {
                        // 异步下载图片，并保存
                        ExecutorUtils.getExecutor().execute(new Runnable() {

                            @Override
                            public void run() {
                                // The blocking load runs on the executor thread, using the context
                                // from UHomeInitializer rather than the activity.
                                currentBitmap = ImageLoader.loadBitmapSync(UHomeInitializer.getContext(), finalUrl);
                                downloadedUrls.put(finalUrl, "isDowned");
                                if (currentBitmap != null) {
                                    // The file name is photo_ followed by
                                    // System.currentTimeMillis(); the sort-order argument comes
                                    // from the directory path of the file name taken from the URL.
                                    ImageQuery.create().setBitmap(currentBitmap, true).create().setFileName("photo_" + System.currentTimeMillis())
                                            .setSortOrder(FileUtils.getDirectoryPath(FileUtils.getFileNameFromUrl(finalUrl)))
                                            .save(ImageListViewerActivity.this);
                                    // The field is cleared after saving so the bitmap is not held
                                    // past this task.
                                    currentBitmap = null;
                                    msg.what = saveSuccessCode;
                                    handler.sendMessage(msg);
                                } else {
                                    msg.what = saveFailCode;
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    } else {
                        msg.what = savedCode;
                        handler.sendMessage(msg);
                    }

                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // finish sets the deleted-paths result and the close animation before the default back
        // handling runs.
        this.finish();
        super.onBackPressed();
    }

}
