/*
 * Fills the help-request share layout for a long share picture by overriding the two fill hooks of
 * BaseShareAdapter, and leaves the class abstract for callers to finish. fillContent writes the
 * label badge and value text, the optional contact lines and a QR code from ShareHelpPictureData.
 * fillImages sets the bitmap stored under the imageUrl key, or a default placeholder when there is
 * none. The same extras map is exposed through getImageUrls, and fillContent reads it to decide
 * whether the image view is shown at all.
 */
package com.welvaza.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.view.zxing.encode.QrCodeEncoder;
import com.welvaza.baselib.utils.BaseShareAdapter;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.baselib.utils.ViewHelper;
import com.welvaza.baselib.view.span.DrawableSpan;
import com.welvaza.common.AppResources;

import java.util.Map;

/**
 * 求助长图分享适配器
 */
public abstract class ShareHelpPictureAdapter extends BaseShareAdapter<ShareHelpPictureAdapter.ShareHelpPictureData> {
    public ShareHelpPictureAdapter(Context context, ShareHelpPictureData _data) {
        super(context, AppResources.Layout.share_layout_ugc_help_picture, _data);
    }

    @Override
    protected void fillContent(View view, ShareHelpPictureData _data) {
        //设置分享图片
        if (!TextUtils.isEmpty(_data.extras.get("imageUrl")))
             view.findViewById(AppResources.Id.image).setVisibility(View.VISIBLE);
        else
            view.findViewById(AppResources.Id.image).setVisibility(View.GONE);


        // This TextView is never attached to the layout: it is styled as a badge only so that it
        // can be rendered to a bitmap and drawn inline in the content text.
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        tv.setBackgroundResource(AppResources.Drawables.shape_rectangle_4px_theme_nor);
        tv.setTextAppearance(context, AppResources.Style.Txt_1_R_26);
        int paddingHorizontal = context.getResources().getDimensionPixelSize(AppResources.Dimen.x12);
        tv.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        tv.setGravity(Gravity.CENTER);

        tv.setText(_data.label);

        Bitmap bitmap = ViewHelper.viewToBitmap(tv);
        Drawable blueDraw  = BitmapUtils.bitmapToDrawable(bitmap);
        // The width comes from the badge view's measured width, read after the view has been
        // rendered to a bitmap, and the height from the x36 dimension.
        blueDraw.setBounds(0, 0, tv.getMeasuredWidth(), context.getResources().getDimensionPixelSize(AppResources.Dimen.x36));
        DrawableSpan drawableSpan = new DrawableSpan(blueDraw);

        // 创建一个 SpannableString对象
        SpannableString sb = new SpannableString(_data.label + " " + _data.value);
        // The span covers only the label characters, so for label "Help" and value "Lost keys" the
        // text "Help Lost keys" shows characters 0 to 4 as the badge image, followed by plain
        // text.
        sb.setSpan(drawableSpan, 0, _data.label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) view.findViewById(AppResources.Id.content)).setText(sb);
        View cardLine = view.findViewById(AppResources.Id.card_line);
        TextView tvName = (TextView) view.findViewById(AppResources.Id.card_contact_name);
        TextView tvContact = (TextView) view.findViewById(AppResources.Id.card_contact);
        // The contact rows and the divider are only ever switched to visible here, so when there
        // is no name or phone they keep whatever visibility the inflated layout gave them.
        if (_data.contactName != null && !TextUtils.isEmpty(_data.contactName)) {
            cardLine.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(String.format(context.getResources().getString(AppResources.StringRes.help_card_name), _data.contactName));
        }
        if (_data.contactPhone != null && !TextUtils.isEmpty(_data.contactPhone)) {
            cardLine.setVisibility(View.VISIBLE);
            tvContact.setVisibility(View.VISIBLE);
            tvContact.setText(String.format(context.getResources().getString(AppResources.StringRes.help_card_contact), _data.contactPhone));
        }
        // A failure while encoding the QR code is printed and leaves the QR image view without a
        // bitmap; the rest of the content stays filled.
        try {
            int twoDCodeWidth = context.getResources().getDimensionPixelSize(AppResources.Dimen.x100);
            Bitmap btpm2D = QrCodeEncoder.createQrCode(context, _data.qrContent, twoDCodeWidth);
            ((ImageView) view.findViewById(AppResources.Id.two_d_code)).setImageBitmap(btpm2D);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillImages(View view, Map<String, Bitmap> bitmaps) {
        //设置分享图片
        if (null != bitmaps.get("imageUrl"))
            ((ImageView) view.findViewById(AppResources.Id.image)).setImageBitmap(bitmaps.get("imageUrl"));
        else
            ((ImageView) view.findViewById(AppResources.Id.image)).setImageResource(AppResources.Drawables.pic_default_216x120);
    }

    public static class ShareHelpPictureData implements BaseShareAdapter.ShareData {
        private String label;
        private String value;
        private String contactName;
        private String contactPhone;
        private String qrContent;
        /**
         * Holds image URLs by key; fillContent and fillImages both look up the imageUrl entry.
         */
        private Map<String, String> extras;


        public ShareHelpPictureData(String label, String value, String contactName, String contactPhone, String qrContent, Map<String, String> extras) {
            this.label = label;
            this.value = value;
            this.contactName = contactName;
            this.contactPhone = contactPhone;
            this.qrContent = qrContent;
            this.extras = extras;
        }

        @Override
        public Map<String, String> getImageUrls() {
            return extras;
        }
    }
}
