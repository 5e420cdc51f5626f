/*
 * Shows a QR code for the text in the "content" extra, under a back button titled
 * express_qr_title. restoreState renders the code through QRCodeUtil at size 500. If the content
 * is null or empty, it shows a failure toast and finishes instead.
 */
package com.welvaza.communitybaseservices.module.express.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.zxing.util.QRCodeUtil;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.R;

public class ExpressQRCodeActivity extends BaseActivity implements View.OnClickListener {



    @Override
    protected int getLayoutId() {
        return R.layout.express_qrcode;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button button = findViewById(R.id.LButton);
        button.setText(R.string.express_qr_title);

        button.setOnClickListener(this);

        ImageView qrCodeView = findViewById(R.id.qrCode);


        Intent intent = getIntent();
        String content = intent.getExtras().getString("content");

        // An exception from bitmap generation is only printed, leaving the image view empty while
        // the screen stays open.
        try {
            if (!TextUtils.isEmpty(content)) {
                Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(this,content,500);
                qrCodeView.setImageBitmap(bitmap);
            } else {
                showToast4("二维码生成失败");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Only the back button has this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }


}
