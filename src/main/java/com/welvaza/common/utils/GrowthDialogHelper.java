/*
 * Shows a growth notice as an IntegralShareToast built from the GrowthInfo's showName and alert
 * text.
 */
package com.welvaza.common.utils;

import android.content.Context;

import com.welvaza.baselib.view.dialog.IntegralShareToast;
import com.welvaza.model.common.model.GrowthInfo;

/**
 * 显示增长提示的辅助类
 */

public final class GrowthDialogHelper {

    /**
     * 显示增长提示的对话框
     *
     * @param context 上下文
     * @param info    成长信息
     */
    public static void showGrowthDialog(Context context, GrowthInfo info) {
        // Nothing is shown for a null info, or when isShow is anything other than the string "1".
        if (info != null && "1".equals(info.isShow)) {
            IntegralShareToast toast = new IntegralShareToast(context, info.showName, info.alert);
            toast.show();
        }
    }
}
