/*
 * Shares a help card or UGC content as a generated bitmap by overriding its base class's
 * showLoading and onBitmapReady hooks. In poster mode it builds a HelpCardShareDialog from
 * helpCard with the WEICHAT, PYQ and QQ channels. Otherwise it hides loading and builds a
 * SharePopupWindow2 from the caller's channels and ugcInfo. Either dialog is handed to the
 * ShareCallback to show. Picking a channel awards share growth points when integralBizId is
 * non-empty, and logs an analytics event with a numeric channel code.
 */
package com.welvaza.socialcontact.module.ugc.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.common.utils.ShareHelpPictureAdapter;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.social.module.ugc.model.HelpCardInfo;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.socialcontact.module.ugc.view.HelpCardShareDialog;

/**
 * 分享帮帮卡
 * 海报模式：显示海报分享
 * 否则：直接分享生成的图片
 */
public class HelpCardSharer extends ShareHelpPictureAdapter {

    protected Context context;
    private BaseView presenter;
    private String integralBizId;

    private HelpCardInfo helpCard;
    private UGCModelInfo ugcInfo;
    private ShareChanel[] shareChannels;
    private boolean posterMode;
    private ShareCallback callback;

    private SharePopupWindow2 shareDialog;

    /**
     * 分享帮帮卡
     */
    public HelpCardSharer(Context context, ShareHelpPictureData data, HelpCardInfo helpCard, boolean posterMode, ShareCallback callback,
                          BaseView presenter, String integralBizId) {
        // This form sets helpCard and leaves ugcInfo and shareChannels null; only the poster
        // branch of onBitmapReady reads helpCard.
        super(context, data);
        this.helpCard = helpCard;
        this.posterMode = posterMode;
        this.context = context;
        this.callback = callback;
        this.presenter = presenter;
        this.integralBizId = integralBizId;
    }

    /**
     * 分享UGC内容
     */
    public HelpCardSharer(Context context, ShareHelpPictureData data, UGCModelInfo ugcInfo, ShareChanel[] shareChannels, boolean posterMode,
                          ShareCallback callback, BaseView presenter, String integralBizId) {
        // This form sets ugcInfo and shareChannels and leaves helpCard null; the direct branch
        // reads these two fields.
        super(context, data);
        this.ugcInfo = ugcInfo;
        this.shareChannels = shareChannels;
        this.posterMode = posterMode;
        this.context = context;
        this.callback = callback;
        this.presenter = presenter;
        this.integralBizId = integralBizId;
    }

    @Override
    protected void showLoading() {
        // Only direct mode shows the caller's loading indicator, and its matching hideLoading call
        // comes only from the direct branch of onBitmapReady.
        if (!posterMode) {
            callback.showLoading();
        }
    }

    @Override
    protected void onBitmapReady(Bitmap bitmap) {
        // The two modes differ in dialog type, in channel list (fixed here, caller-supplied below)
        // and in which model fills the analytics event.
        if (posterMode) {  // 海报模式，显示海报
            HelpCardShareDialog dialog = new HelpCardShareDialog(context, helpCard,
                    new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ},
                    bitmap,
                    new ShareListener() {
                        @Override
                        public void onChannelSelected(ShareChanel shareChanel) {
                            // Each channel selection records growth points first, then logs the
                            // event.
                            recordShareIntegral();
                            // 分享帮帮
                            AnalysisSdkUtil.saveEventLog(context,
                                    BehaviorsEventEnum.SHARE_HELP,
                                    helpCard.quizId,
                                    helpCard.content,
                                    "1",
                                    channelCode(shareChanel));
                        }

                        @Override
                        public String buildShareUrl(String shareUrl, ShareChanel shareChanel) {
                            return shareUrl;
                        }
                    });
            callback.showPosterDialog(dialog);
        } else {                 // 直接分享模式
            // Loading is hidden before the share window is built, pairing with showLoading in
            // direct mode.
            callback.hideLoading();
            // 分享图片
            shareDialog = new SharePopupWindow2(context, bitmap, shareChannels,
                    new ShareListener() {
                        @Override
                        public void onChannelSelected(ShareChanel shareChanel) {
                            recordShareIntegral();
                            // 分享
                            AnalysisSdkUtil.saveEventLog(UHomeInitializer.getContext(),
                                    BehaviorsEventEnum.SHARE_HELP,
                                    ugcInfo.objId,
                                    ugcInfo.content,
                                    "1",
                                    channelCode(shareChanel));
                        }

                        @Override
                        public String buildShareUrl(String shareUrl, ShareChanel shareChanel) {
                            return shareUrl;
                        }
                    });
            callback.showPosterDialog(shareDialog);
        }
    }

    /**
     * WEICHAT maps to "1", PYQ to "2" and QQ to "4"; any other channel, null included, gives an
     * empty string.
     */
    private String channelCode(ShareChanel chanel) {
        if (ShareChanel.SHARE_CHANEL_WEICHAT == chanel) {
            return "1";
        } else if (ShareChanel.SHARE_CHANEL_PYQ == chanel) {
            return "2";
        } else if (ShareChanel.SHARE_CHANEL_QQ == chanel) {
            return "4";
        }

        return "";
    }

    private void recordShareIntegral() {
        // No growth award when integralBizId is null or empty.
        if (!TextUtils.isEmpty(integralBizId)) {
            BbsGrowthCallback.awardGrowth(presenter, IntegralBussEnums.SHARE.value(), integralBizId);
        }
    }

    /**
     * Implemented by the host screen; the two showPosterDialog overloads are chosen at compile
     * time by the dialog's type.
     */
    public interface ShareCallback {
        void showLoading();

        void showPosterDialog(HelpCardShareDialog dialog);          // 显示帮帮海报

        void showPosterDialog(SharePopupWindow2 dialog);            // 分享生成的图片

        void hideLoading();
    }
}
