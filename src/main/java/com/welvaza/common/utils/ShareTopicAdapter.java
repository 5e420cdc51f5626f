/*
 * Fills the topic share layout from ShareTopicData. fillContent sets the background resource, the
 * topic text, a title formatted with the topic_share_img_title string, and a QR code. The data
 * reports no image URLs and fillImages does nothing, so the layout carries no downloaded picture.
 */
package com.welvaza.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.view.zxing.encode.QrCodeEncoder;
import com.welvaza.baselib.utils.BaseShareAdapter;
import com.welvaza.common.AppResources;

import java.util.Map;

/**
 * 话题分享适配器
 */
public abstract class ShareTopicAdapter extends BaseShareAdapter<ShareTopicAdapter.ShareTopicData> {
    public ShareTopicAdapter(Context context, ShareTopicData _data) {
        super(context, AppResources.Layout.share_layout_ugc_protal, _data);
    }

    @Override
    protected void fillContent(View view, ShareTopicData _data) {
        // All the steps share one try block, so the first failure skips every later step,
        // including the QR code.
        try {
            view.findViewById(AppResources.Id.backgroud).setBackgroundResource(_data.getBackgroundRes());
            ((TextView) view.findViewById(AppResources.Id.topic_content)).setText(_data.content);
            ((TextView) view.findViewById(AppResources.Id.topic_title)).setText(context.getString(AppResources.StringRes.topic_share_img_title, _data.title));
            int twoDCodeWidth = context.getResources().getDimensionPixelSize(AppResources.Dimen.x100);
            Bitmap btpm2D = QrCodeEncoder.createQrCode(context, _data.getQrContent(), twoDCodeWidth);
            ((ImageView) view.findViewById(AppResources.Id.two_d_code)).setImageBitmap(btpm2D);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillImages(View view, Map<String, Bitmap> bitmaps) {
    }

    public static class ShareTopicData implements BaseShareAdapter.ShareData {
        private String title;
        private String content;
        private int backgroundRes;
        private String qrContent;

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public String getQrContent() {
            return qrContent;
        }

        /**
         * The no-argument constructor leaves the text fields null and backgroundRes at 0.
         */
        public ShareTopicData() {
        }

        public ShareTopicData(String title, String content, String qrContent, int backgroundRes) {
            this.qrContent = qrContent;
            this.title = title;
            this.content = content;
            this.backgroundRes = backgroundRes;
        }

        @Override
        public Map<String, String> getImageUrls() {
            // No image URLs are supplied, which matches the empty fillImages.
            return null;
        }
    }
}
