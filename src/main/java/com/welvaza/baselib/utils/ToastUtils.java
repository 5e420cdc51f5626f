/*
 * Shows CustomToast messages from text or a string resource, with a short or caller-given
 * duration. Across all four methods, the shared lastToastTime stamp lets at most one show call
 * through per second. Empty text and a resource id of 0 show nothing.
 */
package com.welvaza.baselib.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.welvaza.baselib.view.dialog.CustomToast;

public class ToastUtils {
    /**
     * 上次显示toast的时间
     */
    private static long lastToastTime = 0;

    /**
     * 是否在被屏蔽
     */
    public static boolean isThrottled() {
        if(System.currentTimeMillis() - lastToastTime<1000L) {
            return true;
        } else {
            // The stamp moves only when a call is let through, so the window counts from the last
            // accepted call. After one at 0 ms, a call at 600 ms is dropped and one at 1100 ms
            // passes. An accepted call with empty text or id 0 still moves the stamp and blocks
            // the next second.
            lastToastTime = System.currentTimeMillis();
            return false;
        }
    }

    /**
     * 显示toast
     */
    public static void showToast(CharSequence msg) {
        /**一秒钟内不重复显示toast*/
        if(isThrottled())
            return;
        if (!TextUtils.isEmpty(msg)) {
            new CustomToast(Toast.LENGTH_SHORT, msg).show();
        }
    }

    /**
     * 显示toast
     */
    public static void showToastRes(int resid) {
        /**一秒钟内不重复显示toast*/
        if(isThrottled())
            return;
        if (resid !=0 ) {
            new CustomToast(Toast.LENGTH_SHORT,resid).show();
        }
    }


    /**
     * 显示toast
     *
     * @param duration 时间
     */
    public static void showToastWithDuration(int duration, String msg){
        /**一秒钟内不重复显示toast*/
        if(isThrottled())
            return;
        if(!TextUtils.isEmpty(msg)){
            new CustomToast(duration,msg).show();
        }
    }

    /**
     * 显示toast
     */
    public static void showToastResWithDuration(int duration, int resid){
        /**一秒钟内不重复显示toast*/
        if(isThrottled())
            return;
        if (resid !=0 ) {
            new CustomToast(duration,resid).show();
        }
    }

}
