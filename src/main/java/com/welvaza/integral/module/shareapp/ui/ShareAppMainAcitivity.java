/*
 * Drives the invite-neighbours screen. The presenter is built with an anonymous view: it shows or
 * hides the invitation scroll area and passes the loaded ShareEntryInfo to bindShareEntryInfo.
 * That method fills in the invite count, the banner and up to three rules. restoreState wires the
 * views and shows a loading indicator, then initData asks the presenter to load the entry. Click
 * handlers read the presenter's cached entry to open a QR dialog tagged with channel 50, or a
 * lazily built share popup. That popup tags the URL with a per-app channel code and stores a share
 * record in preferences.
 */
package com.welvaza.integral.module.shareapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.session.UserSession;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.UrlPlaceholderUtils;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.integral.R;
import com.welvaza.integral.module.shareapp.dialog.ShareQrDialog;
import com.welvaza.model.base.preferences.ShareRecordPreferences;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.model.common.model.SubmitShareAppRecordInfo;
import com.welvaza.model.integral.shareapp.model.ShareEntryInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.integral.shareapp.contract.ShareAppContract;
import com.welvaza.presenter.integral.shareapp.presenter.ShareAppPresenter;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

import java.util.ArrayList;

public class ShareAppMainAcitivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on the first invite click that finds a loaded entry, then reused, so later clicks
     * keep the entry captured at that moment.
     */
    private SharePopupWindow2 neighborShareDialog;

    private TextView inviteNumView;

    private ImageView bannerView;

    private LinearLayout ruleContainer;

    private TextView readMoreView;

    private ShareQrDialog qrCodeDialog;

    /**
     * Last channel code picked in the share popup: "10" WeChat, "20" Moments (PYQ), "30" QQ; empty
     * until a channel is picked.
     */
    public String shareChannel ="";

    @Override
    protected IBasePresenter createPresenter() {
        // Delegates to newPresenter; later code casts the presenter field back to
        // ShareAppIPresenter to reach loadShareEntry and getShareEntry.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shareapp_main_activity;
    }

    protected ShareAppContract.ShareAppIPresenter newPresenter() {
        // Callbacks on this anonymous view run against the activity: the status toggles the scroll
        // container and the entry goes to bindShareEntryInfo.
        return new ShareAppPresenter(new ShareAppContract.ShareAppView(this) {

            @Override
            public void showShareStatus(boolean status) {
                // false uses GONE, so the whole invitation area also drops out of layout instead
                // of leaving a blank space.
                if (status) {
                    ShareAppMainAcitivity.this.findViewById(R.id.invitation_layout_scroll).setVisibility(View.VISIBLE);
                } else {
                    ShareAppMainAcitivity.this.findViewById(R.id.invitation_layout_scroll).setVisibility(View.GONE);
                }
            }

            @Override
            public void showShareEntry(ShareEntryInfo shareEntry) {
                ShareAppMainAcitivity.this.bindShareEntryInfo(shareEntry);
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Button backBtn = (Button) findViewById(R.id.LButton);
        // Falls back to the my_invite string when the title field is null or empty.
        backBtn.setText(TextUtils.isEmpty(title) ? getResources().getString(R.string.my_invite) : title);
        backBtn.setOnClickListener(this);
        LinearLayout scanDialogBtn = (LinearLayout) findViewById(R.id.scan_invite);
        scanDialogBtn.setOnClickListener(this);
        TextView detailBtn = (TextView) findViewById(R.id.invite_detail);
        // setFlags replaces the paint's existing flags with underline only rather than adding to
        // them.
        detailBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailBtn.setOnClickListener(this);
        Button inviteNeighborsBtn = (Button) findViewById(R.id.invite_neighbors);
        inviteNeighborsBtn.setOnClickListener(this);
        inviteNumView = (TextView) findViewById(R.id.invite_num);
        readMoreView = (TextView) findViewById(R.id.read_more);
        readMoreView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        readMoreView.setOnClickListener(this);
        bannerView = (ImageView)findViewById(R.id.invitation_banner);
        ruleContainer = (LinearLayout)findViewById(R.id.invite_rule);

        // The loading indicator covers the screen while the entry is fetched through initData.
        showLoading(true, (CharSequence) getResources().getString(R.string.loading));
        initViews();
    }

    @Override
    protected void initData() {
        // After base initialisation, asks the presenter for the entry; the result arrives
        // asynchronously via showShareEntry in newPresenter.
        super.initData();
        ((ShareAppContract.ShareAppIPresenter) presenter).loadShareEntry();
    }

    @Override
    public void onClick(View v) {
        // Only the detail and read-more branches use this intent; the other branches ignore it.
        Intent intent = new Intent();
        if (v.getId() == R.id.LButton) {// 返回
            finish();
        } else if(v.getId()==R.id.scan_invite){//扫一扫
            // Needs both a loaded entry and a non-empty invite URL; otherwise a toast reports that
            // QR generation failed.
            if(((ShareAppContract.ShareAppIPresenter) presenter).getShareEntry()!=null
                    && !TextUtils.isEmpty(((ShareAppContract.ShareAppIPresenter) presenter).getShareEntry().inviteurl)){
                // Platform parameters are appended here, and showQrCodeDialog then adds
                // channel=50.
                showQrCodeDialog(UrlPlaceholderUtils.appendPlatformParams(((ShareAppContract.ShareAppIPresenter) presenter).getShareEntry().inviteurl));
            }else{
                showToast4("二维码生成失败");
            }
        } else if (v.getId() == R.id.invite_detail) {// 邀请详情
            intent.setClass(this, ShareAppDetailActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.invite_neighbors) {// 邀请邻居
            // If the entry is still null on this click, no popup is created and the next click
            // tries again.
            if (neighborShareDialog == null) {
                // final so the listener below can later read shareCode and paperId from the same
                // entry.
                final ShareEntryInfo share = ((ShareAppContract.ShareAppIPresenter) presenter).getShareEntry();
                if (share != null) {
                    neighborShareDialog = new SharePopupWindow2(this, share.sharetitle, share.sharecontent, share.shareicon,
                            share.inviteurl, "", new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ}, new ShareListener() {
                        @Override
                        public void onChannelSelected(ShareChanel chanel) {
                            // Each channel selection awards growth for the share business code
                            // under the invite-neighbour module.
                            BbsGrowthCallback.awardGrowth(ShareAppMainAcitivity.this, IntegralBussEnums.SHARE.value(), IntegralModuleCodeEnums.INVITENEIGHBOR.value());
                        }

                        @Override
                        public String buildShareUrl(String originUrl, ShareChanel chanel) {
                            // Example: origin "…?id=7" with WeChat becomes "…?id=7&channel=10" and
                            // sets shareChannel to "10"; any other channel leaves both unchanged.
                            String shareUrl = originUrl;
                            if (chanel == ShareChanel.SHARE_CHANEL_WEICHAT) {
                                shareUrl += "&channel=10";
                                shareChannel = "10";
                            } else if (chanel == ShareChanel.SHARE_CHANEL_PYQ) {
                                shareUrl += "&channel=20";
                                shareChannel = "20";
                            } else if (chanel == ShareChanel.SHARE_CHANEL_QQ) {
                                shareUrl += "&channel=30";
                                shareChannel = "30";
                            }
                            // Each URL build stores the chosen channel with the entry's share code
                            // and paper id through ShareRecordPreferences before the URL is
                            // returned.
                            SubmitShareAppRecordInfo saveShareResultRecord = new SubmitShareAppRecordInfo();
                            saveShareResultRecord.shareChannel = shareChannel;
                            saveShareResultRecord.shareCode = share.shareCode;
                            saveShareResultRecord.paperId = share.paperId;
                            ShareRecordPreferences.getInstance().saveShareAppRecordInfo(saveShareResultRecord);
                            return shareUrl;
                        }
                    });
                }
            }
            // Skips an already open popup and a finishing activity.
            if (neighborShareDialog != null && !neighborShareDialog.isShowing() && !isFinishing()) {
                neighborShareDialog.showAtLocation((View) findViewById(R.id.invitation_layout), Gravity.BOTTOM, 0, 0);
            }
        } else if (v.getId() == R.id.read_more) {
            intent.setClass(this, RulesActivity.class);
            // The tag is set in bindShareEntryInfo only when there are more than three rules,
            // which is also the only case that shows read-more; the full list goes to
            // RulesActivity under "rule".
            ArrayList rules = (ArrayList) readMoreView.getTag();
            intent.putParcelableArrayListExtra("rule", rules);
            startActivity(intent);
        }
    }

    /**
     * 弹出二维码对话框
     */
    private void showQrCodeDialog(String qrCode){
        // Channel 50 marks QR scans, distinct from the 10/20/30 codes used for popup shares.
        qrCodeDialog=new ShareQrDialog(this,qrCode+"&channel=50");
        qrCodeDialog.show();
        // With cancelable off, the back key does not close the dialog; onDestroy dismisses it if
        // it is still showing.
        qrCodeDialog.setCancelable(false);
    }

    /**
     * 绑定邀请详情
     */
    private void bindShareEntryInfo(ShareEntryInfo shareEntryInfo) {
        if (shareEntryInfo != null) {
            // The scan entry appears only when an invite URL exists and the session has QR invites
            // enabled.
            if(!TextUtils.isEmpty(shareEntryInfo.inviteurl) && UserSession.isQrInviteEnabled()){
                findViewById(R.id.scan_invite).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.scan_invite).setVisibility(View.GONE);
            }

            // The count is padded with one space on each side, e.g. 12 becomes " 12 ".
            inviteNumView.setText(" " + String.valueOf(shareEntryInfo.total) + " ");
            // The same default banner drawable is passed for both fallback image arguments.
            ImageLoader.loadImage((Context) this, bannerView, (Object) shareEntryInfo.bannerUrl, ResourceIds.DrawableIds.img_invite_default_banner, ResourceIds.DrawableIds.img_invite_default_banner);

            // Example: 5 rules → the first 3 are added, read-more becomes visible and carries all
            // 5; 2 rules → both are added and read-more is left alone; null or empty → nothing is
            // added.
            if(shareEntryInfo.rules!=null && shareEntryInfo.rules.size()!=0){
                if(shareEntryInfo.rules.size()>3){
                    readMoreView.setVisibility(View.VISIBLE);
                    readMoreView.setTag(shareEntryInfo.rules);

                    for(int i=0;i<3;i++){
                        addRuleView(shareEntryInfo,i);
                    }
                }else{
                    for(int i=0;i<shareEntryInfo.rules.size();i++){
                        addRuleView(shareEntryInfo,i);
                    }
                }
            }

        }
    }

    /**
     * Appends one TextView for rule i; dimension values are already in pixels, so COMPLEX_UNIT_PX
     * applies them without rescaling.
     */
    private void addRuleView(ShareEntryInfo shareEntryInfo, int i) {
        TextView textView=new TextView(this);
        textView.setText(shareEntryInfo.rules.get(i));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(ResourceIds.DimenIds.x26));
        textView.setTextColor(getResources().getColor(ResourceIds.ColorIds.invitation_text));
        textView.setPadding(0,0,0,getResources().getDimensionPixelSize(ResourceIds.DimenIds.x30));
        ruleContainer.addView(textView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a still-open QR dialog so its window does not outlive the activity.
        if(qrCodeDialog!=null && qrCodeDialog.isShowing()){
            qrCodeDialog.dismiss();
        }
    }
}
