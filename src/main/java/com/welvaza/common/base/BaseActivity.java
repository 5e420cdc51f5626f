/*
 * Base for the app's MVP activities. onCreate builds an optional presenter, registers it as a
 * lifecycle observer and reads a page title from the launching intent. The class also gives
 * subclasses shared helpers for empty-state views, alert and confirm dialogs, a reusable loading
 * dialog and toast messages. initViews looks up three optional floating views and sends their
 * clicks through one listener to empty hook methods that subclasses override. Rx work started
 * through addDisposable is collected in one container that onDestroy disposes; each onResume uses
 * it to refresh the launcher icon badge on an IO thread.
 */
package com.welvaza.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.badger.Badger;
import com.framework.immersionbar.ImmersionBar;
import com.framework.lib.application.AppInitializer;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.ProgressDialog;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.refresh.PullToRefreshBase;
import com.welvaza.baselib.base.UhomeBaseFrameworkFragmentActivity;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.view.dialog.IntegralShareToast;
import com.welvaza.baselib.view.dialog.WideAlertDialog;
import com.welvaza.common.R;
import com.welvaza.common.utils.GrowthDialogHelper;
import com.welvaza.common.view.share.SharePopupWindow;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.preferences.ActTouchPreferences;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.common.action.IntegralRequestSetting;
import com.welvaza.model.common.model.GrowthInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * P is the presenter type that createPresenter returns; it stays null unless a subclass overrides
 * that method.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends UhomeBaseFrameworkFragmentActivity implements
        BaseView {

    /**
     * Set in onCreate from the intent extra common_title; null when there is no intent or the
     * extra is absent.
     */
    protected String title;

    /**
     * Created lazily by addDisposable and set back to null by clearDisposables, so it is null
     * before the first subscription and again after cleanup.
     */
    private CompositeDisposable disposables;

    /**
     * Assigned once in onCreate; null for subclasses that do not override createPresenter, so any
     * caller must check it first.
     */
    public P presenter;

    /**
     * These three views are null when the layout has no view with the matching id; initViews
     * assigns them.
     */
    protected View popSignView; // 签到悬浮窗
    protected View popTaskView; // 任务悬浮窗
    protected View popLotteryView; // 抽奖悬浮窗

    /**
     * Children of popTaskView and popLotteryView, looked up in initViews only when their parent
     * view exists.
     */
    protected TextView taskCompleteNumView;
    protected ImageView taskCloseView;
    protected TextView lotteryNumView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("ACTIVITY", "当前Acitivty == " + this.getClass().getSimpleName());
        // The presenter is created and registered before super.onCreate runs, so it is already set
        // for any code that the superclass onCreate reaches.
        presenter = createPresenter();
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }
        // getIntent() is checked before it is used; a missing extra simply leaves title null.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("common_title");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Null disposables and any passed in once the activity is destroyed are not tracked;
     * everything accepted is later disposed together by clearDisposables.
     */
    protected void addDisposable(Disposable disposable) {
        if (isDestroyed() || disposable == null) {
            return;
        }

        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Disposes every tracked subscription and drops the container, so a later addDisposable starts
     * a fresh one; a second call does nothing.
     */
    protected void clearDisposables() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * 其他页面显示的空页面
     */
    protected void showEmptyImageAndText(int drawbleId, int strId) {
        // Passes 0 for the top image, so only the main image and text can change.
        showEmptyState(0, drawbleId, strId);
    }

    /**
     * 其他页面显示的空页面
     */
    protected void showEmptyState(int topDrawbleId, int drawbleId, int strId) {
        // All three views are optional in the layout; each one that findViewById does not find is
        // skipped.
        ImageView top_img = (ImageView) findViewById(R.id.empty_top_img);
        ImageView img = (ImageView) findViewById(R.id.empty_img);
        TextView textView = (TextView) findViewById(R.id.emptytxt);
        // When the top image exists, it is hidden on every call.
        if (top_img != null) {
            top_img.setVisibility(View.GONE);
        }
        // Resource ids of 0 or below mean leave unchanged, so the image or text from the layout
        // stays as it is.
        if (drawbleId > 0 && img != null) {
            img.setImageResource(drawbleId);
        }
        if (strId > 0 && textView != null) {
            textView.setText(strId);
        }
    }

    /**
     * 不要重写initViews这个方法了哦 用onViewReady()
     */
    @Override
    protected void initViews() {
        // A layout without these ids leaves the fields null and attaches no listeners.
        popSignView = findViewById(R.id.pop_sign);
        popTaskView = findViewById(R.id.pop_task);
        popLotteryView = findViewById(R.id.pop_lottery);
        if (popSignView != null) {
            popSignView.setOnClickListener(new PopViewClickListener());
        }

        if (popTaskView != null) {
            // The child views are searched inside popTaskView, not in the whole window.
            taskCompleteNumView = (TextView) popTaskView.findViewById(R.id.task_list_complete_num);
            taskCloseView = (ImageView) popTaskView.findViewById(R.id.task_show_close);

            // Each view gets its own listener instance, but every instance dispatches by view id
            // in the same way.
            popTaskView.setOnClickListener(new PopViewClickListener());
            taskCloseView.setOnClickListener(new PopViewClickListener());
        }
        if (popLotteryView != null) {
            // lotteryNumView is only looked up when popLotteryView exists; updateLotteryBadge
            // relies on this pairing.
            lotteryNumView = (TextView) popLotteryView.findViewById(R.id.act_lottery_number);
            popLotteryView.setOnClickListener(new PopViewClickListener());
        }
    }

    /**
     * 设置抽奖活动的提醒数字
     */
    protected void updateLotteryBadge() {
        // Parses the stored lottery list as a JSON array and shows the floating view only when the
        // array has at least one entry. The count badge is hidden for exactly one entry and capped
        // above 99: for example, 5 entries show "5" and 120 show "99+". An empty string or an
        // empty array hides both views. Malformed JSON throws before any visibility change and is
        // caught here, so the views keep their previous state.
        try {
            if (popLotteryView != null) {
                String data = ActTouchPreferences.getInstance().getLotteryList();
                if (!TextUtils.isEmpty(data)) {
                    JSONArray jsonArray = new JSONArray(data);
                    if (jsonArray.length() > 0) {
                        popLotteryView.setVisibility(View.VISIBLE);
                        if (jsonArray.length() == 1) {
                            lotteryNumView.setVisibility(View.GONE);
                        } else {
                            lotteryNumView.setVisibility(View.VISIBLE);
                            if (jsonArray.length() <= 99) {
                                lotteryNumView.setText(String.valueOf(jsonArray.length()));
                            } else {
                                lotteryNumView.setText("99+");

                            }
                        }
                    } else {
                        popLotteryView.setVisibility(View.GONE);
                        lotteryNumView.setVisibility(View.GONE);
                    }
                } else {
                    popLotteryView.setVisibility(View.GONE);
                    lotteryNumView.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class so it can call the activity's hook methods; it maps the clicked view's id to one
     * hook and ignores any other id.
     */
    class PopViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.task_show_close) {
                onTaskClosed();
            } else if (id == R.id.pop_sign) {
                onSignClick();
            } else if (id == R.id.pop_task) {
                onTaskClick();
            } else if (id == R.id.pop_lottery) {
                onLotteryClick();
            }
        }
    }

    /**
     * 任务相关事件
     */
    protected void onTaskClosed() {

    }

    /**
     * Empty hooks for the floating views; a subclass overrides only the ones its layout uses.
     */
    protected void onSignClick() {

    }

    protected void onTaskClick() {

    }

    protected void onLotteryClick() {

    }

    @Override
    protected int getStatusBarColor() {
        // Returns a colour resource id; a subclass returning 0 opts out of the status bar styling
        // in initImmersionBar.
        return R.color.bar_color;
    }

    @Override
    protected void initImmersionBar() {
        // Requests dark status bar text and fitsSystemWindows; this styling is skipped entirely
        // when getStatusBarColor returns 0.
        if (getStatusBarColor() != 0)
            ImmersionBar.with(this).statusBarColor(getStatusBarColor()).statusBarDarkFont(true)
                    .navigationBarEnable(false).fitsSystemWindows(true).init();
    }

    /**
     * 空布局
     */
    protected boolean shouldShowEmptyView() {
        //空布局控制
        return true;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void restoreState(Bundle inState) {

    }

    protected void onViewReady(View paramView) {

    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected boolean isFullscreen() {
        return true;
    }

    /**
     * Empty by default; a subclass with a pull-to-refresh list overrides it.
     */
    public void onListRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    public void onPageEmpty() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ACTIVITY", "当前Activity: " + this.getClass().getName());
        // On every resume, Observable.just(0) runs the consumer once on an IO scheduler thread.
        // The consumer clears the stored app-icon red point and updates the launcher badge, so
        // this work stays off the main thread. The subscription is tracked, so onDestroy disposes
        // it if it is still pending.
        addDisposable(Observable.just(0).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                RedPointSharedPreferences.getInstance().clearAppIconRedPoint();
                Badger.updateBadge(AppInitializer.getContext());
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed, image loading tied to this activity is released and
        // pending Rx work is disposed, all before super.onDestroy.
        dismissLoadingDialog();
        ImageLoader.release(this);
        clearDisposables();
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }


    /**
     * Returning null means no presenter and no lifecycle observer; a subclass overrides this to
     * supply one.
     */
    protected P createPresenter() {
        return null;
    }

    @Override
    @Deprecated
    protected void handleActivityResult() {

    }

    /**
     * Each dialog helper builds a WideAlertDialog on this activity. The show variants display it
     * at once and let an outside touch cancel it, unless a trailing flag says otherwise.
     */
    protected void showAlertRes(int msgId) {
        new WideAlertDialog.Builder(this).setMessage(getResources().getString(msgId)).setRightText(getResources().getString(R.string.ok)).setCanceledOnTouchOutside(true).build().show();
    }

    protected void showConfirmDialogRes(int msgId, ConfirmDialogListener confirmDialogListener) {
        new WideAlertDialog.Builder(this).setListener(confirmDialogListener).setMessage(msgId).setLeftText(R.string.cancel).setRightText(R.string.ok).setCanceledOnTouchOutside(true).build().show();
    }

    protected void showConfirmDialog(String msg, ConfirmDialogListener confirmDialogListener) {
        new WideAlertDialog.Builder(this).setListener(confirmDialogListener).setMessage(msg).setLeftText(R.string.cancel).setRightText(R.string.ok).setCanceledOnTouchOutside(true).build().show();
    }

    protected void showAlert(String msg) {
        new WideAlertDialog.Builder(this).setMessage(msg).setRightText(R.string.ok).setCanceledOnTouchOutside(true).build().show();
    }

    protected void showOkDialog(String msg, ConfirmDialogListener confirmDialogListener) {
        new WideAlertDialog.Builder(this).setListener(confirmDialogListener).setMessage(msg).setRightText(R.string.ok).setCanceledOnTouchOutside(true).build().show();
    }

    protected void showConfirmDialog(String title, String msg, String leftText, String rightText, ConfirmDialogListener confirmDialogListener) {
        new WideAlertDialog.Builder(this).setListener(confirmDialogListener).setTitle(title).setMessage(msg).setLeftText(leftText).setRightText(rightText).setCanceledOnTouchOutside(true).build().show();
    }

    /**
     * Returns the dialog without showing it, so the caller can keep a reference and show or
     * dismiss it later.
     */
    protected WideAlertDialog createConfirmDialog(String title, String msg, String leftText, String rightText, ConfirmDialogListener confirmDialogListener) {
        return new WideAlertDialog.Builder(this).setListener(confirmDialogListener).setTitle(title).setMessage(msg).setLeftText(leftText).setRightText(rightText).setCanceledOnTouchOutside(true).build();
    }

    /**
     * Same as the five-argument form, except the caller decides whether touching outside cancels
     * the dialog.
     */
    protected void showConfirmDialog(String title, String msg, String leftText, String rightText, ConfirmDialogListener confirmDialogListener, boolean canceledOnTouchOutside) {
        new WideAlertDialog.Builder(this).setListener(confirmDialogListener).setTitle(title).setMessage(msg).setLeftText(leftText).setRightText(rightText).setCanceledOnTouchOutside(canceledOnTouchOutside).build().show();
    }

    protected WideAlertDialog createConfirmDialog(String title, String msg, String leftText, String rightText, ConfirmDialogListener confirmDialogListener, boolean canceledOnTouchOutside) {
        return new WideAlertDialog.Builder(this).setListener(confirmDialogListener).setTitle(title).setMessage(msg).setLeftText(leftText).setRightText(rightText).setCanceledOnTouchOutside(canceledOnTouchOutside).build();
    }

    /**
     * 前端规范处理
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Only result code 0 for the add-integral action with a GrowthInfo payload opens the
        // growth dialog; every other success result is ignored here. The superclass method is not
        // called. Exceptions, for example from a null response, are printed and not rethrown.
        try {
            if (response.getResultCode() == 0) {
                //成长值处理
                if (request.getActionId() == IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS) {
                    Object dataObj = response.getResultData();
                    if (dataObj != null && dataObj instanceof GrowthInfo) {
                        GrowthDialogHelper.showGrowthDialog(this, (GrowthInfo) dataObj);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
    }

    @Override
    protected void showLoading(boolean canCancelable, CharSequence msg) {
        // Any visible dialog is dismissed first. A new ProgressDialog is built only when
        // loadingDialog is null; otherwise the existing one gets the new message and cancelable
        // flag. Nothing is shown here; callers such as setLoadingText call showLoadingDialog
        // afterwards.
        dismissLoadingDialog();
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this, canCancelable, msg);
        } else {
            showMessage(msg);
            setLoadingCancelable(canCancelable);
        }
    }

    @Override
    protected void showMessage(CharSequence msg) {
        // Does nothing until a loading dialog exists; the cast relies on loadingDialog being a
        // ProgressDialog, as showLoading creates it.
        if (loadingDialog == null) {
            return;
        }
        ((ProgressDialog) loadingDialog).setMessage(msg);
    }

    @Override
    protected void setLoadingCancelable(boolean canCancelable) {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setCancelable(canCancelable);
    }

    @Override
    protected boolean isLoadingShowing() {
        // False when no loading dialog has been created yet.
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10103 is passed on, to a newly built SharePopupWindow on the
        // application context.
        if(requestCode == 10103){
            SharePopupWindow popupWindow = new SharePopupWindow(UHomeInitializer.getContext());
            popupWindow.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示成长值或者积分
     */
    @Override
    public void showData(Object data) {
        //成长值处理
        if (data instanceof GrowthInfo) {
            // Other data types are ignored. The toast appears only when isShow equals the string
            // "1"; null or any other value shows nothing.
            GrowthInfo growthInfo = (GrowthInfo) data;
            if ("1".equals(growthInfo.isShow)) { // 1为是否显示
                new IntegralShareToast(this, growthInfo.showName, growthInfo.alert).show();
            }
        }
    }

    @Override
    public void showLoadingMessage(String msg) {
        // The message is updated only if a dialog already exists; the dialog is then shown.
        showMessage(msg);
        showLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void setLoadingState(boolean canCancelable, int stringResId) {
        // Prepares the dialog from the string resource, then shows it.
        showLoadingRes(canCancelable, stringResId);
        showLoadingDialog();
    }

    @Override
    public void setLoadingText(boolean canCancelable, String text) {
        // Goes through this class's showLoading, which dismisses, then creates or updates the
        // dialog before it is shown.
        showLoading(canCancelable, text);
        showLoadingDialog();
    }

    @Override
    public void showMessageDialog(String msg) {
        // These BaseView message methods show toasts through ToastUtils, not dialogs.
        ToastUtils.showToast(msg);
    }

    @Override
    public void showMessageRes(int resId) {
        ToastUtils.showToastRes(resId);
    }

    @Override
    public void showErrorMessage(int errorCode, String info) {
        ToastUtils.showToastWithDuration(errorCode, info);
    }

    @Override
    public void showStateCode(int id, int duration) {
        ToastUtils.showToastResWithDuration(id, duration);
    }

    @Override
    public Activity getActivity() {
        // Lets a presenter that holds only the BaseView reach the hosting activity.
        return this;
    }
}
