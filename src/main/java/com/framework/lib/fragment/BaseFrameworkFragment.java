/*
 * Base fragment that inflates its layout once and keeps it across view recreation, runs the
 * subclass setup hooks in a fixed order, and decides when to fire lazyLoad from visibility hints,
 * onStart and show/hide changes. It holds one dialog that subclasses create and show, and builds
 * requests through RequestFactory with itself as the Cancelable owner, so a failed request
 * dismisses the dialog and toasts the response description. Tearing down the view dismisses the
 * dialog and cancels requests under the fragment's hash-code tag; onDestroy then detaches and
 * drops the cached layout.
 */
package com.framework.lib.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.NetProcessor;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.ToastUtil;

public abstract class BaseFrameworkFragment extends Fragment implements Cancelable {

    /**
     * 加载框/提示框
     */
    protected Dialog dialog;
    /**
     * Set only when the host context implements FragmentCallback; otherwise it stays null.
     */
    private FragmentCallback callback;

    /**
     * Kept through onDestroyView so a recreated view reuses it; cleared only in onDestroy.
     */
    private View contentView; // 根布局

    /**
     * Never set back to true, so onStart triggers lazyLoad at most once per instance.
     */
    private boolean needsLoad = true; // 是否第一次打开需要加载

    /**
     * Once true, onStart loads only if the latest hint was visible; until then onStart loads on
     * its own.
     */
    private boolean hintSet = false; // 是否调用过 setUserVisibleHint

    private boolean visible;
    private boolean started;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentCallback) {
            callback = (FragmentCallback) context;
        }
    }

    /**
     * 可见性变化时控制懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        hintSet = true;
        visible = isVisibleToUser;
        // A hint that arrives before onStart only records visibility and leaves the load to
        // onStart. Once started, every visible hint calls lazyLoad again, not just the first.
        if (!isVisibleToUser || !started) {
            return;
        }

        // 仅在已 onStart 且可见时加载
        lazyLoad();
        // Marks the first load done so a later onStart does not repeat it. Example: hint(false),
        // then onStart (not visible, no load), then hint(true) loads and clears the flag.
        if (needsLoad) {
            needsLoad = false;
        }
    }

    /**
     * Each time the fragment is shown it loads again, without checking needsLoad or started.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            return;
        }
        lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and runs the hooks; later calls, as after onDestroyView,
        // return the cached view. If getLayoutId() is not positive nothing is inflated,
        // contentView stays null and the hooks run on every call.
        if (contentView == null) {
            if (getLayoutId() > 0) {
                contentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
            }
            // Runs after inflation so initView and initListener can already use findView.
            initArguments(getArguments());
            initData(savedInstanceState);
            initView();
            initListener();
        }
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        started = true;
        // Example: with no hint ever set, the first onStart loads; with hint(false) last seen,
        // onStart skips and leaves the load to hint(true).
        if (hintSet) {
            if (visible && needsLoad) {
                lazyLoad();
                needsLoad = false;
            }
        } else { // 默认执行
            if (needsLoad) {
                lazyLoad();
                needsLoad = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissDialog();
        // The dialog goes with the view while contentView stays for reuse, so a subclass must
        // create a new dialog before showing one again.
        dialog = null;

        cancelRequest(Integer.toString(this.hashCode()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach the cached layout from its parent before releasing it, so the next onCreateView
        // inflates a fresh view.
        if (contentView != null) {
            ViewParent view = contentView.getParent();
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeView(contentView);
            }
        }
        contentView = null;
    }

    public final <T extends View> T findView(int resId) {
        if (contentView != null) {
            // Unchecked cast: a wrong view type fails with ClassCastException where the caller
            // assigns the result. Null before inflation or after onDestroy.
            return (T) contentView.findViewById(resId);
        }
        return null;
    }

    /**
     * 新建请求
     */
    public final IRequest request(NetProcessor processor, int requestCode, Object value) {
        return RequestFactory.createNetRequestSimple(this, processor, requestCode, value);
    }

    public final IRequest requestSilently(NetProcessor processor, int requestCode, Object value) {
        return RequestFactory.createLocalRequestSimple(this, processor, requestCode, value);
    }

    /**
     * 取消请求
     */
    public final void cancelRequest(String tag) {
        RequestFactory.cancelRequest(tag);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Shared failure handling for requests: hide any loading dialog, then toast the response's
        // description.
        dismissDialog();
        showToast(response.getResultDesc());
    }

    protected final String getResString(int res) {
        // Null when not attached or the id is not positive, so showToastRes and
        // showMessageDialogRes can pass null on.
        if (!isAdded() || res <= 0) {
            return null;
        }
        return getActivity().getResources().getString(res);
    }

    /**
     * toast提示
     */
    protected void showToast(CharSequence text) {
        // Skipped when not attached, since there is no activity to show it with.
        if (!isAdded()) {
            return;
        }
        ToastUtil.show(getActivity(), text);
    }

    /**
     * toast提示(资源id)
     */
    protected void showToastRes(int textRes) {
        showToast(getResString(textRes));
    }

    protected void setDialogCancelable(boolean cancel) {
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancel);
    }

    /**
     * Sets the text of the loading dialog; subclasses that own a dialog with a message show it.
     */
    protected void setLoadingMessage(CharSequence msg) {
    }

    /**
     * 显示提示框
     */
    protected abstract void showMessageDialog(CharSequence msg);

    /**
     * 显示提示框（资源id）
     */
    protected void showMessageDialogRes(int resId) {
        showMessageDialog(getResString(resId));
    }

    /**
     * 显示进度框
     */
    protected abstract void showLoading(boolean is_canceledOnTouchOutside, CharSequence title);

    protected void showLoadingRes(boolean is_canceledOnTouchOutside, int resId) {
        showLoading(is_canceledOnTouchOutside, getResString(resId));
    }

    protected void showDialog() {
        // No-op without a dialog, while it is already showing, or while the fragment is being
        // removed or is detached.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        if (isRemoving() || isDetached()) {
            return;
        }
        dialog.show();
    }

    /**
     * 隐藏加载框/提示框
     */
    protected void dismissDialog() {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 获取加载框/提示框是否显示
     */
    protected boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 设置监听
     */
    protected abstract void initListener();

    /**
     * Fragment 切换到前台时加载
     * 可用于 懒加载网络
     */
    protected abstract void lazyLoad();

    /**
     * Fragment 控件初始化
     */
    protected abstract void initView();

    /**
     * Fragment  初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 处理 arguments
     */
    protected void initArguments(Bundle args) {
    }

    /**
     * 获取当前布局id
     */
    protected abstract int getLayoutId();

}
