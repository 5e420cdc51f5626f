/*
 * Shows one article in a screen that combines an embedded HTML page with native sections: channel
 * header, like avatars, hot comments, a paged comment list, a swipeable comment card deck,
 * recommendations, an ad slot, a report dialog and a share popup. The anonymous view object built
 * in createPresenterApi receives every presenter callback and routes it to a private UI method
 * here. Lists, page info and the flags canLoadMore and cardsOutdated live in the presenter, so
 * this class reads and writes them on every step. restoreState must bind the views before
 * initListeners and initData use them. initData starts the page load, and the native detail
 * request is only made when the page reports it has finished.
 */
package com.welvaza.socialcontact.module.pgc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.log.Logger;
import com.framework.lib.net.cookie.PersistentCookieStore;
import com.framework.view.iv.CircleImageView;
import com.framework.view.scroll.NoScrollListView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.welvaza.baselib.callback.ActivityListener;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.baselib.view.popup.GuidePopupWindow;
import com.welvaza.baselib.view.scroll.ObservableStateScrollView;
import com.welvaza.baselib.view.slideCardView.CardItemTouchHelperCallback;
import com.welvaza.baselib.view.slideCardView.CardLayoutManager;
import com.welvaza.baselib.view.slideCardView.OnCardSwipeListener;
import com.welvaza.baselib.view.webview.CustomWebView;
import com.welvaza.common.adapter.RecyclerViewHolder;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.AddContentPopupWindow;
import com.welvaza.common.view.ViewDataAdapter;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.common.model.PraiseVo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.social.module.pgc.model.RecomInfo;
import com.welvaza.model.social.module.ugc.model.ChildComment;
import com.welvaza.model.social.module.ugc.model.ParentComment;
import com.welvaza.model.social.module.ugc.model.ParentCommentInfo;
import com.welvaza.model.social.module.ugc.model.SendQuizInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.social.module.pgc.contract.PictorialDetailViewContract;
import com.welvaza.presenter.social.module.pgc.presenter.PictorialDetailPresenter;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.pgc.adapter.MoreViewAdapter;
import com.welvaza.socialcontact.module.pgc.adapter.PgcCommentCardAdapter;
import com.welvaza.socialcontact.module.ugc.adapter.ParentCommentAdapter;
import com.welvaza.socialcontact.module.ugc.ui.PersonalHomePageActivity;
import com.welvaza.socialcontact.module.ugc.ui.SharePgcActivity;
import com.welvaza.socialcontact.module.ugc.view.ChildCommentPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick below serves the header, bottom-bar and card-panel buttons by switching on the
 * view id; the comment rows, the dialog and the popups use separate listener fields.
 */
