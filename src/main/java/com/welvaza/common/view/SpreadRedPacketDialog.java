/*
 * Shows a shared-gift prize with its name, icon and, for some prize types, a price. It has a go
 * button that opens a target and a close button. openTarget picks the target by prizeType. Type 50
 * passes forwardUrl as a page address. Other types parse forwardUrl as "action#param" and start
 * that action with an extra shaped by the action. The prize entity must not be null, since
 * initViews reads it without a check.
 */
package com.welvaza.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.AppResources;
import com.welvaza.model.common.model.RedPacketEntity;

/**
 * 传播有礼Dialog
 *
 */
public class SpreadRedPacketDialog extends Dialog implements View.OnClickListener {


    private ImageView iconView;
    private TextView priceView;
    private TextView nameView;
    private Context context;
    /**
     * Must be non-null; both initViews and openTarget read it directly.
     */
    private RedPacketEntity redPacket;

    public SpreadRedPacketDialog(Context context, RedPacketEntity redPacket) {
        super(context, AppResources.Style.CustomDialog);
        this.context = context;
        this.redPacket = redPacket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.content_spread_dialog);
        initViews();
    }

    private void initViews() {

        findViewById(AppResources.Id.btn_go).setOnClickListener(this);
        priceView = (TextView) findViewById(AppResources.Id.price);
        nameView = (TextView) findViewById(AppResources.Id.content_name);
        iconView = (ImageView) findViewById(AppResources.Id.icon);
        findViewById(AppResources.Id.btn_close).setOnClickListener(this);
        setCanceledOnTouchOutside(false);

        nameView.setText(redPacket.prizeName);
        // Appending "" hands the loader a String, which is the text "null" when prizeIcon is null.
        // The default drawable serves as the placeholder.
        ImageLoader.loadImage(context, iconView, (Object) (redPacket.prizeIcon + ""), AppResources.Drawables.pic_default_170x120);
        // The price is stored in hundredths. Types 40 and 50 show it divided by 100, so 1250 shows
        // as "12.5". Type 60 hides the field, and any other type keeps the layout's default text.
        if (redPacket.prizeType == 40
                || redPacket.prizeType == 50) {
            priceView.setText(redPacket.price / 100.0 + "");
        } else if (redPacket.prizeType == 60) {
            priceView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.btn_close) {
            dismiss();
        } else if (id == AppResources.Id.btn_go) {
            // The target is started before the dialog closes, using the context the dialog was
            // built with.
            openTarget();
            dismiss();
        }
    }

    private void openTarget() {
        if (redPacket.prizeType == 50) {
            Intent intent = new Intent("");
            intent.putExtra("params_url", redPacket.forwardUrl);
            context.startActivity(intent);
        } else {
            // Only a forwardUrl with exactly two '#'-separated parts opens anything. "a#b#c" gives
            // three parts, and "a#" gives one because split drops the trailing empty part.
            if (!TextUtils.isEmpty(redPacket.forwardUrl) && redPacket.forwardUrl.contains("#")) {
                String[] urls = redPacket.forwardUrl.split("#");
                if (urls.length == 2) {
                    // action#参数
                    // item[0] 跳转到安卓界面的action标识
                    // item[1] 传给目标界面的参数
                    String item[] = redPacket.forwardUrl.split("#");
                    String action = item[0];

                    try {
                        Intent intent = new Intent();
                        intent.setAction(action);
                        // The group-buy action gets an int parsed from the parameter, and the
                        // pictorial action gets the raw string. Other actions start with no extra.
                        if (action.equals("com.hdwy.uhome.action.GROUPBUY_DETAIL")) {  // 团购
                            intent.putExtra("extra_data1", Integer.parseInt(item[1]));
                        } else if (action.equals("com.hdwy.uhome.action.PICTORIAL_DETAIL")) { // 画报
                            intent.putExtra("pictorial_id", item[1]);
                        }
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
