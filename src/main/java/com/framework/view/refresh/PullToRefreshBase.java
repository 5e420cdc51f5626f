/*
 * Vertical LinearLayout that stacks a header LoadingLayout, the refreshable view with weight 1,
 * and a footer LoadingLayout. Header and footer start at height 0 and are shown by changing their
 * height. onInterceptTouchEvent claims a vertical drag past touch slop while the content sits at
 * its top or bottom. onTouchEvent then sizes the header or footer to half the drag and moves it
 * through the pull states. Releasing past the content size starts refreshing and calls the
 * OnRefreshListener, and the caller must call onPullDownRefreshComplete or onPullUpRefreshComplete
 * to collapse it.
 */
package com.framework.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;

/**
 * 下拉刷新、上拉加载的容器：头部布局 + 可刷新的 View + 尾部布局
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新回调
     */
    public interface OnRefreshListener<V extends View> {
        /** 下拉刷新 */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /** 上拉加载更多 */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /** 拉动距离与移动距离的比例 */
    private static final float OFFSET_RADIO = 2.0f;

    /**
     * These fields are static, so setHeaderAndFooter affects every container built after the call,
     * not ones already built.
     */
    private static Class<? extends LoadingLayout> sHeaderClass;
    private static Class<? extends LoadingLayout> sFooterClass;

    private OnRefreshListener<T> mRefreshListener;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    T mRefreshableView;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mIsHandledTouchEvent = false;
    private final int mTouchSlop;
    /**
     * Stays -1 until the first ACTION_DOWN records a position.
     */
    private float mLastMotionY = -1;
    private float mDownY = -1;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // These create methods run from this constructor, so subclass overrides execute before the
        // subclass's own field initializers and constructor body.
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 hides the header until a pull or refresh sets it; weight 1 gives the
        // refreshable view all the remaining height.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 设置全局使用的头部、尾部布局类（需要有 (Context) 构造方法）
     */
    public static void setHeaderAndFooter(Class<? extends LoadingLayout> header, Class<? extends LoadingLayout> footer) {
        sHeaderClass = header;
        sFooterClass = footer;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的 View 是否已滚动到顶部 */
    protected abstract boolean isReadyForPullDown();

    /** 可刷新的 View 是否已滚动到底部 */
    protected abstract boolean isReadyForPullUp();

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return newLoadingLayout(sHeaderClass, context, "下拉刷新");
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return newLoadingLayout(sFooterClass, context, "上拉加载更多");
    }

    /**
     * Needs a public constructor taking only a Context. Any reflection failure, such as a missing
     * constructor or an exception thrown, is printed and the text layout is used, so a layout is
     * always returned.
     */
    static LoadingLayout newLoadingLayout(Class<? extends LoadingLayout> cls, Context context, String hint) {
        if (cls != null) {
            try {
                Constructor<? extends LoadingLayout> constructor = cls.getConstructor(Context.class);
                return constructor.newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new TextLoadingLayout(context, hint);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled && mHeaderLayout != null;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled && mFooterLayout != null;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mFooterLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
        mFooterLayout.setLastUpdatedLabel(label);
    }

    /**
     * 设置是否还有更多数据
     */
    public void setHasMoreData(boolean hasMoreData) {
        // With NO_MORE_DATA set, pull no longer changes the footer's state; RESET lets it be
        // pulled again.
        mFooterLayout.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
    }

    /**
     * 下拉刷新完成
     */
    public void onPullDownRefreshComplete() {
        // Only REFRESHING is reset; the header height collapses to 0 in every case.
        if (isPullRefreshing()) {
            mHeaderLayout.setState(ILoadingLayout.State.RESET);
        }
        setLoadingHeight(mHeaderLayout, 0);
    }

    /**
     * 上拉加载完成
     */
    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mFooterLayout.setState(ILoadingLayout.State.RESET);
        }
        setLoadingHeight(mFooterLayout, 0);
    }

    /**
     * 开始刷新，通常用于调用者主动刷新，典型的情况是进入界面，开始主动刷新
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        // startRefreshing runs from the view's message queue after delayMillis; even with 0 it
        // runs later, not inside this call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    protected void startRefreshing() {
        // This guard keeps the listener from firing a second time while a refresh is in progress.
        if (isPullRefreshing()) {
            return;
        }
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        // WRAP_CONTENT shows the header at its natural height for the whole refresh.
        setLoadingHeight(mHeaderLayout, LayoutParams.WRAP_CONTENT);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Unlike startRefreshing, this leaves the footer height alone; the ACTION_UP branch sets it
     * after the call.
     */
    protected void startLoading() {
        if (isPullLoading()) {
            return;
        }
        mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void setLoadingHeight(View layout, int height) {
        LayoutParams params = (LayoutParams) layout.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, since pull calls this on every move.
        if (params != null && params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both kinds of pull disabled the container never intercepts, and children get every
        // event.
        if (!isPullRefreshEnabled() && !isPullLoadEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mDownY = mLastMotionY;
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the DOWN point, not from the previous move.
                float deltaY = event.getY() - mDownY;
                // The decision is made only while nothing is refreshing or loading, and it holds
                // until the next DOWN. Example: slop 16 and a 20px downward drag with the list at
                // its top and pull refresh on, so the rest of the gesture comes to onTouchEvent.
                if (Math.abs(deltaY) > mTouchSlop && !isPullRefreshing() && !isPullLoading()) {
                    mIsHandledTouchEvent = (deltaY > 0 && isPullRefreshEnabled() && isReadyForPullDown())
                            || (deltaY < 0 && isPullLoadEnabled() && isReadyForPullUp());
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mDownY = mLastMotionY;
                // Returning true on DOWN keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                mLastMotionY = ev.getY();
                // Halving the drag means a 300px drag opens the header 150px.
                int offset = (int) ((mLastMotionY - mDownY) / OFFSET_RADIO);
                if (offset > 0 && isPullRefreshEnabled() && isReadyForPullDown() && !isPullRefreshing()) {
                    pull(mHeaderLayout, offset);
                    return true;
                } else if (offset < 0 && isPullLoadEnabled() && isReadyForPullUp() && !isPullLoading()) {
                    pull(mFooterLayout, -offset);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsHandledTouchEvent = false;
                // The release follows the state pull left: past the content size it starts
                // refreshing; otherwise the header collapses, unless a refresh already running
                // keeps it open.
                if (mHeaderLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else if (!isPullRefreshing()) {
                    setLoadingHeight(mHeaderLayout, 0);
                }
                if (mFooterLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    startLoading();
                    // The footer opens to its natural height once loading has started.
                    setLoadingHeight(mFooterLayout, LayoutParams.WRAP_CONTENT);
                } else if (!isPullLoading()) {
                    setLoadingHeight(mFooterLayout, 0);
                }
                return true;
            default:
                return false;
        }
    }

    private void pull(LoadingLayout layout, int offset) {
        setLoadingHeight(layout, offset);
        int size = layout.getContentSize();
        // Example: offset 60 on a size of 120 reports 0.5.
        layout.onPull(size > 0 ? offset / (float) size : 1f);
        // A footer showing no more data keeps that state, so releasing it never starts loading.
        if (layout.getState() != ILoadingLayout.State.NO_MORE_DATA) {
            // With a size of 120, offset 100 gives PULL_TO_REFRESH and offset 130 gives
            // RELEASE_TO_REFRESH.
            layout.setState(offset > size ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        }
    }

    /**
     * 没有设置头部、尾部布局类时使用的文字布局
     */
    static class TextLoadingLayout extends LoadingLayout {
        private TextView mHintView;
        private final String mNormalHint;

        /**
         * mHintView already exists here because super(context) called createLoadingView; only then
         * is mNormalHint assigned.
         */
        TextLoadingLayout(Context context, String normalHint) {
            super(context);
            mNormalHint = normalHint;
            mHintView.setText(normalHint);
        }

        @Override
        protected View createLoadingView(Context context, AttributeSet attrs) {
            mHintView = new TextView(context);
            mHintView.setGravity(Gravity.CENTER);
            // 12dp of vertical padding, converted to pixels through the screen density.
            int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
            mHintView.setPadding(0, padding, 0, padding);
            return mHintView;
        }

        @Override
        public int getContentSize() {
            int height = mHintView.getHeight();
            // Before the first layout the height is 0, so 40dp converted to pixels is used as the
            // pull threshold.
            return height > 0 ? height : (int) (getResources().getDisplayMetrics().density * 40);
        }

        @Override
        protected void onReset() {
            mHintView.setText(mNormalHint);
        }

        @Override
        protected void onPullToRefresh() {
            mHintView.setText(mNormalHint);
        }

        @Override
        protected void onReleaseToRefresh() {
            mHintView.setText("松开后刷新");
        }

        @Override
        protected void onRefreshing() {
            mHintView.setText("加载中...");
        }

        @Override
        protected void onNoMoreData() {
            mHintView.setText("没有更多数据了");
        }
    }
}
