/*
 * Deprecated fragment-activity base that styles the status and navigation bars. It clears the
 * launcher icon badge on each resume through an IO-thread Rx task, and it manages one
 * ProgressDialog held in the inherited progressDialog field. Loading updates go through
 * showMessage, which dismisses the current dialog and then builds a new one or reuses the existing
 * one via showErrorMessage and setDialogCancelable. A successful add-integral response that
 * carries GrowthInfo opens the growth dialog.
 */
package com.welvaza.common.base;

import android.os.Bundle;

import com.framework.badger.Badger;
import com.framework.immersionbar.ImmersionBar;
import com.framework.lib.activity.BaseFrameworkFragmentActivity;
import com.framework.lib.application.AppInitializer;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.ProgressDialog;
import com.welvaza.common.R;
import com.welvaza.common.utils.GrowthDialogHelper;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.common.action.IntegralRequestSetting;
import com.welvaza.model.common.model.GrowthInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

@Deprecated
public abstract class BaseFragmentActivity extends BaseFrameworkFragmentActivity {

    /**
     * Created lazily by addDisposable on first use.
     */
    private CompositeDisposable disposables;

    protected void addDisposable(Disposable disposable) {
        // Null disposables and any added once the activity is destroyed are not tracked.
        if (isDestroyed() || disposable == null) {
            return;
        }

        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.bar_color;
    }

    @Override
    protected void initImmersionBar() {
        // Styling is skipped when getStatusBarColor returns 0; this variant also sets a navigation
        // bar colour.
        if (getStatusBarColor() != 0)
            ImmersionBar.with(this).statusBarColor(R.color.bar_color).statusBarDarkFont(true)
                    .navigationBarColor(R.color.black_tip).navigationBarEnable(false).fitsSystemWindows(true).init();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleSpecialResult() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, clears the stored red point and updates the launcher badge on an IO
        // scheduler thread.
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
        // The progress dialog is dismissed and image loading released before super.onDestroy.
        dismissProgressDialog();
        ImageLoader.release(this);
        super.onDestroy();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Only result code 0 for the add-integral action with a GrowthInfo payload opens the
        // growth dialog; exceptions, for example from a null response, are caught and dropped.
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
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
    }

    @Override
    protected void showMessage(boolean canCancelable, CharSequence msg) {
        // Prepares the loading dialog rather than a message: it dismisses any visible dialog and
        // builds a ProgressDialog the first time. After that it reuses the dialog with the new
        // text and cancelable flag, without showing it.
        dismissProgressDialog();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, canCancelable, msg);
        } else {
            showErrorMessage(msg);
            setDialogCancelable(canCancelable);
        }
    }

    @Override
    protected void showErrorMessage(CharSequence txt) {
        // Sets the loading dialog's message text; does nothing before a dialog exists.
        if (progressDialog == null) {
            return;
        }
        ((ProgressDialog) progressDialog).setMessage(txt);
    }

    @Override
    protected void setDialogCancelable(boolean canCancel) {
        if (progressDialog == null) {
            return;
        }
        progressDialog.setCancelable(canCancel);
    }

    @Override
    protected boolean isProgressDialogShowing() {
        // False when no progress dialog has been created yet.
        if (progressDialog != null)
            return progressDialog.isShowing();
        return false;
    }
}
