/*
 * Fragment counterpart of the base activity. It keeps the activity it is attached to and builds an
 * optional presenter in onCreate that is registered as a lifecycle observer. It implements
 * BaseView with one ProgressDialog held in the inherited dialog field, plus toast helpers. Each
 * loading setter dismisses the current dialog, then either builds a new ProgressDialog or updates
 * the existing one, and the following showDialog call displays it. onDestroy dismisses the dialog,
 * drops it and releases image loading for the host activity. A successful add-integral response
 * that carries GrowthInfo opens the growth dialog.
 */
package com.welvaza.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.fragment.BaseFrameworkFragment;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.ProgressDialog;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.view.dialog.IntegralShareToast;
import com.welvaza.baselib.view.dialog.WideAlertDialog;
import com.welvaza.common.R;
import com.welvaza.common.utils.GrowthDialogHelper;
import com.welvaza.model.common.action.IntegralRequestSetting;
import com.welvaza.model.common.model.GrowthInfo;

public abstract class BaseFragment<P extends IBasePresenter> extends BaseFrameworkFragment implements BaseView {

    /**
     * Set in onAttach from the activity this fragment is attached to.
     */
    protected Activity activity;

    protected P presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the activity base, the presenter is built after super.onCreate; it is null when
        // createPresenter is not overridden.
        presenter = createPresenter();
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }
    }

    protected P createPresenter() {
        return null;
    }

    @Override
    public void showLoadingMessage(String msg) {
        // The message is set only if a dialog already exists, and the dialog is then shown.
        setLoadingMessage(msg);
        showDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void setLoadingState(boolean canCancelable, int stringResId) {
        // The current dialog is hidden before it is reconfigured and shown again.
        dismissDialog();
        showLoadingRes(canCancelable, stringResId);
        showDialog();
    }

    @Override
    public void setLoadingText(boolean canCancelable, String text) {
        dismissDialog();
        showProgressWithText(canCancelable, text);
        showDialog();
    }

    @Override
    public void showMessageDialog(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    protected void showMessageDialog(CharSequence msg) {
        // Bridges the CharSequence overload to the String one; a null message stays null.
        showMessageDialog(msg == null ? null : msg.toString());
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
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    protected void onViewReady(View paramView) {
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        // Clearing the field makes a later loading call build a new ProgressDialog instead of
        // reusing this one.
        dialog = null;
        ImageLoader.release(getActivity());
        super.onDestroy();
    }

    /**
     * 显示弹框
     */
    protected void showConfirmDialog(String title, String msg, String leftText, String rightText, ConfirmDialogListener confirmDialogListener) {
        new WideAlertDialog.Builder(getActivity()).setListener(confirmDialogListener).setTitle(title).setMessage(msg).setLeftText(leftText).setRightText(rightText).setCanceledOnTouchOutside(true).build().show();
    }

    /**
     * 处理当前的请求
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Only result code 0 for the add-integral action with a GrowthInfo payload reaches the
        // growth dialog; any exception is caught and dropped without logging.
        try {
            if (response.getResultCode() == 0) {
                if (request.getActionId() == IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS) {
                    Object obj = response.getResultData();
                    if (obj != null && obj instanceof GrowthInfo) {
                        GrowthInfo itemInfo = (GrowthInfo) obj;
                        GrowthDialogHelper.showGrowthDialog(getActivity(), itemInfo);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * A new ProgressDialog is built only when the dialog field is null; otherwise the existing one
     * gets the new message and cancelable flag.
     */
    @Override
    protected void showLoadingRes(boolean canCancelable, int stringResId) {
        dismissDialog();
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity(), canCancelable, stringResId);
        } else {
            showMessageDialogRes(stringResId);
            setDialogCancelable(canCancelable);
        }
    }

    /**
     * Same pattern for a plain string message; setLoadingText uses it before calling showDialog.
     */
    protected void showProgressWithText(boolean canBeCancelled, String txt) {
        dismissDialog();
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity(), canBeCancelled, txt);
        } else {
            setLoadingMessage(txt);
            setDialogCancelable(canBeCancelled);
        }
    }

    @Override
    protected void setLoadingMessage(CharSequence txt) {
        // Does nothing before a dialog exists; the cast relies on dialog being a ProgressDialog,
        // as the builders here create it.
        if (dialog == null) {
            return;
        }
        ((ProgressDialog) dialog).setMessage(txt);
    }

    @Override
    protected void setDialogCancelable(boolean canCancel) {
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(canCancel);
    }

    @Override
    protected void showLoading(boolean canCancelable, CharSequence msg) {
        dismissDialog();
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity(), canCancelable, msg);
        } else {
            setLoadingMessage(msg);
            setDialogCancelable(canCancelable);
        }
    }


    /**
     * 显示成长值或者积分
     */
    @Override
    public void showData(Object data) {
        //成长值处理
        if (data instanceof GrowthInfo) {
            GrowthInfo growthInfo = (GrowthInfo) data;
            // The toast appears only when isShow equals the string "1"; other data types and
            // values show nothing.
            if ("1".equals(growthInfo.isShow)) { // 1为是否显示
                new IntegralShareToast(getContext(), growthInfo.showName, growthInfo.alert).show();
            }
        }
    }

    /**
     * 其他页面显示的空页面
     */
    protected void showEmptyImageAndText(int drawbleId, int strId) {
        // Passes 0 for the top image, which showEmptyState then hides.
        showEmptyState(0, drawbleId, strId);
    }

    /**
     * 其他页面显示的空页面
     */
    protected void showEmptyState(int topDrawbleId, int drawbleId, int strId) {
        // Unlike the activity version, the top image is shown with topDrawbleId when that id is
        // positive and hidden otherwise. The text is set whenever the text view exists, whatever
        // the value of strId.
        ImageView top_img = (ImageView) findView(R.id.empty_top_img);
        ImageView img = (ImageView) findView(R.id.empty_img);
        TextView textView = (TextView) findView(R.id.emptytxt);
        if (top_img != null) {
            if (topDrawbleId > 0) {
                top_img.setVisibility(View.VISIBLE);
                top_img.setImageResource(topDrawbleId);
            } else {
                top_img.setVisibility(View.GONE);
            }
        }
        if (drawbleId > 0 && img != null) {
            img.setImageResource(drawbleId);
        }
        if (textView != null) {
            textView.setText(strId);
        }
    }
}
