/*
 * Base for header and footer views. The subclass builds its content in createLoadingView, which
 * this constructor calls and then adds at full width. setState records the previous and current
 * state. Only on a real change does it dispatch to one onXxx hook, which subclasses override to
 * update what they show. The label setters and onPull do nothing here.
 */
package com.framework.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 刷新头部、尾部布局的基类：由 createLoadingView 创建内容，状态变化时回调 onXxx 方法
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    protected Context mContext;
    private View mContainer;
    private State mCurState = State.NONE;
    private State mPreState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // createLoadingView runs inside this constructor, before the subclass's field
        // initializers. A field that the override assigns must therefore have no initializer of
        // its own, or that initializer overwrites it.
        mContainer = createLoadingView(context, attrs);
        if (mContainer != null) {
            addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    /**
     * 显示或隐藏整个布局
     */
    public void show(boolean show) {
        if (mContainer != null) {
            // INVISIBLE hides the content but keeps its space in layout.
            mContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setState(State state) {
        // Setting the same state again does nothing, so hooks and mPreState stay put. For example,
        // pull sets PULL_TO_REFRESH on every move, but onPullToRefresh fires only once.
        if (mCurState != state) {
            mPreState = mCurState;
            mCurState = state;
            onStateChanged(state, mPreState);
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    public State getPreState() {
        return mPreState;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
    }

    @Override
    public void onPull(float scale) {
    }

    @Override
    public abstract int getContentSize();

    protected void onStateChanged(State curState, State oldState) {
        // NONE reaches the default branch and calls no hook.
        switch (curState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            default:
                break;
        }
    }

    protected void onReset() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onNoMoreData() {
    }
}
