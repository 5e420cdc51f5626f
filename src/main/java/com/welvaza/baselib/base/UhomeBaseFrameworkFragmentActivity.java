/*
 * A FragmentActivity base class whose onCreate runs a fixed sequence: no title bar, portrait
 * orientation, the optional layout, the immersion bar, intent extras, restored state, then the
 * subclass hooks initViews, initListeners and initData in that order. Subclasses own the loading
 * dialog and decide how showLoading and showMessage present it. This class shows, hides and clears
 * the dialog and routes failed requests to a toast. The sendRequest helpers pass this activity to
 * RequestFactory as the Cancelable callback. onDestroy hands the activity's hash code to
 * RequestFactory.cancelRequest.
 */
package com.welvaza.baselib.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.framework.immersionbar.ImmersionBar;
import com.framework.lib.net.Cancelable;
import com.framework.lib.net.NetProcessor;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.R;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.baselib.utils.ToastUtils;

/**
 * 基础Activity逻辑
 */
public abstract class UhomeBaseFrameworkFragmentActivity extends
        FragmentActivity implements Cancelable{

    /**
     * 加载进度弹出框
     */
    protected Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Android requires window features to be requested before any content is set, so this call
        // has to stay above setContentView.
        requestWindowFeature(getWindowFeature());
        //设置方向 忽略sensor方向改变
        setPortraitOrientation();

        // A layout id of 0 or less skips setContentView here, leaving the content to the subclass.
        if (getLayoutId() > 0) {
            super.setContentView(getLayoutId());
        }

        initImmersionBar();

        // When no extras were passed, parseIntentExtras receives null.
        if (getIntent() != null) {
            parseIntentExtras(getIntent().getExtras());
        }

        //恢复保存的状态
        restoreState(savedInstanceState);

        // Views are created before listeners are attached, and listeners before data loading, so
        // initData can rely on both.
        initViews();

        initListeners();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and its reference dropped; the hash code string then goes to
        // RequestFactory.cancelRequest through logMessage.
        dismissLoadingDialog();
        loadingDialog = null;
        logMessage(Integer.toString(hashCode()));
    }

    /**
     * 增加一个界面Id，页面不带有actionbar的时候使用
     *
     * @param layoutId
     */
    public void addLayoutById(int layoutId) {
        addContentViewByFootView(View.inflate(this, layoutId, null));
    }

    private void addLayoutByIdInternal(int layoutId) {
        addContentViewByFootView(View.inflate(this, layoutId, null));
    }


    public void addContentViewByFootView(View view) {

        // If the layout has no content_view_rl container, the view is never attached, although any
        // headRy inside it has already been detached from its parent.
        RelativeLayout footViewLayout = (RelativeLayout) findViewById(R.id.content_view_rl);

        View headRy = view.findViewById(R.id.headRy);
        if (headRy != null
                && headRy.getParent() != null) {
            ((ViewGroup) headRy.getParent()).removeView(headRy);
            //  id要交换
            headRy.setId(R.id.headRy);
        }

        if (footViewLayout != null) {
            RelativeLayout.LayoutParams footParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            footViewLayout.addView(view, footParams);

            // 把View(headRy)添加到contentLy的上层
            if (headRy != null) {

                ViewGroup.LayoutParams layoutParams = headRy.getLayoutParams();
                // The header height is the status bar height plus the x215 dimension.
                int headHeight = ScreenUtils.getStatusBarHeight(this)
                        + getResources().getDimensionPixelSize(R.dimen.x215);
                layoutParams.height = headHeight;
                headRy.setLayoutParams(layoutParams);

                footViewLayout.addView(headRy);

                // footParams is the layout params object passed to addView, so the below-header
                // rule and top margin set after that call still apply to the view.
                footParams.addRule(RelativeLayout.BELOW, R.id.headRy);
                footParams.topMargin = getResources().getDimensionPixelSize(R.dimen.x_16);
            }
        }
    }

    protected void initImmersionBar() {
        // The default color of 0 skips ImmersionBar completely; a subclass opts in by overriding
        // getStatusBarColor.
        if (getStatusBarColor() != 0) {
            ImmersionBar.with(this)
                    .statusBarColor(getStatusBarColor())
                    .keyboardEnable(true)
                    .fitsSystemWindows(true)
                    .init();
        }
    }


    /**
     * 设置当前的Activity为安全模式，防截屏
     */
    public void setSecureFlag() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * 得到窗口特性，不带标题
     *
     * @return
     */
    protected int getWindowFeature() {
        return Window.FEATURE_NO_TITLE;
    }


    /**
     * 默认为竖屏；
     */
    protected void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onProcessFailResult(IRequest result, IResponse results) {

        // results must be non-null, because its description is shown in the toast.
        dismissLoadingDialog();
        showToast4(results.getResultDesc());
    }


    /**
     * 解析启动Activity传递的参数；如果需要恢复数据，不要在此解析。
     *
     * @param bundle 启动Activity传递的参数，可能为null
     */
    protected void parseIntentExtras(Bundle bundle) {
    }

    protected final String getStringOrNull(int i) {
        // Ids of 0 or less count as absent: getStringOrNull(0) returns null, so showToastRes(0)
        // shows a null message.
        if (i <= 0) { //0 or -1 ;
            return null;
        }
        return this.getString(i);
    }

    protected final int getDimensionOrZero(int i) {
        if (i <= 0) { //0 or -1 ;
            return 0;
        }
        return this.getResources().getDimensionPixelSize(i);
    }


    protected abstract int getLayoutId();

    /**
     * 恢复当前组件状态（指Activity组件自动回收了之后的资源数据）
     *
     * @param savedInstanceState
     */
    protected abstract void restoreState(Bundle savedInstanceState);

    /**
     * 初始化View组件
     */
    protected abstract void initViews();


    /**
     * showMessage 显示message，如toast 或者弹出对话框
     */
    protected abstract void showMessage(CharSequence message);

    protected void showToast4(CharSequence message) {
        ToastUtils.showToast(message);
    }

    protected void showToastRes(int messageId) {
        showToast4(getStringOrNull(messageId));
    }

    protected void setLoadingCancelable(boolean cancelable) {
        // Does nothing until a subclass has assigned loadingDialog.
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * showLoading 展示或隐藏加载框
     */
    protected abstract void showLoading(boolean show, CharSequence message);

    protected void showLoadingRes(boolean show, int messageId) {
        showLoading(show, getStringOrNull(messageId));
    }

    protected void showMessageRes2(int messageId) {
        showMessage(getStringOrNull(messageId));
    }

    protected void showLoadingDialog() {
        // Shows only a dialog that exists and is not already visible, and never while the activity
        // is finishing.
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Shows the loading box with the message, cancelable by back or not.
     */
    protected void showLoadingDialog(boolean cancelable, int messageId) {
        // showLoading runs first so that the cancelable flag is applied to the dialog it prepares.
        showLoadingRes(true, messageId);
        setLoadingCancelable(cancelable);
    }

    /**
     * 关闭加载提示框
     */
    protected void dismissLoadingDialog() {
        if (isLoadingShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 检测加载提示框是否正在显示
     *
     * @return true if the loading dialog is showing
     */
    protected boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 38214 reaches handleActivityResult; all other codes go to the
        // superclass alone.
        if (38214 == requestCode) {
            handleActivityResult();
        }
    }

    protected abstract void handleActivityResult();

    /**
     * 初始化其他需要加载的数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    protected abstract boolean isFullscreen();

    public abstract boolean isImmersive();



    /**
     * The four-argument form adds the feedback object and uses the default-tag factory; the
     * three-argument form delegates to sendRequestSimple.
     */
    public final IRequest sendRequest(final NetProcessor processor, int what, Object obj, Object feedback) {
        return RequestFactory.createNetRequestDefaultTag(this, processor, what, obj, feedback);
    }

    public final IRequest sendRequest(final NetProcessor processor, int what, Object obj) {
        return sendRequestSimple(processor, what, obj);
    }

    public final IRequest sendRequestSimple(final NetProcessor processor, int what, Object obj) {
        return RequestFactory.createNetRequestSimple(this, processor, what, obj);
    }

    /**
     * Builds a local request through createLocalRequestSimple instead of a network request.
     */
    public final IRequest sendSilentRequest(NetProcessor processor, int what, Object obj) {
        return RequestFactory.createLocalRequestSimple(this, processor, what, obj);
    }

    public final void logMessage(String msg) {
        RequestFactory.cancelRequest(msg);
    }


    /**
     * Subclasses return a nonzero color to enable initImmersionBar.
     */
    protected int getStatusBarColor(){
        return 0;
    }



}
