package com.welvaza.baselib.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh and load-more at the bottom. A pull past the header's height
 * (or autoRefresh) starts a refresh; reaching the last row with auto load on asks for more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();

        void onRefreshComplete();

        /** The user pulled the list down himself (not autoRefresh). */
        void onManualRefresh();

        void onBottomClick();
    }

    public interface OnScrollViewListener {
        void onScrollChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollThreshold,
                             int headerCount);
    }

    private static final int PULL_THRESHOLD_DP = 60;

    private XListViewListener listener;
    private OnScrollViewListener scrollViewListener;
    private final TextView stateView;
    private final TextView footerView;
    private boolean autoLoadEnable;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    /** Row count when more was asked for; a new count means the rows came and another load may start. */
    private int loadCount;
    private float downY = -1;
    private final int threshold;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setVisibility(View.GONE);
        addHeaderView(stateView, null, false);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomClick();
                }
            }
        });
        addFooterView(footerView, null, false);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            loadingMore = false;
        }
    }

    /** Shows (or hides) the line at the bottom that tells there is nothing more. */
    public void setShowBottomLine(boolean show) {
        footerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the result of a refresh (such as how many new rows came) in the header. */
    public void setStateRefresed(String text) {
        stateView.setText(text);
        stateView.setVisibility(View.VISIBLE);
    }

    /** Starts a refresh as if pulled, without counting as the user's own pull. */
    public void autoRefresh() {
        startRefresh(false);
    }

    private void startRefresh(boolean manual) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (listener != null) {
            if (manual) {
                listener.onManualRefresh();
            }
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            if (listener != null) {
                listener.onRefreshComplete();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - downY > threshold) {
                    startRefresh(true);
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            loadingMore = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(firstVisibleItem, visibleItemCount, totalItemCount, threshold,
                    getHeaderViewsCount());
        }
        if (loadingMore && totalItemCount != loadCount) {
            loadingMore = false;
        }
        if (autoLoadEnable && pullLoadEnable && !loadingMore && !refreshing && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && listener != null
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            loadingMore = true;
            loadCount = totalItemCount;
            listener.onLoadMore();
        }
    }
}
