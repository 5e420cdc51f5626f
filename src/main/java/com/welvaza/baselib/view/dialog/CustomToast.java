/*
 * A Toast with a custom layout showing a message and an optional status icon, centred on screen
 * for the short duration. Both constructors use the context from UhomeBaseApplication.getContext()
 * and hand off to setupView. The int variant first resolves the message from a string resource.
 */
package com.welvaza.baselib.view.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaza.baselib.R;
import com.welvaza.baselib.base.UhomeBaseApplication;

/**
 * 自定义Toast
 */
public class CustomToast extends Toast {
    public CustomToast(int imageId, CharSequence msg) {
        super(UhomeBaseApplication.getContext());
        setupView(imageId, msg);
    }

    public CustomToast(int imageId, int msgId) {
        super(UhomeBaseApplication.getContext());
        String msg = UhomeBaseApplication.getContext().getResources().getString(msgId);
        setupView(imageId, msg);
    }

    private void setupView(int imageId, CharSequence msg) {
        View mDialogView = LayoutInflater.from(UhomeBaseApplication.getContext())
                .inflate(R.layout.v_alert_toast_dialog, null);
        TextView mMessageTv = (TextView) mDialogView.findViewById(R.id.toast_tv);
        mMessageTv.setText(msg);
        mMessageTv.setGravity(Gravity.CENTER);
        ImageView mStatusImg = (ImageView) mDialogView.findViewById(R.id.toast_status_img);

        // 0 or any negative value hides the icon, and GONE also frees its space in the layout.
        if (imageId > 0) {
            mStatusImg.setVisibility(View.VISIBLE);
            mStatusImg.setImageResource(imageId);
        } else {
            mStatusImg.setVisibility(View.GONE);

        }

        setView(mDialogView);
        setDuration(Toast.LENGTH_SHORT);
        setGravity(Gravity.CENTER, 0, 0);
    }
}
