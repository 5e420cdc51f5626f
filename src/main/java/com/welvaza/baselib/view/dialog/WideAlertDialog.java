/*
 * A CommonDialog variant that widens its content box to three quarters of the screen width and
 * offers setters for the content text's size and weight. Instances come from the nested Builder,
 * whose build passes the BaseBuilder fields straight to the protected constructor. The width is
 * applied to the alert_ll view in initViews. adjustWindow can size the whole window the same way.
 */
package com.welvaza.baselib.view.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.framework.lib.util.ScreenUtils;
import com.framework.view.dialog.CommonDialog;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.R;

public class WideAlertDialog extends CommonDialog {
    private Context context;

    protected WideAlertDialog(Context context, ConfirmDialogListener listener, String title, String content, String leftBtnText, String rightBtnText
            , boolean autoDismiss, int idNeed, boolean cancelAble, boolean canceledOnTouchOutSide, int gravity) {
        super(context, listener, title, content, leftBtnText, rightBtnText, autoDismiss, idNeed, cancelAble, canceledOnTouchOutSide, gravity);
        this.context = context;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        View v = findViewById(R.id.alert_ll);
        // Width is 75% of ScreenUtils.getScreenWidth(), truncated to int: a 1080 px screen gives
        // 810 px, and height wraps the content. These params replace whatever super.initViews left
        // on the view.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
    }

    public void setContentTextSize(int size) {
        TextView tv = (TextView) findViewById(R.id.alert_content_tv);
        if (tv != null) {
            // size is in raw pixels, not sp, so 42 means 42 px on every screen density.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setContentBold() {
        TextView tv = (TextView) findViewById(R.id.alert_content_tv);
        if (tv != null) {
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Sizes the shown dialog's window to 75% of the screen width, as its content box.
     */
    public void adjustWindow() {
        // A 720 px wide screen gives a 540 px window, with height wrapping the content.
        if (getWindow() != null) {
            getWindow().setLayout((int) (ScreenUtils.getScreenWidth() * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder extends CommonDialog.BaseBuilder<WideAlertDialog.Builder> {
        public Builder(Context context) {
            super(context);
        }

        public WideAlertDialog build() {
            return new WideAlertDialog(context, listener, title, content, leftBtnText, rightBtnText, autoDismiss, idNeed, cancelAble, canceledOnTouchOutSide, gravity);
        }

        /**
         * create is an alias for build.
         */
        public WideAlertDialog create() {
            return build();
        }
    }
}
