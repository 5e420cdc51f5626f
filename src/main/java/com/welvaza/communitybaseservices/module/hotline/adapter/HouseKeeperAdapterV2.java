/*
 * Binds one housekeeper per pager page: a sized photo, the name, the phone number and a call
 * button. Taps on the call button are forwarded to a PhoneCallListener that the host screen sets.
 */
package com.welvaza.communitybaseservices.module.hotline.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.adapter.CommonPageAdapter;
import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.communitybaseservices.R;
import com.welvaza.model.services.hotline.model.HouseKeeperInfo;

import java.util.List;

public class HouseKeeperAdapterV2 extends CommonPageAdapter<HouseKeeperInfo> {

    private Context context;

    /**
     * Stays null until setCallListener is called; call taps before that do nothing.
     */
    private PhoneCallListener callListener;

    public HouseKeeperAdapterV2(Context context, List<HouseKeeperInfo> listData, int layoutId) {
        super(context, listData, layoutId);
        this.context = context;
    }

    @Override
    public void bindItemView(View view, final HouseKeeperInfo item, int position) {
        ImageView icon = view.findViewById(R.id.housekeeper_img_v2);
        // The image size comes from ScreenUtils.getAdSize with fixed arguments and is applied as
        // horizontally centred layout params, with the picture cropped to fill it.
        ScreenUtils.AdSize adSize = ScreenUtils.getAdSize(590, 590, 750, context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(adSize.width, adSize.height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setLayoutParams(layoutParams);
        // Concatenating with an empty string turns the path into a String, so a null path becomes
        // the text null; pic_default_guanjia is passed as the fallback image.
        ImageLoader.loadImage(context, icon, (Object) ("" + item.icoPath), R.drawable.pic_default_guanjia);

        TextView tvTitle = view.findViewById(R.id.hp_name);
        tvTitle.setText(item.userName);
        TextView tvNumber = view.findViewById(R.id.hp_phone);
        tvNumber.setText(item.tel);

        ImageView call = view.findViewById(R.id.call_img_v2);
        call.setOnClickListener(v -> dialPhone(item, v));

        TextView iden = view.findViewById(R.id.iden_tv);
    }

    private void dialPhone(HouseKeeperInfo item, View v) {
        if (callListener != null) {
            // Only the phone number is passed on; the host decides how to dial it.
            callListener.onCall(item.tel);
        }
    }

    public void setCallListener(PhoneCallListener callListener) {
        this.callListener = callListener;
    }

    public interface PhoneCallListener {
        void onCall(String telNum);
    }
}