public class PictorialDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts null and is set back to null in onDestroy, so the teardown block there runs at most
     * once.
     */
    private CustomWebView webView = null;
    private TextView collectText;
    private TextView commentTotalText;
    private ImageView commentBulbImage;
    private ObservableStateScrollView scrollView;
    private ProgressBar pageProgressBar;
    private NoScrollListView hotCommentList;
    /**
     * Only built when hot comments exist, so it can still be null when a reply-list toggle
     * arrives; that handler checks it before notifying.
     */
    private ParentCommentAdapter hotCommentAdapter;
    /**
     * Holds the recommendation list, not comments: showRecomList gives it a MoreViewAdapter, and
     * its item clicks open another instance of this activity.
     */
    private NoScrollListView ugcCommentList;
    private ChildCommentPopupWindow ugcCommentPopup;
    private LinearLayout titleLayout;
    private ImageView titleImage;
    private TextView channelNameText;

    private RelativeLayout recomLayout;
    private ProgressBar refreshProgress;
    private ImageView leftButton;
    private ImageView rightButton;
    private ImageView closeButton;
    private ImageView helpButton;
    private RelativeLayout refreshLoadingLayout;
    private LinearLayout refreshLayout;
    private Button refreshButton;
    private RecyclerView cardRecyclerView;
    /**
     * cardAdapter and cardTouchCallback are only created inside showCommentCard, when the deck is
     * rebuilt from the comment list.
     */
    private PgcCommentCardAdapter cardAdapter;
    private CardItemTouchHelperCallback cardTouchCallback;
    /**
     * Besides showing the report reasons, its tag holds the selected reason index as an Integer.
     * dialogItemClickListener writes the tag and dialogButtonListener reads it.
     */
    private ListView dialogListView;
    /**
     * A new dialog is created every time report reasons arrive, and this field is replaced;
     * onReportSuccess dismisses whichever dialog was created last.
     */
    private Dialog reportDialog;
    private ViewDataAdapter dialogAdapter;
    private AddContentPopupWindow commentInputPopup;
    private ParentCommentAdapter commentAdapter;
    /**
     * Read once in restoreState. Each comment tap compares its userId with the comment author to
     * choose between the delete popup and the reply input.
     */
    private UserInfo userInfo;
    /**
     * Built lazily on the first share tap and reused after that, so the title, description and
     * URLs are the ones read at that first tap.
     */
    private SharePopupWindow2 shareDialog;
    private NativeAdContainer adContainer;
    private TextView browseTimeText;
    /**
     * Stays null unless the launching intent carries a non-empty "entrance_type" extra. It decides
     * whether the browse-time label is shown and updated.
     */
    private String entranceType;

    @Override
    protected IBasePresenter createPresenter() {
        // Delegates to the protected factory below. Every cast of presenter in this class to
        // PictorialDetailPresenterApi depends on that factory returning such an object.
        return createPresenterApi();
    }

    @Override
    protected int getLayoutId() {
        // Android 9及以上为WebView设置数据目录后缀
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The data-directory suffix is set before the layout that holds the web view is
            // returned. If the call throws IllegalStateException, the exception is only logged and
            // the layout id is still returned.
            try {
                WebView.setDataDirectorySuffix("_other");
            } catch (IllegalStateException e) {
                Logger.error(e);
            }
        }
        return R.layout.pictorial_detail;
    }

    /**
     * Each override first calls super, then updates this activity. The presenter's results
     * therefore reach the screen only through these methods, which makes this object the one link
     * between the asynchronous loads and the views.
     */
    protected PictorialDetailViewContract.PictorialDetailPresenterApi createPresenterApi() {
        return new PictorialDetailPresenter(new PictorialDetailViewContract.PictorialDetailView(this) {
            @Override
            public void onAdStateChanged(boolean show) {
                super.onAdStateChanged(show);
                //广告
                if (show) {
                    // The container and its divider change visibility together; ad data is bound
                    // only on the show path.
                    adContainer.setVisibility(View.VISIBLE);
                    PictorialDetailActivity.this.findViewById(R.id.pgc_ad_content_divider).setVisibility(View.VISIBLE);
                    PictorialDetailActivity.this.showAd(((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getAdData());
                } else {
                    adContainer.setVisibility(View.GONE);
                    PictorialDetailActivity.this.findViewById(R.id.pgc_ad_content_divider).setVisibility(View.GONE);
                }
            }

            @Override
            public void showPictorial() {
                // Runs once the article detail is available. It requests the like list, the hot
                // comments and page "1" of the comments, then fills the header from the loaded
                // article, so getPictorial must be non-null here.
                super.showPictorial();
                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).loadPraiseList();
                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).loadHotComments();
                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).loadComments("1");
                refreshHeaderInfo();
                // TextUtils.isEmpty guards against a null entranceType before the case-insensitive
                // comparison with the fixed action string; any other entrance keeps the label
                // hidden.
                if (!TextUtils.isEmpty(entranceType) && entranceType.equalsIgnoreCase("com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL")) {
                    // 物业
                    browseTimeText.setVisibility(View.VISIBLE);
                }else {
                    //业主
                    browseTimeText.setVisibility(View.GONE);
                }

                //注册监听
                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).startBrowseTiming();
            }

            @Override
            public void onPraiseListLoaded() {
                super.onPraiseListLoaded();
                showPraiseList();
            }

            @Override
            public void showHotComments() {
                super.showHotComments();
                PictorialDetailActivity.this.showHotComments();
            }

            @Override
            public void onCommentsLoadFailed() {
                // Turning canLoadMore back on lets the next scroll to the bottom retry. Swapping
                // the spinner for the refresh layout lets the refresh button request pageNo + 1
                // again.
                super.onCommentsLoadFailed();
                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).setCanLoadMore(true);
                refreshProgress.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCommentsChanged() {
                super.onCommentsChanged();
                showCommentList();
            }

            @Override
            public void onCardDataChanged() {
                super.onCardDataChanged();
                // Any change to the card data is treated as the deck being exhausted: the panel
                // closes and cards are marked outdated.
                onNoMoreCardData();
            }

            @Override
            public void onRecommendLoadFailed() {
                super.onRecommendLoadFailed();
                // A failed recommendation load only clears the loading indicators and refreshes
                // the current deck; no error text is shown.
                onCardLoaded();
            }

            @Override
            public void onRecommendLoaded() {
                super.onRecommendLoaded();
                showRecomList();
            }

            @Override
            public void onPictorialDeleted() {
                super.onPictorialDeleted();
                showDeletedState();
            }

            @Override
            public void onReportReasonsLoaded() {
                super.onReportReasonsLoaded();
                //举报字典
                showReportDialog();
            }

            @Override
            public void onReportSubmitted() {
                super.onReportSubmitted();
                //举报成功
                onReportSuccess();
            }

            @Override
            public void onCommentAdded() {
                super.onCommentAdded();
                // Once a comment is added, the input popup closes and the reply target is reset
                // through hideCommentInput.
                onCardClosed();
            }

            @Override
            public void onLastCardRemoved() {
                super.onLastCardRemoved();
                //显示下个图文
                loadNextPage();
            }

            @Override
            public void onFavoriteChanged() {
                super.onFavoriteChanged();
                updateCollectAndLike();
            }

            @Override
            public void onBrowseTimeTick(long millis) {
                //更新浏览时间
                if (!TextUtils.isEmpty(entranceType) && entranceType.equalsIgnoreCase("com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL")) {
                    // 物业
                    if (browseTimeText.getVisibility() != View.VISIBLE) {
                        browseTimeText.setVisibility(View.VISIBLE);
                    }
                    browseTimeText.setText(String.format(getResources().getString(R.string.pgc_browse_time_count), millis / 1000));
                }
            }

            @Override
            public void onBrowseTimerFinished() {
                // Hides the label whatever the entrance type; a later tick for the matching
                // entrance shows it again.
                browseTimeText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing for a null advert. Otherwise only the content layout is registered as clickable
     * with the ad SDK, and the image falls back to the default drawable while loading or on
     * failure.
     */
    private void showAd(NativeUnifiedADData advert) {
        if (advert != null) {
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add((LinearLayout) findViewById(R.id.pgc_ad_content_layout));
            advert.bindAdToView(getActivity(), adContainer, null, clickableViews);
            ImageLoader.displayImage(getActivity(), (ImageView) findViewById(R.id.advert_img), advert.getImgUrl(), R.drawable.pic_default_330x220);
            ((TextView) findViewById(R.id.advert_text)).setText(advert.getDesc());
        }
    }

    /**
     * isCollect above zero selects the pressed icon. The bounds must be set by hand because
     * setCompoundDrawables draws a drawable with empty bounds as nothing. Assumes getPictorial is
     * non-null.
     */
    private void updateCollectAndLike() {
        Drawable drawable;
        if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().isCollect > 0) {
            drawable = getResources().getDrawable(R.drawable.btn_bottom_like_pre);
        } else {
            drawable = getResources().getDrawable(R.drawable.btn_bottom_like_nor);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        collectText.setCompoundDrawables(drawable, null, null, null);
        setCollectCount(((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().likeItTotal);
    }

    private void onNoMoreCardData() {
        // The "no more" toast appears only if the deck's reply list still held entries; a null or
        // empty list closes the panel silently.
        if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getReplyList() != null && ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getReplyList().size() > 0) {
            showToastRes(R.string.ugc_desc_not_data);
        }
        findViewById(R.id.attitude_comment_view).setVisibility(View.GONE);
        ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).setCardsOutdated(true);
        refreshLoadingLayout.setVisibility(View.GONE);

    }

    private void onCardClosed() {
        hideCommentInput();
    }

    private void onReportSuccess() {
        showToastRes(R.string.ugc_report_success);
        reportDialog.dismiss();
    }

    /**
     * Builds a full-width dialog pinned to the bottom. The list view is looked up again each time,
     * so its tag starts empty and the submit button asks for a reason until one is picked.
     */
    private void showReportDialog() {
        reportDialog = new Dialog(PictorialDetailActivity.this, R.style.BottomDialog);
        View content1 = LayoutInflater.from(PictorialDetailActivity.this).inflate(R.layout.dialog_content_normal, null);
        reportDialog.setContentView(content1);
        ViewGroup.LayoutParams params = content1.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        content1.setLayoutParams(params);
        // All setup, including show and the listeners, is skipped when the dialog has no window,
        // so in that case the dialog is never displayed.
        if (reportDialog.getWindow() != null) {
            reportDialog.getWindow().setGravity(Gravity.BOTTOM);
            reportDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            reportDialog.show();
            reportDialog.findViewById(R.id.dialog_ugc_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportDialog.dismiss();
                }
            });
            dialogListView = reportDialog.findViewById(R.id.dialog_ugc_listview);
            // The adapter is given the presenter's reason list itself; dialogItemClickListener
            // changes the isChecked flags on those same objects.
            dialogAdapter = new ViewDataAdapter(PictorialDetailActivity.this, ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getViewDataList(), R.layout.view_single_item_submit, true);
            dialogListView.setAdapter(dialogAdapter);
            dialogAdapter.notifyDataSetChanged();
            dialogListView.setOnItemClickListener(dialogItemClickListener);
            reportDialog.findViewById(R.id.dialog_ugc_btn).setOnClickListener(dialogButtonListener);
        }
    }

    private void showRecomList() {
        // Clears every loading state of the card panel and hides the like/dislike controls,
        // because the recommendation view replaces the deck in that space.
        refreshLoadingLayout.setVisibility(View.GONE);
        refreshProgress.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        findViewById(R.id.pgc_comment_hate_and_like).setVisibility(View.GONE);
        // An empty recommendation list falls through to onNoMoreCardData, which closes the whole
        // card panel.
        if (!((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getMoreViewList().isEmpty()) {
            helpButton.setVisibility(View.GONE);
            recomLayout.setVisibility(View.VISIBLE);
            MoreViewAdapter adapter = new MoreViewAdapter(this, ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getMoreViewList(), R.layout.item_ugc_moreview);
            ugcCommentList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            onNoMoreCardData();
        }
    }

    /**
     * Used when recommendations fail. The null check covers the case where the deck was never
     * built because showCommentCard had not run yet.
     */
    private void onCardLoaded() {
        refreshLoadingLayout.setVisibility(View.GONE);
        refreshProgress.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    private void showCommentList() {
        ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).setCanLoadMore(true);
        //评论列表
        findViewById(R.id.comment_list_view).setVisibility(View.VISIBLE);
        // The count shown is pageInfo.totalCount, the server total, not the number of rows loaded
        // so far. With two of five pages loaded the bar still shows the full total.
        if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getCommentList().size() > 0) {
            setCommentCount(((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPageInfo().totalCount);
            findViewById(R.id.no_data_icon).setVisibility(View.GONE);
            commentAdapter.notifyDataSetChanged();
        } else {
            ((TextView) findViewById(R.id.no_data_icon)).setText(Html.fromHtml(getResources().getString(R.string.no_body_comment)));
            findViewById(R.id.no_data_icon).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter is created on every call; an empty list leaves the hot-comment section as it
     * was.
     */
    private void showHotComments() {
        if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getHotCommentList().size() > 0) {
            findViewById(R.id.hot_comment_view).setVisibility(View.VISIBLE);
            hotCommentAdapter = new ParentCommentAdapter(this, ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getHotCommentList(), "", R.layout.parent_comment_item, commentClickListener);
            hotCommentList.setAdapter(hotCommentAdapter);
            hotCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The share button is hidden because sharing a deleted article makes no sense;
     * refreshHeaderInfo is what shows it again.
     */
    private void showDeletedState() {
        findViewById(R.id.empty_lay).setVisibility(View.VISIBLE);
        showEmptyImageAndText(R.drawable.pic_default_delete, R.string.pgc_delete_tip);
        findViewById(R.id.RButton).setVisibility(View.GONE);
    }

    private void showPraiseList() {
        //点赞列表
        if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPraiseList().likeIt != null && ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPraiseList().likeIt.size() > 0) {
            findViewById(R.id.praise_view).setVisibility(View.VISIBLE);
            showPraiseAvatars(((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPraiseList().likeIt);
            ((TextView) findViewById(R.id.praise_total)).setText(Html.fromHtml(getResources().getString(R.string.praise_all_count, ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPraiseList().likeItCount)));
        } else {
            findViewById(R.id.praise_view).setVisibility(View.GONE);
        }
    }

    private void refreshHeaderInfo() {
        updateCollectAndLike();
        // The channel id is stored as the tag of the title layout. onClick reads it back with a
        // String cast, so the id is expected to be a String.
        titleLayout.setTag(((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().channelId);
        // Channel name and icon are only ever made visible here, never hidden, and each shows only
        // when its value is non-empty.
        if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().channelName != null && !TextUtils.isEmpty(((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().channelName)) {
            channelNameText.setVisibility(View.VISIBLE);
            channelNameText.setText(getString(R.string.pgc_channel_name, (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().channelName)));
        }
        if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().channelIcon != null && !TextUtils.isEmpty(((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().channelIcon)) {
            findViewById(R.id.title_img_lay).setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the icon field into a String before it is
            // handed to the loader.
            ImageLoader.loadImage((Context) this, titleImage, (Object) ("" + (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().channelIcon)), R.drawable.pic_default_142x142);
        }
        findViewById(R.id.RButton).setVisibility(View.VISIBLE);
    }

    /**
     * Binds every view and sets the initial visibility. It must run before initListeners, which
     * uses titleLayout, refreshButton and the card buttons, and before initData, which loads the
     * web view.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        webView = (CustomWebView) findViewById(R.id.pictorial_html_content);
        collectText = (TextView) findViewById(R.id.pictorial_collect);
        commentTotalText = (TextView) findViewById(R.id.pictorial_comment_total);
        commentBulbImage = (ImageView) findViewById(R.id.pictorial_comment_bulb);
        scrollView = (ObservableStateScrollView) findViewById(R.id.pictorial_detail_view);
        scrollView.setOnScrollListener(scrollListener);
        // Like avatars and comments stay hidden until their presenter callbacks deliver data.
        findViewById(R.id.praise_view).setVisibility(View.GONE);
        findViewById(R.id.comment_list_view).setVisibility(View.GONE);
        pageProgressBar = (ProgressBar) findViewById(R.id.pictorial_pb);
        // Runs after pageProgressBar is bound, because the progress callback installed there
        // updates it.
        setupWebView();
        hotCommentList = (NoScrollListView) findViewById(R.id.pictorial_hot_comment_list);
        hotCommentList.setDivider(getResources().getDrawable(R.drawable.line));
        NoScrollListView listView = findViewById(R.id.pictorial_comment_list);
        listView.setDivider(getResources().getDrawable(R.drawable.line));
        // The adapter is given the presenter's comment list object itself. showCommentList only
        // calls notifyDataSetChanged, so new pages appear only if the presenter fills this same
        // list.
        commentAdapter = new ParentCommentAdapter(this, ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getCommentList(), "", R.layout.parent_comment_item, commentClickListener);
        listView.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
        channelNameText = (TextView) findViewById(R.id.title);
        titleImage = (ImageView) findViewById(R.id.title_img);
        titleLayout = (LinearLayout) findViewById(R.id.title_lay);
        ugcCommentList = (NoScrollListView) findViewById(R.id.ugc_comment_list);
        ugcCommentList.setDivider(getResources().getDrawable(R.color.divider_color_l));
        ugcCommentList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.x1));
        ugcCommentList.setHeaderDividersEnabled(false);
        ugcCommentList.setFooterDividersEnabled(false);
        ugcCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes getMoreViewList directly; no header is added to this list,
                // so positions and list indexes match.
                RecomInfo.MoreViewBean bean = ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getMoreViewList().get(position);
                // Opens a fresh instance of this screen for the recommended article. Only
                // "pictorial_id" is read by initData; the name extra is not used in this class.
                Intent intent = new Intent(PictorialDetailActivity.this, PictorialDetailActivity.class);
                intent.putExtra("pictorial_id", String.valueOf(bean.pictorialId));
                intent.putExtra("pictorial_name", bean.title);
                startActivity(intent);
            }
        });
        // Shown for the user's own comments; its callbacks go to ugcPopupListener.
        ugcCommentPopup = new ChildCommentPopupWindow(this, ugcPopupListener);

        //card view
        recomLayout = findViewById(R.id.rl_ugc_recom);
        leftButton = (ImageView) findViewById(R.id.img_ugc_left);
        rightButton = (ImageView) findViewById(R.id.img_ugc_right);
        closeButton = (ImageView) findViewById(R.id.img_ugc_close);
        helpButton = (ImageView) findViewById(R.id.img_ugc_help);

        refreshLoadingLayout = (RelativeLayout) findViewById(R.id.rl_ugc_refresh_loading);
        refreshProgress = (ProgressBar) findViewById(R.id.pb_ugc_loading);
        refreshLayout = (LinearLayout) findViewById(R.id.ll_ugc_refresh);
        refreshButton = (Button) findViewById(R.id.btn_ugc_refresh);

        cardRecyclerView = (RecyclerView) findViewById(R.id.card_comment_list);
        cardRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A single input popup is reused for top-level comments and for replies. The presenter's
        // reply target, set before show, decides which one a submission becomes.
        commentInputPopup = new AddContentPopupWindow(this, inputListener, TxAdvertConfig.AD_ID_PGC_COMMENT, getResources().getString(R.string.pictorial_comment_input_hint));
        //广告
        adContainer = (NativeAdContainer) findViewById(R.id.pgc_ad_content_parent);
        browseTimeText = (TextView) findViewById(R.id.pgc_browse_time_tv);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.pictorial_comment).setOnClickListener(this);
        collectText.setOnClickListener(this);
        commentTotalText.setOnClickListener(this);
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.RButton).setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        findViewById(R.id.show_card_view).setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // The callbacks check only the class, so they fire for any instance of this activity,
        // including one opened from the recommendation list, and they act on this instance's
        // presenter timer.
        UHomeInitializer.getInstance().addOneActivityLifecycleCallbackListener(new ActivityListener() {
            @Override
            public void onActivityReady(Activity readyActivity) {
                if (readyActivity instanceof PictorialDetailActivity) {
                    ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).stopBrowseTimer();
                }
            }

            @Override
            public void onActivityReadyAfter(Activity readyActivity, long onCreateTime) {
                if (readyActivity instanceof PictorialDetailActivity) {
                    ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).resumeBrowseTimer();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        //图文ID
        String pictorialId = getIntent().getStringExtra("pictorial_id");
        ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).setPictorialId(pictorialId);
        // entranceType is kept only when the extra is non-empty; otherwise it stays null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("entrance_type"))) {
            entranceType = getIntent().getStringExtra("entrance_type");
        }
        if (!TextUtils.isEmpty(((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorialId())) {
            //初始化cookie
            CookieSyncManager.createInstance(PictorialDetailActivity.this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            webView.setCookies(PersistentCookieStore.getInstance().getAllCookies(), AppConfig.apiBaseUrl);
            //h5加载图文的详情
            webView.loadUrl(((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getDetailPageUrl());
        }
    }

    /**
     * Shows the card spinner and then picks what comes next. For example, pageNo 2 of totalPage 3
     * requests page "3", while pageNo 3 of 3 requests recommendations instead.
     */
    private void loadNextPage() {
        refreshLoadingLayout.setVisibility(View.VISIBLE);
        refreshProgress.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        PageInfo pageInfo = ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPageInfo();
        if (pageInfo.pageNo < pageInfo.totalPage) {
            ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).loadComments(String.valueOf((pageInfo.pageNo + 1)));
        } else {
            ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).loadRecommend();
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.LButton) {
            finish();
        } else if (viewId == R.id.pictorial_comment) {
            ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).setReplyTarget("", "", "", "", "");
            //底部评论
            showCommentInput();
        } else if (viewId == R.id.pictorial_collect) {
            //图文收藏
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Taps before the article detail has loaded are ignored; once loaded, isCollect above
            // zero chooses cancel, and anything else chooses add.
            if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial() != null) {
                if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().isCollect > 0) {
                    //取消收藏
                    ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).cancelFavorite();
                } else {
                    //收藏
                    ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).addFavorite();
                }
            }

        } else if (viewId == R.id.RButton) {
            if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial() == null) {
                return;
            }
            // Built only on the first tap with the article data of that moment, then reused.
            if (shareDialog == null) {
                shareDialog = new SharePopupWindow2(this, ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().pictorialTitle, ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().pictorialDesc,
                        ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getShareImageUrl(), ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getShareUrl(), "", new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_UGC}, true, new ShareListener() {
                    @Override
                    public void onChannelSelected(ShareChanel chanel) {
                        // The growth award is requested for the WEICHAT, PYQ and QQ channels; the
                        // UGC channel goes to the in-app share screen below.
                        if (chanel == ShareChanel.SHARE_CHANEL_WEICHAT || chanel == ShareChanel.SHARE_CHANEL_PYQ || chanel == ShareChanel.SHARE_CHANEL_QQ) {
                            //分享到微信,朋友圈,QQ
                            ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).awardGrowth(IntegralBussEnums.SHARE.value());
                        }
                        if (ShareChanel.SHARE_CHANEL_UGC == chanel) {
                            if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial() != null) {
                                //分享到邻圈
                                Intent intent = new Intent(PictorialDetailActivity.this, SharePgcActivity.class);
                                SendQuizInfo quizInfo = new SendQuizInfo();
                                quizInfo.objId = ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorialId();
                                quizInfo.quizTypeId = String.valueOf(((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().quizTypeId);
                                quizInfo.linkTitle = ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().pictorialTitle;
                                // linkUrl carries the pictorial id, the same value as objId.
                                quizInfo.linkUrl = ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorialId();

                                if (!TextUtils.isEmpty(((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().img)) {
                                    // img holds comma-separated URLs and only the first is sent,
                                    // for example "a.jpg,b.jpg" gives "a.jpg".
                                    quizInfo.pgcImgUrl = ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().img.split(",")[0];
                                }
                                intent.putExtra("send_quiz_info", quizInfo);
                                startActivity(intent);
                            }
                        } else {
                            //图文的分享埋点
                            String shareChannel = "";
                            if (chanel == ShareChanel.SHARE_CHANEL_WEICHAT) {
                                shareChannel = "1";
                            }
                            if (chanel == ShareChanel.SHARE_CHANEL_PYQ) {
                                shareChannel = "2";
                            }
                            if (chanel == ShareChanel.SHARE_CHANEL_QQ) {
                                shareChannel = "4";
                            }
                            if (!TextUtils.isEmpty(shareChannel)) {
                                AnalysisSdkUtil.saveEventLog(PictorialDetailActivity.this, BehaviorsEventEnum.SHARE_ART, ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorialId(), ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPictorial().pictorialTitle, shareChannel);
                            }
                        }
                    }

                    @Override
                    public String buildShareUrl(String originUrl, ShareChanel chanel) {
                        // URLs are shared unchanged for every channel.
                        return originUrl;
                    }
                });
            }
            // Not shown again while already visible or while the activity is finishing.
            if (!shareDialog.isShowing() && !isFinishing()) {
                shareDialog.showAtLocation((View) findViewById(R.id.share_rely), Gravity.BOTTOM, 0, 0);
            }
        } else if (viewId == R.id.pictorial_comment_total) {
            //展示评论卡片
            showCommentCard();
            AnalysisSdkUtil.saveEventLog(this, BehaviorsEventEnum.PGC_BTM_REPLY);
        } else if (viewId == R.id.title_lay) {
            // The tag is null until refreshHeaderInfo stores the channel id, so early taps do
            // nothing.
            if (v.getTag() != null) {
                String channelId = (String) v.getTag();
                Intent intent = new Intent(this, ChannelDetailActivity.class);
                intent.putExtra("extra_data1", channelId);
                startActivity(intent);
            }
        } else if (viewId == R.id.show_card_view) {
            //展示评论卡片
            showCommentCard();
            AnalysisSdkUtil.saveEventLog(this, BehaviorsEventEnum.PGC_ATT_BTN);
        } else if (viewId == R.id.img_ugc_close) {
            //关闭
            findViewById(R.id.attitude_comment_view).setVisibility(View.GONE);
        } else if (viewId == R.id.img_ugc_left) {
            // Triggers the same swipe as a drag through the callback that showCommentCard created,
            // behind a fast-click guard.
            if (!ClickUtils.isFastClick()) cardTouchCallback.swipeLeft(cardRecyclerView);
        } else if (viewId == R.id.img_ugc_right) {
            if (!ClickUtils.isFastClick()) cardTouchCallback.swipeRight(cardRecyclerView);
        } else if (viewId == R.id.img_ugc_help) {

            // The help button shows the guide every time, while showCommentCard shows it only
            // once, using a stored preference flag.
            new GuidePopupWindow(this, findViewById(R.id.share_rely), R.layout.comment_card_view_guide, 0, 0, 0);
        } else if (viewId == R.id.btn_ugc_refresh) {
            ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).loadComments(String.valueOf((((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPageInfo().pageNo + 1)));
        }
    }

    /**
     * Opens the card panel only when comments exist. The deck is rebuilt when the recommendation
     * view is showing or the cards are marked outdated; otherwise the existing deck and its
     * remaining cards are shown again.
     */
    private void showCommentCard() {
        if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getCommentList() != null && ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getCommentList().size() > 0) {
            findViewById(R.id.pgc_comment_hate_and_like).setVisibility(View.VISIBLE);
            helpButton.setVisibility(View.VISIBLE);
            // The guide appears once, because the preference flag is cleared right after it is
            // shown.
            if (UHomeCommonPreferences.getInstance().isShowCardGuide()) {
                new GuidePopupWindow(this, findViewById(R.id.share_rely), R.layout.comment_card_view_guide, 0, 0, 0);
                UHomeCommonPreferences.getInstance().setCardGuide(false);
            }
            if (recomLayout.getVisibility() == View.VISIBLE || ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).areCardsOutdated()) {
                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).setCardsOutdated(false);
                recomLayout.setVisibility(View.GONE);
                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getReplyList().clear();
                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getReplyList().addAll(((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getCommentList());
                cardAdapter = new PgcCommentCardAdapter(PictorialDetailActivity.this, ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getReplyList(), R.layout.pictorial_comment_card_view_item, commentClickListener);
                cardRecyclerView.setAdapter(cardAdapter);
                cardAdapter.notifyDataSetChanged();
                cardTouchCallback = new CardItemTouchHelperCallback<>(cardAdapter, ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getReplyList(), cardRecyclerView, true);
                cardTouchCallback.setListener(new OnCardSwipeListener() {
                    @Override
                    public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                        // The arrow buttons stay clickable only while the swipe direction is 1 and
                        // are re-enabled in onSwiped, so a button press cannot overlap a drag in
                        // another direction.
                        leftButton.setClickable(direction == 1);
                        rightButton.setClickable(direction == 1);
                        RecyclerViewHolder myHolder = (RecyclerViewHolder) viewHolder;
                        View viewLeft = myHolder.findView(R.id.swiping_left);
                        View viewRight = myHolder.findView(R.id.swiping_right);
                        // Direction 4 fades in the left overlay and direction 5 the right one,
                        // with opacity equal to the absolute swipe ratio, so a ratio of -0.5 gives
                        // half opacity. Any other direction clears both.
                        if (direction == 4) {
                            viewLeft.setAlpha(Math.abs(ratio));
                        } else if (direction == 5) {
                            viewRight.setAlpha(Math.abs(ratio));
                        } else {
                            viewLeft.setAlpha(0);
                            viewRight.setAlpha(0);
                        }
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, Object tag, int type, int direction) {
                        RecyclerViewHolder myHolder = (RecyclerViewHolder) viewHolder;
                        View viewLeft = myHolder.findView(R.id.swiping_left);
                        View viewRight = myHolder.findView(R.id.swiping_right);
                        // Both overlays are reset, because the view holder can be reused for the
                        // next card.
                        viewLeft.setAlpha(0);
                        viewRight.setAlpha(0);
                        leftButton.setClickable(true);
                        rightButton.setClickable(true);

                        // Only ParentComment tags cast a vote: type 8 sends "1", type 9 sends "2",
                        // and any other type sends nothing.
                        if (tag instanceof ParentComment) {
                            ParentComment comment = (ParentComment) tag;
                            if (type == 8) {
                                // 喜欢
                                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).voteComment(comment.comment.objType, comment.comment.id, comment.user.userId, "1");
                            } else if (type == 9) {
                                // 厌恶
                                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).voteComment(comment.comment.objType, comment.comment.id, comment.user.userId, "2");
                            }
                        }

                        // Direction 1001 logs the LEFT or RIGHT event and 1002 logs the DOWN or UP
                        // event, in each case chosen by type 8 or 9.
                        if (direction == 1001) {
                            if (type == 8) {
                                AnalysisSdkUtil.saveEventLog(PictorialDetailActivity.this, BehaviorsEventEnum.PGC_ATT_LEFT);
                            } else if (type == 9) {
                                AnalysisSdkUtil.saveEventLog(PictorialDetailActivity.this, BehaviorsEventEnum.PGC_ATT_RIGHT);
                            }
                        } else if (direction == 1002) {
                            if (type == 8) {
                                AnalysisSdkUtil.saveEventLog(PictorialDetailActivity.this, BehaviorsEventEnum.PGC_ATT_DOWN);
                            } else if (type == 9) {
                                AnalysisSdkUtil.saveEventLog(PictorialDetailActivity.this, BehaviorsEventEnum.PGC_ATT_UP);
                            }
                        }
                    }

                    @Override
                    public void onAllSwiped() {
                        // When the deck is empty, the next comment page is requested, or
                        // recommendations once all pages are loaded.
                        loadNextPage();
                    }
                });
                // The helper is made from the callback, given to the layout manager, and only then
                // attached, so the card layout works with the same helper that handles touches.
                ItemTouchHelper touchHelper = new ItemTouchHelper(cardTouchCallback);
                int marginTop = getResources().getDimensionPixelSize(R.dimen.x30);
                CardLayoutManager cardLayoutManager = new CardLayoutManager(cardRecyclerView, touchHelper, marginTop, 0, 0, 0, true);
                cardRecyclerView.setLayoutManager(cardLayoutManager);
                touchHelper.attachToRecyclerView(cardRecyclerView);
            }
            findViewById(R.id.attitude_comment_view).setVisibility(View.VISIBLE);
        } else {
            showToast4(getResources().getString(R.string.ugc_desc_not_comment));
        }
    }

    /**
     * One listener is shared by the comment list, the hot-comment list and the card adapter; each
     * item view carries its data object as its tag.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.user_lay || viewId == R.id.comment_header_view) {
                if (v.getTag() != null && v.getTag() instanceof UserInfo) {
                    UserInfo info = (UserInfo) v.getTag();
                    openPersonalHome(info.userId);
                }
            } else if (viewId == R.id.attion_btn) {
                //点赞
                ParentComment comment;
                if (v.getTag() != null && v.getTag() instanceof ParentComment) {
                    comment = (ParentComment) v.getTag();
                    // An isPraise of "0" means not yet praised and sends a praise; any other value
                    // cancels the praise.
                    if (!comment.comment.isPraise.equals("0")) {
                        //取消点赞
                        ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).cancelCommentPraise(comment);
                    } else {
                        //点赞
                        ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).praiseComment(comment);
                    }
                }
            } else if (viewId == R.id.content) {
                //回复评论
                ParentComment comment;
                if (v.getTag() != null && v.getTag() instanceof ParentComment) {
                    comment = (ParentComment) v.getTag();
                    ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).setReplyTarget(comment.comment.id, comment.user.nickName, comment.user.userId, comment.comment.content, comment.comment.id);
                    if (userInfo.userId.equals(comment.user.userId)) {
                        //删除
                        if (ugcCommentPopup != null && !ugcCommentPopup.isShowing() && !isFinishing()) {
                            ugcCommentPopup.showAtLocation((View) findViewById(R.id.share_rely), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } else {
                        //回复
                        showCommentInput();
                    }
                }
            } else if (viewId == R.id.open_more_comment_tv) {
                //展开回复列表
                ParentComment comment;
                if (v.getTag() != null && v.getTag() instanceof ParentComment) {
                    comment = (ParentComment) v.getTag();
                    // isOpen "1" expands the replies. The tapped comment may belong to either
                    // list, so both adapters are refreshed.
                    comment.comment.isOpen = "1";
                    if (hotCommentAdapter != null) {
                        hotCommentAdapter.notifyDataSetChanged();
                    }
                    commentAdapter.notifyDataSetChanged();
                }
            } else if (viewId == R.id.child_comment_list) {
                ChildComment comment;
                // Child comments are stored under the keyed tag R.id.child_comment_list, not the
                // plain tag. The last target field here is byReviewId, not the child's own id.
                Object tag = v.getTag(R.id.child_comment_list);
                if (tag instanceof ChildComment) {
                    comment = (ChildComment) tag;
                    ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).setReplyTarget(comment.comment.id, comment.user.nickName, comment.user.userId, comment.comment.content, comment.comment.byReviewId);
                    if (userInfo.userId.equals(comment.user.userId)) {
                        //删除
                        if (ugcCommentPopup != null && !ugcCommentPopup.isShowing() && !isFinishing()) {
                            ugcCommentPopup.showAtLocation((View) findViewById(R.id.share_rely), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } else {
                        showCommentInput();
                    }
                }
            } else if (viewId == R.id.ugc_report) {
                // The report dialog itself is built later, in onReportReasonsLoaded, once the
                // reasons arrive.
                showLoading(true, (CharSequence) getResources().getString(R.string.loading));
                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).loadReportReasons();
            } else if (viewId == R.id.img_ugc_delete) {
                // deleteComment takes no argument and acts on the reply target, so the target must
                // be set first, as done here.
                if (v.getTag() != null && v.getTag() instanceof ParentComment) {
                    ParentComment comment = (ParentComment) v.getTag();
                    ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).setReplyTarget(comment.comment.id, comment.user.nickName, comment.user.userId, comment.comment.content, comment.comment.id);
                    //删除
                    ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).deleteComment();
                }

            }

        }
    };

    private void openPersonalHome(String userId) {
        Intent intent = new Intent(this, PersonalHomePageActivity.class);
        intent.putExtra("extra_data1", userId);
        startActivity(intent);
    }

    /**
     * Reports the card at layout position 0, the top of the deck, looked up in the reply list by
     * that holder's layout position. With no card on screen it returns without any message.
     */
    private View.OnClickListener dialogButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //举报
            RecyclerView.ViewHolder viewHolder = cardRecyclerView.findViewHolderForLayoutPosition(0);
            if (viewHolder == null) {
                return;
            }
            UserInfo uhomUserInfo = ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getReplyList().get(viewHolder.getLayoutPosition()).user;
            ParentCommentInfo commentInfo = ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getReplyList().get(viewHolder.getLayoutPosition()).comment;
            Object tag = dialogListView.getTag();
            // An Integer tag is the index of the chosen reason in getViewDataList; no tag means
            // nothing was picked, and a prompt toast is shown.
            if (tag instanceof Integer) {
                int index = (int) tag;
                ViewDataInfo viewDataInfo = ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getViewDataList().get(index);
                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).reportComment(uhomUserInfo.userId, uhomUserInfo.nickName, commentInfo.id, commentInfo.content, viewDataInfo.id, viewDataInfo.name);
            } else {
                //提示
                showToastRes(R.string.ugc_report_title);
            }
        }
    };

    /**
     * Keeps a single selection: every reason is set to GONE, then only the tapped one is set to
     * VISIBLE, and its position is saved as the list's tag for the submit button.
     */
    private AdapterView.OnItemClickListener dialogItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dialogListView.setTag(position);
            for (int i = 0; i < ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getViewDataList().size(); i++) {
                ViewDataInfo info = ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getViewDataList().get(i);
                info.isChecked = View.GONE;
            }
            ViewDataInfo dataInfo = ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getViewDataList().get(position);
            dataInfo.isChecked = View.VISIBLE;
            if (dialogAdapter != null) {
                dialogAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Listens to scroll-state changes only; onScrollChanged is empty.
     */
    private ObservableStateScrollView.OnScrollListener scrollListener = new ObservableStateScrollView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(ObservableStateScrollView scrollView, int scrollState) {
            if (PictorialDetailActivity.this.scrollView != null) {
                //是否滚动到底部
                if (PictorialDetailActivity.this.scrollView.getScrollY() + PictorialDetailActivity.this.scrollView.getHeight() - PictorialDetailActivity.this.scrollView.getPaddingTop() - PictorialDetailActivity.this.scrollView.getPaddingBottom() == PictorialDetailActivity.this.scrollView.getChildAt(0).getHeight()) {
                    PageInfo pageInfo = ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).getPageInfo();
                    if (pageInfo != null && pageInfo.pageNo < pageInfo.totalPage) {
                        // canLoadMore is cleared before the request, so further state changes at
                        // the bottom cannot send the same page again. showCommentList or
                        // onCommentsLoadFailed sets it back.
                        if (((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).canLoadMore()) {
                            ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).setCanLoadMore(false);
                            ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).loadComments(String.valueOf(pageInfo.pageNo + 1));
                        }
                    }
                }
                //透明度变化
                if (browseTimeText != null && browseTimeText.getVisibility() == View.VISIBLE) {
                    // States 1 and 2 dim the browse-time label to 0.6 opacity; every other state
                    // restores it to full opacity.
                    if (scrollState == 1 || scrollState == 2) {
                        browseTimeText.setAlpha(0.6f);
                    } else {
                        browseTimeText.setAlpha(1.0f);
                    }
                }
            }
        }

        @Override
        public void onScrollChanged(ObservableStateScrollView scrollView, boolean clampedX, int scrollX, int scrollY, int maxOverScrolledX, int maxOverScrolledY) {
        }
    };

    /**
     * Checks run in order: fast click, empty text, then trimmed length from 2 to 140 inclusive.
     * The untrimmed text is what gets sent, so "  ab  " passes and is submitted with its spaces.
     */
    private AddContentPopupWindow.InputListener inputListener = new AddContentPopupWindow.InputListener() {
        @Override
        public void onSubmit(String inputtedContent) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (TextUtils.isEmpty(inputtedContent)) {
                showToastRes(R.string.please_input_comment_content);
                return;
            }
            if (inputtedContent.trim().length() < 2) {
                showToast4(getString(R.string.add_tips_short, "2"));
                return;
            }
            if (inputtedContent.trim().length() > 140) {
                showToast4(getString(R.string.input_tip, "140"));
                return;
            }
            ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).addComment(inputtedContent);
        }
    };

    /**
     * Both actions rely on the reply target set in commentClickListener before the popup was
     * shown.
     */
    private ChildCommentPopupWindow.ChildCommentActionListener ugcPopupListener = new ChildCommentPopupWindow.ChildCommentActionListener() {
        @Override
        public void onReply() {
            //回复
            showCommentInput();
        }

        @Override
        public void onDelete() {
            //删除
            ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).deleteComment();
        }
    };

    /**
     * Wires the page callbacks to the native screen. Progress drives the top bar, an error shows
     * the empty layout and hides share, and page finish triggers the native detail load.
     */
    private void setupWebView() {
        webView.setWebViewHandlerListener(new CustomWebView.WebViewHandlerListener() {
            @Override
            public void onReceivedTitle(WebView paramWebView, String paramString) {

            }

            @Override
            public void onProgressChanged(WebView paramWebView, int progressNewmProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so a later reload
                // brings it back.
                if (progressNewmProgress == 100) {
                    pageProgressBar.setVisibility(View.GONE);
                } else {
                    pageProgressBar.setVisibility(View.VISIBLE);
                }
                pageProgressBar.setProgress(progressNewmProgress);
            }

            @Override
            public boolean onJsAlert(WebView paramWebView, String paramString, String messageName,
                             JsResult paramJsResult) {
                // Returns false for every alert and does nothing else with it.
                return false;
            }

            @Override
            public void onPageStarted(WebView paramWebView, String paramString,
                          Bitmap paramBitmap) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
                // Returns true for every URL and does nothing else with it.
                return true;
            }

            @Override
            public void onReceivedError(WebView paramWebView, int paramInt,
                          String paramString1, String paramString2) {
                findViewById(R.id.empty_lay).setVisibility(View.VISIBLE);
                findViewById(R.id.RButton).setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView paramWebView, String paramString) {
                ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).loadPictorialDetail();
                findViewById(R.id.pgc_loading).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁webview
        if (webView != null) {
            // The web view is detached from its parent before loading stops and it is destroyed,
            // but only when the pictorial_detail view is a LinearLayout.
            View view = findViewById(R.id.pictorial_detail);
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (ugcCommentPopup != null && ugcCommentPopup.isShowing()) {
            ugcCommentPopup.dismiss();
        }
        if (commentInputPopup != null) {
            // The popup's own cleanup runs before it is dismissed.
            commentInputPopup.onDestroy();
            if (commentInputPopup.isShowing()) {
                commentInputPopup.dismiss();
            }
        }
    }

    /**
     * Zero shows an empty label instead of "0"; other values are formatted with NumberFormatUtil.
     */
    private void setCollectCount(int collect) {
        if (collect != 0) {
            collectText.setText(NumberFormatUtil.formatCount(String.valueOf(collect)));
        } else {
            collectText.setText("");
        }
    }

    /**
     * A nonzero count shows and animates the bulb icon; zero clears the text, stops the animation
     * and hides the icon.
     */
    private void setCommentCount(int counts) {
        if (counts != 0) {
            commentTotalText.setText(NumberFormatUtil.formatCount(String.valueOf(counts)));
            commentBulbImage.setVisibility(View.VISIBLE);
            commentBulbImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_bulb));
        } else {
            commentTotalText.setText("");
            commentBulbImage.clearAnimation();
            commentBulbImage.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on commentInputPopup having been created in restoreState; it is not opened again
     * while showing or while finishing.
     */
    private void showCommentInput() {
        if (!commentInputPopup.isShowing() && !isFinishing()) {
            commentInputPopup.show();
        }
    }

    private void hideCommentInput() {
        ((PictorialDetailViewContract.PictorialDetailPresenterApi) presenter).setReplyTarget("", "", "", "", "");  // 置空

        if (commentInputPopup != null && commentInputPopup.isShowing()) {
            commentInputPopup.dismiss();
        }
    }

    /**
     * Clears the container first, so repeated calls do not stack avatars. Each avatar is x68 wide
     * and placed at i times x58, so neighbours overlap; the fifth starts at 4 × x58, and any
     * avatars after five are skipped.
     */
    private void showPraiseAvatars(List<PraiseVo> praiseers) {
        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.praise_linear_view);
        linearLayout.removeAllViews();
        for (int i = 0; i < praiseers.size(); i++) {
            if (i >= 5) {
                //最多显示5个头像
                break;
            }
            PraiseVo userIcon = praiseers.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.header_ico, null);
            ImageLoader.loadImage(this, (CircleImageView) (view.findViewById(R.id.user_icon)), ("" + userIcon.ico), R.drawable.headportrait_default_80x80);
            int leftMargin = i * getResources().getDimensionPixelSize(R.dimen.x58);
            int imageWidth = getResources().getDimensionPixelSize(R.dimen.x68);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
            layoutParams.setMargins(leftMargin, 0, 0, 0);
            view.setLayoutParams(layoutParams);
            linearLayout.addView(view);
        }
    }
}
