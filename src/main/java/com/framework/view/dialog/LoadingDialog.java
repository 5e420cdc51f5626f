/*
 * Shows a spinner dialog with an optional line of text, using the CustomDialog style. The message
 * is kept in a field and only pushed to the text view once onCreate has inflated the layout, so it
 * can be set before or after show. Touching outside never closes the dialog, and each instance
 * chooses whether back-key cancelling is allowed.
 */
package com.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.view.R;

/**
 * 加载中对话框：转圈 + 提示文字
 */
public class LoadingDialog extends Dialog {

    private String message;
    private TextView messageView;

    public LoadingDialog(Context context, boolean cancelable, String message) {
        super(context, R.style.CustomDialog);
        this.message = message;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, boolean cancelable, CharSequence message) {
        this(context, cancelable, message == null ? null : message.toString());
    }

    public LoadingDialog(Context context, boolean cancelable, int messageResId) {
        this(context, cancelable, context.getString(messageResId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        messageView = (TextView) findViewById(R.id.loading_dialog_msg);
        setMessage(message);
    }

    public void updateMessage(CharSequence message) {
        setMessage(message == null ? null : message.toString());
    }

    /**
     * Before onCreate messageView is null, so only the field is kept. Null or empty text hides the
     * view (GONE) instead of leaving a blank line.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        setMessage(message == null ? null : message.toString());
    }
}
