/*
 * Runs one lottery screen whose look and draw control depend on the lottery type from the server:
 * type "1" shows an egg view, "2" a spinning wheel, "3" an open-packet button. restoreState binds
 * the views and asks the presenter for the lottery info, whose callback applies the theme and, for
 * the wheel, builds its prize slots. A tap on a draw control clears canDraw and asks the presenter
 * to draw. The result callback stores the prize as the tag of lotteryBgLayout, then spins the
 * wheel, breaks the egg or shows a win dialog. The result dialogs read that tag, and closing any
 * of them finishes the activity.
 */
package com.welvaza.activities.module.actmanage.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IResponse;
import com.welvaza.activities.ActivityResources.ResColor;
import com.welvaza.activities.ActivityResources.ResDimen;
import com.welvaza.activities.ActivityResources.ResDrawable;
import com.welvaza.activities.ActivityResources.ResId;
import com.welvaza.activities.ActivityResources.ResLayout;
import com.welvaza.activities.ActivityResources.ResString;
import com.welvaza.activities.module.actmanage.util.PrizeSpreadUtil;
import com.welvaza.activities.module.actmanage.view.LotteryEggView;
import com.welvaza.activities.module.actmanage.view.LotteryNewsView;
import com.welvaza.activities.module.actmanage.view.LotteryResultDialog;
import com.welvaza.activities.module.actmanage.view.LotteryWinDialog;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.activities.actmanage.model.LotteryInfo;
import com.welvaza.model.activities.actmanage.model.LotteryPrizeInfo;
import com.welvaza.model.activities.actmanage.view.rotatepanview.RotatePan;
import com.welvaza.presenter.activities.actmanage.contract.TouchLotteryContract;
import com.welvaza.presenter.activities.actmanage.presenter.TouchLotterPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are bound once in restoreState and used later by the presenter callbacks and the
 * listeners, so they must be set before any callback arrives.
 */
