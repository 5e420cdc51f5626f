/*
 * Drives a sign-in reward page: it binds the widgets, then asks the presenter for the sign detail
 * and fills each section as the presenter reports back through the anonymous view built in
 * createSignDetailPresenter. A successful detail load shows the sign layout, stores the rules text
 * and then requests the task list. Each task card is built with its bean as the tag and routes
 * clicks back to onClick, which either hands the bean to the presenter's completeTask or opens the
 * task group screen. A scroll listener runs the points-record flipper only while it is on screen.
 * Push events of type "50001" refresh the lottery badge, and TaskCompleteMessage bus events
 * trigger a reload.
 */
package com.welvaza.activities.module.actmanage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.framework.lib.image.ImageLoader;
import com.framework.view.scroll.NoScrollGridView;
import com.framework.view.scroll.ObservableScrollView;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.adapter.SignAwardAdapter;
import com.welvaza.activities.module.actmanage.view.SignRuleDialog;
import com.welvaza.activities.module.actmanage.view.SignSuccessDialog;
import com.welvaza.baselib.callback.Refreshable;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.message.TaskCompleteMessage;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.session.UserSession;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.baselib.utils.ThreadSafeDateFormat;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.DialogUtils;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.common.view.menu.CardRotationAdvertLayout;
import com.welvaza.model.activities.actmanage.model.ActManageDetailInfo;
import com.welvaza.model.activities.actmanage.model.SignInfo;
import com.welvaza.model.activities.actmanage.model.TaskDetailInfo;
import com.welvaza.model.activities.actmanage.model.TaskListInfo;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.integral.wallet.model.IntegralRecordInfo;
import com.welvaza.model.must.advert.model.AdvertInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.activities.actmanage.contract.ActManageSignDetailContract;
import com.welvaza.presenter.activities.actmanage.presenter.ActManageSignDetailPresenter;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//签到有奖  -> h5
public class ActManageSignDetailActivity extends BaseActivity implements View.OnClickListener, PushEventListener {

    /**
     * Fallback backgrounds for task cards, picked with pictures[i % 4], so card 0 and card 4 share
     * the first image and card 5 gets the second.
     */
    private int[] pictures = {R.drawable.task_group_bg_1, R.drawable.task_group_bg_2, R.drawable.task_group_bg_3, R.drawable.task_group_bg_4};
    private RelativeLayout signBoard;
    private TextView signRuleView;
    private ImageView packupButton;
    /**
     * Rules text from the last loaded detail; it stays null until showSignInfo runs, and the rule
     * dialog only receives it when it is non-empty.
     */
    private String rulesDesc;
    private ViewFlipper integralFlipper;
    private NoScrollGridView signAwardsGrid;
    private TextView permissionScheduleView;
    private RelativeLayout advertContainer;
    private TextView signDateView;
    private TextView integralValueView;
    /**
     * Built once in restoreState and reused on every rule click.
     */
    private SignRuleDialog rulesDialog;

    @Override
    protected IBasePresenter createPresenter() {
        // The presenter comes from the protected factory below, whose callbacks write into the
        // widgets bound in restoreState, so those fields must be set before the presenter reports
        // back.
        return createSignDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actmanage_sign_detail_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it onBusEventReceived would never be
        // called.
        EventBus.getDefault().register(this);
        TextView title = (TextView) findViewById(R.id.LButton);
        title.setText(R.string.welfare_pag);

        integralValueView = (TextView) findViewById(R.id.integral_value);
        integralValueView.setOnClickListener(this);
        findViewById(R.id.integral_sum_tv).setOnClickListener(this);
        signBoard = (RelativeLayout) findViewById(R.id.sign_act_board);
        signRuleView = (TextView) findViewById(R.id.sign_rule_tv);
        signRuleView.setOnClickListener(this);
        rulesDialog = new SignRuleDialog(this);
        packupButton = (ImageView) findViewById(R.id.packup_sign);
        packupButton.setOnClickListener(this);
        signDateView = (TextView) findViewById(R.id.act_sign_date2);
        signAwardsGrid = (NoScrollGridView) findViewById(R.id.act_sign_awards);
        permissionScheduleView = (TextView) findViewById(R.id.permission_schedule);
        integralFlipper = (ViewFlipper) findViewById(R.id.integral_record);
        advertContainer = (RelativeLayout) findViewById(R.id.act_sign_advert);
        // Passing true always collapses the grid, because toggleAwardsPanel only expands when the
        // grid is hidden and the argument is false.
        toggleAwardsPanel(true);
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        // The title view also works as the back button; onClick finishes the activity on this id.
        findViewById(R.id.LButton).setOnClickListener(this);//back
        findViewById(R.id.integral_record_layout).setOnClickListener(this);
        ((ObservableScrollView) findViewById(R.id.sign_sl)).setOnScrollListener(scrollListener);
    }

