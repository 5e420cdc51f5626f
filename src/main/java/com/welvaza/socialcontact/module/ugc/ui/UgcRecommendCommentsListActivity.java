/*
 * Shows the recommended comments of one topic as a stack of swipeable cards, loaded a page at a
 * time by the presenter. The adapter and the swipe callback are both given the presenter's comment
 * list, and currentIndex counts the cards swiped so far. When currentIndex equals the page info's
 * totalCount minus one, the top card is the last one. Dragging is then switched off, and the like
 * and dislike buttons show a toast instead of swiping. When the whole stack has been swiped, the
 * presenter is asked for the next page. An overlay shows one of three states: a spinner while
 * loading, a refresh button when the list is empty, or nothing once cards are present.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.ClickUtils;
import com.welvaza.baselib.view.slideCardView.CardItemTouchHelperCallback;
import com.welvaza.baselib.view.slideCardView.CardLayoutManager;
import com.welvaza.baselib.view.slideCardView.OnCardSwipeListener;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.presenter.social.module.ugc.contract.UgcRecommendCommentsListContract;
import com.welvaza.presenter.social.module.ugc.presenter.UgcRecommendCommentsListPresenter;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.ugc.adapter.UgcRecommendCommentCardAdapter;

public class UgcRecommendCommentsListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView                        recyclerView;//卡片层叠列表
    private UgcRecommendCommentCardAdapter      cardAdapter;
    private CardItemTouchHelperCallback         cardTouchHelperCallback;
    private ImageView                           dislikeIv;
    private ImageView                           likeIv;
    private RelativeLayout                      hateAndLikeLayout;
    /**
     * Zero-based index of the top card. onSwiped caps it at totalCount. With totalCount 5, four
     * swipes give 4, which equals 5 - 1 and marks the last card.
     */
    public int currentIndex = 0;
    // 刷新页面
    private RelativeLayout refreshLoadingLayout;
    private ProgressBar loadingProgress;
    private LinearLayout refreshLayout;
    private Button refreshButton;

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ugc_recommend_comments_card_list;
    }

    protected UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi createPresenterApi() {
        return new UgcRecommendCommentsListPresenter(new UgcRecommendCommentsListContract.CommentsListViewCallback(this) {
            @Override
            public void showRefreshLayout() {
                // Shows the overlay with its refresh button, leaving the spinner as it is.
                refreshLoadingLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCommentsLoaded() {
                // Hides the whole overlay and redraws the cards from the presenter's updated list.
                refreshLoadingLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                cardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFinished() {
                updateEmptyState();
            }

            @Override
            public void hideLoadingProgress() {
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void showRefreshLoading() {
                showLoadingState();
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        //1 数据初始化
        int topicID = getIntent().getIntExtra("extra_data1", 0);
        ((UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi) presenter).setTopicId(topicID);

        //2 元素监听
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.line).setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.ugc_recommend_comment_card_list);
        dislikeIv = (ImageView) findViewById(R.id.ugc_recommend_comment_left_dislike_iv);
        likeIv = (ImageView) findViewById(R.id.ugc_recommend_comment_right_like_iv);
        hateAndLikeLayout = (RelativeLayout) findViewById(R.id.ugc_recommend_comment_hate_and_like);
        refreshLoadingLayout = (RelativeLayout) findViewById(R.id.ugc_recommend_comment_refresh_loading);
        loadingProgress = (ProgressBar) findViewById(R.id.ugc_recommend_comment_loading);
        refreshLayout = (LinearLayout) findViewById(R.id.ugc_recommend_comment_refresh_ll);
        refreshButton = (Button) findViewById(R.id.ugc_recommend_comment_refresh_btn);
        refreshButton.setOnClickListener(this);
        dislikeIv.setOnClickListener(this);
        likeIv.setOnClickListener(this);

        // Must run after the views above are found, because it wires recyclerView and reads the
        // presenter's comments.
        initCardView();

        // The overlay stays up until a presenter callback hides it.
        refreshLoadingLayout.setVisibility(View.VISIBLE);

        // Consumes every touch its children do not handle, so the area around the like and dislike
        // buttons does not pass touches to the cards behind it.
        findViewById(R.id.rl_hate_and_like).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    protected void initData() {

        ((UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi) presenter).loadComments();
    }

    //初始化层叠卡片
    private void initCardView() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        cardAdapter = new UgcRecommendCommentCardAdapter(this,
                ((UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi) presenter).getComments(),
                R.layout.ugc_comments_card_list_item,
                null);
        recyclerView.setAdapter(cardAdapter);
        // The callback shares the adapter, the comment list and the RecyclerView, so it can remove
        // swiped items and animate button-driven swipes.
        cardTouchHelperCallback = new CardItemTouchHelperCallback(cardAdapter, ((UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi) presenter).getComments(),recyclerView,true);
        cardTouchHelperCallback.setListener(new OnCardSwipeListener() {
            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float dX, int direction) {
                // onSwiping fires repeatedly during one drag, so isFastClick debounces the toast
                // while swiping is switched off at the last card.
                if (currentIndex == ((UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi) presenter).getPageInfo().totalCount - 1) {
                    cardTouchHelperCallback.setSwipeEnabled(false);

                    // 提示防抖处理
                    if (!ClickUtils.isFastClick()){
                        showToastRes(R.string.is_the_last_one);
                    }
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, Object o, int direction,int adapterPosition) {
                // The increment is only made below totalCount, so currentIndex never goes past
                // totalCount.
                if (currentIndex < ((UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi) presenter).getPageInfo().totalCount) {
                    currentIndex = currentIndex + 1;
                }
            }

            @Override
            public void onAllSwiped() {

                ((UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi) presenter).loadNextPage();
            }
        });
        final ItemTouchHelper touchHelper = new ItemTouchHelper(cardTouchHelperCallback);
        // The x30 dimension is passed as the card layout manager's y offset. The same touch helper
        // is then attached to the RecyclerView so drags reach the callback.
        int y = getResources().getDimensionPixelSize(R.dimen.x30);
        CardLayoutManager cardLayoutManager = new CardLayoutManager(recyclerView, touchHelper, y, 0, 0, 0, true);
        recyclerView.setLayoutManager(cardLayoutManager);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    private void updateEmptyState() {
        // An empty list shows the refresh prompt, and any comments hide the overlay. The spinner
        // is hidden in both cases because loading has finished.
        if(((UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi) presenter).getComments().size() == 0){
            refreshLoadingLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        }else {
            refreshLoadingLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();

        } else if (id == R.id.ugc_recommend_comment_left_dislike_iv) {
            if (!ClickUtils.isFastClick()) {
                // Uses the same last-card check as dragging. With totalCount 3 and currentIndex 2,
                // the button shows a toast instead of calling swipeLeft.
                if (currentIndex == ((UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi) presenter).getPageInfo().totalCount - 1) {

                    showToastRes(R.string.is_the_last_one);
                } else {

                    cardTouchHelperCallback.swipeLeft(recyclerView);
                }
            }

        } else if (id == R.id.ugc_recommend_comment_right_like_iv) {
            if (!ClickUtils.isFastClick()) {
                // Mirrors the dislike branch, but swipes right.
                if (currentIndex == ((UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi) presenter).getPageInfo().totalCount - 1) {

                    showToastRes(R.string.is_the_last_one);
                } else {

                    cardTouchHelperCallback.swipeRight(recyclerView);
                }
            }

        } else if (id == R.id.ugc_recommend_comment_refresh_btn) {
            if (!ClickUtils.isFastClick()) {
                ((UgcRecommendCommentsListContract.UgcRecommendCommentsListPresenterApi) presenter).loadComments();
                showLoadingState();
            }

        }

    }

    private void showLoadingState() {
        // The loading state shows the spinner and hides the refresh button, keeping the overlay in
        // front of the cards.
        refreshLoadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

}
