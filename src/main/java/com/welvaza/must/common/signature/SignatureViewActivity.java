/*
 * Lets the user draw a signature, optionally over an image loaded from a passed path, and returns
 * the path of the saved PNG to the caller. Loading and saving run on ExecutorUtils threads and
 * post messages to a WeakHandler built on this activity, which are handled in onMessage. Code 0
 * means a failed save, code 1 carries the saved file path, and code 2 carries a loaded bitmap. The
 * layout is set in restoreState rather than through getLayoutId, which returns 0.
 */
package com.welvaza.must.common.signature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.storage.StoragePaths;
import com.framework.lib.util.ImageCropper;
import com.framework.view.iv.signature.SignatureView;
import com.raltero.door.utils.ExecutorUtils;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;

import java.io.File;

/**
 * 签名
 */

public class SignatureViewActivity extends BaseActivity implements View.OnClickListener, WeakHandler.MessageListener {

    private SignatureView signatureView;
    //图片路径
    private String imagePath;

    /**
     * Read from the is_add_water extra; when true, a watermark is drawn onto the saved file.
     */
    private boolean addWaterMark = false;

    @Override
    protected int getLayoutId() {
        // Zero, because restoreState sets the content view itself.
        return 0;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        String title = null;

        this.setContentView(R.layout.view_signature_activity);

        // LButton closes the screen, EButton calls revoke and RButton calls clear; the variables
        // rButton and rButton1 map to EButton and RButton.
        Button lButton = (Button) this.findViewById(R.id.LButton);
        Button rButton = (Button) this.findViewById(R.id.EButton);
        Button rButton1 = (Button) this.findViewById(R.id.RButton);
        signatureView = (SignatureView) findViewById(R.id.signature);

        rButton.setTextColor(getResources().getColor(R.color.gray1));
        rButton.setText(R.string.order_sign_revoke);
        rButton1.setText(R.string.order_sign_clear);
        rButton.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.x30), 0);

        rButton.setVisibility(View.VISIBLE);
        rButton1.setVisibility(View.VISIBLE);

        lButton.setOnClickListener(this);
        rButton.setOnClickListener(this);
        rButton1.setOnClickListener(this);

        findViewById(R.id.submit).setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();

        // With extras present, the title comes from extra_data1 and the optional image path from
        // extra_data2. If extra_data1 is absent, the title is null and the label shows empty.
        // Without extras, the default sign string is the title and no image is loaded.
        if (null != bundle) {
            title = bundle.getString("extra_data1");
            imagePath = bundle.getString("extra_data2");
            //是否需要加水印
            addWaterMark = bundle.getBoolean("is_add_water", false);
            String tips = bundle.getString("add_tips");
            if (!TextUtils.isEmpty(tips)) {
                TextView tipTv = (TextView) findViewById(R.id.tip_tv);
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(tips);
            }
        } else {
            title = getString(R.string.sign);
        }

        ((TextView) this.findViewById(R.id.title)).setText(title);

        //如果图片路径不为空，在签名区域中加载该图片
        if (!TextUtils.isEmpty(imagePath)) {
            // Decodes the bitmap off the main thread and posts code 2 only when a bitmap came
            // back, so an unreadable path leaves the pad blank.
            ExecutorUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = ImageLoader.loadBitmapSync(SignatureViewActivity.this, imagePath);
                    if (message.obj != null)
                        handler.sendMessage(message);
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.LButton) {
            this.finish();
        } else if (viewId == R.id.RButton) {
            signatureView.clear();
        } else if (viewId == R.id.submit) {
            // Submitting an empty pad only shows a hint toast, and nothing is written.
            if (signatureView.isSigned()) {
                // A non-cancelable loading dialog stays up until onMessage dismisses it.
                this.showLoadingRes(false, R.string.please_wait);
                this.setLoadingCancelable(false);
                this.showLoadingDialog();
                ExecutorUtils.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The file name comes from the current millisecond inside the compress
                        // directory, in the form dir/millis.png.
                        String fileName = StoragePaths.getImageCompressPath() + File.separator + System.currentTimeMillis() + ".png";
                        // Only this save result decides between message 1 and message 0; the
                        // watermark step below does not change it.
                        boolean status = signatureView.save(fileName, false, getResources().getDimensionPixelSize(R.dimen.x10));
                        //需要添加水印
                        if (addWaterMark) {
                            ImageCropper.addWaterMark(fileName, "water_remark_icon.png",
                                    getResources().getDimensionPixelSize(R.dimen.x24), Color.YELLOW, Color.BLACK);
                        }
                        if (status) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = fileName;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
            } else {
                showToastRes(R.string.order_sign_tip);
            }
        } else if (viewId == R.id.EButton) {
            signatureView.revoke();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages so that a late load or save result is not handled after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Package-visible handler created with this activity; both worker runnables post to it.
     */
    Handler handler = new WeakHandler<SignatureViewActivity>(this);

    @Override
    public void onMessage(Message msg) {
        // Dismisses the loading dialog for every message code, including code 2, when no dialog
        // was shown.
        dismissLoadingDialog();
        if (msg.what == 0) {
            showToast4("保存失败");
        } else if (1 == msg.what) {
            if (msg.obj != null) {
                // Reuses the launching intent as the result, so its original extras go back too.
                // extra_data1 now holds the saved file path instead of the title.
                Intent itent = getIntent();
                itent.putExtra("extra_data1", (String) msg.obj);

                setResult(Activity.RESULT_OK, itent);
            }
            finish();
        } else if (2 == msg.what) {
            // Puts the loaded image into the signature pad.
            signatureView.setBitmap((android.graphics.Bitmap) msg.obj);
        }
    }
}