    /**
     * On each scroll, if there are two or more records, the flipper runs while any part of it is
     * visible and stops otherwise; with zero or one record it is left as showIntegralRecords set
     * it.
     */
    private ObservableScrollView.OnScrollListener scrollListener = new ObservableScrollView.OnScrollListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, int swidth) {
            List<IntegralRecordInfo> list = ((ActManageSignDetailContract.ActManageSignDetailIPresenter)presenter).getIntegralRecords();
            if (list != null && list.size() > 1) {
                if (isViewVisible(ActManageSignDetailActivity.this,integralFlipper)) {
                    integralFlipper.startFlipping();
                } else {
                    integralFlipper.stopFlipping();
                }
            }
        }
    };

    // 广告点击
    private View.OnClickListener advertClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click only acts on an AdvertInfo stored under the act_pb tag key; any other tag,
            // or none, is ignored.
            Object tag = v.getTag(R.id.act_pb);
            if (tag != null && tag instanceof AdvertInfo) {
                AdvertInfo advertInfo = (AdvertInfo) tag;
                // If the router calls refresh on the callback, the same permission confirm dialog
                // as showPurviewTips is shown.
                IntentRouter.routeByCode(ActManageSignDetailActivity.this, advertInfo.getAdvertisingId(), advertInfo.getTypeId(), advertInfo.getHref(),
                        advertInfo.getTitle(), new Refreshable() {
                            @Override
                            public void refresh() {
                                DialogUtils.showConfirmDialog(ActManageSignDetailActivity.this, R.string.purview_tips, R.string.cancel, R.string.call_manager);
                            }
                        });
                // The advert id, title and position are logged as strings with the click event.
                AnalysisSdkUtil.saveEventLog(ActManageSignDetailActivity.this, BehaviorsEventEnum.CLK_AD,
                        String.valueOf(advertInfo.getAdvertisingId()), String.valueOf(advertInfo.getTitle()),
                        String.valueOf(advertInfo.getPosition()));
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // Pairs with removeListener in onDestroy. loadSignDetail starts the chain: detail, then
        // showSignInfo, then loadSignTasks.
        PushEventListenerManager.addListener(this);
        ((ActManageSignDetailContract.ActManageSignDetailIPresenter)presenter).loadSignDetail();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The lottery badge is refreshed on every resume, but only for a logged-in user.
        if (UserSession.isLoggedIn()) {
            updateLotteryBadge();
        }
    }

    /**
     * Called from the presenter's showActivityDetail. Tasks are requested only after the detail
     * has arrived; onDetailLoadFailed hides this same layout instead.
     */
    private void showSignInfo(ActManageDetailInfo info) {
        findViewById(R.id.sign_layout).setVisibility(View.VISIBLE);
        // The "" + prefix turns a null signPic into the text "null" rather than passing null;
        // pic_checkin_bg serves as both placeholder and error image.
        ImageLoader.loadImageOriginal(this, (ImageView) findViewById(R.id.sign_act_pic), "" + info.signPic, R.drawable.pic_checkin_bg, R.drawable.pic_checkin_bg);
        rulesDesc = info.rulesDesc;
        ((ActManageSignDetailContract.ActManageSignDetailIPresenter)presenter).loadSignTasks();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.LButton) {
            finish();
        } else if (vid == R.id.integral_record_layout || vid == R.id.integral_value || vid == R.id.integral_sum_tv) {
            Intent intent = new Intent("");
            // The three points views all open the same h5 page, passed in the params_url extra.
            intent.putExtra("params_url", AppConfig.BASE_URL + "h5/bonuses-h5-v2/index.html#/");
            startActivity(intent);
        } else if (vid == R.id.sign_rule_tv) {
            if (rulesDialog != null) {
                rulesDialog.show();
            }
            // The text is set 300 ms after the dialog is shown, and only if rulesDesc is
            // non-empty; otherwise the dialog keeps whatever text it already holds.
            signRuleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(rulesDesc)) {
                        rulesDialog.setRuleText(rulesDesc);
                    }
                }
            }, 300);
        } else if (vid == R.id.packup_sign) {
            toggleAwardsPanel(false);
        } else if (vid == R.id.task_item_card) {
            // Rapid repeat taps are dropped so a task is not completed or opened twice.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if (v.getTag() != null) {
                TaskListInfo.MainTaskListBean inf = (TaskListInfo.MainTaskListBean) v.getTag();
                // Cards whose whetherReceive is 2 are passed to the presenter's completeTask;
                // every other value opens the task group detail.
                if (inf.getWhetherReceive() == 2) {
                    ((ActManageSignDetailContract.ActManageSignDetailIPresenter)presenter).completeTask(inf);
                } else {
                    openTaskGroupDetail(inf);
                }
            }
        }
    }


    @Override
    protected void onLotteryClick() {
        super.onLotteryClick();
        Intent intent = new Intent(this, TouchLotteryActivity.class);
        startActivity(intent);
    }

    /**
     * With true it always collapses. With false it flips: a hidden grid becomes VISIBLE with
     * btn_up, and a second tap sets it back to GONE with btn_down.
     */
    private void toggleAwardsPanel(boolean isPackup) {
        if (signAwardsGrid.getVisibility() != View.VISIBLE && !isPackup) {
            signAwardsGrid.setVisibility(View.VISIBLE);
            packupButton.setImageResource(R.drawable.btn_up);
        } else {
            signAwardsGrid.setVisibility(View.GONE);
            packupButton.setImageResource(R.drawable.btn_down);
        }
    }

    /**
     * 打开任务组详情
     */
    private void openTaskGroupDetail(TaskListInfo.MainTaskListBean info) {
        // The bean travels as the "task_group_info" extra on an implicit action, so the receiving
        // screen must read that key.
        Intent intent = new Intent("com.hdwy.uhome.action.TASK_GROUP_DETAIL");
        intent.putExtra("task_group_info", info);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Undoes the push registration from initData before super.onDestroy, and the bus
        // registration from restoreState after it.
        PushEventListenerManager.removeListener(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRaised(String type, Object msg) {
        // Only push type "50001" refreshes the badge, and again only for a logged-in user.
        if ("50001".equals(type)) {
            if (UserSession.isLoggedIn()) {
                updateLotteryBadge();
            }
        }
    }

    @Override
    public void onRemove() {

    }

    /**
     * Delivered on the main thread; every TaskCompleteMessage posted while this activity is
     * registered asks the presenter to refresh the sign detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceived(TaskCompleteMessage event) {
        ((ActManageSignDetailContract.ActManageSignDetailIPresenter)presenter).refreshSignDetail();
    }

    /**
     *  判断某个view是否可见
     */
    private Boolean isViewVisible(Context context, View view) {
        // The rect starts as the full screen, but getLocalVisibleRect overwrites it with the part
        // of the view actually shown.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] lp = new int[2];
        view.getLocationInWindow(lp);
        // getLocalVisibleRect returns false when no part of the view is visible, so true means at
        // least some of it shows.
        if (view.getLocalVisibleRect(rect)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    protected ActManageSignDetailContract.ActManageSignDetailIPresenter createSignDetailPresenter(){
        // The anonymous view maps each presenter callback onto this activity's widgets.
        return new ActManageSignDetailPresenter(new ActManageSignDetailContract.ActManageSignDetailView(this) {
                @Override
                public void showActivityDetail(ActManageDetailInfo info) {
                    ActManageSignDetailActivity.this.showSignInfo(info);
                }

                @Override
                public void showSignInfo(SignInfo signInfo) {
                    // The consecutive sign-in day count is shown as plain text.
                    signDateView.setText(signInfo.continuousDays + "");    //连续签到
                    // The column count equals the number of awards, so every award fits in one
                    // row, e.g. 7 awards give 7 columns; with a null or empty list the old count
                    // stays and the adapter still gets the list.
                    if (signInfo.signAwards != null && signInfo.signAwards.size() > 0) {
                        signAwardsGrid.setNumColumns(signInfo.signAwards.size());
                    }
                    signAwardsGrid.setAdapter(new SignAwardAdapter(ActManageSignDetailActivity.this, signInfo.signAwards, R.layout.actmanage_sign_item));
                }

                @Override
                public void showSignMessage(String message) {
                    // A new dialog is built for each message.
                    new SignSuccessDialog(ActManageSignDetailActivity.this, message).show();
                }


                @Override
                public void showAdverts(List<AdvertInfo> list) {
                    advertContainer.setVisibility(View.VISIBLE);
                    // Clearing old children keeps repeated advert loads from stacking layouts.
                    if (advertContainer.getChildCount() > 0) {
                        advertContainer.removeAllViews();
                    }
                    CardRotationAdvertLayout advertLayout = new CardRotationAdvertLayout(ActManageSignDetailActivity.this);
                    // The advert size comes from ScreenUtils, with an x40 margin above and below.
                    ScreenUtils.AdSize adSize = ScreenUtils.getScaledSize(750, 366, 750, ActManageSignDetailActivity.this);
                    int margin = getResources().getDimensionPixelOffset(R.dimen.x40);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.width, adSize.height);
                    params.setMargins(0, margin, 0, margin);
                    advertLayout.setLayoutParams(params);

                    // 加载广告数据
                    advertLayout.setNativeUnifiedADData(((ActManageSignDetailContract.ActManageSignDetailIPresenter)presenter).getAdData());

                    advertLayout.setAdverts(list);
                    advertContainer.addView(advertLayout);
                }

                @Override
                public void showBalance(int value) {
                    integralValueView.setText(String.valueOf(value));
                }

                @Override
                public void showPurviewTips() {
                    DialogUtils.showConfirmDialog(ActManageSignDetailActivity.this, R.string.purview_tips, R.string.cancel, R.string.call_manager);
                }

                @Override
                public void showSignResult(String linkMan, String linkPhone) {
                    // The contact name and phone fill the permission_shedule format string, in
                    // that order.
                    permissionScheduleView.setText(String.format(getResources().getString(R.string.permission_shedule), linkMan, linkPhone));
                }

                @Override
                public void setSignEnabled(boolean signEnabled) {
                    // The schedule text is visible only while signing is disabled.
                    if (signEnabled) {
                        permissionScheduleView.setVisibility(View.GONE);
                    } else {
                        permissionScheduleView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void showIntegralRecords() {
                    // One row is inflated per record and appended to whatever the flipper already
                    // holds; the record section stays hidden when the list is null or empty.
                    List<IntegralRecordInfo> list = ((ActManageSignDetailContract.ActManageSignDetailIPresenter)presenter).getIntegralRecords();
                    if (list != null && list.size() > 0) {
                        findViewById(R.id.integral_record_layout).setVisibility(View.VISIBLE);
                        // x10 is the corner radius for the rounded record icons.
                        int w = getResources().getDimensionPixelSize(R.dimen.x10);
                        for (int i = 0; i < list.size(); i++) {
                            LinearLayout layout = (LinearLayout) LayoutInflater.from(ActManageSignDetailActivity.this).inflate(R.layout.one_row_integral_item, null);
                            IntegralRecordInfo inf = list.get(i);
                            ImageView iv = (ImageView) layout.findViewById(R.id.integral_icon);
                            TextView tv = (TextView) layout.findViewById(R.id.integral_info);

                            ImageLoader.loadRoundedImage(ActManageSignDetailActivity.this, iv, inf.icon + "", R.drawable.headportrait_default_48x48, w);

                            tv.setText(inf.alert);
                            integralFlipper.addView(layout);
                        }

                        // Flipping is started only with two or more rows; a single row is shown
                        // still.
                        if (list.size() > 1) {
                            integralFlipper.startFlipping();
                        } else {
                            integralFlipper.stopFlipping();
                        }
                    }
                }

                @Override
                public void onDetailLoadFailed() {
                    findViewById(R.id.sign_layout).setVisibility(View.GONE);
                }

                @Override
                public void onAdvertsEmpty() {
                    advertContainer.setVisibility(View.GONE);
                    // The empty page replaces the scroll view only when the advert, the sign
                    // layout, the task section and the record section are all GONE; any visible
                    // section keeps the scroll view.
                    if (findViewById(R.id.sign_layout).getVisibility() == View.GONE &&
                            findViewById(R.id.permission_ll).getVisibility() == View.GONE &&
                            findViewById(R.id.integral_record_layout).getVisibility() == View.GONE) {
                        findViewById(R.id.sign_sl).setVisibility(View.GONE);
                        findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void hideTaskList() {
                    findViewById(R.id.permission_ll).setVisibility(View.GONE);
                }

                @Override
                public void showTaskList(List<TaskListInfo.MainTaskListBean> list) {
                    findViewById(R.id.permission_ll).setVisibility(View.VISIBLE);
                    LinearLayout linearlayout = (LinearLayout) findViewById(R.id.task_list_ll);
                    linearlayout.removeAllViews();
                    int radius = getResources().getDimensionPixelOffset(R.dimen.x10);
                    int right = getResources().getDimensionPixelOffset(R.dimen.x20);
                    int top = getResources().getDimensionPixelOffset(R.dimen.x64);
                    int left = getResources().getDimensionPixelOffset(R.dimen.x30);
                    // All cards share one params object: x400 by x220, with an x20 right margin.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.x400), getResources().getDimensionPixelOffset(R.dimen.x220));
                    params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.x20), 0);
                    for (int i = 0; i < list.size(); i++) {
                        final TaskListInfo.MainTaskListBean inf = list.get(i);
                        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ActManageSignDetailActivity.this).inflate(R.layout.task_list_item, null);
                        layout.setTag(inf);
                        layout.setLayoutParams(params);
                        //背景图
                        ImageView iv = (ImageView) layout.findViewById(R.id.task_group_bg);
                        // A null image URL becomes the text "null", and the fallback is taken from
                        // pictures by position.
                        ImageLoader.loadRoundedImage(ActManageSignDetailActivity.this, iv, inf.getMainTaskBackgroundImage() + "", pictures[i % 4], radius);

                        //标题
                        TextView titleTv = (TextView) layout.findViewById(R.id.task_title);
                        //抽奖Flag
                        TextView letteryFlagTv = (TextView) layout.findViewById(R.id.task_tag);
                        //多个
                        ImageView taskNumberIv = (ImageView) layout.findViewById(R.id.task_num);
                        //任务摘要
                        TextView taskAbstractTv = (TextView) layout.findViewById(R.id.child_task_title);
                        //奖品
                        TextView priceTv = (TextView) layout.findViewById(R.id.prise);
                        //日期
                        TextView endTimeTv = (TextView) layout.findViewById(R.id.end_time);
                        //任务状态标志
                        TextView statusTv = (TextView) layout.findViewById(R.id.task_status);

                        //设置标题
                        titleTv.setText(inf.getMainTaskTopic());
                        //设置Flag
                        letteryFlagTv.setVisibility(inf.getWhetherShowLottery() == 1 ? View.VISIBLE : View.GONE);
                        //多个
                        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) taskAbstractTv.getLayoutParams();

                        // With more than one child task the multi-task icon shows and the
                        // summary's left margin is x10; otherwise the icon hides and the margin is
                        // x30. Top stays x64 and right stays x20, and only the first child's name
                        // and prize are displayed, or empty text when there are no children.
                        if (inf.getChildTaskList() != null && inf.getChildTaskList().size() > 1) {
                            taskNumberIv.setVisibility(View.VISIBLE);
                            contentParams.setMargins(radius, top, right, 0);
                            taskAbstractTv.setLayoutParams(contentParams);
                        } else {
                            taskNumberIv.setVisibility(View.GONE);
                            contentParams.setMargins(left, top, right, 0);
                            taskAbstractTv.setLayoutParams(contentParams);
                        }
                        //任务内容
                        taskAbstractTv.setText(inf.getChildTaskList() != null && inf.getChildTaskList().size() > 0 ? inf.getChildTaskList().get(0).getChildTaskName() : "");
                        //奖品
                        priceTv.setText(inf.getChildTaskList() != null && inf.getChildTaskList().size() > 0 ? inf.getChildTaskList().get(0).getPrizeName() : "");

                        //截至时间
                        String endTime = ThreadSafeDateFormat.format("yyyy-MM-dd", new Date(inf.getEndTime() * 1000L));
                        // getEndTime is read as seconds; the 1000L factor does the multiplication
                        // in long, so 1,700,000,000 s becomes 1,700,000,000,000 ms instead of
                        // overflowing int.
                        endTimeTv.setText(String.format(getResources().getString(R.string.task_end_time), endTime));

                        String goCompleteTxt = "";
                        String completeCount = "";
                        String totalCount = "";
                        //任务状态及背景
                        if (inf.getWhetherReceive() == 2) {
                            goCompleteTxt = "";
                        } else if (inf.getWhetherComplete() == 1) {
                            goCompleteTxt = "";
                            statusTv.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_24px_gray6));
                            statusTv.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            if (inf.getChildTaskList() != null && inf.getChildTaskList().size() > 0) {
                                // A single child with operateNum other than 1 shows operation
                                // progress, e.g. 2 of 5 operations. Otherwise completed children
                                // are counted, e.g. three children with one complete give "1" and
                                // "3".
                                if (inf.getChildTaskList().size() == 1 && inf.getChildTaskList().get(0).getOperateNum() != 1) {
                                    completeCount = inf.getChildTaskList().get(0).getCompleteOperateCount() + "";
                                    totalCount = inf.getChildTaskList().get(0).getOperateNum() + "";
                                } else {
                                    int count = 0;
                                    for (int childIndex = 0; childIndex < inf.getChildTaskList().size(); childIndex++) {
                                        TaskDetailInfo.ChildTaskList childInf = inf.getChildTaskList().get(childIndex);
                                        if (childInf.getWhetherComplete() == 1) {
                                            count++;
                                        }
                                    }
                                    completeCount = count + "";
                                    totalCount = inf.getChildTaskList().size() + "";
                                }
                            }

                            // A zero count or total shows the plain go_to_complete1 text. With no
                            // children both strings stay "", neither equals "0", and the format
                            // string gets two empty values.
                            if (completeCount.equals("0") || totalCount.equals("0")) {
                                goCompleteTxt = getResources().getString(R.string.go_to_complete1);
                            } else {
                                goCompleteTxt = String.format(getResources().getString(R.string.go_finish_task), completeCount, totalCount);
                            }
                        }
                        statusTv.setText(goCompleteTxt);
                        // onClick handles this card under the task_item_card id and reads the bean
                        // from the tag set above.
                        layout.setOnClickListener(ActManageSignDetailActivity.this);
                        linearlayout.addView(layout);
                    }
                }

                @Override
                public void toggleAwards(boolean packUp) {
                    // The presenter can collapse or flip the awards grid through the same rule as
                    // the packup button.
                    toggleAwardsPanel(packUp);
                }

                @Override
                public void showTask(TaskListInfo.MainTaskListBean info) {
                    // Lets the presenter open a task group screen with the same extra as a card
                    // click.
                    openTaskGroupDetail(info);
                }
            });
    }

}
