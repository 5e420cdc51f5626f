/*
 * Drives a community activity detail screen: a pull-to-refresh list whose header shows the
 * activity images, rules, participants and one type-specific block (an offline sign-up form or a
 * lottery with a wheel or an egg), with paged comments as the list rows. The presenter built in
 * newPresenter does the loading and answers through the anonymous view callbacks, which fill the
 * widgets that restoreState looked up. Much of the state sits in view tags: the list's PageInfo,
 * the last drawn prize, the sign-up audit status, the chosen sex code, the clicked comment and a
 * paid-draw flag. restoreState must have assigned the widgets before initData calls loadDetail.
 * showActDetail then runs bindActStatus, which starts the lottery or sign-up loads whose callbacks
 * fill the rest.
 */
package com.welvaza.activities.module.actmanage.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.framework.view.scroll.NoScrollGridView;
import com.framework.view.scroll.NoScrollListView;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.welvaza.activities.ActivityResources;
import com.welvaza.activities.module.actmanage.adapter.JoinUserAdapter;
import com.welvaza.activities.module.actmanage.adapter.LotteryRankingAdapter;
import com.welvaza.activities.module.actmanage.adapter.QuizDetailAdapter;
import com.welvaza.activities.module.actmanage.util.PrizeSpreadUtil;
import com.welvaza.activities.module.actmanage.view.LotteryEggView;
import com.welvaza.activities.module.actmanage.view.LotteryNewsView;
import com.welvaza.activities.module.actmanage.view.LotteryResultDialog;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.session.UserSession;
import com.welvaza.baselib.utils.BannerAdHelper;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.baselib.view.dialog.WideAlertDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.DialogUtils;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.common.view.AddContentPopupWindow;
import com.welvaza.common.view.menu.AdvertLayout;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.model.activities.actmanage.model.ActManageDetailInfo;
import com.welvaza.model.activities.actmanage.model.LineActInfo;
import com.welvaza.model.activities.actmanage.model.LotteryInfo;
import com.welvaza.model.activities.actmanage.model.LotteryPrizeInfo;
import com.welvaza.model.activities.actmanage.model.LotteryUserInfo;
import com.welvaza.model.activities.actmanage.view.rotatepanview.RotatePan;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.ShareRecordPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.ActImageVo;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.model.common.model.QuizListInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.advert.logic.TxAdConfigManager;
import com.welvaza.model.must.advert.model.TxAdConfigInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.activities.actmanage.contract.ActManageDetailContract;
import com.welvaza.presenter.activities.actmanage.presenter.ActManageDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区活动详情
 */
public class ActManageDetailActivity extends BaseActivity implements View.OnClickListener, PushEventListener {


    /**
     * Its tag holds the PageInfo of the last comment page received in showQuizList, and
     * onPullUpToRefresh reads that tag to pick the next page number.
     */
    private PullToRefreshListView refreshListView;
    private TextView mineUploadButton; //我的报名
    private TextView ruleText; //活动规则
    private ImageView expandImage; //活动规则伸展按钮
    private TextView freeNumText;  // 抽奖次数
    private TextView lotteryJoinNumText; // 抽奖参与人数
    private TextView praiseText; //赞
    /**
     * The tag holds the applyAuditStatus string stored by showLineAct; showStatus submits the
     * offline form only while this tag reads "4".
     */
    private TextView joinButton;//报名按钮
    private LinearLayout praiseLayout; //点赞布局
    private LinearLayout joinContainer; //参与人列表容器
    /**
     * Holds at most one child, because showLotteryView and showJoinView each add their view only
     * while the container is empty, so whichever runs first keeps the slot.
     */
    private LinearLayout actContainer; // 报名表或抽奖容器
    private NoScrollGridView joinUserGrid;//参与人列表
    private SharePopupWindow2 shareDialog;
    private WideAlertDialog dialog;
    /**
     * The same list instance is handed to quizAdapter in restoreState, so it is cleared and
     * appended in place and must not be reassigned, or the adapter would keep showing the old
     * list.
     */
    private List<QuizDetailInfo> quizList = new ArrayList<>();
    private View headerView;
    /**
     * Set to the praise view just clicked in quizClickListener; setQuizPraised reads the
     * QuizDetailInfo from its tag when the presenter reports the new praise state.
     */
    private View currentQuizView;
    private ListView listView;
    private QuizDetailAdapter quizAdapter;
    private FrameLayout adContainer;
    private UnifiedBannerView bannerView;
    private AdvertLayout advertLayout;
    private View lineFormView;
    /**
     * Its tag carries the LotteryPrizeInfo from the most recent draw response; the wheel end, the
     * egg break, the handler and the next drawLottery call all read it, and it is null before the
     * first draw.
     */
    private View lotteryView;
    private EditText lineNameEdit;
    private EditText linePhoneEdit;
    private EditText lineNumEdit;
    private EditText lineRemarksEdit;
    /**
     * Its tag holds "1" or "2" from sexCheckListener and stays null until a choice is made;
     * getPageTitle hands that tag to the presenter.
     */
    private RadioGroup sexGroup;
    private LinearLayout lotteryLayout;
    private LinearLayout lotteryBgLayout;
    private LinearLayout rankingLayout;
    //中奖记录和中奖信息
    private LotteryNewsView lotteryNewsView;
    //中奖排行榜
    private NoScrollListView rankingList;
    private LotteryRankingAdapter rankingAdapter;
    /**
     * Replaced by the sorted winner list in showLottery; the ranking expand button uses its size
     * as the full row count.
     */
    private List<LotteryUserInfo> lotteryUsers = new ArrayList<>();
    private ImageView rankingOpenButton;
    //摇奖与抽奖
    private RelativeLayout lotteryPanLayout;
    private RotatePan rotatePan;
    private ImageButton lotteryPanButton;
    /**
     * Taken from the ring image in restoreState; started when a draw result arrives and stopped
     * when the wheel animation ends.
     */
    private AnimationDrawable circleAnimation;
    /**
     * Filled by showLotteryPan with the prizes spread over eight wheel slots, then handed to
     * rotatePan.
     */
    private List<LotteryPrizeInfo> prizeList = new ArrayList<>();
    //抽奖结果
    private LotteryResultDialog lotteryResultDialog;
    private LotteryEggView eggView;
    private LinearLayout defectLayout;
    private TextView defectText;
    private AddContentPopupWindow commentPopup;
    /**
     * Read once in restoreState; it prefills the phone field and its userType is checked before an
     * egg draw.
     */
    private  UserInfo userInfo;

    @Override
    protected IBasePresenter createPresenter() {
        // Every later presenter call in this class casts the presenter field back to
        // ActManageDetailIPresenter, which holds because this method supplies that type.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return ActivityResources.ResLayout.actmanage_detail_activity;
    }

