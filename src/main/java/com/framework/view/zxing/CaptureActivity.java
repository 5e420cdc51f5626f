/*
 * Base class for scan screens. A caller feeds one Bitmap at a time to decode, which reads its ARGB
 * pixels and runs ZXing's multi-format reader over a hybrid-binarized luminance image; on a hit it
 * hands the result to the subclass's handleDecode. A scanning flag gates every frame: a successful
 * decode clears it, so later frames are refused until restartPreviewAfterDelay posts a main-thread
 * task that sets it again. onDestroy removes any such task that is still waiting.
 */
package com.framework.view.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.framework.view.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码页面基类：把一帧图像交给 ZXing 解码，结果交给 handleDecode。
 * 相机预览是设备功能，这里不打开相机；图像由 {@link #decode(Bitmap)} 送入。
 */
public abstract class CaptureActivity extends Activity {

    /** 无操作计时（扫码成功时重置） */
    protected final InactivityTimer inactivityTimer = new InactivityTimer();
    /** 扫码成功的提示音和振动 */
    protected final BeepManager beepManager = new BeepManager();

    /**
     * Bound to the main looper, so the re-enable task runs on the UI thread whichever thread calls
     * restartPreviewAfterDelay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scanning = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        initTitleView();
    }

    /** 设置标题栏 */
    protected void initTitleView() {
    }

    /**
     * 解码成功
     *
     * @param rawResult   解码结果
     * @param barcode     解码的图像
     * @param scaleFactor 图像缩放比例
     */
    public abstract void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    /**
     * 解码一帧图像；扫码暂停时或图像中没有码时返回 false
     */
    public boolean decode(Bitmap bitmap) {
        // When scanning is paused or the frame is null, decode returns false without reading any
        // pixels.
        if (!scanning || bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one int per pixel, stored row by row; a 640x480 frame needs 307200 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            // The flag is cleared before handleDecode runs, so a frame that arrives during the
            // callback is refused. The scale passed on is always 1 because the bitmap is decoded
            // at its own size.
            scanning = false;
            handleDecode(result, bitmap, 1f);
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }

    /** 过一段时间后重新开始扫码 */
    public void restartPreviewAfterDelay(long delayMS) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanning = true;
            }
        }, delayMS);
    }

    protected void showTips(CharSequence tips) {
        Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Drops a re-enable task that has not run yet, so it cannot fire after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** 无操作计时 */
    public static class InactivityTimer {
        private long lastActivity = System.currentTimeMillis();

        public void onActivity() {
            lastActivity = System.currentTimeMillis();
        }

        public long getLastActivity() {
            return lastActivity;
        }
    }

    /** 提示音和振动：设备功能，这里不发声 */
    public static class BeepManager {
        public void playBeepSoundAndVibrate() {
        }
    }
}
