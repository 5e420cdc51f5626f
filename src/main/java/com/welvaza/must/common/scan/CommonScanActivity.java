/*
 * Customizes the framework's QR capture screen by forcing its own layout, showing a title passed
 * in the intent, and turning a decoded code into an activity result. An empty decode shows a tip
 * and restarts the preview after a delay. A non-empty decode is returned under "result_code" with
 * RESULT_OK, and the screen finishes.
 */
package com.welvaza.must.common.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.view.zxing.CaptureActivity;
import com.google.zxing.Result;
import com.welvaza.must.R;

/**
 * 扫描二维码
 */

public class CommonScanActivity extends CaptureActivity {

    @Override
    public void setContentView(int layoutResID) {
        // Ignores the requested id and always uses scan_camera, so any layout the base class asks
        // for is replaced.
        super.setContentView(R.layout.scan_camera);
    }

    @Override
    protected void initTitleView() {
        TextView cancelTextView = (TextView) findViewById(R.id.cancel_scan);
        // The extra key is spelled "sacn_title", and callers must use that exact key.
        String title = getIntent().getStringExtra("sacn_title");
        // Falls back to the fixed label when the extra is missing or empty.
        cancelTextView.setText(TextUtils.isEmpty(title) ? "二维码" : title);
        findViewById(R.id.scan_title).setVisibility(View.INVISIBLE);
    }

    /**
     * 处理扫描结果
     *
     * @param rawResult Result
     * @param barcode   扫描框中的图片
     * @param scaleFactor 缩放的比例
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        inactivityTimer.onActivity();
        // Beeps and vibrates only when a frame image came with the result.
        if (barcode != null) {
            beepManager.playBeepSoundAndVibrate();
        }
        String resultString = rawResult.getText();
        if (TextUtils.isEmpty(resultString)) {
            showTips((CharSequence) "扫描失败");
            restartScanning();
        } else {
            returnScanResult(resultString);
        }
    }

    /**
     * 延时重启扫描
     */
    protected void restartScanning() {
        // Waits 500 ms before the preview resumes and decoding continues.
        restartPreviewAfterDelay(500L);
    }

    /**
     * 返回带回来的扫描结果
     *
     * @param result 扫描结果
     */
    protected void returnScanResult(String result) {
        Intent intent = new Intent();
        // The caller reads the decoded text from the "result_code" extra.
        intent.putExtra("result_code", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
