/*
 * Shows the outcome of one lottery draw in a dialog that holds two alternative panels, a winning
 * one and a losing one. Exactly one panel is made visible, depending on whether the prize carries
 * a not-lottery message. The constructor only stores the prize, the style type and the retry flag.
 * onCreate inflates the layout, and initViews then picks the panel, skins it for type "1" or "2",
 * sets the button texts and loads the picture. onClick closes the dialog from any of its buttons,
 * and from the winning panel it may first open a record screen through an implicit intent.
 */
package com.welvaza.activities.module.actmanage.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoaderUtil;
import com.welvaza.activities.R;
import com.welvaza.model.activities.actmanage.model.LotteryPrizeInfo;

public class LotteryResultDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private LotteryPrizeInfo prize;
    /**
     * Skin selector: "1" and "2" choose drawables and text colors; because equals is called on the
     * literal, any other value, including null, leaves the layout's own styling without throwing.
     */
    private String type;
    /**
     * When true, the main button offers another draw or reports that none are left, and it only
     * dismisses; when false, the winning button opens the detail of this win instead.
     */
    private boolean canRetry;

    public LotteryResultDialog(Context context, LotteryPrizeInfo prize, String type, boolean canRetry) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.prize = prize;
        this.type = type;
        this.canRetry = canRetry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actmanage_lottery_pan_result);
        initViews();
    }

    private void initViews() {
        RelativeLayout layoutWinning = (RelativeLayout) findViewById(R.id.lottery_pan_winning);
        ImageView imgTitle = (ImageView) findViewById(R.id.winning_dialog_title);
        LinearLayout llBg = (LinearLayout) findViewById(R.id.winning_dialog_bg);
        ImageView imgPic = (ImageView) findViewById(R.id.winning_dialog_pic);
        Button btnGo = (Button) findViewById(R.id.winning_dialog_btn);
        TextView tvContent = (TextView) findViewById(R.id.winning_dialog_content);
        Button btnClose = (Button) findViewById(R.id.winning_dialog_close);
        TextView tvRecord = (TextView) findViewById(R.id.winning_dialog_record);
        // The record link text is parsed as HTML from a string resource, so markup in that
        // resource is rendered rather than shown literally.
        tvRecord.setText(Html.fromHtml(context.getResources().getString(R.string.lottery_dialog_record)));

        RelativeLayout layoutLosing = (RelativeLayout) findViewById(R.id.lottery_pan_losing);
        LinearLayout llBgLosing = (LinearLayout) findViewById(R.id.losing_dialog_bg);
        ImageView imgPicLosing = (ImageView) findViewById(R.id.losing_dialog_pic);
        Button btnGoLosing = (Button) findViewById(R.id.losing_dialog_btn);
        TextView tvContentLosing = (TextView) findViewById(R.id.losing_dialog_content);
        Button btnCloseLosing = (Button) findViewById(R.id.losing_dialog_close);

        // All five clickable views share this dialog as listener and onClick tells them apart by
        // view id; only views on the panel made visible below can actually be tapped.
        btnGo.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnGoLosing.setOnClickListener(this);
        btnCloseLosing.setOnClickListener(this);
        tvRecord.setOnClickListener(this);

        // An empty "not lottery" message means the user won a prize
        if (TextUtils.isEmpty(prize.notLotteryMsg)) {
            layoutWinning.setVisibility(View.VISIBLE);
            layoutLosing.setVisibility(View.GONE);

            if ("1".equals(type)) {
                imgTitle.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_activity03_dialogt));
                llBg.setBackgroundResource(R.drawable.bg_activity03_dialog);
                btnGo.setBackgroundResource(R.drawable.btn_activity03_dialog);
                tvContent.setTextColor(context.getResources().getColor(R.color.lottery_egg_content));
                tvRecord.setTextColor(context.getResources().getColor(R.color.lottery_egg_content));
            } else if ("2".equals(type)) {
                imgTitle.setImageDrawable(context.getResources().getDrawable(R.drawable.img_activity01_dialogt));
                llBg.setBackgroundResource(R.drawable.bg_activity01_dialog);
                btnGo.setBackgroundResource(R.drawable.btn_activity01_dialog);
                tvContent.setTextColor(context.getResources().getColor(R.color.color_s1));
                tvRecord.setTextColor(context.getResources().getColor(R.color.color_s1));
            }

            // The record link is shown only on the winning panel in retry mode; otherwise its
            // visibility is left as the layout declares it.
            if (canRetry) {
                tvRecord.setVisibility(View.VISIBLE);
                // lotteryTimes counts the draws left: 2 gives the try-again text, while 0 or a
                // negative value gives the out-of-chances text; in both cases the button only
                // dismisses in onClick.
                if (prize.lotteryTimes > 0) {
                    btnGo.setText("再来一次");
                } else {
                    btnGo.setText("您的抽奖机会已经用完");
                }
            } else {
                btnGo.setText(R.string.lottery_dialog_jump);
            }

            // The prize picture path is appended to a fixed host prefix; with no path, no load
            // starts and the view keeps its layout image, unlike the losing panel, which falls
            // back to a fixed default picture.
            if (!TextUtils.isEmpty(prize.prizePic)) {
                ImageLoaderUtil.loadImage(context, imgPic, (Object) ("https://pic.cdn.example" + prize.prizePic), R.drawable.img_activity_dialog_defaultimg);
            }
            // The prize name is substituted into a formatted string resource.
            tvContent.setText(context.getString(R.string.lottery_dialog_winning_content, prize.prizeName));
        } else {
            layoutWinning.setVisibility(View.GONE);
            layoutLosing.setVisibility(View.VISIBLE);

            if ("1".equals(type)) {
                llBgLosing.setBackgroundResource(R.drawable.bg_activity03_dialog02);
                btnGoLosing.setBackgroundResource(R.drawable.btn_activity03_dialog);
                tvContentLosing.setTextColor(context.getResources().getColor(R.color.lottery_egg_content));
            } else if ("2".equals(type)) {
                llBgLosing.setBackgroundResource(R.drawable.bg_activity01_dialog02);
                btnGoLosing.setBackgroundResource(R.drawable.btn_activity01_dialog);
                tvContentLosing.setTextColor(context.getResources().getColor(R.color.color_s1));
            }

            if (canRetry) {
                if (prize.lotteryTimes > 0) {
                    btnGoLosing.setText("再来一次");
                } else {
                    btnGoLosing.setText("您的抽奖机会已经用完");
                }
            } else {
                // Without retry, the losing button only acknowledges the result.
                btnGoLosing.setText(R.string.idle_i_know);
            }

            if (!TextUtils.isEmpty(prize.notLotteryPic)) {
                ImageLoaderUtil.loadImage(context, imgPicLosing, (Object) ("https://pic.cdn.example" + prize.notLotteryPic), R.drawable.img_activity_dialog_defaultimg);
            } else {
                ImageLoaderUtil.loadImage(context, imgPicLosing, (Object) "https://pic.cdn.example/picture/2017/notLotteryPic/img_activity_default_page@2x.png", R.drawable.img_activity_dialog_defaultimg);
            }

            // The losing panel shows the message itself, which the branch condition guarantees is
            // non-empty.
            tvContentLosing.setText(prize.notLotteryMsg);
        }

        // Back presses cannot close the dialog, so the buttons and the record link are the only
        // ways out.
        this.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Both close buttons and the losing action button only dismiss.
        if (v.getId() == R.id.winning_dialog_close) {
            dismiss();
        } else if (v.getId() == R.id.losing_dialog_close) {
            dismiss();
        } else if (v.getId() == R.id.losing_dialog_btn) {
            dismiss();
        } else if (v.getId() == R.id.winning_dialog_btn) {
            // In retry mode the winning button just dismisses; otherwise it opens the detail
            // screen for this win, passing winnerId converted to a string under extra_data1, and
            // then dismisses.
            if (canRetry) {
                dismiss();
            } else {
                Intent wintent = new Intent("com.hdwy.uhome.action.WINNING_RECORD_DETAIL");
                wintent.putExtra("extra_data1", String.valueOf(prize.winnerId));
                context.startActivity(wintent);
                dismiss();
            }
        } else if (v.getId() == R.id.winning_dialog_record) {
            // Opens the full list of winning records with no extras, then closes the dialog.
            Intent intent = new Intent("com.hdwy.uhome.action.WINNING_RECORD_LIST");
            context.startActivity(intent);
            dismiss();
        }
    }
}
