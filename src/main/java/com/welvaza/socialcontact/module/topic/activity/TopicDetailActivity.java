/*
 * Shows one topic's detail screen: a header with the topic picture, title and description, then a
 * list of the entries users posted to it, which users can like, share, report, delete or add to.
 * initData passes the intent's topic id to the presenter and asks it to load the detail. The
 * presenter's showTopicDetail callback then builds the list for the topic's type and binds the
 * header. Image topics get a single-column list with native ads, and new entries are chosen with
 * the photo picker. Other topics get a two-column staggered grid, and new entries are typed into a
 * text popup. Removals reported through the push listener reach the UI thread through the weak
 * handler after a short delay.
 */
package com.welvaza.socialcontact.module.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.PicTypeListener;
import com.framework.view.refresh.PullToRefreshBase;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.common.adapter.NativeAdLoader;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.ShareTopicAdapter;
import com.welvaza.common.utils.ShareTopicPictureAdapter;
import com.welvaza.common.utils.Taotie;
import com.welvaza.common.view.AddContentPopupWindow;
import com.welvaza.common.view.ItemDecoration;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.add.CustomRecyclerView;
import com.welvaza.model.common.add.PullToRefreshRecyclerView;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.model.common.model.UgcFilterInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.module.topic.model.TopicDetailModelInfo;
import com.welvaza.model.social.module.ugc.enums.TopicTypeEnums;
import com.welvaza.model.social.module.ugc.model.SendQuizInfo;
import com.welvaza.model.social.module.ugc.model.SendReportInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.presenter.social.module.topic.contract.TopicDetailViewContract;
import com.welvaza.presenter.social.module.topic.presenter.TopicDetailPresenter;
import com.welvaza.socialcontact.SocialContactResources;
import com.welvaza.socialcontact.helper.IdleHelper;
import com.welvaza.socialcontact.module.topic.adapter.ImageTopicDetailAdapter;
import com.welvaza.socialcontact.module.topic.adapter.TextTopicDetailAdapter;
import com.welvaza.socialcontact.module.ugc.ui.AddImageTopicActivity;
import com.welvaza.socialcontact.module.ugc.ui.PersonalHomePageActivity;
import com.welvaza.socialcontact.module.ugc.ui.UGCReportActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 话题详情
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, WeakHandler.MessageListener, PushEventListener {


    /**
     * Header widgets are inflated in restoreState and later attached to the list as its header
     * view, so they scroll with the entries. setupRecyclerView and bindTopicInfo rely on them
     * being set first.
     */
    private View headerView;
    private ImageView headerPic;
    private TextView titleText;
    private TextView descText;
    private ImageView expandButton;
    private Button joinButton;

    /**
     * Pull-to-refresh wrapper around the entry list. Only scroll-to-load is enabled, so the
     * refresh listener's pull-up callback is the one that fetches more pages.
     */
    private PullToRefreshRecyclerView commentList;

    /**
     * WeakHandler routes messages to this activity's onMessage. It carries the delayed removal
     * requests posted by onRaised, and onDestroy clears it before teardown.
     */
    private Handler handler = new WeakHandler<>(this);

    /**
     * Only created for non-image topics in setupRecyclerView, so it stays null for image topics.
     * The show and dismiss helpers both check for that.
     */
    private AddContentPopupWindow addContentPopup;

    /**
     * At most one of these two adapters is built, chosen by the topic's pgcType in
     * setupRecyclerView. Every caller checks each one for null before using it.
     */
    private TextTopicDetailAdapter textAdapter;
    private ImageTopicDetailAdapter imageAdapter;

    /**
     * Handles the photo-source popup shown for image topics. Both the camera path and the album
     * path turn the picked ImageInfo list into plain URLs and open the add-image screen with them.
     * A null or empty pick is ignored.
     */
    private PicTypeListener picPickerListener = new PicTypeListener() {
        @Override
        public void onTakePhoto() {
            // Camera capture uses request action 0. The callback passes the captured images on in
            // the same way as the album path.
            Taotie.of(TopicDetailActivity.this).capture().start(0, new Taotie.PictureCallback() {

                @Override
                public void onPictureSelected(int action, ArrayList<ImageInfo> list) {
                    if (list != null && list.size() > 0) {
                        List<String> imageUrls = new ArrayList<>();
                        for (ImageInfo info : list) {
                            imageUrls.add(info.getUrl());
                        }
                        startAddImageTopic(imageUrls);
                    }
                }
            });
        }

        @Override
        public void onPickFromAlbum() {
            // The album picker allows up to 9 images and uses request action 1. It does not open
            // the add-image screen until at least one image comes back.
            Taotie.of(TopicDetailActivity.this).selectMore(9).start(1, new Taotie.PictureCallback() {

                @Override
                public void onPictureSelected(int action, ArrayList<ImageInfo> list) {
                    if (list != null && list.size() > 0) {
                        List<String> imageUrls = new ArrayList<>();
                        for (ImageInfo info : list) {
                            imageUrls.add(info.getUrl());
                        }
                        startAddImageTopic(imageUrls);
                    }

                }
            });
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Hides the floating join button while the list is dragged or settling and shows it again once
     * scrolling stops. onScrolled also swaps between the transparent back/share overlay and the
     * solid title bar, based on how far the header has scrolled.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    setJoinButtonVisibility(View.GONE);
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    setJoinButtonVisibility(View.GONE);
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    setJoinButtonVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only the staggered grid used for text topics is checked. When the first column's
            // first visible position is 0 (the header), the text adapter is told to redraw
            // everything.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                if (positions != null && positions[0] == 0) {
                    if (null != textAdapter) {
                        textAdapter.notifyDataSetChanged();
                    }
                }
            }
            if (headerView != null) {
                // Compares how far the header has scrolled up with the title bar's height. For
                // example, with a 120px bar and a header top of -150, 150 > 120, so the solid bar
                // showing the topic title and the more icon replaces the overlay. At -80 the
                // overlay stays.
                if (Math.abs(headerView.getTop()) > findViewById(SocialContactResources.id.class_list_header).getHeight()) {

                    // Drawables need explicit bounds before setCompoundDrawables will draw them,
                    // so each icon is sized to its intrinsic minimum size.
                    Drawable rightDrwable = getResources().getDrawable(SocialContactResources.drawable.icon_more02);
                    rightDrwable.setBounds(0, 0, rightDrwable.getMinimumWidth(), rightDrwable.getMinimumHeight());
                    Button rbutton = (Button) findViewById(SocialContactResources.id.RButton);
                    rbutton.setVisibility(View.VISIBLE);
                    rbutton.setCompoundDrawables(rightDrwable, null, null, null);
                    rbutton.setText("");
                    Drawable leftDrawable = getResources().getDrawable(SocialContactResources.drawable.btn_back);
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    Button lbutton = (Button) findViewById(SocialContactResources.id.LButton);
                    lbutton.setText(((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicTitle());
                    lbutton.setCompoundDrawables(leftDrawable, null, null, null);
                    lbutton.setPadding(0, 0, getResources().getDimensionPixelSize(SocialContactResources.dimen.x88), 0);

                    findViewById(SocialContactResources.id.back_share_view).setVisibility(View.GONE);
                    // The bar starts at alpha 0 in restoreState, so it is set fully opaque here
                    // before being shown.
                    findViewById(SocialContactResources.id.class_list_header).setAlpha(1.f);
                    findViewById(SocialContactResources.id.class_list_header).setVisibility(View.VISIBLE);
                } else {
                    findViewById(SocialContactResources.id.back_share_view).setVisibility(View.VISIBLE);
                    findViewById(SocialContactResources.id.class_list_header).setVisibility(View.GONE);
                }
                findViewById(SocialContactResources.id.class_list_header).invalidate();
            }
        }
    };

    /**
     * Pull-down does nothing because pull refresh is disabled. Scroll-to-load triggers the pull-up
     * callback, which asks the presenter for the next page of entries.
     */
    private PullToRefreshBase.OnRefreshListener<CustomRecyclerView> refreshListener = new PullToRefreshBase.OnRefreshListener<CustomRecyclerView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<CustomRecyclerView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<CustomRecyclerView> refreshView) {
            ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).loadNextQuizPage();
        }
    };

    /**
     * One listener shared by every entry row. It dispatches on the clicked view's id and reads the
     * data from the view's tag: a QuizDetailInfo for most buttons and a String[] for the image
     * view. Tags of any other type are ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            Object object = view.getTag();
            if (viewId == SocialContactResources.id.attion_btn) { //点赞
                if (object instanceof QuizDetailInfo) {
                    QuizDetailInfo quizInfo = (QuizDetailInfo) object;
                    // An isParise value above zero means the current user already liked the entry,
                    // so the click toggles it off. Otherwise it adds a like.
                    if (quizInfo.isParise > 0) {
                        ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).unlikeQuiz(quizInfo);
                    } else {
                        ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).likeQuiz(quizInfo);
                    }
                }
            } else if (viewId == SocialContactResources.id.topic_detail_img) {
                if (object instanceof String[]) {
                    String[] images = (String[]) object;
                    // The image paths are joined with a trailing comma. For example,
                    // {"a.jpg","b.jpg"} becomes "a.jpg,b.jpg,". The viewer opens on index 0 in
                    // server-image mode.
                    StringBuffer sb = new StringBuffer();
                    for (String path : images) {
                        sb.append(path + "");
                        sb.append(",");
                    }
                    Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
                    intent.putExtra("image_from_server", true);
                    intent.putExtra("image_current_index", 0);
                    intent.putExtra("image_string_path", sb.toString());
                    startActivity(intent);
                }
            } else if (viewId == SocialContactResources.id.user_lay) {
                if (object instanceof QuizDetailInfo) {
                    QuizDetailInfo quizInfo = (QuizDetailInfo) object;
                    Intent intent = new Intent(TopicDetailActivity.this,PersonalHomePageActivity.class);
                    intent.putExtra("extra_data1",quizInfo.userId);
                    startActivity(intent);
                }
            } else if (viewId == SocialContactResources.id.share_btn) {//分享图片、关键字
                // Fast repeated taps are dropped, so each share builds only one bitmap task.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (object instanceof QuizDetailInfo) {
                    QuizDetailInfo quizInfo = (QuizDetailInfo) object;
                    String url = ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getShareUrl();
                    String title = ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail().model.title;
                    // Image topics share a picture card built from the entry's first image, by
                    // splitting quizPic on commas. Text topics share a card drawn with the entry's
                    // background color. Both tasks show the share popup once their bitmap is
                    // ready.
                    if (TopicTypeEnums.TOPIC_IMAGE.value() == ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail().model.pgcType) {
                        Map<String, String> shareUrlMap = new HashMap<>();
                        String[] images = quizInfo.quizPic.split(",");
                        if (images.length > 0) {
                            shareUrlMap.put("imageUrl", images[0] + "");
                        }
                        ShareTopicPictureAdapter.ShareTopicPictureData pictureData = new ShareTopicPictureAdapter.ShareTopicPictureData(title, quizInfo.quizContent, url, shareUrlMap);
                        new WebShareTask(TopicDetailActivity.this, pictureData, quizInfo).start();
                    } else {
                        int bg = quizInfo.backgroundColorId;
                        ShareTopicAdapter.ShareTopicData data = new ShareTopicAdapter.ShareTopicData(title, quizInfo.quizContent, url, bg);
                        new ImageShareTask(TopicDetailActivity.this, data, quizInfo).start();
                    }
                }
            } else if (viewId == SocialContactResources.id.topic_detail_more) {
                if (object instanceof QuizDetailInfo) {
                    final QuizDetailInfo quizInfo = (QuizDetailInfo) object;
                    // The channel list comes from IdleHelper, based on the entry's author. Only
                    // the delete and report channels are handled here.
                    ShareChanel[] channels = IdleHelper.getShareChannels(quizInfo.userId, String.valueOf(UGCTypeEnums.TOPIC.value()), "", true);
                    SharePopupWindow2 window2 = new SharePopupWindow2(TopicDetailActivity.this, "", "", "", "", "", channels, new ShareListener() {
                        @Override
                        public void onChannelSelected(ShareChanel channel) {
                            if (ShareChanel.SHARE_CHANEL_DELETE == channel) {
                                // The loading dialog is shown before the presenter delete call.
                                showLoadingDialog(false, SocialContactResources.string.creating);
                                ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).deleteJoinInfo(String.valueOf(quizInfo.quizId), quizInfo.objType);
                            } else if (channel == ShareChanel.SHARE_CHANEL_REPORT) { //举报
                                // Builds the report from the logged-in user's id and nickname and
                                // from the entry's author, id, type, text and images. The result
                                // comes back with request code 10002, the same code used by the
                                // add-image screen, so onActivityResult handles both alike.
                                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                                SendReportInfo reportInfo = new SendReportInfo();
                                reportInfo.informantId = userInfo.userId;
                                reportInfo.informantNickname = userInfo.nickName;
                                reportInfo.byReportedId = quizInfo.userId;
                                reportInfo.byReportedNickname = quizInfo.joinUserName;
                                reportInfo.byReportedContId = String.valueOf(quizInfo.quizId);
                                reportInfo.byReportedContTypeCode = quizInfo.objType;
                                reportInfo.byReportedContDetails = quizInfo.quizContent;
                                reportInfo.byReportedContImages = quizInfo.quizPic;
                                Intent intent = new Intent(TopicDetailActivity.this, UGCReportActivity.class);
                                intent.putExtra("extra_data1", reportInfo);
                                startActivityForResult(intent, 10002);
                            }
                        }

                        @Override
                        public String buildShareUrl(String title, ShareChanel sharePlatform) {
                            return title;
                        }
                    });
                    window2.showAtLocation((View) findViewById(SocialContactResources.id.share_rely), Gravity.BOTTOM, 0, 0);
                }
            }
        }
    };

    /**
     * Validates text typed into the add-content popup before the presenter joins the topic.
     * Repeated taps and a missing topic detail are ignored. Length is checked after trimming and
     * must be 2 to 70 characters. For example, "   " is not empty but trims to length 0, so it
     * gets the too-short toast rather than the empty one.
     */
    private AddContentPopupWindow.InputListener inputListener = new AddContentPopupWindow.InputListener() {
        @Override
        public void onSubmit(String content) {
            if(ClickUtils.isFastDoubleClick()){return;}
            if (((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail() == null) {
                return;
            }
            if (TextUtils.isEmpty(content)) {
                showToastRes(SocialContactResources.string.please_input_quiz_content);
                return;
            } else if (content.trim().length() < 2) {
                showToast4(getString(SocialContactResources.string.add_tips_short, "2"));
                return;
            } else if (content.trim().length() > 70) {
                showToast4(getString(SocialContactResources.string.input_tip, "70"));
                return;
            }
            // The loading dialog is shown before joinTopic. After a successful join, the
            // presenter's onTopicJoined callback closes the popup and reloads the first page.
            showLoadingDialog(false, SocialContactResources.string.creating);
            ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).joinTopic(content);
        }
    };

    /**
     * The presenter calls back through this view, and each override adds this screen's UI work
     * after the base behavior. Topic detail triggers list setup. A quiz list update redraws the
     * text adapter and refreshes the image adapter's ads. Refresh and swipe-back toggle the
     * header's empty layout and the join button. Reload and empty data finish the pull-down or
     * pull-up indicator. Image topic loading starts the ad request. A successful join closes the
     * popup and reloads page 1.
     */
    @Override
    protected TopicDetailViewContract.TopicDetailPresenterApi createPresenter() {
        return new TopicDetailPresenter(new TopicDetailViewContract.TopicDetailView(this) {

            @Override
            public void showTopicDetail() {
                super.showTopicDetail();
                setupRecyclerView();
            }

            @Override
            public void showQuizList() {
                super.showQuizList();
                if (null != textAdapter) {
                    textAdapter.notifyDataSetChanged();
                }
                if (null != imageAdapter) {
                    imageAdapter.refreshAds();
                }
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // These two callbacks are opposites. One shows the header's empty placeholder and
                // hides the join button, and the other restores both.
                headerView.findViewById(SocialContactResources.id.empty_lay).setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.GONE);
            }

            @Override
            public void onSwipeBack() {
                super.onSwipeBack();
                headerView.findViewById(SocialContactResources.id.empty_lay).setVisibility(View.GONE);
                joinButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReload() {
                super.onReload();
                commentList.onPullDownRefreshComplete();
            }

            @Override
            public void onEmptyData() {
                super.onEmptyData();
                commentList.onPullUpRefreshComplete();
            }

            @Override
            public void onImageTopicLoaded() {
                super.onImageTopicLoaded();
                loadAd();
            }

            @Override
            public void onTopicJoined() {
                super.onTopicJoined();
                dismissAddContentPopup();
                reloadComments();
            }
        });

    }

    /**
     * Wires the list, the title-bar buttons and the join button to this activity's click handler,
     * then inflates the header without a parent. The header is attached to the list only after the
     * topic type is known, in setupRecyclerView.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        commentList = (PullToRefreshRecyclerView) findViewById(SocialContactResources.id.topic_comment_list);
        commentList.setPullLoadEnabled(false);
        commentList.setScrollLoadEnabled(true);
        commentList.setPullRefreshEnabled(false);
        commentList.setOnRefreshListener(refreshListener);
        commentList.setOnScrollListener(scrollListener);

        findViewById(SocialContactResources.id.back_btn).setOnClickListener(this);
        findViewById(SocialContactResources.id.LButton).setOnClickListener(this);
        findViewById(SocialContactResources.id.RButton).setOnClickListener(this);
        findViewById(SocialContactResources.id.share_btn).setOnClickListener(this);
        joinButton = ((Button) findViewById(SocialContactResources.id.join_topic));
        joinButton.setOnClickListener(this);

        // The solid title bar starts invisible. The scroll listener makes it opaque once the
        // header has scrolled past it.
        findViewById(SocialContactResources.id.class_list_header).setAlpha(0.f);
        headerView = LayoutInflater.from(this).inflate(SocialContactResources.layout.topic_detail_header_view, null);
        headerPic = (ImageView) headerView.findViewById(SocialContactResources.id.topic_detail_pic);
        titleText = (TextView) headerView.findViewById(SocialContactResources.id.topic_detail_title);
        descText = (TextView) headerView.findViewById(SocialContactResources.id.topic_detail_desc);
        expandButton = (ImageView) headerView.findViewById(SocialContactResources.id.show_open_inst);
        expandButton.setOnClickListener(this);

        Button addTextButton = (Button) headerView.findViewById(SocialContactResources.id.add);
        addTextButton.setOnClickListener(this);
    }

    /**
     * setTopicId has to be called before loadTopicDetail, because the presenter loads by the id
     * taken from the intent's "topic_id" extra.
     */
    @Override
    protected void initData() {
        super.initData();
        showLoadingDialog(true, SocialContactResources.string.loading);
        ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).setTopicId(getIntent().getStringExtra("topic_id"));
        ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).loadTopicDetail();
    }

    /**
     * Requests up to 10 full-width native ads for the image-topic placement and forwards every
     * load, render, failure and close callback to the image adapter, which places them in the
     * list. It is called only from the onImageTopicLoaded callback.
     */
    private void loadAd() {
        new NativeAdLoader(this).setPlacementId(TxAdvertConfig.AD_ID_IMAGE_TOPIC.getAdIdValue()).setFullWidthAdSize().setListener(new NativeAdLoader.Callback() {
            @Override
            public void onAdsLoaded(List<NativeExpressADView> adViewList) {
                imageAdapter.onAdsLoaded(adViewList);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                imageAdapter.onRenderSuccess(adView);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                imageAdapter.onRenderFail(adView);
            }

            @Override
            public void onAdClosed(NativeExpressADView adView) {
                imageAdapter.onAdClosed(adView);
            }
        }).build().loadAD(10);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The activity registers for push events here and is removed again in onDestroy. While
        // registered, report and delete notices arrive in onRaised.
        PushEventListenerManager.addListener(this);
    }

    @Override
    protected int getLayoutId() {
        return SocialContactResources.layout.topic_detail_activity;
    }

    /**
     * Builds the list layout for the loaded topic's type, then binds the header. An image topic
     * gets a vertical linear list with the image adapter. Any other type gets the text popup,
     * spacing decoration and a two-column vertical staggered grid with the text adapter. Both
     * adapters are given the presenter's own quiz list, so later presenter updates only need a
     * notify call.
     */
    private void setupRecyclerView() {
        CustomRecyclerView recyclerView = commentList.getRefreshableView();

        if (TopicTypeEnums.TOPIC_IMAGE.value() == ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail().model.pgcType) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addHeaderView(headerView);
            // Item animations are turned off for both layouts, so list changes redraw without
            // animation.
            recyclerView.setItemAnimator(null);

            imageAdapter = new ImageTopicDetailAdapter(this, ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getQuizList(), SocialContactResources.layout.topic_img_detail_item, itemClickListener);
            recyclerView.setAdapter(imageAdapter);
            imageAdapter.notifyDataSetChanged();
        } else {
            addContentPopup = new AddContentPopupWindow(this, inputListener, TxAdvertConfig.AD_ID_TOPIC_WORDS_JOIN,getResources().getString(SocialContactResources.string.pictorial_comment_input_hint));
            int podding20 = getResources().getDimensionPixelSize(SocialContactResources.dimen.x20);
            int podding30 = getResources().getDimensionPixelSize(SocialContactResources.dimen.x30);
            recyclerView.addItemDecoration(new ItemDecoration(podding20, podding30, this));
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
            recyclerView.addHeaderView(headerView);
            recyclerView.setItemAnimator(null);

            textAdapter = new TextTopicDetailAdapter(this, ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getQuizList(), SocialContactResources.layout.topic_text_detail_item, itemClickListener);
            recyclerView.setAdapter(textAdapter);
            textAdapter.notifyDataSetChanged();
        }
        bindTopicInfo();
    }

    /**
     * Fills the header from the loaded topic model and hides the parts that have no data. Only the
     * first picture is shown, with a default placeholder. The title is wrapped in hash marks, so
     * "Cats" becomes "#Cats#", and is prefixed with an icon that depends on the topic type.
     */
    private void bindTopicInfo() {
        if (((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail().model != null) {
            TopicDetailModelInfo topicInfo = ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail().model;

            if (null != topicInfo.picture && topicInfo.picture.size() > 0) {
                ImageLoader.loadImage((Context) TopicDetailActivity.this, headerPic, (Object) (topicInfo.picture.get(0) + ""), SocialContactResources.drawable.pic_default_720x420);
            }
            if (null != topicInfo.title && !TextUtils.isEmpty(topicInfo.title)) {
                titleText.setText("#" + topicInfo.title + "#");
                Drawable tshuo = null;
                if (TopicTypeEnums.TOPIC_IMAGE.value() == topicInfo.pgcType) {
                    tshuo = getResources().getDrawable(SocialContactResources.drawable.icon_tushuo);
                } else {
                    tshuo = getResources().getDrawable(SocialContactResources.drawable.icon_qingliao);
                }
                tshuo.setBounds(0, 0, tshuo.getMinimumWidth(), tshuo.getMinimumHeight());
                titleText.setCompoundDrawables(tshuo, null, null, null);
            } else {
                titleText.setVisibility(View.GONE);
            }
            if (null != topicInfo.content && !TextUtils.isEmpty(topicInfo.content)) {
                headerView.findViewById(SocialContactResources.id.topic_desc).setVisibility(View.VISIBLE);
                descText.setText(topicInfo.content);
                // Line count is checked in a posted runnable so the text has been laid out first.
                // Descriptions of three lines or fewer hide the expand arrow. Longer ones are cut
                // to three lines with an ellipsis and show the arrow that onClick toggles.
                descText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int count = descText.getLineCount();
                        if (count <= 3) {
                            expandButton.setVisibility(View.GONE);
                        } else {
                            descText.setSingleLine(false);
                            descText.setMaxLines(3);
                            descText.setEllipsize(TextUtils.TruncateAt.END);
                            descText.invalidate();

                            expandButton.setVisibility(View.VISIBLE);
                        }
                    }
                }, 5);

            } else {
                headerView.findViewById(SocialContactResources.id.topic_desc).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Push events of the report-success and delete-success types are passed to the handler as
     * message 0 after a 300 ms delay. onMessage then removes the matching entry on the UI thread.
     * Other event types are ignored.
     */
    @Override
    public void onRaised(String type, Object object) {
        if ("ugc_report_success".equals(type) || "ugc_delete_success".equals(type)) {
            Message message = new Message();
            message.what = 0;
            message.obj = object;
            handler.sendMessageDelayed(message, 300);
        }
    }

    /**
     * Removes the first entry whose quizId, as a string, and objType both match the filter, then
     * redraws whichever adapter exists. Because the loop stops after one removal, duplicates
     * further down stay. An empty or null list returns at once.
     */
    private void removeQuizItem(UgcFilterInfo filterInfo) {
        if (null == ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getQuizList() || ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getQuizList().size() <= 0) {
            return;
        }
        for (int i = 0; i < ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getQuizList().size(); i ++) {
            QuizDetailInfo quizInfo = ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getQuizList().get(i);
            if (null != quizInfo && String.valueOf(quizInfo.quizId).equals(filterInfo.objId) && quizInfo.objType.equals(filterInfo.objType)) {
                ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getQuizList().remove(i);
                if (null != imageAdapter) {
                    imageAdapter.notifyDataSetChanged();
                }
                if (null != textAdapter) {
                    textAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onRemove() {

    }

    /**
     * Only message 0 carrying a UgcFilterInfo leads to a removal. Any other payload is dropped.
     */
    @Override
    public void onMessage(Message message) {
        if (message.what == 0) {
            Object sender = message.obj;
            if(sender instanceof UgcFilterInfo) {
                removeQuizItem((UgcFilterInfo)sender);
            }
        }
    }

    /**
     * Handles the screen's own buttons. Back closes the screen. Share opens the topic share popup
     * once the detail has loaded. The arrow expands or collapses the description. Join and add
     * pick the input path from the topic type.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == SocialContactResources.id.back_btn || id == SocialContactResources.id.LButton) {
            finish();
        } else if (id == SocialContactResources.id.share_btn || id == SocialContactResources.id.RButton) {
            if (((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail() != null) {
                SharePopupWindow2 window2 = new SharePopupWindow2(this, getString(SocialContactResources.string.topic_share_title) + "#" + ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail().model.title + "#", ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail().model.content, ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getSharePictureUrl(), ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getShareUrl(), "",new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ}, new ShareListener() {

                    @Override
                    public String buildShareUrl(String str, ShareChanel sharePlatform) {
                        return str;
                    }

                    @Override
                    public void onChannelSelected(ShareChanel sharePlatform) {
                        ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).awardShareGrowth();

                        // Each of the three offered channels maps to its own share code for the
                        // analytics event, and the event is logged only when a code was set. Share
                        // growth is awarded before that check, for any selected channel.
                        String shareTo = "";
                        if (sharePlatform == ShareChanel.SHARE_CHANEL_WEICHAT) {
                            shareTo = "1";
                        } else if (sharePlatform == ShareChanel.SHARE_CHANEL_PYQ) {
                            shareTo = "2";
                        } else if (sharePlatform == ShareChanel.SHARE_CHANEL_QQ) {
                            shareTo = "4";
                        }
                        if (!TextUtils.isEmpty(shareTo)) {
                            AnalysisSdkUtil.saveEventLog(TopicDetailActivity.this,  BehaviorsEventEnum.SHARE_TITLE, ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicId(), ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail().model.title, shareTo);
                        }
                    }


                });
                window2.showAtLocation((View) findViewById(SocialContactResources.id.share_rely), Gravity.BOTTOM, 0, 0);
            }
        } else if (id == SocialContactResources.id.show_open_inst) {
            ImageView imageView = (ImageView) view;
            // The arrow's tag holds the expanded state. On the first tap the tag is null,
            // String.valueOf gives "null", Boolean.valueOf gives false, and the negation makes it
            // true. So the first tap expands to unlimited lines and shows the up arrow, and the
            // next tap returns to three lines.
            boolean isSelected = !Boolean.valueOf(String.valueOf(imageView.getTag()));
            imageView.setTag(isSelected);
            if (isSelected) {
                descText.setMaxLines(Integer.MAX_VALUE);
                imageView.setImageResource(SocialContactResources.drawable.btn_list_up);
            } else {
                descText.setMaxLines(3);
                imageView.setImageResource(SocialContactResources.drawable.btn_list_down);
            }
        } else if (id == SocialContactResources.id.join_topic || id == SocialContactResources.id.add) {
            // Image topics open the photo-source popup. Others open the text input popup, which
            // exists only for non-image topics.
            int pgcType = ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail().model.pgcType;
            if (TopicTypeEnums.TOPIC_IMAGE.value() == pgcType) {
                new SelectPicTypePopupWindow(TopicDetailActivity.this, picPickerListener).showPopup();
            } else {
                showAddContentPopup();
            }
        }
    }

    /**
     * Opens the text popup only if it exists, is not already open and the activity is not
     * finishing.
     */
    private void showAddContentPopup() {
        if (null != addContentPopup && !addContentPopup.isShowing() && !isFinishing()) {
            addContentPopup.show();
        }
    }

    private void dismissAddContentPopup() {
        if (null != addContentPopup && addContentPopup.isShowing()) {
            addContentPopup.dismiss();
        }
    }

    /**
     * Both the report screen and the add-image screen are started with request 10002. A result
     * code of 22361 from either one reloads the entries from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10002 && resultCode == 22361) {
            reloadComments();
        }
    }

    /**
     * Packs the picked image URLs with the topic id into a SendQuizInfo. When the detail has
     * loaded, it also adds the topic's title, objId and quizTypeId as the link fields. The
     * add-image screen reports back through onActivityResult.
     */
    private void startAddImageTopic(List<String> list) {
        Intent intent = new Intent(TopicDetailActivity.this, AddImageTopicActivity.class);
        SendQuizInfo quizInfo = new SendQuizInfo();
        quizInfo.objId = ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicId();
        quizInfo.imgList = list;
        if (((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail() != null) {
            quizInfo.linkTitle = ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail().model.title;
            quizInfo.linkUrl = ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail().model.objId;
            quizInfo.quizTypeId = ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getTopicDetail().model.quizTypeId;
        }
        intent.putExtra("send_quiz_info", quizInfo);
        startActivityForResult(intent, 10002);
    }

    /**
     * Reloads from the first page by passing page "1" to the presenter.
     */
    private void reloadComments() {
        ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).loadQuizList("1");
    }

    /**
     * With no entries the join button is forced hidden whatever is requested. Otherwise it changes
     * only when the requested visibility differs from the current one. The change is animated,
     * sliding out to the right when hiding and in from the right when showing.
     */
    private void setJoinButtonVisibility(int isVisibe) {
        if (null == ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getQuizList() || ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).getQuizList().size() == 0) {
            joinButton.setVisibility(View.GONE);
            return;
        }
        if (null == joinButton || joinButton.getVisibility() == isVisibe) {
            return;
        }
        joinButton.setVisibility(isVisibe);
        Animation animation = null;
        if (View.GONE == isVisibe) {
            animation = AnimationUtils.loadAnimation(TopicDetailActivity.this, SocialContactResources.anim.push_right_out);
            joinButton.setAnimation(animation);
        } else {
            animation = AnimationUtils.loadAnimation(TopicDetailActivity.this, SocialContactResources.anim.push_right_in);
            joinButton.setAnimation(animation);
        }
    }

    /**
     * Shares a text entry as a generated card image. The base adapter calls onPrepare to show a
     * loading dialog, then onBitmapCreated with the finished bitmap. That bitmap goes into a share
     * popup with three channels, and each selection awards share growth and logs a help-share
     * event for the entry.
     */
    private class ImageShareTask extends ShareTopicAdapter {

        private QuizDetailInfo quizInfo;

        private ImageShareTask(Context context, ShareTopicData data, QuizDetailInfo info) {
            super(context, data);
            quizInfo = info;
        }

        @Override
        protected void onPrepare() {
            TopicDetailActivity.this.showLoadingDialog(true, SocialContactResources.string.please_wait);
            TopicDetailActivity.this.showLoadingDialog();
        }

        @Override
        protected void onBitmapCreated(Bitmap bp) {
            TopicDetailActivity.this.dismissLoadingDialog();
            SharePopupWindow2 sharePopupWindow2 = new SharePopupWindow2(TopicDetailActivity.this, bp, new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ}, new ShareListener() {

                @Override
                public String buildShareUrl(String str, ShareChanel sharePlatform) {
                    return str;
                }

                @Override
                public void onChannelSelected(ShareChanel sharePlatform) {
                    ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).awardShareGrowth();

                    String shareTo = "";
                    if (ShareChanel.SHARE_CHANEL_WEICHAT == sharePlatform) {
                        shareTo = "1";
                    } else if (ShareChanel.SHARE_CHANEL_PYQ == sharePlatform) {
                        shareTo = "2";
                    } else if (ShareChanel.SHARE_CHANEL_QQ == sharePlatform) {
                        shareTo = "4";
                    }
                    // Unlike the topic share in onClick, this event is logged even when the
                    // channel set no share code, in which case the code is empty.
                    AnalysisSdkUtil.saveEventLog(TopicDetailActivity.this, BehaviorsEventEnum.SHARE_HELP, quizInfo.objId, quizInfo.quizContent, "3", shareTo);
                }
            });
            sharePopupWindow2.showAtLocation((View) TopicDetailActivity.this.findViewById(SocialContactResources.id.share_rely), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Does the same as ImageShareTask, but with the picture-based card built from the entry's
     * first image, for image topics. Its channel handling and analytics match ImageShareTask.
     */
    private class WebShareTask extends ShareTopicPictureAdapter {

        private QuizDetailInfo quizInfo;

        private WebShareTask(Context context, ShareTopicPictureData data, QuizDetailInfo info) {
            super(context, data);
            quizInfo = info;
        }

        @Override
        protected void onPrepare() {
            TopicDetailActivity.this.showLoadingDialog(true, SocialContactResources.string.please_wait);
            TopicDetailActivity.this.showLoadingDialog();
        }

        @Override
        protected void onBitmapCreated(Bitmap bp) {
            TopicDetailActivity.this.dismissLoadingDialog();
            SharePopupWindow2 sharePopupWindow2 = new SharePopupWindow2(TopicDetailActivity.this, bp, new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ, ShareChanel.SHARE_CHANEL_QQ}, new ShareListener() {

                @Override
                public String buildShareUrl(String str, ShareChanel sharePlatform) {
                    return str;
                }

                @Override
                public void onChannelSelected(ShareChanel sharePlatform) {
                    ((TopicDetailViewContract.TopicDetailPresenterApi) presenter).awardShareGrowth();

                    String shareTo = "";
                    if (ShareChanel.SHARE_CHANEL_WEICHAT == sharePlatform) {
                        shareTo = "1";
                    } else if (ShareChanel.SHARE_CHANEL_PYQ == sharePlatform) {
                        shareTo = "2";
                    } else if (ShareChanel.SHARE_CHANEL_QQ == sharePlatform) {
                        shareTo = "4";
                    }
                    AnalysisSdkUtil.saveEventLog(TopicDetailActivity.this, BehaviorsEventEnum.SHARE_HELP, quizInfo.objId, quizInfo.quizContent,"3", shareTo);
                }

            });
            sharePopupWindow2.showAtLocation((View) TopicDetailActivity.this.findViewById(SocialContactResources.id.share_rely), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Pending removal messages are cleared first, so a delayed message cannot reach onMessage
     * after teardown. The text popup gets its own onDestroy and is dismissed if still showing, and
     * the push listener is removed to match initListeners.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (null != addContentPopup) {
            addContentPopup.onDestroy();
            if (addContentPopup.isShowing()) {
                addContentPopup.dismiss();
            }
        }
        PushEventListenerManager.removeListener(this);
    }

}
