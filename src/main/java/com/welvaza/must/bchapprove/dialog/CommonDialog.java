/*
 * Shows a confirmation dialog whose title, body and two button labels are given as strings at
 * construction and bound to views in onCreate. Any piece passed as null or empty is hidden rather
 * than shown blank. A button tap goes to the ConfirmDialogListener first and then closes the
 * dialog. The cancelable flag is applied only at the end of onCreate, so it takes effect when the
 * dialog is first created.
 */
package com.welvaza.must.bchapprove.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.framework.lib.util.ScreenUtils;
import com.welvaza.must.R;

/**
*
*  通用对话框
*
*/

public class CommonDialog extends Dialog {
    private Context context;
    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private com.framework.view.dialog.listener.ConfirmDialogListener callback;
    private boolean cancelable;
    /**
     * Checked after the callback runs, so listener code executes before the dialog closes.
     */
    private boolean dismissOnClick = true; //点击后是否关闭

    /**
     * Zero keeps the layout's own gravity for the content text; any other value replaces it when
     * content is shown.
     */
    private int gravity;
    public CommonDialog(Context context, com.framework.view.dialog.listener.ConfirmDialogListener callback, String title, String content,
                                         String leftButtonText, String rightButtonText, boolean cancelable) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.callback = callback;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle sdvedInstanceState) {
        super.onCreate(sdvedInstanceState);

        setContentView(R.layout.common_dialog_bch);
        View layout = findViewById(R.id.common_layout);
        // Fixes the panel at three quarters of the screen width, e.g. 1080 px gives 810 px, while
        // the height follows the content.
        int width = ScreenUtils.getScreenWidth() * 3 / 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces whatever width the layout XML gave the panel, so the width set here wins.
        layout.setLayoutParams(params);

        titleView = (TextView) findViewById(R.id.common_title);
        contentView = (TextView) findViewById(R.id.common_content);
        leftButton = (TextView) findViewById(R.id.lbtn);
        rightButton = (TextView) findViewById(R.id.rbtn);

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        }
        else {
            if (gravity != 0) {
                contentView.setGravity(gravity);
            }
            contentView.setText(content);
            // Lets long content scroll inside its TextView.
            contentView.setMovementMethod(new ScrollingMovementMethod());
        }

        // An empty label hides the button entirely, so passing one empty label gives a
        // single-button dialog.
        if (!TextUtils.isEmpty(leftButtonText)) {
            leftButton.setText(leftButtonText);
            // Listeners are attached only to visible buttons; a null callback is allowed, and the
            // tap then only dismisses.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 回调
                    if (callback != null) {
                        callback.onLeftButtonClick();
                    }

                    if (dismissOnClick) {
                        dismiss();
                    }
                }
            });
        }
        else {
            leftButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 回调
                    if (callback != null) {
                        callback.onRightButtonClick();
                    }

                    if (dismissOnClick) {
                        dismiss();
                    }
                }
            });
        }
        else {
            rightButton.setVisibility(View.GONE);
        }

        // Passed through from the constructor; when false, the back key and outside touches do not
        // cancel the dialog.
        setCancelable(cancelable);
    }


}
