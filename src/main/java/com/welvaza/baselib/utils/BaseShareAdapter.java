/*
 * start runs the whole pipeline. onPrepare and showLoading run on the calling thread. A background
 * thread then fetches each image URL of the data. The main thread inflates the layout, lets the
 * subclass fill text and images, measures the view at screen width with free height, and draws it
 * into one bitmap, which goes to three hooks in turn. Images that fail to fetch or decode are
 * simply left out of the map.
 */
package com.welvaza.baselib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds a share picture: inflates the layout, fetches the data's images in the background,
 * lets the subclass fill the view, and draws it at screen width into one bitmap.
 */
public abstract class BaseShareAdapter<T extends BaseShareAdapter.ShareData> {

    /** What a share picture shows; getImageUrls names the images to fetch, by key (may be null). */
    public interface ShareData {
        Map<String, String> getImageUrls();
    }

    /**
     * One client is shared by every adapter, so all share pictures reuse its connection pool.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    protected final Context context;
    private final int layoutRes;
    private final T data;
    /**
     * Bound to the main looper, so render, which builds views, runs on the main thread whatever
     * thread start was called from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseShareAdapter(Context context, int layoutRes, T data) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.data = data;
    }

    protected abstract void fillContent(View view, T data);

    /** bitmaps holds each image that could be fetched, under its key. */
    protected abstract void fillImages(View view, Map<String, Bitmap> bitmaps);

    /**
     * On the main thread, before anything is fetched. Subclasses override this or showLoading.
     */
    protected void onPrepare() {
    }

    protected void showLoading() {
    }

    /**
     * On the main thread, with the finished picture. Subclasses override this, onBitmapReady or
     * onPictureCreated.
     */
    protected void onBitmapCreated(Bitmap bitmap) {
    }

    protected void onBitmapReady(Bitmap bitmap) {
    }

    protected void onPictureCreated(Bitmap bitmap) {
    }

    public void start() {
        onPrepare();
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network work stays on this thread; only the finished map crosses to the main
                // thread.
                final Map<String, Bitmap> bitmaps = fetchImages();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = render(bitmaps);
                        onBitmapCreated(bitmap);
                        onBitmapReady(bitmap);
                        onPictureCreated(bitmap);
                    }
                });
            }
        }, "share-picture").start();
    }

    private Map<String, Bitmap> fetchImages() {
        Map<String, Bitmap> bitmaps = new HashMap<>();
        Map<String, String> urls = data.getImageUrls();
        if (urls == null) {
            return bitmaps;
        }
        for (Map.Entry<String, String> entry : urls.entrySet()) {
            try {
                // Fetches run one after another, so the wait grows with the number of images. A
                // malformed or null URL throws here, and the catch below skips just that entry.
                Response response = HTTP.newCall(new Request.Builder().url(entry.getValue()).build()).execute();
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        InputStream in = response.body().byteStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            bitmaps.put(entry.getKey(), bitmap);
                        }
                    }
                } finally {
                    // Closing the response frees its connection even when decoding fails or
                    // returns null.
                    response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmaps;
    }

    private Bitmap render(Map<String, Bitmap> bitmaps) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        fillContent(view, data);
        fillImages(view, bitmaps);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Width is fixed to the screen width, while height is UNSPECIFIED so the view grows to fit
        // its content.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Each side is at least 1 because createBitmap rejects a zero width or height, which an
        // empty layout can measure to.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getMeasuredWidth(), 1), Math.max(view.getMeasuredHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
