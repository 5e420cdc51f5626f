/*
 * A vertical LinearLayout base that receives network results, notification events and the calls of
 * a view interface. Constructors store the context and, where given, the group string, bundle and
 * padding. A successful response to the add-integral action with GrowthInfo data opens a growth
 * dialog, and every other response is ignored. Notification events reach handleNotification only
 * while the view has a parent. The remaining interface methods do nothing, and getActivity returns
 * null.
 */
package com.welvaza.common.view.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.view.BaseFrameworkLinearLayout;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.common.utils.GrowthDialogHelper;
import com.welvaza.model.base.notice.OnNotificationListener;
import com.welvaza.model.common.action.IntegralRequestSetting;
import com.welvaza.model.common.model.GrowthInfo;

/**
 * @description :view网络请求框架
 */
public abstract class BaseNetRequestLinearLayout extends BaseFrameworkLinearLayout implements BaseView, OnNotificationListener {

    /**
     * Kept from the constructor so onProcessSuccessResult can open the growth dialog against it.
     */
    protected Context context;
    protected Bundle bundle;
    protected WidgetViewPadding padding;
    /**
     * Set only by the four-argument constructor. The public setter leaves this field as it was.
     */
    protected String disgroup;

    @Deprecated
    public BaseNetRequestLinearLayout(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Unlike the other constructors, this one never calls setOrientation, so LinearLayout's
     * default horizontal orientation applies.
     */
    @Deprecated
    public BaseNetRequestLinearLayout(Context context, WidgetViewPadding paddingInfo) {
        super(context);
        this.context = context;
        this.padding = paddingInfo;
        // A null padding keeps the view's default padding.
        if (paddingInfo != null) {
            setPadding(paddingInfo.left, paddingInfo.top, paddingInfo.right, paddingInfo.bottom);
        }
    }

    public BaseNetRequestLinearLayout(Context context, String disgroup, WidgetViewPadding paddingInfo, Bundle bundle) {
        // Passing null attributes gives the same result as inflating with no XML attributes.
        super(context, null);
        this.context = context;
        this.disgroup = disgroup;
        this.bundle = bundle;
        this.padding = paddingInfo;
        if (paddingInfo != null) {
            setPadding(paddingInfo.left, paddingInfo.top, paddingInfo.right, paddingInfo.bottom);
        }
        setOrientation(LinearLayout.VERTICAL);
    }

    public BaseNetRequestLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 显示提示消息
     *
     * @param message
     */
    protected void showToast2(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        try {
            // Both the result code 0 and the add-integral action id must match; any other response
            // is dropped silently.
            if (response.getResultCode() == 0
                    && request.getActionId() == IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS) {
                Object obj = response.getResultData();
                // instanceof is already false for null, so only a GrowthInfo result reaches the
                // dialog.
                if (obj != null && obj instanceof GrowthInfo) {
                    GrowthInfo growthInfo = (GrowthInfo) obj;
                    GrowthDialogHelper.showGrowthDialog(context, growthInfo);
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public final void notify(int event) {
        // A null parent means the view is not in a hierarchy; such events are dropped, not queued.
        if (getParent() != null) {
            handleNotification(event);
        }

    }

    /**
     * 子类实现该方法接收通知消息
     *
     * @param event
     */
    protected void handleNotification(int event) {
    }

    @Override
    public void showStateCode(int nStateCode, int lParam) {

    }

    @Override
    public void showErrorMessage(int loadingWay, String iRspMsg) {

    }

    @Override
    public void setLoadingState(boolean flag, int action) {

    }

    @Override
    public void setLoadingText(boolean isMessageRes, String text) {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void showMessageRes(int msgID) {

    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void showMessageDialog(String message) {

    }

    @Override
    public void showLoadingMessage(String message) {

    }

    @Override
    public Activity getActivity() {
        // Returns null, so callers must not rely on this view for an Activity.
        return null;
    }

    public void setDisgroup(String disgroup) {

    }

    public void setSpcLayoutId(int layoutId) {

    }

}
