/*
 * Shows the access pass returned for a visitor and offers it for sharing. The pass shows the
 * allowed number of uses, visit and effective dates, the pass QR image and the doors it opens.
 * restoreState reads the VisitorAccessInfo from the "extra_data1" extra, fills the views, and then
 * calls showDoors. showDoors adds one text row per door, or one row per comma-separated name for a
 * QR-type door. The share button builds a SharePopupWindow2 on its first click and reuses it after
 * that. The popup shares a mini-program path when a user session is logged in, and otherwise a web
 * link with an SMS text.
 */
package com.welvaza.communitybaseservices.module.visitor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.session.UserSession;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.communitybaseservices.R;
import com.welvaza.model.services.visitor.model.DoorInfo;
import com.welvaza.model.services.visitor.model.VisitorAccessInfo;

import java.util.List;

/**
 * 生成结果
 */
public class VisitorAccessResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView qrCodeImage;
    private TextView allowableNumView, visitDateView, effectiveDateView;
    private VisitorAccessInfo accessInfo;
    private LinearLayout doorLayout, qrcodeLayout;
    private SharePopupWindow2 shareDialog;
    /**
     * The title "访客通行证" means visitor pass; it and shareContent are used only for the logged-out
     * share.
     */
    private String shareTitle = "访客通行证";
    private String shareContent = "请在进入时，出示此通行证给门岗。";
    private int typeCommon = 1;
    private int typeGate = 2;
    /**
     * showDoors compares each door's doorType with this value to choose the QR-code layout.
     */
    private int typeQrCode = 3;
    /**
     * This path is appended to AppConfig.BASE_URL to build the web pass link for the logged-out
     * share.
     */
    private String passportPath = "h5/passport/index.html";
    /**
     * The image shown in the logged-out share popup.
     */
    private String shareImageUrl = "https://pic.community-share.example/picture/share/img_share_pass_g@2x.png";


    @Override
    protected int getLayoutId() {
        return R.layout.visitor_access_result;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Button button = this.findViewById(R.id.LButton);
        button.setText(R.string.visitor_result_title);
        button.setOnClickListener(this);
        Button btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(this);
        qrCodeImage = this.findViewById(R.id.qr_code_image);
        allowableNumView = findViewById(R.id.num);
        visitDateView = findViewById(R.id.visitor_date);
        effectiveDateView = findViewById(R.id.effective_date);

        // The pass is expected under "extra_data1", the key VisitorAccessDetailActivity uses when
        // it opens this screen.
        accessInfo = (VisitorAccessInfo) getIntent().getExtras().get("extra_data1");
        allowableNumView.setText(accessInfo.allowableNum + " ");
        visitDateView.setText(getString(R.string.visitor_date, accessInfo.vistDate));
        effectiveDateView.setText(getString(R.string.effective_date, accessInfo.effectiveStr));
        // The QR image is loaded only for a non-empty URL; otherwise the view keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(accessInfo.qcodeUrl)) {
            ImageLoader.loadImage(this, qrCodeImage, (Object) accessInfo.qcodeUrl, R.drawable.service_icon_default);
        }

        doorLayout = this.findViewById(R.id.door_layout);
        qrcodeLayout = this.findViewById(R.id.qrcode_layout);
        // showDoors needs doorLayout and qrcodeLayout, so it is called only after both are found.
        showDoors();
    }

    private void showDoors() {
        List<DoorInfo> doors = accessInfo.doorList;
        // With no doors, both the door list and num_layout are hidden, so the allowed-use count is
        // hidden too.
        if (doors == null || doors.size() == 0) {
            doorLayout.setVisibility(View.GONE);
            findViewById(R.id.num_layout).setVisibility(View.GONE);
            return;
        }

        doorLayout.setVisibility(View.VISIBLE);
        TextView tv = null;
        for (int i = 0; i < doors.size(); i++) {
            DoorInfo door = doors.get(i);
            // The x30 dimension in pixels pads each row on the left, top and right, with no bottom
            // padding.
            int dimes = getResources().getDimensionPixelSize(R.dimen.x30);
            //单独操作调用二维码接口获取的数据
            if (!TextUtils.isEmpty(String.valueOf(door.doorType)) && door.doorType == typeQrCode) {

                qrcodeLayout.setVisibility(View.VISIBLE);
                // A doorName such as "East,West" gives two rows, "East" and "West". Every name
                // shares the single door_code image, which is loaded from the door's qrCodeUrl.
                String[] qrcodeNames = door.doorName.split(",");
                for (int j = 0; j < qrcodeNames.length; j++) {
                    ImageView doorCode = findViewById(R.id.door_code);
                    if (!TextUtils.isEmpty(door.qrCodeUrl)) {
                        ImageLoader.loadImage(this, doorCode, (Object) door.qrCodeUrl, R.drawable.service_icon_default);
                    }
                    // The row is inflated with no parent, so its layout params are set here: full
                    // width and wrap-content height.
                    tv = (TextView) LayoutInflater.from(this).inflate(R.layout.visitor_door_list_item, null);
                    ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv.setPadding(dimes, dimes, dimes, 0);
                    tv.setLayoutParams(lParams);
                    tv.setText(qrcodeNames[j]);
                    doorLayout.addView(tv);
                }
            } else {
                // Any other door type gets one row holding the full doorName.
                tv = (TextView) LayoutInflater.from(this).inflate(R.layout.visitor_door_list_item, null);
                ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setPadding(dimes, dimes, dimes, 0);
                tv.setLayoutParams(lParams);
                tv.setText(door.doorName);
                doorLayout.addView(tv);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.btn_share) {
            // The popup is built only once, so the login state at the first share click decides
            // which share it offers for the life of this screen.
            if (shareDialog == null) {
                if (UserSession.isLoggedIn()) {

                    // The mini-program path carries the pass's shareCode and organId as query
                    // parameters.
                    String mpPathUrl = "pages/opendoor/opendoor?shareCode=" + accessInfo.shareCode +
                            "&organId=" + accessInfo.organId + "&app_platform_code=example_platform&company_platform_code=example_platform";
                    shareDialog = new SharePopupWindow2(this,
                            getString(R.string.visitor_title),
                            getString(R.string.share_des),
                            mpPathUrl,
                            "",
                            "pages/opendoor/opendoor?shareCode=" + accessInfo.shareCode + "&organId=" + accessInfo.organId,
                            R.drawable.thumbdata,
                            String.valueOf(0),
                            "YOUR_MINI_PROGRAM_ID",
                            new ShareChanel[]{ShareChanel.SHARE_MINI_PROGRAM},
                            null);
                } else {
                    // accessInfo.shareUrl is overwritten with BASE_URL plus passportPath, then
                    // shareCode, organId and the platform codes as query parameters.
                    accessInfo.shareUrl = AppConfig.BASE_URL + passportPath +
                            "?shareCode=" + accessInfo.shareCode +
                            "&organId=" + accessInfo.organId + "&app_platform_code=example_platform&company_platform_code=example_platform";
                    ShareChanel[] defaultShareChanels = new ShareChanel[]{ShareChanel.SHARE_CHANEL_SMS, ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_QQ};
                    // The SMS reads "Your visitor pass: <link>, please show this pass to the gate
                    // guard on entry." and ends with the app name in brackets.
                    String smsContent = "您的访客通行证：" + accessInfo.shareUrl + "，请在进入时，出示此通行证给门岗。" +
                            "【" + getString(R.string.app_name) + "】";
                    shareDialog = new SharePopupWindow2(this, shareTitle, shareContent, shareImageUrl,
                            accessInfo.shareUrl, smsContent, defaultShareChanels, null);
                }
            }
            // The popup opens at the bottom of the visitor_result view only when it is not already
            // showing and the activity is not finishing.
            if (!shareDialog.isShowing() && !this.isFinishing()) {
                shareDialog.showAtLocation((View) findViewById(R.id.visitor_result), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
