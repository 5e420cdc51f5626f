/*
 * Wraps a FramePopupWindow and an optional loading Dialog in a base class that subclasses complete
 * through abstract layout, animation-style, view-binding and loading-state hooks. The constructor
 * finds the Activity for the given context and ties cleanup to its Lifecycle, or to its decor view
 * detaching if it has none. It then builds the content view and popup window in initPopup. Most
 * setters forward to a PopupWindowHelper that holds the shared configuration. Show requests pass
 * the helper's interceptor and then go to showInternal, which waits for the root view to get a
 * window token before calling showAtLocation. onDestroy marks the popup destroyed and drops its
 * references, so later show calls return without showing.
 */
package com.framework.lib.popup.base;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.framework.lib.log.Logger;
import com.framework.lib.popup.blur.BlurConfig;
import com.framework.lib.popup.listener.BlurConfigurer;
import com.framework.lib.popup.listener.PopupDismissListener;
import com.framework.lib.popup.model.GravityMode;
import com.framework.lib.popup.type.PopupTypes;
import com.framework.lib.util.ToastUtil;

/**
 * 封装PopupWindow与加载Dialog的基础弹窗类，自动绑定Activity的生命周期。
 */
public abstract class BaseFrameworkPopupWindowV2 implements PopupWindow.OnDismissListener, LifecycleObserver {

    /**
     * The real window. It is null until initPopup creates it and again after onDestroy, which is
     * why isPopupShowing checks for null.
     */
    FramePopupWindow popupWindow;

    /**
     * Not assigned in this class, so subclasses set it. The show, dismiss and cancelable helpers
     * do nothing while it is null.
     */
    protected Dialog dialog;

    /**
     * 上下文
     */
    Object context;

    /**
     * Overwritten by every resolveAnchor call. dispatchTouch uses its root view as the fallback
     * target for pass-through touches.
     */
    private View anchorView;

    Activity activity;

    /**
     * Width and height from the constructor. initPopup pushes them to the helper and applies them
     * to the content view.
     */
    protected Pair<Integer,Integer> size;

    View contentView;

    /**
     * Lazily filled by getDisplayView and cleared by onDestroy.
     */
    View displayView;

    /**
     * 是否正在等待锚点View附着到窗口
     */
    boolean attachPending;
    /**
     * 生命周期绑定，已销毁
     */
    private boolean destroyed;

    private volatile boolean dismissed = false;

    private PopupWindowHelper helper;


    public static int maskColor = Color.parseColor("#8F000000");

    public BaseFrameworkPopupWindowV2(Context context){
        this(context,0,0);
    }

    public BaseFrameworkPopupWindowV2(Context context, int width, int height){
        this(context, width, height, 0);
    }

    /**
     * Takes an Object so subclasses can pass contexts that are not Context instances.
     * PopupWindowHelper.findActivity turns the context into an Activity. initPopup runs last
     * because it needs both the activity field and the helper.
     */
    protected BaseFrameworkPopupWindowV2(Object context, int width, int height, int minHeight) {
        this.size = Pair.create(width, height);
        this.context = context;
        // With no Activity the popup cannot be built, so construction fails here with a
        // NullPointerException.
        Activity activity = PopupWindowHelper.findActivity(context);
        if (activity == null){
            throw new NullPointerException("无法从Context处获得Activity，请确保您的Context是否为Activity");
        } else if (activity instanceof LifecycleOwner) {
            // At this point this.activity is still null, so bindLifecycle skips removing any
            // earlier observer and only adds this one.
            bindLifecycle((LifecycleOwner)activity);
        }
        else{
            // Without a Lifecycle, cleanup falls back to the moment the decor view leaves its
            // window.
            listenForDetach(activity);
        }

        // This hook runs before the activity and helper fields are assigned, so an override must
        // not call getActivity or helper-backed setters.
        onContextBound(context, width, height);

        this.activity = activity;
        this.helper = new PopupWindowHelper(this);
        initPopup();
    }

    void onContextBound(Object a, int width, int height) {

    }