public class TouchLotteryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 转盘模型
     */
    private RotatePan rotatePan;
    /**
     * 转盘狂点击区域
     */
    private ImageButton panButton;
    /**
     * 转盘狂动画
     */
    private AnimationDrawable panAnimation;
    /**
     * 背景界面
     */
    private LinearLayout lotteryBgLayout;
    /**
     * 转盘控件
     */
    private RelativeLayout panLayout;
    /**
     * 砸蛋控件
     */
    private LotteryEggView eggView;
    /**
     * 拆红包
     */
    private Button openPacketButton;
    /**
     * 我的中奖记录
     */
    private LinearLayout recordLayout;
    /**
     * 参与人数
     */
    private TextView joinNumText;
    /**
     * 最新获奖用户信息
     */
    private LotteryNewsView newsView;
    /**
     * 结果界面
     */
    private LotteryResultDialog resultDialog;
    private LinearLayout infoLayout;
    private TextView recordText;
    private TextView newsTitle;
    private Button bottomButton;

    /**
     * 渲染转盘的list
     */
    private List<LotteryPrizeInfo> prizes = new ArrayList<>();

    /**
     * Guards against sending a draw twice. It is cleared before each draw request and set back to
     * true only when a draw fails. After a successful draw it stays false, and closing the result
     * dialog ends the screen, so each visit allows one successful draw.
     */
    private boolean canDraw = true;

    /**
     * Delegates to a protected factory so a subclass can supply a different presenter while
     * keeping the same view callbacks.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return createTouchLotteryPresenter();
    }

    protected TouchLotteryContract.TouchLotteryIPresenter createTouchLotteryPresenter() {
        // The anonymous view gets the presenter's responses and works directly on this activity's
        // fields and its presenter.
        return new TouchLotterPresenter(new TouchLotteryContract.TouchLotteryView(this) {
            @Override
            public void showLotteryInfo(IResponse response) {

                // A result code of 0 with non-null data shows the touch layout and applies the
                // info. A result code of 0 with null data leaves the screen as it is.
                if (response.getResultCode() == 0) {
                    Object data = response.getResultData();
                    if (data != null) {
                        findViewById(ResId.touch_layout).setVisibility(View.VISIBLE);
                        LotteryInfo info = (LotteryInfo) data;
                        applyLotteryInfo(info);
                    }
                } else {
                    // Any non-zero code hides the whole touch layout. A code of -10 also calls
                    // removeFirstLottery before the message is shown.
                    findViewById(ResId.touch_layout).setVisibility(View.GONE);
                    if (-10 == response.getResultCode()) {
                        ((TouchLotteryContract.TouchLotteryIPresenter) TouchLotteryActivity.this.presenter).removeFirstLottery();
                    }
                    TouchLotteryActivity.this.showMessage(response.getResultDesc());
                }
            }

            // On success, removeFirstLottery is called before the payload is checked, so it runs
            // even when the data is null.
            @Override
            public void showDrawResult(IResponse response) {
                //查询活动抽奖结果
                if (response.getResultCode() == 0) {
                    ((TouchLotteryContract.TouchLotteryIPresenter) TouchLotteryActivity.this.presenter).removeFirstLottery();
                    Object obj = response.getResultData();
                    if (obj != null) {
                        // Keeps further taps blocked while the wheel spins or the egg breaks.
                        // onClick or onEggClick has normally cleared this flag already.
                        canDraw = false;
                        LotteryPrizeInfo info = (LotteryPrizeInfo) obj;
                        // The prize is kept on the view's tag so that panListener.endAnimation and
                        // eggListener.onEggBroken can read it once their animations end.
                        lotteryBgLayout.setTag(info);
                        // An empty notLotteryMsg marks a winning draw. The wheel is sent the prize
                        // id as text, while the losing branch sends "0", the id that
                        // setupRotatePan gives the no-prize slot.
                        if (TextUtils.isEmpty(info.notLotteryMsg)) {
                            //能抽到奖，修改指针或砸破鸡蛋
                            if (panLayout.getVisibility() == View.VISIBLE) {
                                rotatePan.startRotate(String.valueOf(info.prizeId));
                                panButton.setEnabled(false);
                                // The frame animation only starts on a winning spin.
                                // panListener.endAnimation stops it.
                                panAnimation.start();
                            }
                            if (eggView.getVisibility() == View.VISIBLE) {
                                eggView.setBrokenResult(true);
                            }
                        } else {
                            //没抽到奖，修改指针或砸破鸡蛋
                            if (panLayout.getVisibility() == View.VISIBLE) {
                                rotatePan.startRotate("0");
                                panButton.setEnabled(false);
                            }
                            if (eggView.getVisibility() == View.VISIBLE) {
                                eggView.setBrokenResult(false);
                            }
                        }

                        // The packet layout has no animation, so the win dialog opens at once. Its
                        // dismissal finishes the activity like the other result dialogs.
                        if (openPacketButton.getVisibility() == View.VISIBLE) {
                            LotteryWinDialog lotteryWinDialog = new LotteryWinDialog(TouchLotteryActivity.this, info);
                            lotteryWinDialog.show();
                            lotteryWinDialog.setOnDismissListener(dismissListener);
                        }
                    }
                } else {
                    // On failure the egg is reset and canDraw is set back to true so the user can
                    // try again. The pan button was never disabled on this path.
                    TouchLotteryActivity.this.showMessage(response.getResultDesc());
                    if (eggView.getVisibility() == View.VISIBLE) {
                        eggView.reset();
                    }
                    canDraw = true;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return ResLayout.actmanage_touch;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // After the superclass restores, this method binds every view and only then starts loading
        // the lottery info, because the load callback uses these fields.
        super.restoreState(savedInstanceState);
        lotteryBgLayout = (LinearLayout) findViewById(ResId.lottery_bg);
        newsTitle = (TextView) findViewById(ResId.lottery_news_title);
        panLayout = (RelativeLayout) findViewById(ResId.lottery_pan_lay);
        rotatePan = (RotatePan) findViewById(ResId.lottery_pan);
        ImageView panAnimImg = (ImageView) findViewById(ResId.lottery_pan_circle);
        panAnimImg.setImageResource(ResDrawable.anim_lottery_pan_bg);
        panButton = (ImageButton) findViewById(ResId.lottery_pan_btn);
        eggView = (LotteryEggView) findViewById(ResId.lottery_egg_lay);
        openPacketButton = (Button) findViewById(ResId.lottery_open_packet);
        openPacketButton.setOnClickListener(this);
        infoLayout = (LinearLayout) findViewById(ResId.lottery_info_lay);
        recordText = (TextView) findViewById(ResId.to_record);
        // Underlines the record link by setting the flag on its paint.
        recordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        recordText.setOnClickListener(this);
        recordLayout = (LinearLayout) findViewById(ResId.to_record_lay);
        joinNumText = (TextView) findViewById(ResId.lottery_join_num);

        panAnimation = (AnimationDrawable) panAnimImg.getDrawable();
        newsView = (LotteryNewsView) findViewById(ResId.lottery_user_tv);
        bottomButton = (Button) findViewById(ResId.LButton);
        bottomButton.setOnClickListener(this);
        // The pan button stays disabled until panListener.viewCreateComplated reports that the
        // wheel is built, so a spin cannot be asked for earlier.
        panButton.setEnabled(false);
        panButton.setOnClickListener(this);
        ((TouchLotteryContract.TouchLotteryIPresenter) presenter).loadLotteryInfo();
    }

    /**
     * 装载数据
     */
    private void applyLotteryInfo(LotteryInfo info) {
        // Each known type sets its own button text, colours, backgrounds and active control. Any
        // other type skips the themed part but still runs the shared colour and participant code
        // below.
        if ("1".equals(info.lotteryType)) {
            bottomButton.setText(ResString.lottery_egg_title);
            infoLayout.setBackgroundColor(getResources().getColor(ResColor.lottery_egg_bg));
            int recordTop = getResources().getDimensionPixelOffset(ResDimen.x30);
            recordLayout.setPadding(0, recordTop, 0, 0);

            lotteryBgLayout.setBackgroundResource(ResDrawable.img_activity03_bg);
            Drawable leftLineNews = getResources().getDrawable(ResDrawable.img_activity03_lineleft);
            // setCompoundDrawables uses each drawable's bounds as given, so the bounds are set to
            // the minimum size first. Without this the drawables would not appear.
            leftLineNews.setBounds(0, 0, leftLineNews.getMinimumWidth(), leftLineNews.getMinimumHeight());
            Drawable rightLineNews = getResources().getDrawable(ResDrawable.img_activity03_lineright);
            rightLineNews.setBounds(0, 0, rightLineNews.getMinimumWidth(), rightLineNews.getMinimumHeight());
            newsTitle.setCompoundDrawables(leftLineNews, null, rightLineNews, null);

            // The egg mode hides the wheel and routes egg taps to eggListener.
            panLayout.setVisibility(View.GONE);
            eggView.setVisibility(View.VISIBLE);
            eggView.setEggOnClickListener(eggListener);

        } else if ("2".equals(info.lotteryType)) {
            bottomButton.setText(ResString.lottery_pan_title);
            infoLayout.setBackgroundColor(getResources().getColor(ResColor.lottery_pan_bg));
            int recordTop = getResources().getDimensionPixelOffset(ResDimen.x60);
            recordLayout.setPadding(0, recordTop, 0, 0);

            lotteryBgLayout.setBackgroundResource(ResDrawable.img_activity01_bg);
            Drawable leftLineNews = getResources().getDrawable(ResDrawable.img_activity01_lineleft);
            leftLineNews.setBounds(0, 0, leftLineNews.getMinimumWidth(), leftLineNews.getMinimumHeight());
            Drawable rightLineNews = getResources().getDrawable(ResDrawable.img_activity01_lineright);
            rightLineNews.setBounds(0, 0, rightLineNews.getMinimumWidth(), rightLineNews.getMinimumHeight());
            newsTitle.setCompoundDrawables(leftLineNews, null, rightLineNews, null);

            // The wheel mode hides the egg and builds the wheel's prize slots.
            panLayout.setVisibility(View.VISIBLE);
            eggView.setVisibility(View.GONE);
            setupRotatePan(info);

        } else if ("3".equals(info.lotteryType)) {
            bottomButton.setText(ResString.lottery_red_title);
            infoLayout.setBackgroundColor(getResources().getColor(ResColor.lottery_packet_bg));

            lotteryBgLayout.setBackgroundResource(ResDrawable.img_activity02_bg);
            // Making this button visible also decides later behaviour: the packet text colour
            // below and the direct win dialog in showDrawResult both check its visibility.
            openPacketButton.setVisibility(View.VISIBLE);
            ImageView recordImg = (ImageView) findViewById(ResId.record_left_img);
            recordImg.setImageDrawable(getResources().getDrawable(ResDrawable.img_activity02_gift));

            Drawable leftLineNews = getResources().getDrawable(ResDrawable.img_activity02_lineleft);
            leftLineNews.setBounds(0, 0, leftLineNews.getMinimumWidth(), leftLineNews.getMinimumHeight());
            Drawable rightLineNews = getResources().getDrawable(ResDrawable.img_activity02_lineright);
            rightLineNews.setBounds(0, 0, rightLineNews.getMinimumWidth(), rightLineNews.getMinimumHeight());
            newsTitle.setCompoundDrawables(leftLineNews, null, rightLineNews, null);

            ImageView userNoneImg = (ImageView) findViewById(ResId.lottery_user_none_iv);
            userNoneImg.setImageDrawable(getResources().getDrawable(ResDrawable.img_activity_nowin_y));
            ImageView joinNoneImg = (ImageView) findViewById(ResId.lottery_join_none_iv);
            joinNoneImg.setImageDrawable(getResources().getDrawable(ResDrawable.img_activity_nonew_y));
            TextView userNoneTv = (TextView) findViewById(ResId.lottery_user_none_tv);
            userNoneTv.setTextColor(getResources().getColor(ResColor.lottery_packet_text));
            TextView joinNoneTv = (TextView) findViewById(ResId.lottery_join_none_tv);
            joinNoneTv.setTextColor(getResources().getColor(ResColor.lottery_packet_text));
        }

        int margin = 0;
        int textColor = getResources().getColor(ResColor.white);
        // The packet type's text colour replaces white on every label when the packet button is
        // shown.
        if (openPacketButton.getVisibility() == View.VISIBLE) {   //有拆红包按钮时使用红包文字颜色
            textColor = getResources().getColor(ResColor.lottery_packet_text);
        }
        TextView joinLeftText = (TextView) findViewById(ResId.join_tv_left);
        joinLeftText.setTextColor(textColor);
        TextView joinRightText = (TextView) findViewById(ResId.join_tv_right);
        joinRightText.setTextColor(textColor);
        joinNumText.setTextColor(textColor);
        recordText.setTextColor(textColor);
        newsTitle.setTextColor(textColor);
        findViewById(ResId.line_left).setBackgroundColor(textColor);
        findViewById(ResId.line_right).setBackgroundColor(textColor);

        TextView appNameText = (TextView) findViewById(ResId.app_name);
        appNameText.setTextColor(textColor);

        // With zero participants only the empty placeholder is shown, and the latest-winners list
        // is not filled.
        if (info.lotteryUserNum == 0) { //参与人数为0
            findViewById(ResId.lottery_join_lay).setVisibility(View.GONE);
            findViewById(ResId.lottery_join_none_lay).setVisibility(View.VISIBLE);
        } else {  //参与人数不为0
            findViewById(ResId.lottery_join_lay).setVisibility(View.VISIBLE);
            findViewById(ResId.lottery_join_none_lay).setVisibility(View.GONE);
            joinNumText.setText(String.valueOf(info.lotteryUserNum));
            //最新获奖用户
            if (info.lotteryUsers == null || info.lotteryUsers.size() == 0) { //未中奖
                newsView.setVisibility(View.GONE);
                findViewById(ResId.lottery_user_none_lay).setVisibility(View.VISIBLE);
            } else {
                newsView.setVisibility(View.VISIBLE);
                int textSize = getResources().getDimensionPixelOffset(ResDimen.x11);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The same colour is passed for all three text colour arguments, so every line in
                // the news view matches the theme.
                newsView.setLotteryUsers(info.lotteryUsers, textColor, textColor, textColor, textSize);
                // The list scrolls only when there are more than three winners. For example, four
                // winners flip and three stay still.
                if (info.lotteryUsers.size() > 3) {
                    newsView.startFlipping();
                } else {
                    newsView.stopFlipping();
                }
                margin = getResources().getDimensionPixelOffset(ResDimen.x30);
                int marginTop = getResources().getDimensionPixelOffset(ResDimen.x40);
                int marginBottom = getResources().getDimensionPixelOffset(ResDimen.x90);
                // The news view gets fixed margins that only apply when it is visible.
                params.setMargins(margin, marginTop, margin, marginBottom);
                newsView.setLayoutParams(params);
            }
        }
    }

    /**
     * 装载转盘
     */
    private void setupRotatePan(LotteryInfo info) {
        // Copies the server prizes in reverse order. For example, [A, B, C] becomes [C, B, A]. A
        // null or empty list gives an empty copy.
        List<LotteryPrizeInfo> list = new ArrayList<>();
        if (info.prizes != null && info.prizes.size() > 0) {
            for (int i = info.prizes.size() - 1; i >= 0; i--) {
                list.add(info.prizes.get(i));
            }
        }
        String[] color = new String[]{"#F25A58", "#FFD997", "#EA4246", "#FF8585", "#FFD997"};
        // The filler slot uses id 0, which is the target that showDrawResult passes to startRotate
        // on a losing draw.
        LotteryPrizeInfo noPrize = new LotteryPrizeInfo();
        noPrize.prizeId = 0L;
        noPrize.prizeName = "谢谢参与";
        // The no-prize picture comes from the server when it is given, and otherwise falls back to
        // a fixed relative path.
        if (!TextUtils.isEmpty(info.notLotteryPic)) {
            noPrize.prizePic = info.notLotteryPic;
        } else {
            noPrize.prizePic = "/picture/2017/notLotteryPic/img_activity_default_page@2x.png";
        }
        prizes.clear();
        // The reversed list, the filler entry and the count 8 go to PrizeSpreadUtil. Its result
        // replaces the contents of the shared prizes list that backs the wheel.
        prizes.addAll(PrizeSpreadUtil.spreadPrizes(list, noPrize, 8));
        int textSize = getResources().getDimensionPixelSize(ResDimen.x22);
        int padding = getResources().getDimensionPixelOffset(ResDimen.x60);
        // hp and wp are dimension ratios. For example, if the dimens resolve to 230, 170 and 272
        // px, hp is 230/272 ≈ 0.85 and wp is 170/272 ≈ 0.63.
        float hp = (float) getResources().getDimensionPixelOffset(ResDimen.x230) / (float) getResources().getDimensionPixelOffset(ResDimen.x272);
        float wp = (float) getResources().getDimensionPixelOffset(ResDimen.x170) / (float) getResources().getDimensionPixelOffset(ResDimen.x272);
        // Any exception while building the wheel is only printed, and the animation listener is
        // still attached afterwards.
        try {
            if (prizes != null && prizes.size() > 0) {
                rotatePan.setRotataPanModels(
                        prizes,
                        RotatePan.ImageMode.URL,
                        color,
                        textSize,
                        padding,
                        hp,
                        wp,
                        ResDrawable.img_activity01_default_prize
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This listener is what enables the pan button and shows the result, so without it the
        // wheel could never be used.
        rotatePan.setAnimationEndListener(panListener);

    }

    /**
     * 转盘动画结束监听器
     */
    private RotatePan.AnimationEndListener panListener = new RotatePan.AnimationEndListener() {
        @Override
        public void viewCreateComplated() {
            // The wheel calls this once its view is built, which is the only place in this
            // activity where the pan button is enabled.
            panButton.setEnabled(true);
        }

        @Override
        public void endAnimation(int item, Object data) {
            // Stops the frame animation started on a winning spin, then builds the result dialog
            // from the prize stored by showDrawResult.
            panAnimation.stop();
            LotteryPrizeInfo info = (LotteryPrizeInfo) lotteryBgLayout.getTag();
            if (info != null) {
                resultDialog = new LotteryResultDialog(TouchLotteryActivity.this, info, "2", false);
                // The dialog is only shown while the activity is not finishing, but the dismiss
                // listener is still attached.
                if (!isFinishing()) {
                    resultDialog.show();
                }
                resultDialog.setOnDismissListener(dismissListener);
            }
        }
    };

    /**
     * 砸蛋监听器
     */
    private LotteryEggView.EggListener eggListener = new LotteryEggView.EggListener() {
        @Override
        public void onEggClick() {

            // Like onClick, this path clears canDraw before the request so a second tap while it
            // is pending sends nothing.
            if (canDraw) {
                canDraw = false;
                ((TouchLotteryContract.TouchLotteryIPresenter) presenter).drawLottery();
            }
        }

        @Override
        public void onEggBroken() {
            // Reads the prize stored by showDrawResult. A null tag means no successful draw and
            // shows nothing.
            LotteryPrizeInfo info = (LotteryPrizeInfo) lotteryBgLayout.getTag();
            if (info != null) {
                // The type string "1" matches the egg lottery type, as "2" does for the wheel in
                // panListener.
                resultDialog = new LotteryResultDialog(TouchLotteryActivity.this, info, "1", false);
                if (!isFinishing()) {
                    resultDialog.show();
                }
                resultDialog.setOnDismissListener(dismissListener);
            }
        }
    };

    /**
     * Every result and win dialog uses this listener, so closing one ends the screen.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The wheel button and the packet button share the canDraw gate with the egg tap, so at
        // most one draw request is pending at a time.
        if (id == ResId.lottery_pan_btn || id == ResId.lottery_open_packet) {
            if (canDraw) {
                canDraw = false;
                ((TouchLotteryContract.TouchLotteryIPresenter) presenter).drawLottery();
            }
        } else if (id == ResId.LButton) {
            finish();
        } else if (id == ResId.to_record) {
            // Opens the winning record list through an implicit intent built from an action
            // string, so the screen that opens depends on what is registered for that action.
            startActivity(new Intent("com.hdwy.uhome.action.WINNING_RECORD_LIST"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A result dialog still showing is dismissed when the activity is destroyed, so its window
        // is not left attached to the destroyed activity.
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }
}
