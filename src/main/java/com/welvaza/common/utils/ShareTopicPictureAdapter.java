/*
 * Fills the topic long-picture share layout. fillContent shows or hides the topic text, sets the
 * title, sizes the topic image from dimensions embedded in its URL, and draws a QR code.
 * fillImages then puts the bitmap stored under imageUrl, or a default placeholder, into that sized
 * view. The image URL comes from the extras map that ShareTopicPictureData exposes through
 * getImageUrls.
 */
package com.welvaza.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.view.zxing.encode.QrCodeEncoder;
import com.welvaza.baselib.utils.BaseShareAdapter;
import com.welvaza.common.AppResources;

import java.util.Map;

/**
 * 话题长图分享适配器
 */
public abstract class ShareTopicPictureAdapter extends BaseShareAdapter<ShareTopicPictureAdapter.ShareTopicPictureData> {
    public ShareTopicPictureAdapter(Context context, ShareTopicPictureData _data) {
        super(context, AppResources.Layout.share_layout_ugc_protal_picture, _data);
    }

    @Override
    protected void fillContent(View view, ShareTopicPictureData _data) {
        //设置分享图片
        if (!TextUtils.isEmpty(_data.content)) {
            view.findViewById(AppResources.Id.topic_content).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(AppResources.Id.topic_content)).setText(_data.content);
        } else {
            view.findViewById(AppResources.Id.topic_content).setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(AppResources.Id.topic_title)).setText(context.getString(AppResources.StringRes.topic_share_img_title, _data.title));
        // The extras map must hold an imageUrl entry, since imgPath is used below without a null
        // check.
        String imgPath = _data.getImageUrls().get("imageUrl");
        int width = context.getResources().getDimensionPixelSize(AppResources.Dimen.x570);
        // Default height-to-width ratio, used when the URL carries no usable size.
        float pro = 0.5625f;
        // The size is read from the text after the first underscore, up to the next dot. For
        // a_640_480.jpg that text is 640_480, giving width 640 and height 480; with no dot the
        // text becomes empty and the default ratio stays.
        int _align = imgPath.indexOf("_");
        if (_align > 0) {
            String temp = imgPath.substring(imgPath.indexOf("_") + 1, imgPath.length());
            temp = temp.substring(0, Math.max(0, temp.indexOf(".")));
            String[] wi = temp.split("_");
            int wid = 0, heg = 0;
            if (wi.length == 2) {
                try {
                    wid = Integer.parseInt(wi[0]);
                    heg = Integer.parseInt(wi[1]);
                } catch (NumberFormatException e) {
                    // Zeroing the width on a bad number makes the check below keep the default
                    // ratio.
                    wid = 0;
                }
            }
            //宽度为基准
            if (wid > 0) {
                float pros = (float) heg / wid;
                // The ratio is clamped to the range 0.5 to 1.3333: 480/640 gives 0.75 and is kept,
                // while 1200/600 gives 2.0 and is cut to 1.3333.
                pro = pros > 1.3333f ? 1.3333f : (pros <= 1.3333f && pros >= 0.5f ? pros : 0.5f);
            }
        }
        // The width stays fixed at the x570 dimension and only the height follows the ratio; a 570
        // px width with ratio 0.75 gives a 427 px height after truncation.
        int height = (int) (width * pro);
        ImageView topicImg = (ImageView) view.findViewById(AppResources.Id.topic_image);
        topicImg.getLayoutParams().width = width;
        topicImg.getLayoutParams().height = height;
        try {
            int twoDCodeWidth = context.getResources().getDimensionPixelSize(AppResources.Dimen.x100);
            Bitmap btpm2D = QrCodeEncoder.createQrCode(context, _data.getQrContent(), twoDCodeWidth);
            ((ImageView) view.findViewById(AppResources.Id.two_d_code)).setImageBitmap(btpm2D);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillImages(View view, Map<String, Bitmap> bitmaps) {
        //设置分享图片
        if (null != bitmaps.get("imageUrl"))
            ((ImageView) view.findViewById(AppResources.Id.topic_image)).setImageBitmap(bitmaps.get("imageUrl"));
        else
            ((ImageView) view.findViewById(AppResources.Id.topic_image)).setImageResource(AppResources.Drawables.pic_default_216x120);
    }

    public static class ShareTopicPictureData implements BaseShareAdapter.ShareData {

        private String title;

        private String content;

        private Map<String, String> extras;
        private String qrContent;

        public String getQrContent() {
            return qrContent;
        }

        public ShareTopicPictureData(String title, String content, String qrContent, Map<String, String> extras) {
            this.content = content;
            this.title = title;
            this.qrContent = qrContent;
            this.extras = extras;
        }

        @Override
        public Map<String, String> getImageUrls() {
            return extras;
        }
    }
}