    /**
     * The listener removes itself before calling onDestroy, so one detach triggers cleanup at most
     * once.
     */
    private void listenForDetach(Activity activity) {
        activity.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onDestroy();
            }
        });
    }


    /**
     * 绑定生命周期，Activity销毁时释放PopupWindow持有的引用。<br>
     * 框架会自动处理好此绑定操作。
     */
    public BaseFrameworkPopupWindowV2 bindLifecycle(LifecycleOwner owner){
        // 先解除当前Activity上的绑定
        if (getActivity() instanceof LifecycleOwner) {
            ((LifecycleOwner)getActivity()).getLifecycle().removeObserver(this);
        }
        // The observer's ON_DESTROY handler is onDestroy, so the Activity's destruction releases
        // this popup.
        owner.getLifecycle().addObserver(this);
        return this;
    }

    /**
     * Order matters here. The helper gets the content view and size before the window exists.
     * setAnimationStyle calls popupWindow directly, so it must come after the window is
     * constructed.
     */
    protected void initPopup() {
        // 视图定制化
        contentView = createContentView();

        helper.bindContentView(contentView);

        setWidth(size.first);

        setHeight(size.second);

        popupWindow = new FramePopupWindow(new FramePopupWindow.Config(this.getActivity(), this.helper));
        popupWindow.setContentView(contentView);
        //添加关闭事件
        popupWindow.setOnDismissListener(this);
        // 设置子类提供的动画样式
        setAnimationStyle(getAnimationStyle());

        // Applies the stored size to the content view. This runs after the window has taken the
        // view as its content.
        helper.applySize(contentView, size.first, size.second);

        if (contentView != null) {
            // Skipped when getLayoutId returns 0, because the content view is then null.
            onContentViewCreated(contentView);
        }

    }

    /**
     * With getLayoutId returning 0 this yields null, and showInternal then refuses to show
     * anything.
     */
    protected View createContentView() {
        return inflateView(getLayoutId());
    }

    protected View inflateView(int layoutResId) {
        if (layoutResId == 0) {
            return null;
        }

        // Besides returning the inflated view, this also stores it in contentView.
        this.contentView = helper.inflate(getActivity(), layoutResId);

        return this.contentView;
    }

    /**
     * Views are bound first, so listeners and data loading can rely on the fields that bindViews
     * sets.
     */
    protected void setupViews() {
        bindViews();

        initListeners();

        initData();
    }

    public void onContentViewCreated(View contentView) {

    }

    protected abstract void bindViews();

    protected abstract void initListeners();

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected abstract int getAnimationStyle();

    protected void setDialogCancelable(boolean flag) {
        if (dialog == null) {
            return;
        }

        dialog.setCancelable(flag);
    }

    /**
     * Resolves the string and forwards it to setLoadingState; it does not touch the dialog's
     * cancelable flag. A messageRes of 0 or below passes a null message.
     */
    protected void setDialogCancelableRes(boolean show, int messageRes) {
        setLoadingState(show, getStringById(messageRes));
    }

    /**
     * Shows only when a dialog exists, is not already visible, and the Activity is still held,
     * which it is not after onDestroy.
     */
    protected void showDialog() {
        if (dialog != null && !dialog.isShowing() && getActivity() != null) {
            dialog.show();
        }
    }

    protected void dismissDialog() {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }

    protected boolean isDialogShowing(){
        return dialog!=null && dialog.isShowing();
    }

    public BaseFrameworkPopupWindowV2 setBackgroundRes(int resId) {
        helper.setBackgroundRes(resId);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setWidth(int width){
        helper.setWidth(width);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setHeight(int height){
        helper.setHeight(height);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setMinWidth(int minWidth){
        helper.setMinWidth(minWidth);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setMinHeight(int minHeight){
        helper.setMinHeight(minHeight);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setMaxHeight(int maxHeight){
        helper.setMaxHeight(maxHeight);
        return this;
    }

    /**
     * Calls popupWindow directly, so it only works between initPopup and onDestroy.
     */
    public BaseFrameworkPopupWindowV2 setAnimationStyle(int animationStyle){
        popupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    protected View peekContentView() {
        return contentView;
    }

    public BaseFrameworkPopupWindowV2 setBackgroundColorRes(int res) {
        helper.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), res)));
        return this;
    }

    public BaseFrameworkPopupWindowV2 setBackgroundColor(int color) {
        helper.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    /**
     * A resource of 0 clears the background. API 21 and above read the drawable from the Activity;
     * older versions use Resources.getDrawable.
     */
    public BaseFrameworkPopupWindowV2 setBackgroundDrawableRes(int res) {
        if (res == 0) {
            return setBackgroundDrawable((Drawable)null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return setBackgroundDrawable(getActivity().getDrawable(res));
        } else {
            return setBackgroundDrawable(getActivity().getResources().getDrawable(res));
        }
    }

    public BaseFrameworkPopupWindowV2 setBackgroundDrawable(Drawable drawable) {
        helper.setBackgroundDrawable(drawable);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setTouchable(boolean touchable) {
        helper.setTouchable(touchable);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setInputFlags(int mode) {
        helper.setInputFlags(mode);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setClippingEnabled(boolean enabled) {
        helper.setClippingEnabled(popupWindow,enabled);
        return this;
    }

    /**
     * Passing open as false sends a null config, which removes blur. When open is true, the
     * default is full screen with durations of -1, and the configurer may change it. The blur
     * target is then picked from the context's root view.
     */
    public BaseFrameworkPopupWindowV2 configureBlur(boolean open, BlurConfigurer configurer) {
        Activity activity = this.getActivity();
        if (activity == null) {
            Logger.log("BaseFrameworkPopupWindowV2", "无法配置默认模糊脚本，因为context不是activity");
            return this;
        }
        BlurConfig blurConfig = null;
        if (open) {
            blurConfig = new BlurConfig();
            blurConfig.setFullScreen(true)
                    .setBlurInDuration(-1L)
                    .setBlurOutDuration(-1L);
            if (configurer != null){
                configurer.configure(blurConfig);
            }

            View anchor = resolveAnchor();
            // When the root view is the android.R.id.content group, the decor view's first child
            // is blurred instead, and full screen is forced again even if the configurer turned it
            // off.
            if (anchor instanceof ViewGroup && anchor.getId() == android.R.id.content) {
                blurConfig.setBlurView(((ViewGroup)activity.getWindow().getDecorView()).getChildAt(0));
                blurConfig.setFullScreen(true);
            }else {
                blurConfig.setBlurView(anchor);
            }
        }
        return setBlurConfig(blurConfig);
    }

    public BaseFrameworkPopupWindowV2 setBlurConfig(BlurConfig config) {
        helper.setBlurConfig(config);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setAdjustResize(boolean enable) {
        setSoftInputMode(enable, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    /**
     * The popup's mode and the helper's legacy mode are always set to the same value. For example,
     * passing false sets both to SOFT_INPUT_ADJUST_NOTHING whatever softInputMode is.
     */
    public BaseFrameworkPopupWindowV2 setSoftInputMode(boolean customMode, int softInputMode) {
        // 如果使用自定义软键盘模式则配置为传入的模式，反之配置为 adjust_nothing
        if (customMode) {
            popupWindow.setSoftInputMode(softInputMode);
            setSoftInputModeLegacy(softInputMode);
        } else {
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            setSoftInputModeLegacy(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        return this;
    }

    public BaseFrameworkPopupWindowV2 setTouchModal(boolean touchModal) {
        helper.setTouchModal(popupWindow, touchModal);
        return this;
    }

    /**
     * Stores the EditText on the helper, then applies the touch-modal flag.
     */
    public BaseFrameworkPopupWindowV2 setInputEditText(EditText edit, boolean touchModal) {
        helper.inputEditText = edit;
        return setTouchModal(touchModal);
    }

    @Deprecated
    public BaseFrameworkPopupWindowV2 setSoftInputModeLegacy(int softInputModeLegacy) {
        helper.setSoftInputModeLegacy(softInputModeLegacy);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setOverlapAnchor(boolean overlapAnchor) {
        helper.setOverlapAnchor(popupWindow, overlapAnchor);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setDismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
        helper.setDismissOnOutsideTouch(dismissOnOutsideTouch);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setAnchor(View anchor){
        helper.setAnchor(anchor);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setFocusable(boolean focusable){
        helper.setFocusable(focusable);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setGravity(int gravity) {
        helper.setGravity(gravity);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setAnimationMode(int animationMode) {
        helper.setAnimationMode(animationMode);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setRelativeToAnchorGravity(int gravity) {
        return setGravityMode(GravityMode.RELATIVE_TO_ANCHOR, gravity);
    }

    public BaseFrameworkPopupWindowV2 setGravity(GravityMode gravityMode, int gravity) {
        return setGravityMode(gravityMode, gravity);
    }

    public BaseFrameworkPopupWindowV2 setGravityMode(GravityMode gravityMode, int gravity) {
        helper.setGravityMode(gravityMode, gravity);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setTouchInterceptEnabled(boolean enabled) {
        helper.setTouchInterceptEnabled(popupWindow, enabled);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setOutsideTouchEnabled(boolean outsideTouchEnabled) {
        helper.setOutsideTouchEnabled(popupWindow, outsideTouchEnabled);
        return this;
    }

    public BaseFrameworkPopupWindowV2 setTouchBlocked(boolean blocked) {
        helper.setTouchBlocked(blocked);
        return this;
    }

    /**
     * Despite the name, this shows with showAtLocation at the helper's gravity inside the anchor's
     * window. A null anchor leaves the helper's anchored flag as it was.
     */
    public void showAsDropDown(View anchor) {
        if (shouldIntercept(anchor)) {
            if (anchor != null) {
                helper.setAnchored(true);
            }
            showInternal(anchor, false);
        }
    }

    /**
     * With no anchor, showInternal places the popup at the context's root view with NO_GRAVITY.
     */
    public void showAtCenter() {
        if (shouldIntercept(null)) {
            helper.setAnchored(false);
            showInternal((View)null, false);
        }
    }

    /**
     * Turns focus off, not animation. The focus setting stays in effect for later shows.
     */
    public void showWithoutAnimation() {
        setFocusable(false);
        showAtCenter();
    }

    /**
     * Dismisses with animation, through setAnimating(true).
     */
    public void dismissPopup() {
        setAnimating(true);
    }

    /**
     * The argument is passed to helper.dismiss, which only runs while the popup is visible and has
     * content.
     */
    public void setAnimating(boolean animating) {
        if (isPopupShowing() && contentView != null) {
            helper.dismiss(animating);
        }
    }

    public BaseFrameworkPopupWindowV2 setDismissListener(PopupDismissListener listener) {
        helper.dismissListener = listener;
        return this;
    }

    /**
     * The create hooks fall back to the getDefault hooks, which all return null unless overridden.
     */
    protected Animation createEnterAnimation(int width, int height) {
        return getDefaultEnterAnimation();
    }

    protected Animation createExitAnimation(int width, int height) {
        return getDefaultExitAnimation();
    }

    protected Animator createEnterAnimator(int width, int height) {
        return getDefaultEnterAnimator();
    }

    protected Animator createExitAnimator(int width, int height) {
        return getDefaultExitAnimator();
    }

    protected Animation getDefaultEnterAnimation() {
        return null;
    }

    protected Animation getDefaultExitAnimation() {
        return null;
    }

    protected Animator getDefaultEnterAnimator() {
        return null;
    }

    protected Animator getDefaultExitAnimator() {
        return null;
    }

    protected boolean canShow() {
        return true;
    }

    /**
     * Returns without showing if the popup is already visible, has no content, is destroyed, has
     * no root view, or canShow refuses. A root view with no window token defers the call through
     * waitForAttach.
     */
    protected void showInternal(View anchor, boolean useAnim) {
        if (isPopupShowing() || contentView == null) {
            return;
        }
        if (destroyed) {
            return;
        }
        //Context锚点
        View safeAnchor = resolveAnchor();
        if (safeAnchor == null) {
            return;
        }
        // No window token yet means showAtLocation would fail. The request is retried once the
        // root view is attached.
        if (safeAnchor.getWindowToken() == null) {
            //等待关联窗口
            waitForAttach(safeAnchor, anchor, useAnim);
            return;
        }
        Logger.log("BaseFrameworkPopupWindowV2", "窗口已经准备好，执行弹出");

        //是否可以展示
        if (!canShow()) {
            return;
        }

        // After prepareShow, visibility is checked again before notifyShow and the actual show
        // call.
        helper.prepareShow(anchor, useAnim);
        try {
            // 如果已经显示则不重新弹出
            if (isPopupShowing()) {
                return;
            }

            helper.notifyShow();

            // 执行弹窗显示
            if (anchor != null) {

                // An anchor uses the helper's gravity with zero offsets; no anchor places the
                // popup at the root view with NO_GRAVITY. Any exception goes to onShowError.
                popupWindow.showAtLocation(anchor, getGravity(), 0, 0);
            } else  {
                popupWindow.showAtLocation(safeAnchor, Gravity.NO_GRAVITY, 0, 0);
            }
            Logger.log("BaseFrameworkPopupWindowV2", "弹窗执行成功");

        } catch (Exception e) {
            e.printStackTrace();
            onShowError(e);
        }

    }


    protected void onShowError(Exception e) {
        Logger.debug("BaseFrameworkPopupWindowV2", e.getMessage());
    }

    /**
     * Always returns the root view found from the context, never the anchor passed to a show call,
     * and caches it in anchorView.
     */
    private View resolveAnchor() {
        this.anchorView = PopupWindowHelper.findRootView(context);

        return anchorView;
    }

    /**
     * Acts only when outside touches pass through. It prefers the window's TouchDispatcher, then
     * anchorView's root view, then the Activity's decor root.
     */
    void dispatchTouch(MotionEvent event) {
        if (!helper.isOutsideTouchThrough()) {
            return;
        }
        TouchDispatcher touchDispatcher = popupWindow.getTouchDispatcher();
        if (touchDispatcher == null) {
            if (anchorView != null) {
                anchorView.getRootView().dispatchTouchEvent(event);
            } else {
                activity.getWindow().getDecorView().getRootView().dispatchTouchEvent(event);
            }
        } else {
            touchDispatcher.dispatch(event);
        }
    }

    public void onPrepare() {

    }

    /**
     * attachPending makes extra calls do nothing while one listener is waiting. If
     * showAsDropDown(a) and then showAsDropDown(b) both arrive before attach, only a is shown.
     */
    private void waitForAttach(View safeAnchor, View anchor, boolean useAnim) {
        if (attachPending) {
            return;
        }
        attachPending = true;
        safeAnchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The flag is cleared and the listener removed before the retry, so the retry can
                // wait again if it has to.
                attachPending = false;
                v.removeOnAttachStateChangeListener(this);
                showInternal(anchor, useAnim);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * Caches the first non-null result from peekContentView, or contentView otherwise. While both
     * are null nothing is cached, and the next call tries again.
     */
    public View getDisplayView(){
        if (displayView ==null){
            View v = peekContentView();
            if (v==null){
                this.displayView = contentView;
            }else {
                this.displayView = v;
            }
        }
        return displayView;
    }

    public boolean isPopupShowing() {
        return (popupWindow != null && popupWindow.isShowing());
    }

    public Activity getActivity() {
        return this.activity;
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    public int getGravity() {
        return helper.getGravity();
    }

    /**
     * The finally block makes helper.onPopupDismissed run even when dismissDirectly throws.
     */
    void dismissPopupWindow() {
        try{
            popupWindow.dismissDirectly();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.onPopupDismissed();
        }
    }

    /**
     * The helper is cleared before the window, and then marked destroyed. Every view, context and
     * Activity reference is dropped afterwards, so getActivity returns null from here on.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        this.destroyed = true;

        helper.clear();

        if (popupWindow != null) {
            popupWindow.clear(true);
        }

        if (helper != null) {
            helper.setDestroyed(true);
        }


        this.context = null;
        this.anchorView = null;
        this.popupWindow = null;

        this.displayView = null;
        this.contentView = null;
        this.activity = null;
    }

    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean onOuterTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean onInnerTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * True means the show may go ahead: either no interceptor is set, or onPreShow allows it. The
     * third argument reports whether a show animation or animator is configured.
     */
    private boolean shouldIntercept(View anchor) {
        return helper.showInterceptor == null || helper.showInterceptor.onPreShow(contentView, anchor, helper.showAnimation!= null || helper.showAnimator!= null);
    }

    /**
     * 实现 {@link PopupWindow}.OnDismissListener 中的方法，在内部对关闭弹窗的方法进行管理操作
     */
    @Override
    public void onDismiss() {
        // Forwards to the user's dismiss listener, if one is set.
        if (helper.dismissListener != null) {
            helper.dismissListener.onDismiss();
        }
        this.dismissed = false;
    }

    /**
     * 处理返回事件
     *
     * @return 是否拦截返回，拦截则返回true，反之则为false
     */
    public boolean handleBackPress() {
        // Returns true and dismisses with animation only when the helper allows back-press
        // dismissal.
        if (helper.isBackPressEnabled()) {
            dismissPopup();
            return true;
        }

        return false;
    }

    /**
     * If both flags are set, outside-dismiss wins and returns true. Pass-through alone returns
     * false. With neither flag set, the touch is consumed without dismissing.
     */
    public boolean dismissOrIntercept() {
        boolean result = true;
        if (helper.isOutsideTouchDismiss()) {
            dismissPopup();
        } else if (helper.isOutsideTouchThrough()) {
            result = false;
        }

        return result;
    }

    /**
     * Returns null when there is no content view or the id is 0. The result is cast to the
     * caller's view type.
     */
    public <T extends View> T findView(final int viewId) {
        if (contentView == null || viewId == 0) {
            return null;
        }

        return contentView.findViewById(viewId);
    }

    public int getPopupType() {
        return PopupTypes.getDefaultType();
    }

    protected abstract void setLoadingState(boolean show, CharSequence info);

    protected abstract void showMessage(CharSequence message);


    /**
     * An id of 0 or below gives null. Any other id needs the Activity, so this fails after
     * onDestroy.
     */
    protected final String getStringById(int messageRes) {
        if (messageRes <= 0) {
            return null;
        }
        return getActivity().getResources().getString(messageRes);
    }

    protected void showToast(CharSequence message){
        ToastUtil.show(getActivity(), message);
    }

}
