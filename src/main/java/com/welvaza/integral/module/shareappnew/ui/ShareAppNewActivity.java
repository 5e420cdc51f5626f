/*
 * A simpler invite screen with a fixed share message. restoreState sets the back-button title,
 * wires the clicks, and raises the QR-code views and the share button above their siblings. Each
 * tap on share builds a new popup with the app name, the share text, an icon, a download link and
 * a formatted message. The popup offers SMS, WeChat, Moments and QQ. Its listener returns URLs
 * unchanged and does nothing when a channel is selected.
 */
package com.welvaza.integral.module.shareappnew.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.integral.R;

public class ShareAppNewActivity extends BaseActivity implements View.OnClickListener {
    private SharePopupWindow2 shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.share_app_new_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Button backBtn = (Button) findViewById(R.id.LButton);
        backBtn.setText(TextUtils.isEmpty(title) ? getResources().getString(R.string.my_invite) : title);
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        // bringToFront reorders children within each parent, so the last call ends on top; the
        // share button is raised last.
        findViewById(R.id.share2code_container).bringToFront();
        findViewById(R.id.share2code).bringToFront();
        findViewById(R.id.code_tip).bringToFront();
        findViewById(R.id.share_btn).bringToFront();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.share_btn) {
            String thirdPart = getResources().getString(R.string.app_name);
            String content = getResources().getString(R.string.share_window_content);
            // The sixth argument is a formatted invite message that embeds the download link; this
            // screen also offers SMS, which the main invite screen does not.
            shareDialog = new SharePopupWindow2(this, thirdPart, content, "https://pic.appshare.example/android/app-icon.png", "http://android.appshare.example/app/download.html", String.format("你的邻居在邀请你：%s，物业服务一手掌握，快来体验！【%s】", "http://android.appshare.example/app/download.html", "星河社区"), new ShareChanel[]{ShareChanel.SHARE_CHANEL_SMS, ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ}, new ShareListener() {
                @Override
                public String buildShareUrl(String originUrl, ShareChanel chanel) {
                    return originUrl;
                }

                @Override
                public void onChannelSelected(ShareChanel chanel) {}
            });
            // The popup is anchored to the share button with bottom gravity and is skipped while
            // the activity is finishing.
            if (!shareDialog.isShowing() && !isFinishing()) {
                shareDialog.showAtLocation((View) findViewById(R.id.share_btn), Gravity.BOTTOM, 0, 0);
            }
        }
    }
}