    /**
     * Each callback of the anonymous view below is how a presenter result reaches the screen; the
     * view is given this activity as its context.
     */
    protected ActManageDetailContract.ActManageDetailIPresenter newPresenter() {
        return new ActManageDetailPresenter(new ActManageDetailContract.ActManageDetailView(this) {
            @Override
            public void onReload() {
                // Guards against the callback arriving before restoreState has assigned the list.
                if (refreshListView != null) {
                    refreshListView.onPullDownRefreshComplete();
                }
            }

            @Override
            public void showDetail(ActManageDetailInfo data) {
                showActDetail(data);
            }

            @Override
            public void showQuizList(QuizListInfo data) {
                // Page 1 finishes the pull-down spinner and clears the list, later pages finish
                // the pull-up spinner; the new rows are appended in both cases. For example pageNo
                // 1 with totalPage 3 replaces the rows, and the next pull-up asks for page 2.
                if (data != null && refreshListView != null) {
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.pageNo = data.pageNo;
                    pageInfo.totalPage = data.totalPage;
                    refreshListView.setTag(pageInfo);
                    if (1 == data.pageNo) {
                        refreshListView.onPullDownRefreshComplete();
                        quizList.clear();
                    } else {
                        refreshListView.onPullUpRefreshComplete();
                    }
                    quizList.addAll(data.quizInfoList);
                    // The empty placeholder in the header depends on the combined list, so an
                    // empty later page does not show it while earlier rows remain.
                    if (quizList.size() == 0) {
                        headerView.findViewById(ActivityResources.ResId.comment_null_layout).setVisibility(View.VISIBLE);
                    } else {
                        headerView.findViewById(ActivityResources.ResId.comment_null_layout).setVisibility(View.GONE);
                    }
                    quizAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void setQuizPraised(boolean status) {
                // Changes the local counter only when the flag actually flips, so a repeated
                // report cannot count twice: isParise 0 with praiseTotal 4 and status true gives 1
                // and 5, and a second true leaves 5.
                if (currentQuizView != null) {
                    QuizDetailInfo info = (QuizDetailInfo) currentQuizView.getTag();
                    if (status) {
                        if (1 != info.isParise) {
                            info.isParise = 1;
                            info.praiseTotal++;
                        }
                    } else {
                        if (0 != info.isParise) {
                            info.isParise = 0;
                            info.praiseTotal--;
                        }
                    }
                    quizAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onQuizSaved(String data) {
                // Reloading from page 1 clears quizList once the response arrives, so the new
                // comment appears in server order.
                loadComments("1");

                quizAdapter.notifyDataSetChanged();
            }

            @Override
            public void showIntentResult(Intent intent, String data) {
                // The presenter supplies the intent; the web page address is built from
                // AppConfig.apiBaseUrl with data appended as the wjId parameter.
                intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                intent.putExtra("params_url", AppConfig.apiBaseUrl + "h5/questionnaire-survey/?#/survey/surveyDetail?isHideHeader=1&wjId=" + data);
                startActivity(intent);
            }

            @Override
            public void endPullRefresh() {
                // Both spinners are ended because the caller does not say which direction was
                // loading.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }

            @Override
            public void showPraiseCount(String response) {
                // An empty response or "-1" leaves the praise button as it was; otherwise the
                // liked icon and the count are shown and the layout is disabled so the activity
                // cannot be praised again from this screen.
                if (!TextUtils.isEmpty(response) && !"-1".equals(response)) {
                    Drawable drawable = getResources().getDrawable(ResourceIds.DrawableIds.icon_zan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    praiseText.setCompoundDrawables(drawable, null, null, null);
                    praiseText.setText(getString(ResourceIds.StringIds.praise_num, response));
                    praiseLayout.setEnabled(false);
                }
            }

            @Override
            public void openUpload(String actId) {
                // Re-enables the join button that showStatus disabled before the upload check, and
                // passes isReview along; the result returns to onActivityResult under
                // REQUEST_CODE.
                joinButton.setEnabled(true);
                Intent intent = new Intent(ActManageDetailActivity.this, UploadActivity.class);
                intent.putExtra("extra_data1", actId);
                intent.putExtra("extra_data2", ((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo().isReview);
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void showStatus(int type) {
                // Type 1 opens the comment box and refreshes the list; type 2 joins according to
                // actType, where "1" checks upload rights, "5" submits the form, "7" runs the
                // trigger event, and any other type does nothing.
                if (type == 1) {
                    showCommentPopup();
                    refreshListView.startRefresh();
                } else if (type == 2) {
                    if ("1".equals(((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo().actType)) {
                        ((ActManageDetailContract.ActManageDetailIPresenter) presenter).checkUpload();
                        // The join button stays disabled after an upload request. It is enabled
                        // again by openUpload or when the share-tips dialog is dismissed.
                        joinButton.setEnabled(false);
                    } else if ("5".equals(((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo().actType)&&"4".equals(String.valueOf(joinButton.getTag()))) {
                        // The tag "4" is the state in which showLineAct, with actStatus "2", shows
                        // the sign-up text and the form.
                        submitJoinLine();
                    }else if ("7".equals(((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo().actType)) {
                        ((ActManageDetailContract.ActManageDetailIPresenter) presenter).openTriggerEvent();
                    }
                }
            }

            @Override
            public void onUploadChecked(String shareId, String short_url, String tips) {
                // When short_url equals "1" the tips are shown in a confirm dialog first and only
                // a confirm opens the upload; any other value opens it at once with shareId as the
                // activity id.
                if ("1".equals(short_url)) {
                    dialog = new WideAlertDialog.Builder(ActManageDetailActivity.this)
                            .setListener(new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    openUpload(shareId);
                                }

                                @Override
                                public void onCancel() {
                                }

                            })
                            .setTitle("")
                            .setMessage(tips)
                            .setNegativeText(getResources().getString(ActivityResources.ResString.cancel))
                            .setPositiveText(getResources().getString(ActivityResources.ResString.ok))
                            .setCancelable(false)
                            .build();
                    dialog.show();
                    // Registered after show; whenever the dialog goes away, confirmed or
                    // cancelled, the join button disabled in showStatus becomes usable again.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            joinButton.setEnabled(true);
                        }
                    });
                } else {
                    openUpload(shareId);
                }
            }

            // Stores the audit status in the join button tag and sets its text, state and form
            // visibility. Status "2" is checked before the zero-capacity case, so a successful
            // sign-up keeps its text even when perCount is 0; status "4" only enables the button
            // while actStatus is "2", and any other combination leaves the button as bindActStatus
            // set it.
            @Override
            public void showLineAct(LineActInfo data) {
                ((TextView) headerView.findViewById(ActivityResources.ResId.act_join_null02)).setText(getString(ActivityResources.ResString.act_join_total, String.valueOf(data.perCount)));
                joinButton.setTag(data.applyAuditStatus);
                if ("2".equals(data.applyAuditStatus)) {
                    joinButton.setText(ActivityResources.ResString.act_line_success);
                    joinButton.setEnabled(false);

                    joinButton.setBackgroundColor(getResources().getColor(ActivityResources.ResColor.gray5));
                    actContainer.setVisibility(View.GONE);
                } else if ("5".equals(data.applyAuditStatus) || data.perCount == 0) {
                    joinButton.setText(ActivityResources.ResString.act_line_end);
                    joinButton.setEnabled(false);
                    joinButton.setBackgroundColor(getResources().getColor(ActivityResources.ResColor.gray5));
                    actContainer.setVisibility(View.GONE);
                } else if ("1".equals(data.applyAuditStatus)) {
                    joinButton.setText(ActivityResources.ResString.act_line_review);
                    joinButton.setEnabled(false);
                    joinButton.setBackgroundColor(getResources().getColor(ActivityResources.ResColor.gray5));
                    actContainer.setVisibility(View.GONE);
                } else if ("4".equals(data.applyAuditStatus) && "2".equals(((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo().actStatus)) {
                    joinButton.setText(ActivityResources.ResString.act_line_sign);
                    joinButton.setEnabled(true);
                    joinButton.setBackgroundColor(getResources().getColor(ActivityResources.ResColor.color_theme));
                    actContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showLottery(LotteryInfo data) {
                // lotteryType "1" selects the egg, "2" the wheel and builds its prizes, and any
                // other value hides the whole type-specific container.
                if ("1".equals(data.lotteryType)) {
                    lotteryLayout.setBackgroundColor(getResources().getColor(ActivityResources.ResColor.lottery_egg_bg));
                    lotteryBgLayout.setBackgroundResource(ActivityResources.ResDrawable.img_activity03_bg);
                    lotteryPanLayout.setVisibility(View.GONE);
                    eggView.setVisibility(View.VISIBLE);
                    eggView.setEggOnClickListener(eggListener);
                } else if ("2".equals(data.lotteryType)) {
                    lotteryLayout.setBackgroundColor(getResources().getColor(ActivityResources.ResColor.lottery_pan_bg));
                    lotteryBgLayout.setBackgroundResource(ActivityResources.ResDrawable.img_activity01_bg);
                    lotteryPanLayout.setVisibility(View.VISIBLE);
                    eggView.setVisibility(View.GONE);
                    ActManageDetailActivity.this.showLotteryPan(data);
                }else {
                    actContainer.setVisibility(View.GONE);
                }
                // With no participants the count, the winner ticker and the ranking are all hidden
                // and a placeholder is shown instead.
                if (data.lotteryUserNum == 0) {
                    lotteryView.findViewById(ActivityResources.ResId.lottery_join_num_none).setVisibility(View.VISIBLE);
                    lotteryJoinNumText.setVisibility(View.GONE);
                    lotteryNewsView.setVisibility(View.GONE);
                    rankingLayout.setVisibility(View.GONE);
                } else {
                    lotteryView.findViewById(ActivityResources.ResId.lottery_join_num_none).setVisibility(View.GONE);
                    lotteryJoinNumText.setVisibility(View.VISIBLE);
                    lotteryJoinNumText.setText(getString(ActivityResources.ResString.lottery_join_num, String.valueOf(data.lotteryUserNum)));
                    //中奖记录
                    if (data.lotteryUsers != null && data.lotteryUsers.size() != 0) {
                        lotteryNewsView.setVisibility(View.VISIBLE);
                        lotteryView.findViewById(ActivityResources.ResId.lottery_user_none_lay).setVisibility(View.GONE);
                        int textColor = getResources().getColor(ActivityResources.ResColor.gray1);
                        int prizeColor = getResources().getColor(ActivityResources.ResColor.gray3);
                        int nameColor = getResources().getColor(ActivityResources.ResColor.theme);
                        int phoneSize = getResources().getDimensionPixelOffset(ActivityResources.ResDimen.x21);
                        // The ticker flips only when there are more than three winners; three or
                        // fewer fit without scrolling.
                        if (data.lotteryUsers.size() > 3) {
                            lotteryNewsView.startFlipping();
                        } else {
                            lotteryNewsView.stopFlipping();
                        }
                        lotteryNewsView.setLotteryUsers(data.lotteryUsers, textColor, prizeColor, nameColor, phoneSize);
                        // The ranking adapter is rebuilt from the sorted list on every call; the
                        // expand button appears only for more than three rows because the adapter
                        // starts at three.
                        lotteryUsers = data.lotteryUsersSort;
                        if (lotteryUsers != null && lotteryUsers.size() != 0) {
                            if (lotteryUsers.size() > 3) {
                                rankingOpenButton.setVisibility(View.VISIBLE);
                            } else {
                                rankingOpenButton.setVisibility(View.GONE);
                            }
                        }
                        rankingAdapter = new LotteryRankingAdapter(ActManageDetailActivity.this, lotteryUsers, ActivityResources.ResLayout.actmanage_lottery_ranking_item);
                        rankingList.setAdapter(rankingAdapter);
                        rankingAdapter.notifyDataSetChanged();
                    } else {
                        lotteryNewsView.setVisibility(View.GONE);
                        lotteryView.findViewById(ActivityResources.ResId.lottery_user_none_lay).setVisibility(View.VISIBLE);
                    }
                    //中奖排行榜
                    if (data.lotteryUsersSort != null && data.lotteryUsersSort.size() != 0) {
                        rankingLayout.setVisibility(View.VISIBLE);
                    } else {
                        rankingLayout.setVisibility(View.GONE);
                    }
                }
                // The draw hint follows a fixed priority: an ended activity (actStatus "3") shows
                // the tips, then free draws, then paid draws with their price, then the
                // out-of-draws text. With 0 free draws, lotteryTimes 2 and price 1, the paid text
                // gets 2 and 1.
                freeNumText.setVisibility(View.VISIBLE);
                if ("3".equals(((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo().actStatus)) {
                    freeNumText.setText(ActivityResources.ResString.lottery_tips);
                } else if (data.freeLotterys > 0) {
                    freeNumText.setText(getResources().getString(ActivityResources.ResString.lottery_free_num, String.valueOf(data.freeLotterys)));
                } else  if (data.lotteryTimes > 0) {
                    freeNumText.setText(getString(ActivityResources.ResString.lottery_all_num, String.valueOf(data.lotteryTimes), String.valueOf(data.price)));
                } else {
                    freeNumText.setText(ActivityResources.ResString.lottery_num_over);
                }
            }

            @Override
            public void onSubmitSuccess() {
                // Closes the comment box only after the presenter reports the comment saved, so
                // typed text stays if the submit fails.
                if (commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.dismiss();
                }
            }

            @Override
            public void showResponseError(IResponse response) {
                // Result code 0 is the draw result: the prize goes into the lottery view tag for
                // later use, the ring animation starts, and the wheel spins to the prize id or the
                // egg breaks. Any other code shows the server message and resets a visible egg.
                if (response.getResultCode() == 0) {
                    Object object = response.getResultData();
                    if (object != null) {
                        if (circleAnimation != null && !circleAnimation.isRunning()) {
                            circleAnimation.start();
                        }
                        LotteryPrizeInfo prizeInfo = (LotteryPrizeInfo) object;
                        lotteryView.setTag(prizeInfo);
                        if (TextUtils.isEmpty(prizeInfo.notLotteryMsg)) {
                            if (lotteryPanLayout.getVisibility() == View.VISIBLE) {
                                // The wheel button stays disabled during the spin;
                                // viewCreateComplated in rotateEndListener is what enables it
                                // again.
                                rotatePan.startRotate(String.valueOf(prizeInfo.prizeId));
                                lotteryPanButton.setEnabled(false);
                            }
                            if(eggView.getVisibility() == View.VISIBLE){
                                eggView.setBrokenResult(true);
                            }
                        } else {
                            if (lotteryPanLayout.getVisibility() == View.VISIBLE) {
                                // "0" matches the filler prize id that showLotteryPan puts on the
                                // wheel, so a draw with a no-prize message stops on a filler slot.
                                rotatePan.startRotate("0");
                                lotteryPanButton.setEnabled(false);
                            }
                            if(eggView.getVisibility() == View.VISIBLE){
                                eggView.setBrokenResult(false);
                            }
                        }
                    }
                } else {
                    showToast4(response.getResultDesc());
                    if(eggView.getVisibility() == View.VISIBLE){
                        eggView.reset();
                    }
                }
            }

            @Override
            public void onNoPurview() {
                showPurviewTips();
            }

            @Override
            public void refreshAd() {
                // No configuration or a closed slot clears the container; otherwise a new banner
                // is loaded.
                TxAdConfigInfo configInfo = TxAdConfigManager.getInstance().getConfigByCode(TxAdvertConfig.AD_ID_ACT_DETAIL);
                if (configInfo == null || configInfo.isCurrentClosed()) {
                    adContainer.removeAllViews();
                } else {
                    loadAd();
                }
            }

            @Override
            public void onActDefect() {
                showDefectView();
            }

            @Override
            public String getPageTitle() {
                // Returns the sex code stored by sexCheckListener, or an empty string while no
                // option is checked.
                if(sexGroup != null&& sexGroup.getTag() != null) {
                    return String.valueOf(sexGroup.getTag());
                }else {
                    return "";
                }
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Inflates the header, the offline form and the lottery layouts and looks up every widget
        // the presenter callbacks use; the form and the lottery view stay detached until
        // showJoinView or showLotteryView adds one to the header.
        super.restoreState(savedInstanceState);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        headerView = LayoutInflater.from(this).inflate(ActivityResources.ResLayout.actmanage_detail_header, null);
        advertLayout = (AdvertLayout) headerView.findViewById(ActivityResources.ResId.act_img);
        advertLayout.setLayoutHeight(getResources().getDimensionPixelSize(ActivityResources.ResDimen.x374));
        advertLayout.setDefaultImg(ActivityResources.ResDrawable.pic_default_720x360);
        mineUploadButton = (TextView) headerView.findViewById(ActivityResources.ResId.mine_upload);
        refreshListView = (PullToRefreshListView) findViewById(ActivityResources.ResId.act_comment_record_list);
        // Pull-up loading is on but automatic loading on scroll is off, so the next comment page
        // is requested only by the pull-up gesture.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setOnScrollListener(scrollListener);
        refreshListView.setOnRefreshListener(refreshListener);
        listView = refreshListView.getRefreshableView();
        // The header is not selectable and is added before setAdapter, which older Android
        // versions require for ListView headers.
        listView.addHeaderView(headerView, null, false);
        quizAdapter = new QuizDetailAdapter(this, quizList, ActivityResources.ResLayout.neighbor_quiz_item, quizClickListener);
        listView.setAdapter(quizAdapter);
        quizAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(itemClickListener);
        listView.setCacheColorHint(getResources().getColor(ActivityResources.ResColor.transparent));
        listView.setDivider(getResources().getDrawable(ActivityResources.ResColor.divider_color_l));
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        ruleText = (TextView) headerView.findViewById(ActivityResources.ResId.act_rule_tv);
        expandImage = (ImageView) headerView.findViewById(ActivityResources.ResId.show_open_inst);
        expandImage.setOnClickListener(this);
        adContainer = (FrameLayout) headerView.findViewById(ActivityResources.ResId.act_ad_parent);
        joinContainer = (LinearLayout) headerView.findViewById(ActivityResources.ResId.act_join);
        joinUserGrid = (NoScrollGridView) headerView.findViewById(ActivityResources.ResId.neigh_act_detail_userlist);
        praiseLayout = (LinearLayout) findViewById(ActivityResources.ResId.praise_lay);
        praiseText = (TextView) findViewById(ActivityResources.ResId.praise_btn_tv);
        joinButton = (TextView) findViewById(ActivityResources.ResId.join_act_tv);
        actContainer = (LinearLayout) headerView.findViewById(ActivityResources.ResId.act);
        // 线下报名表单
        lineFormView = LayoutInflater.from(this).inflate(ActivityResources.ResLayout.actmanage_line, null);
        lineNameEdit = (EditText) lineFormView.findViewById(ActivityResources.ResId.act_line_name);
        linePhoneEdit = (EditText) lineFormView.findViewById(ActivityResources.ResId.act_line_phone);
        // The phone field starts with the account name of the stored user, so userInfo must be
        // non-null here.
        linePhoneEdit.setText(userInfo.accountName);
        lineNumEdit = (EditText) lineFormView.findViewById(ActivityResources.ResId.act_line_num);
        lineRemarksEdit = (EditText) lineFormView.findViewById(ActivityResources.ResId.act_line_remarks);
        sexGroup = (RadioGroup) lineFormView.findViewById(ActivityResources.ResId.act_line_sex);
        sexGroup.setOnCheckedChangeListener(sexCheckListener);
        // 抽奖UI获取
        lotteryView = LayoutInflater.from(this).inflate(ActivityResources.ResLayout.actmanage_lottery, null);
        lotteryLayout = (LinearLayout) lotteryView.findViewById(ActivityResources.ResId.lottery_lay);
        lotteryBgLayout = (LinearLayout) lotteryView.findViewById(ActivityResources.ResId.lottery_bg);
        rankingLayout = (LinearLayout) lotteryView.findViewById(ActivityResources.ResId.lottery_ranking_lay);
        TextView recordText = (TextView) lotteryView.findViewById(ActivityResources.ResId.to_record);
        recordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lotteryNewsView = (LotteryNewsView) lotteryView.findViewById(ActivityResources.ResId.lottery_news_list);
        rankingList = (NoScrollListView) lotteryView.findViewById(ActivityResources.ResId.lottery_ranking_list);
        lotteryPanLayout = (RelativeLayout) lotteryView.findViewById(ActivityResources.ResId.lottery_pan_lay);
        lotteryJoinNumText = (TextView) lotteryView.findViewById(ActivityResources.ResId.lottery_join_num);
        freeNumText = (TextView) lotteryView.findViewById(ActivityResources.ResId.lottery_free_num);
        rankingOpenButton = (ImageView) lotteryView.findViewById(ActivityResources.ResId.lottery_ranking_open);
        rankingOpenButton.setOnClickListener(this);
        recordText.setOnClickListener(this);
        rotatePan = (RotatePan) lotteryView.findViewById(ActivityResources.ResId.lottery_pan);
        ImageView circleButton = (ImageView) lotteryView.findViewById(ActivityResources.ResId.lottery_pan_circle);
        // The ring image must be an animation drawable, because its drawable is cast to
        // AnimationDrawable just below.
        circleButton.setImageResource(ActivityResources.ResDrawable.anim_lottery_pan_bg);
        lotteryPanButton = (ImageButton) lotteryView.findViewById(ActivityResources.ResId.lottery_pan_btn);
        circleAnimation = (AnimationDrawable) circleButton.getDrawable();
        // The wheel button stays off until the wheel reports viewCreateComplated, so no draw can
        // be requested before prizes are laid out.
        lotteryPanButton.setEnabled(false);
        lotteryPanButton.setOnClickListener(this);
        eggView = (LotteryEggView) lotteryView.findViewById(ActivityResources.ResId.lottery_egg_lay);
        // 缺省页
        defectLayout = (LinearLayout) findViewById(ActivityResources.ResId.act_defect_lay);
        defectText = (TextView) findViewById(ActivityResources.ResId.act_defect_text);
        Button defectButton = (Button) findViewById(ActivityResources.ResId.act_defect_btn);
        defectButton.setOnClickListener(this);
        findViewById(ActivityResources.ResId.LButton).setOnClickListener(this);
        findViewById(ActivityResources.ResId.back_btn).setOnClickListener(this);
        findViewById(ActivityResources.ResId.share_btn).setOnClickListener(this);
        findViewById(ActivityResources.ResId.go_to_act_list).setOnClickListener(this);
        //报名按钮点击
        mineUploadButton.setOnClickListener(this);
        findViewById(ActivityResources.ResId.comment_lay).setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        headerView.findViewById(ActivityResources.ResId.comment_null).setOnClickListener(this);

        // Created once and reused for every comment; onDestroy releases it.
        commentPopup = new AddContentPopupWindow(this, commentSubmitListener, TxAdvertConfig.AD_ID_ACT_COMMENT_LIST_COMMENT,
                getResources().getString(ActivityResources.ResString.act_comment_hint));
        // An extra_data3 of -3 shows the placeholder page at once, without waiting for the
        // presenter.
        if (getIntent() != null && -3 == getIntent().getIntExtra("extra_data3", 0)) {
            showDefectView();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The listener is removed again in onDestroy; loadDetail starts the chain that ends in
        // showDetail and bindActStatus.
        PushEventListenerManager.addListener(this);
        ((ActManageDetailContract.ActManageDetailIPresenter) presenter).loadDetail();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets a visible egg when the screen returns, so a broken egg from the last draw is not
        // left on screen.
        if (eggView.getVisibility() == View.VISIBLE) {
            eggView.reset();
        }
        // 更新抽奖icon角标
        if (UserSession.isLoggedIn()) {
            updateLotteryBadge();
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Any earlier banner is removed and destroyed first, so repeated refreshAd calls do not
        // stack banners in the container.
        if (bannerView != null) {
            adContainer.removeAllViews();
            bannerView.destroy();
        }

        bannerView = new BannerAdHelper().createBanner(this, TxAdvertConfig.AD_ID_ACT_DETAIL, new BannerAdHelper.BannerAdListener() {
            @Override
            public void onBannerReceived() {
                // The container is shown on receive and on exposure; closing removes the banner
                // and hides the container again.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerExposed() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerClosed() {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
                if (bannerView != null) {
                    bannerView.destroy();
                }
            }
        });

        // The load starts before the view is attached; onBannerReceived makes the container
        // visible when an ad arrives.
        bannerView.loadAD();
        adContainer.addView(bannerView, BannerAdHelper.createBannerLayoutParams(this));
    }

    /**
     * 初始化抽奖转盘
     */
    private void showLotteryPan(LotteryInfo data) {
        // Copies the prizes in reverse order: [A, B, C] becomes [C, B, A]. An empty or null list
        // leaves only the filler prize for spreadPrizes.
        List<LotteryPrizeInfo> prizeInfos = new ArrayList<>();
        if(data.prizes != null  && data.prizes.size() > 0) {
            for (int i = data.prizes.size() - 1; i >= 0; i--) {
                prizeInfos.add(data.prizes.get(i));
            }
        }
        String[] prizeBgColor = {"#F25A58","#FFD997","#EA4246","#FF8585","#FFD997"};
        // The filler slot has prize id 0, the value showResponseError spins to when there is a
        // no-prize message, and it uses the server picture when one is given.
        LotteryPrizeInfo defPrize = new LotteryPrizeInfo();
        defPrize.prizeId = 0;
        defPrize.prizeName = "谢谢参与";
        if(!TextUtils.isEmpty(data.notLotteryPic)){
            defPrize.prizePic = data.notLotteryPic;
        }
        prizeList.clear();
        // The spread result replaces prizeList in place, with 8 passed as the slot count.
        prizeList.addAll(PrizeSpreadUtil.spreadPrizes(prizeInfos, defPrize, 8));
        int textSize = getResources().getDimensionPixelSize(ActivityResources.ResDimen.x22);
        int defaultImgWidth = getResources().getDimensionPixelOffset(ActivityResources.ResDimen.x60);
        // Both ratios divide by the same x272 dimension, so they are relative to the wheel size
        // passed to setRotataPanModels.
        float ratioX = (float) getResources().getDimensionPixelOffset(ActivityResources.ResDimen.x230)
                / getResources().getDimensionPixelOffset(ActivityResources.ResDimen.x272);
        float ratioY = (float) getResources().getDimensionPixelOffset(ActivityResources.ResDimen.x170)
                / getResources().getDimensionPixelOffset(ActivityResources.ResDimen.x272);
        try {
            if (prizeList != null && prizeList.size() > 0) {
                rotatePan.setRotataPanModels(prizeList, RotatePan.ImageMode.URL, prizeBgColor, textSize, defaultImgWidth, ratioX, ratioY, ActivityResources.ResDrawable.img_activity01_default_prize);
                // Pull-down refresh stays off while the wheel builds; viewCreateComplated turns it
                // back on.
                refreshListView.setPullRefreshEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rotatePan.setAnimationEndListener(rotateEndListener); //转盘动画结束监听
    }

    /**
     * Shared by the upload screen and the comment detail screen; onActivityResult tells them apart
     * by resultCode alone.
     */
    private static final int REQUEST_CODE = 22377;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1000 reloads the detail; 22357 and 22356 mark the comment saved in the list view
        // tag as praised or not praised.
        if (requestCode == REQUEST_CODE) {
            if (1000 == resultCode) {
                ((ActManageDetailContract.ActManageDetailIPresenter) presenter).fetchDetail();
            }
            Object object = listView.getTag();
            if (object != null) {
                if (object instanceof QuizDetailInfo) {
                    QuizDetailInfo quizTag = (QuizDetailInfo) object;
                    if (resultCode == 22357) {
                        updatePraise(quizTag, true);
                    }
                    if (resultCode == 22356) {
                        updatePraise(quizTag, false);
                    }
                }
            }
        }
    }

    /**
     * 改变点赞信息
     *
     * @param info
     * @param isPraise
     */
    private void updatePraise(QuizDetailInfo info, boolean isPraise) {
        // Same flip-only rule as setQuizPraised, and the adapter is refreshed only when something
        // changed.
        if (info != null) {
            if (isPraise) {
                if (1 != info.isParise) {
                    info.isParise = 1;
                    info.praiseTotal++;
                    quizAdapter.notifyDataSetChanged();
                }
            } else {
                if (0 != info.isParise) {
                    info.isParise = 0;
                    info.praiseTotal--;
                    quizAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 加载评论数据
     *
     * @param pave 页码
     */
    private void loadComments(String pave) {
        // Only isReview "2" shows the comment section and requests the given page; any other value
        // hides the section and the comment bar, disables pull-up and sends no request.
        if ("2".equals(((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo().isReview)) {
            headerView.findViewById(ActivityResources.ResId.neighbor_comment).setVisibility(View.VISIBLE);
            findViewById(ActivityResources.ResId.comment_lay).setVisibility(View.VISIBLE);
            ((ActManageDetailContract.ActManageDetailIPresenter) presenter).loadQuizList(pave);
        } else {
            headerView.findViewById(ActivityResources.ResId.neighbor_comment).setVisibility(View.GONE);
            refreshListView.setBackgroundColor(getResources().getColor(ActivityResources.ResColor.more_light_gray));
            refreshListView.setPullLoadEnabled(false);
            findViewById(ActivityResources.ResId.comment_lay).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered with this in restoreState by view id.
        int id = view.getId();
       if (id == ActivityResources.ResId.LButton || id == ActivityResources.ResId.back_btn) {
            finish();
        } else if (id == ActivityResources.ResId.share_btn) {
            final ActManageDetailInfo detailInfo = ((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo();
            // Sharing needs the detail plus its title, digest and picture; the image address is
            // the image host prefix plus sharePic and the page address carries actId.
            if (detailInfo != null && !TextUtils.isEmpty(String.valueOf(detailInfo.actId))
                    && !TextUtils.isEmpty(detailInfo.shareTitle) && !TextUtils.isEmpty(detailInfo.shareDigest)
                    && !TextUtils.isEmpty(detailInfo.sharePic)) {
                shareDialog = new SharePopupWindow2(this,
                        detailInfo.shareTitle,
                        detailInfo.shareDigest,
                        "https://pic.images.example" + detailInfo.sharePic,
                        AppConfig.apiBaseUrl + "h5/activity-h5-version2/?#/uhomeShare?isSharePage=1&actId=" + detailInfo.actId,"",
                        new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ},
                        new ShareListener() {
                            @Override
                            public String buildShareUrl(String url, ShareChanel chanel) {
                                return url;
                            }

                            @Override
                            public void onChannelSelected(ShareChanel chanel) {
                                // Channel ids are 1 for the chat channel, 2 for its moments feed
                                // and 4 for QQ; an unmatched channel keeps "1".
                                String channelId = "1";
                                if (chanel == ShareChanel.SHARE_CHANEL_WEICHAT) {
                                    channelId = "1";
                                } else if (chanel == ShareChanel.SHARE_CHANEL_PYQ) {
                                    channelId = "2";
                                } else if (chanel == ShareChanel.SHARE_CHANEL_QQ) {
                                    channelId = "4";
                                }
                                ((ActManageDetailContract.ActManageDetailIPresenter) presenter).logShareEvent(channelId);
                            }
                        });
                if (!shareDialog.isShowing() && !isFinishing()) {
                    shareDialog.showAtLocation((View) findViewById(ActivityResources.ResId.act_detail_layout), Gravity.BOTTOM, 0, 0);
                    // The activity id is recorded only when the popup is actually shown.
                    ShareRecordPreferences.getInstance().saveActManageId(String.valueOf(detailInfo.actId));
                }
            }
        }else if (id == ActivityResources.ResId.go_to_act_list || id == ActivityResources.ResId.act_defect_btn) {
           Intent intent = new Intent(this, ActManageListActivity.class);
           startActivity(intent);
       } else if (id == ActivityResources.ResId.comment_lay || id == ActivityResources.ResId.comment_null) {
            ((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo();
            ((ActManageDetailContract.ActManageDetailIPresenter) presenter).startComment();
        } else if (id == ActivityResources.ResId.praise_lay) {
            ((ActManageDetailContract.ActManageDetailIPresenter) presenter).likeActivity();
        } else if (id == ActivityResources.ResId.join_act_tv) {
            // Drops rapid repeated taps so startJoin is not sent twice.
            if (ClickUtils.isFastClick()) return;
            ((ActManageDetailContract.ActManageDetailIPresenter) presenter).startJoin();
        } else if (id == ActivityResources.ResId.mine_upload) {
            String activityId = ((ActManageDetailContract.ActManageDetailIPresenter) presenter).getActId();
            if (activityId == null || TextUtils.isEmpty(activityId)) {
                return;
            }
            Intent intent = new Intent(ActManageDetailActivity.this, MineUploadActivity.class);
            intent.putExtra("extra_data1", activityId);
            startActivity(intent);
        } else if (id == ActivityResources.ResId.show_open_inst) {
            // An unset tag reads as "null", which Boolean.valueOf turns into false, so the first
            // tap expands; ruleLayoutCheck sets the tag to false for the same effect.
            boolean expand = !Boolean.valueOf(String.valueOf(expandImage.getTag()));
            expandImage.setTag(expand);
            if (expand) {
                ruleText.setMaxLines(Integer.MAX_VALUE);
                expandImage.setImageResource(ActivityResources.ResDrawable.btn_list_up);
            } else {
                ruleText.setMaxLines(5);
                expandImage.setImageResource(ActivityResources.ResDrawable.btn_list_down);
            }
        } else if (id == ActivityResources.ResId.lottery_pan_btn) {
            // Passes the previous prize info from the lottery view tag, which is null before the
            // first draw.
            LotteryPrizeInfo prizeInfo = (LotteryPrizeInfo) lotteryView.getTag();
            ((ActManageDetailContract.ActManageDetailIPresenter) presenter).drawLottery(prizeInfo);
        } else if (id == ActivityResources.ResId.lottery_ranking_open) {
            //展开中奖排行
            if (rankingAdapter.getCount() == 3) {
                // A count of exactly 3 means collapsed, so the tap expands to every row: with 7
                // winners it shows 7, and the next tap back to 3. The button is visible only for
                // more than three rows.
                rankingAdapter.setVisibleCount(lotteryUsers.size());
                rankingOpenButton.setImageDrawable(getResources().getDrawable(ActivityResources.ResDrawable.btn_list_up));
                rankingAdapter.notifyDataSetChanged();
            } else {
                rankingAdapter.setVisibleCount(3);
                rankingOpenButton.setImageDrawable(getResources().getDrawable(ActivityResources.ResDrawable.btn_list_down));
                rankingAdapter.notifyDataSetChanged();
            }
        } else if (id == ActivityResources.ResId.to_record) {
            //中奖记录
            Intent intent = new Intent("com.hdwy.uhome.action.WINNING_RECORD_LIST");
            // Opens the winning record list through an implicit intent action.
            startActivity(intent);
        }

    }

    @Override
    protected void onLotteryClick() {
        // Opens the touch lottery screen after the base class handling.
        super.onLotteryClick();
        Intent intent = new Intent(ActManageDetailActivity.this, TouchLotteryActivity.class);
        startActivity(intent);
    }

    /**
     * 显示权限不足的提示
     */
    private void showPurviewTips(){
        // Confirm opens the approval flow; cancel resets a visible egg so it can be tapped again.
        DialogUtils.showConfirmDialog(ActManageDetailActivity.this, ActivityResources.ResString.purview_tips,
                ActivityResources.ResString.cancel, ActivityResources.ResString.call_manager, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        IntentRouter.openApproval(ActManageDetailActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        if(eggView.getVisibility() == View.VISIBLE){
                            eggView.reset();
                        }
                    }
                });
    }

    /**
     * 提交参与线下活动的表单
     */
    private void submitJoinLine() {
        // Checks run in order and stop at the first failure: name, phone present, phone of exactly
        // 11 characters, count present, count not "0", count of at most three characters. Only the
        // exact text "0" is refused, so "00" passes, while "1000" fails on length; sex is not
        // checked and remarks may be empty.
        String userName = lineNameEdit.getText().toString().trim();
        String userPhone = linePhoneEdit.getText().toString().trim();
        String userNum = lineNumEdit.getText().toString().trim();
        String userRemarks = lineRemarksEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showToastRes(ActivityResources.ResString.act_line_name_hint);
            return;
        }
        if (TextUtils.isEmpty(userPhone)) {
            showToastRes(ActivityResources.ResString.act_line_phone_tip);
            return;
        }
        if (userPhone.length() != 11) {
            showToastRes(ActivityResources.ResString.input_num_tip);
            return;
        }
        if (TextUtils.isEmpty(userNum)) {
            showToastRes(ActivityResources.ResString.act_line_num_hint);
            return;
        }

        if (userNum.equals("0")) {
            showToastRes(ActivityResources.ResString.act_line_num_hint_0);
            return;
        }

        if (userNum.length() > 3) {
            showToastRes(ActivityResources.ResString.act_line_num_tips);
            return;
        }
        ((ActManageDetailContract.ActManageDetailIPresenter) presenter).joinLineActivity(userName, userPhone, userNum, userRemarks);
    }

    /**
     * 请求刷新信息
     */
    private void requestRefresh() {
        ((ActManageDetailContract.ActManageDetailIPresenter) presenter).loadHomeSignAct();
    }

    /**
     * For actType "6" the header content is skipped and only bindActStatus runs.
     */
    private void showActDetail(ActManageDetailInfo info) {
        if (!"6".equals(info.actType)) {
            // The indicator width grows with the image count: three pictures give 3 times x18 plus
            // x34.
            int width = info.actPic.size() * getResources().getDimensionPixelSize(ActivityResources.ResDimen.x18)
                    + getResources().getDimensionPixelSize(ActivityResources.ResDimen.x34);
            advertLayout.setIndicatorWidth(width);
            advertLayout.setImageUrls(info.actPic);
            if (TextUtils.isEmpty(info.rulesDesc)) {
                ruleText.setVisibility(View.GONE);
            } else {
                ruleText.setVisibility(View.VISIBLE);
                // Lines are unlimited before measuring, so ruleLayoutCheck, posted 5 ms later,
                // sees the full line count.
                ruleText.setMaxLines(Integer.MAX_VALUE);
                ruleText.setText(Html.fromHtml(info.rulesDesc));
                ruleText.postDelayed(ruleLayoutCheck, 5);
            }
            if (info.joinCount > 0) {  // 参与人数大于0的情况下
                headerView.findViewById(ActivityResources.ResId.act_join_null01).setVisibility(View.GONE);
                // Fewer than five participants are centred with a left padding; with a 1080 px
                // screen, 60 px images and 30 px spacing, three give (1080 - 180 - 60) / 2 = 420
                // px.
                if (info.joinCount < 5) {
                    int imgWidth = getResources().getDimensionPixelSize(ActivityResources.ResDimen.x60);
                    int space = getResources().getDimensionPixelSize(ActivityResources.ResDimen.x30);
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    int leftPadding = (screenWidth - imgWidth * info.joinCount - space * (info.joinCount - 1)) / 2;
                    joinUserGrid.setPadding(leftPadding, 0, 0, 0);
                    joinUserGrid.setNumColumns(info.joinCount);
                } else {
                    joinUserGrid.setPadding(getResources().getDimensionPixelSize(ActivityResources.ResDimen.x150), 0, 0, 0);
                    joinUserGrid.setNumColumns(5);
                }
                headerView.findViewById(ActivityResources.ResId.act_join_title).setVisibility(View.VISIBLE);
                joinUserGrid.setVisibility(View.VISIBLE);
                ((TextView) headerView.findViewById(ActivityResources.ResId.act_join_num)).
                        setText(getString(ActivityResources.ResString.act_join_num, String.valueOf(info.joinCount)));
                // A tenth "more" entry is added when there are more than nine participants but
                // nine avatars; once added, the list has ten items, so a second pass over the same
                // object adds nothing.
                if (info.joinCount > 9 && info.joinList.size() == 9) {
                    info.joinList.add("more");
                }
                joinUserGrid.setAdapter(new JoinUserAdapter(this, info.joinList, ActivityResources.ResLayout.user_img_item));
            } else {
                headerView.findViewById(ActivityResources.ResId.act_join_title).setVisibility(View.GONE);
                joinUserGrid.setVisibility(View.GONE);
                headerView.findViewById(ActivityResources.ResId.act_join_null01).setVisibility(View.VISIBLE);
            }
            loadComments("1");
            // A zero count leaves the praise text as the layout defines it.
            if (info.praiseCount != 0) {
                praiseText.setText(getString(ActivityResources.ResString.praise_num, String.valueOf(info.praiseCount)));
            }
            if ("1".equals(info.isLikeed)) {
                Drawable drawable = getResources().getDrawable(ActivityResources.ResDrawable.icon_zan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseText.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(ActivityResources.ResDrawable.icon_praise01);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseText.setCompoundDrawables(drawable, null, null, null);
            }
        }
        bindActStatus();
    }

    /**
     * 绑定活动状态
     */
    private void bindActStatus() {
        // isReview "2" gives the join button weight 2 instead of 3, which leaves room for the
        // comment bar that loadComments shows in that case.
        ActManageDetailInfo detailInfo = ((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo();
        if("2".equals(detailInfo.isReview)){
            joinButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f));
        } else {
            joinButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3f));
        }
        // The type branch sets which widgets show and starts type-specific loads; the status
        // branch below runs afterwards, so actStatus "1" or "3" overrides the text the type branch
        // set.
        if (detailInfo.actType != null && !TextUtils.isEmpty(detailInfo.actType)) {
            if ("1".equals(detailInfo.actType)) {
                mineUploadButton.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.VISIBLE);
                joinButton.setText(ActivityResources.ResString.act_line_join);
            } else if ("2".equals(detailInfo.actType)) {
                mineUploadButton.setVisibility(View.GONE);
                joinContainer.setVisibility(View.GONE);
                // A lottery without comments hides the bottom bar and lets the list fill the
                // screen.
                if ("1".equals(detailInfo.isReview)) {
                    findViewById(ActivityResources.ResId.act_bottom_lay).setVisibility(View.GONE);
                    refreshListView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
                ((ActManageDetailContract.ActManageDetailIPresenter) presenter).loadLotteryInfo();
                showLotteryView();
            } else if ("3".equals(detailInfo.actType)) {
                mineUploadButton.setVisibility(View.GONE);
            } else if ("4".equals(detailInfo.actType)) {
                mineUploadButton.setVisibility(View.GONE);
            } else if ("5".equals(detailInfo.actType)) {
                mineUploadButton.setVisibility(View.GONE);
                joinButton.setVisibility(View.VISIBLE);
                headerView.findViewById(ActivityResources.ResId.act_join_null02).setVisibility(View.VISIBLE);
                ((TextView) headerView.findViewById(ActivityResources.ResId.act_join_num)).setText(getString(ActivityResources.ResString.act_line_join_num, String.valueOf(detailInfo.joinCount)));
                ((ActManageDetailContract.ActManageDetailIPresenter) presenter).loadLineJoinCount();
                showJoinView();
            }else if ("7".equals(detailInfo.actType)) {
                mineUploadButton.setVisibility(View.GONE);
                // "payManagementFee" hides the join button, and without comments the bottom bar
                // too; "completeTask" also loads the home sign activity.
                if("payManagementFee".equals(detailInfo.triggerEvent)){
                    joinButton.setVisibility(View.GONE);
                    if ("1".equals(detailInfo.isReview)){
                        findViewById(ActivityResources.ResId.act_bottom_lay).setVisibility(View.GONE);
                        refreshListView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    }
                }else {
                    joinButton.setVisibility(View.VISIBLE);
                    joinButton.setText(ActivityResources.ResString.act_line_join);
                }
                if("completeTask".equals(detailInfo.triggerEvent)){
                    ((ActManageDetailContract.ActManageDetailIPresenter) presenter).loadHomeSignAct();
                }
            }
            findViewById(ActivityResources.ResId.act_title).setVisibility(View.VISIBLE);
        }
        if (detailInfo.actStatus != null && !TextUtils.isEmpty(detailInfo.actStatus)) {
            // 活动状态
            if ("1".equals(detailInfo.actStatus)) {
                joinButton.setText(ActivityResources.ResString.act_no_begin);
                joinButton.setEnabled(false);
                joinButton.setBackgroundColor(getResources().getColor(ActivityResources.ResColor.gray5));
            } else if ("3".equals(detailInfo.actStatus)) {
                joinButton.setText(ActivityResources.ResString.act_is_end);
                joinButton.setEnabled(false);
                joinButton.setBackgroundColor(getResources().getColor(ActivityResources.ResColor.gray5));
            } else {
                // Any other status enables the button; showLineAct may disable it again when the
                // sign-up info arrives.
                joinButton.setEnabled(true);
            }
        }
    }


    /**
     * 显示抽奖UI
     */
    private void showLotteryView(){
        // Adds the lottery view only when the container is empty, so it never holds both the
        // lottery view and the form.
        actContainer.setVisibility(View.VISIBLE);
        if(actContainer.getChildCount() == 0){
            actContainer.addView(lotteryView);
        }
    }

    /**
     * 显示参与UI
     */
    private void showJoinView(){
        actContainer.setVisibility(View.VISIBLE);
        if(actContainer.getChildCount()== 0){
            actContainer.addView(lineFormView);
        }
    }

    /**
     * 显示评论框
     */
    private void showCommentPopup() {
        // Skips showing when already open or when the activity is finishing.
        if (!commentPopup.isShowing() && !isFinishing()) {
            commentPopup.show();
        }
    }

    /**
     * 显示缺省布局
     */
    private void showDefectView() {
        // Replaces the content with the placeholder: list and bottom bar hidden, header fully
        // opaque with a plain back arrow, and the placeholder message shown.
        Drawable drawable = getResources().getDrawable(ActivityResources.ResDrawable.btn_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Button backButton = (Button) findViewById(ActivityResources.ResId.LButton);
        backButton.setCompoundDrawables(drawable, null, null, null);
        backButton.setText("");
        findViewById(ActivityResources.ResId.act_title).setVisibility(View.VISIBLE);
        findViewById(ActivityResources.ResId.back_share_view).setVisibility(View.GONE);
        findViewById(ActivityResources.ResId.class_list_header).setVisibility(View.VISIBLE);
        findViewById(ActivityResources.ResId.class_list_header).setAlpha(1f);
        backButton.setVisibility(View.VISIBLE);
        refreshListView.setVisibility(View.GONE);
        findViewById(ActivityResources.ResId.act_bottom_lay).setVisibility(View.GONE);
        defectLayout.setVisibility(View.VISIBLE);
        defectText.setText(ActivityResources.ResString.act_defect_text);
    }

    /**
     * Focus moves to rootView before hiding, and its window token is used for the soft input call.
     */
    public void hideKeyBoard(View rootView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            rootView.requestFocus();
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed, the popup is released, the push listener is removed and pending
        // handler messages are dropped before super.onDestroy.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if(lotteryResultDialog!= null && lotteryResultDialog.isShowing()){
            lotteryResultDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (commentPopup != null){
            commentPopup.onDestroy();
            if (commentPopup.isShowing()){
                commentPopup.dismiss();
            }
        }

        PushEventListenerManager.removeListener(this);

        // Removes queued handler messages, so a pending draw hint update or egg reset does not run
        // after the views are gone.
        handler.removeCallbacksAndMessages(null);

        if(bannerView != null){
            bannerView.destroy();
        }
        super.onDestroy();
    }


    /**
     * 列表滚动时收起键盘并切换标题栏
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A touch scroll clears the current focus and hides the keyboard, for instance while
            // typing in the sign-up form.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    focusedView.clearFocus();
                }
                hideKeyBoard(refreshListView);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (headerView != null) {
                // Once the header has scrolled farther than the image height, the bar shows the
                // back arrow with the activity name and turns opaque; with a 360 px image and a
                // header top of -400, 400 exceeds 360 and the title shows.
                int limit = advertLayout.getHeight();
                if (Math.abs(headerView.getTop()) > limit) {
                    //标题
                    Drawable drawable = getResources().getDrawable(ActivityResources.ResDrawable.btn_back);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    Button backButton = (Button) findViewById(ActivityResources.ResId.LButton);
                    backButton.setCompoundDrawables(drawable, null, null, null);
                    backButton.setText(((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo().actName);
                    findViewById(ActivityResources.ResId.back_share_view).setVisibility(View.INVISIBLE);
                    findViewById(ActivityResources.ResId.class_list_header).setAlpha(1f);
                } else {
                    //标题
                    ((Button) findViewById(ActivityResources.ResId.LButton)).setText("");
                    findViewById(ActivityResources.ResId.back_share_view).setVisibility(View.VISIBLE);
                    findViewById(ActivityResources.ResId.class_list_header).setAlpha(0f);
                }
                findViewById(ActivityResources.ResId.class_list_header).invalidate();
            }
        }
    };
    /**
     * 评论的点击监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The comment row is read from the quiz_title tag and also stored in the list view
                // tag, so onActivityResult can update its praise after the detail screen returns.
                View quizView = view.findViewById(ActivityResources.ResId.quiz_title);
                if (quizView != null) {
                    Object object = quizView.getTag();
                    if (object != null) {
                        if (object instanceof QuizDetailInfo) {
                            QuizDetailInfo info = (QuizDetailInfo) object;
                            listView.setTag(info);
                            Intent intent = new Intent("com.hdwy.uhome.action.NEIGHBOR_DETAIL");
                            intent.putExtra("extra_data1", String.valueOf(info.quizId));
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 评论的监听
     */
    private View.OnClickListener quizClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ActivityResources.ResId.attion_view) {
                Object object = v.getTag();
                // The clicked view is remembered before the tag check, so setQuizPraised later
                // finds the row behind the click.
                currentQuizView = v;
                if (object != null) {
                    if (object instanceof QuizDetailInfo) {
                        QuizDetailInfo info = (QuizDetailInfo) object;
                        ((ActManageDetailContract.ActManageDetailIPresenter) presenter).toggleQuizPraise(info);
                    }
                }
            } else if (id == CustomImageLayout.SHOW_IMAGE_DEFAULT_ID) {
                // Every path is prefixed with the image host and followed by a comma, so two paths
                // a and b give "prefix a, prefix b," with a trailing comma; the index selects the
                // first image shown.
                Object object = v.getTag(CustomImageLayout.SHOW_IMAGE_DEFAULT_ID);
                if (object != null) {
                    if (object instanceof ActImageVo) {
                        ActImageVo actImageVo = ((ActImageVo) object);
                        StringBuffer sb = new StringBuffer();
                        for (String path : actImageVo.paths) {
                            sb.append("https://pic.images.example" + path);
                            sb.append(",");
                        }
                        Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
                        intent.putExtra("image_from_server", true);
                        intent.putExtra("image_current_index", actImageVo.index);
                        intent.putExtra("image_string_path", sb.toString());
                        startActivity(intent);
                    }
                }
            }
        }
    };
    /**
     * 活动规则超过五行时折叠并显示展开按钮
     */
    private Runnable ruleLayoutCheck = new Runnable() {
        @Override
        public void run() {
            // Five lines or fewer hide the expand button; longer rules are cut to five lines with
            // an ellipsis and the tag is set to false so the next tap expands.
            if (ruleText.getLineCount() <= 5) {
                expandImage.setVisibility(View.GONE);
            } else {
                ruleText.setSingleLine(false);
                ruleText.setMaxLines(5);
                ruleText.setEllipsize(TextUtils.TruncateAt.END);
                ruleText.invalidate();
                expandImage.setVisibility(View.VISIBLE);
                expandImage.setImageResource(ActivityResources.ResDrawable.btn_list_down);
                expandImage.setTag(false);
            }
        }
    };
    /**
     * 性别的选择
     */
    private RadioGroup.OnCheckedChangeListener sexCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other checked id leaves the tag as it was.
            if (checkedId == ActivityResources.ResId.act_line_man) {
                sexGroup.setTag("1");
            } else if (checkedId == ActivityResources.ResId.act_line_woman) {
                sexGroup.setTag("2");
            }
        }
    };
    /**
     * 刷新的监听
     */
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        // Pull-down reloads the detail, whose callback runs showActDetail and loads comments from
        // page 1 again.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            ((ActManageDetailContract.ActManageDetailIPresenter) presenter).fetchDetail();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The next page is requested only while pageNo is below totalPage; with pageNo 2 and
            // totalPage 2 the spinner is just closed.
            Object pageTag = refreshListView.getTag();
            if (pageTag != null) {
                PageInfo info = (PageInfo) pageTag;
                if (info.pageNo < info.totalPage) {
                    int pageNo = info.pageNo + 1;
                    if (((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo() != null) {
                        loadComments(String.valueOf(pageNo));
                    }
                } else {
                    refreshListView.onPullUpRefreshComplete();
                }
            }
            // Keeps the list from scrolling to the bottom when the new rows arrive.
            listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        }
    };

    /**
     * 抽奖的回调
     */
    private RotatePan.AnimationEndListener rotateEndListener = new RotatePan.AnimationEndListener() {
        @Override
        public void endAnimation(int position, Object object) {
            // The tag is true once the handler has shown the paid-draw text, so paid draws get a
            // toast with the price.
            if(freeNumText.getTag() != null && (boolean)(freeNumText.getTag())){
                String title = ((ActManageDetailContract.ActManageDetailIPresenter) presenter).getLotteryPrice();
                showToast4(getString(ActivityResources.ResString.lottery_value, title));
            }
            if (circleAnimation != null && circleAnimation.isRunning()) {
                circleAnimation.stop();
            }
            // The dialog type "2" is for the wheel; its dismissal goes through dismissListener to
            // handler message 1, and the lottery info is reloaded at once.
            LotteryPrizeInfo prizeInfo = (LotteryPrizeInfo) lotteryView.getTag();
            if (prizeInfo != null) {
                lotteryResultDialog = new LotteryResultDialog(ActManageDetailActivity.this, prizeInfo, "2", true);
                lotteryResultDialog.show();
                lotteryResultDialog.setOnDismissListener(dismissListener);
            }
            ((ActManageDetailContract.ActManageDetailIPresenter) presenter).loadLotteryInfo(); //更新抽奖信息
        }

        @Override
        public void viewCreateComplated() {
            // Fired when the wheel has its prizes laid out; enables drawing and pull-down refresh
            // again.
            lotteryPanButton.setEnabled(true);
            refreshListView.setPullRefreshEnabled(true);
        }
    };

    /**
     * Only a closing LotteryResultDialog posts message 1; other dialogs that share this listener
     * are ignored.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if(dialog instanceof LotteryResultDialog){
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * 1：刷新抽奖次数提示并重置金蛋；2：只重置金蛋
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 rebuilds the draw hint from the counts in the last prize response rather
            // than from fresh lottery info; the paid text appears only with a non-empty price and
            // then sets the freeNumText tag to true.
            if(msg.what == 1){
                LotteryPrizeInfo prizeInfo = (LotteryPrizeInfo) lotteryView.getTag();
                if (prizeInfo != null) {
                    String title = ((ActManageDetailContract.ActManageDetailIPresenter) presenter).getLotteryPrice();
                    freeNumText.setVisibility(View.VISIBLE);
                    if (prizeInfo.freeLotterys > 0) { // 免费次数大于0
                        freeNumText.setText(getString(ActivityResources.ResString.lottery_free_num, String.valueOf(prizeInfo.freeLotterys)));
                    } else if (prizeInfo.lotteryTimes > 0) { //免费次数等于0，剩余总次数大于0
                        if(title != null && !TextUtils.isEmpty(title)) {
                            freeNumText.setText(getString(ActivityResources.ResString.lottery_all_num,
                                    String.valueOf(prizeInfo.lotteryTimes), title));
                            freeNumText.setTag(true);
                        }
                    } else { // 免费次数、总次数都等于0
                        freeNumText.setText(ActivityResources.ResString.lottery_num_over);
                    }
                }
                if(eggView.getVisibility() == View.VISIBLE){
                    eggView.reset();
                }
            }else if(msg.what == 2){
                if(eggView != null && eggView.getVisibility() == View.VISIBLE){
                    eggView.reset();
                }
            }
        }
    };

    /**
     * 砸金蛋点击的处理
     */
    private LotteryEggView.EggListener eggListener = new LotteryEggView.EggListener() {
        @Override
        public void onEggClick() {
            // A not-started activity posts message 1 and an ended one message 2; a known prize
            // response with no draws left only shows a toast. Otherwise a joinObj containing "1"
            // but no "0" with userType 5 gets the no-permission prompt, so "1" is refused and
            // "0,1" draws.
            ActManageDetailInfo detailInfo = ((ActManageDetailContract.ActManageDetailIPresenter) presenter).getDetailInfo();
            LotteryPrizeInfo prizeInfo = (LotteryPrizeInfo) lotteryView.getTag();
            if ("1".equals(detailInfo.actStatus)) {
                showToastRes(ActivityResources.ResString.act_not_begin);
                handler.sendEmptyMessage(1);
            } else if ("3".equals(detailInfo.actStatus)) {
                showToastRes(ActivityResources.ResString.act_ending);
                handler.sendEmptyMessage(2);
            }else if (prizeInfo != null && prizeInfo.lotteryTimes <= 0){
                showToastRes(ActivityResources.ResString.lottery_num_over_tip);
            }else {
                if(!String.valueOf(detailInfo.joinObj).contains("0") && String.valueOf(detailInfo.joinObj).contains("1") && userInfo.userType==5){
                    showPurviewTips();
                }else {
                    ((ActManageDetailContract.ActManageDetailIPresenter) presenter).requestLottery();
                }
            }
        }

        @Override
        public void onEggBroken() {
            // Same flow as the wheel end, with dialog type "1" for the egg.
            if(freeNumText.getTag() != null && (boolean)(freeNumText.getTag())){
                String title = ((ActManageDetailContract.ActManageDetailIPresenter) presenter).getLotteryPrice();
                showToast4(getString(ActivityResources.ResString.lottery_value, title));
            }
            LotteryPrizeInfo prizeInfo = (LotteryPrizeInfo) lotteryView.getTag();
            if (prizeInfo != null) {
                lotteryResultDialog = new LotteryResultDialog(ActManageDetailActivity.this, prizeInfo, "1", true);
                lotteryResultDialog.show();
                lotteryResultDialog.setOnDismissListener(dismissListener);
            }
            ((ActManageDetailContract.ActManageDetailIPresenter) presenter).loadLotteryInfo(); //更新抽奖信息
        }
    };

    /**
     * 评论的提交的回调
     */
    private AddContentPopupWindow.InputListener commentSubmitListener = new AddContentPopupWindow.InputListener() {
        // Forwards the typed comment; the popup closes only when onSubmitSuccess is called back.
        @Override
        public void onSubmit(String comment) {
            ((ActManageDetailContract.ActManageDetailIPresenter) presenter).commentActivity(comment);
        }
    };

    @Override
    public void onRaised(String what, Object object) {
        // Only the "50001" event is handled, and the lottery badge is refreshed just for a
        // logged-in user.
        if("50001".equals(what)){
            if(UserSession.isLoggedIn()){
                updateLotteryBadge();
            }
        }
    }

    /**
     * Nothing needs undoing when the push listener is removed.
     */
    @Override
    public void onRemove() {

    }
}
