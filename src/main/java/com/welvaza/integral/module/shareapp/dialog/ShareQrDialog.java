/*
 * Shows a dialog with a QR code made from a share URL and a close button that dismisses it. The
 * code is generated in onCreate, so it uses the URL given to the constructor when the dialog is
 * first shown.
 */
package com.welvaza.integral.module.shareapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.framework.view.zxing.encoding.QrCodeEncoder;
import com.welvaza.integral.R;

public class ShareQrDialog extends Dialog implements View.OnClickListener {

  private ImageView qrImage;

  private Button closeButton;

  private String shareUrl;

  private Context context;

  public ShareQrDialog(Context context, String shareUrl) {
    super(context, R.style.CustomDialog);
    this.shareUrl = shareUrl;
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.shareapp_share_dialog);
    qrImage = (ImageView) findViewById(R.id.invite_share);
    closeButton = (Button) findViewById(R.id.close);
    closeButton.setOnClickListener(this);
    try {
      if (!TextUtils.isEmpty(shareUrl)) {
        // The QR bitmap's edge length in pixels comes from the x380 dimension resource, so the
        // image size follows that resource on each screen.
        int qr_edge = context.getResources().getDimensionPixelSize(R.dimen.x380);
        Bitmap bitmap = QrCodeEncoder.createQrCode(context, shareUrl, qr_edge);
        qrImage.setImageBitmap(bitmap);
      } else {
        // With a null or empty URL there is nothing to encode, so the dialog closes itself as soon
        // as it is created.
        dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.close) {
      dismiss();
      return;
    }
  }
}
