/*
 * Dialog built from door_share_dialog that shows a title, a message, an on/off state icon, an
 * optional QR code and a loading indicator. The view references are looked up once in init, and
 * every setter writes straight into them, so setters work only after the constructor has run. A
 * click on the share or close control dismisses the dialog; only the share control is passed on to
 * the listener.
 */
package com.welvaza.capacityhardware.module.doorV2.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.view.zxing.encoding.QrCodeEncoder;
import com.welvaza.capacityhardware.R;

/**
 * 开门结果提示框：标题、内容、门状态、二维码，以及交给页面处理的分享按钮(invite_share)
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private final View.OnClickListener listener;
    private TextView titleText;
    private TextView contentText;
    private ImageView stateImage;
    private ImageView codeImage;
    private View loadingView;
    private View shareButton;

    public ShareDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    public void init() {
        // init is public and may be called again; a bound titleText means the views already exist,
        // so a second call returns without inflating the layout again.
        if (titleText != null) {
            return;
        }
        setContentView(R.layout.door_share_dialog);
        titleText = (TextView) findViewById(R.id.tip_title);
        contentText = (TextView) findViewById(R.id.tip_message);
        stateImage = (ImageView) findViewById(R.id.door_state);
        codeImage = (ImageView) findViewById(R.id.qr_code_iv);
        loadingView = findViewById(R.id.loading);
        shareButton = findViewById(R.id.invite_share);
        shareButton.setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
    }

    public void setTipTitle(String title) {
        titleText.setText(title);
    }

    public void setTip(String tip) {
        titleText.setText(tip);
    }

    public void setTipMessage(String message) {
        contentText.setText(message);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * 门的开关状态
     */
    public void setDoorState(boolean on) {
        stateImage.setVisibility(View.VISIBLE);
        // on is passed as the image's selected state for its drawable to show; nothing here hides
        // the icon again once it is set.
        stateImage.setSelected(on);
    }

    public void setShareAppVisible(boolean visible) {
        shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setButtonEnabled(boolean enabled) {
        shareButton.setEnabled(enabled);
    }

    /**
     * 显示为二维码
     */
    public void setMessage(String code) {
        // An empty or null code hides the image instead of encoding it; otherwise the bitmap is
        // rendered at the x440 size.
        if (TextUtils.isEmpty(code)) {
            codeImage.setVisibility(View.GONE);
            return;
        }
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.x440);
        codeImage.setImageBitmap(QrCodeEncoder.createQrCode(getContext(), code, size));
        codeImage.setVisibility(View.VISIBLE);
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Turning loading on hides the code, but turning it off does not bring the code back;
        // setMessage must be called again to show it.
        if (loading) {
            codeImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.invite_share && listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }
}
