/*
 * Confirmation dialog with a title, a message and two buttons, built through the chained Builder,
 * which collects settings and passes them all to the protected constructor. The constructor
 * applies cancel behaviour at once, while the views are filled later in onCreate, where any part
 * with empty text is hidden. A click on the right button calls onConfirm and any other registered
 * click calls onCancel; by default the dialog closes first. Subclasses can extend BaseBuilder with
 * their own type parameter and override initViews.
 */
package com.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.framework.view.R;
import com.framework.view.dialog.listener.ConfirmDialogListener;

/**
 * 通用的确认对话框：标题、内容、左（取消）右（确认）两个按钮。没有文字的部分不显示。
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; clicks then only close the dialog, and only when autoDismiss is set.
     */
    protected ConfirmDialogListener listener;
    protected String title;
    protected String content;
    protected String leftBtnText;
    protected String rightBtnText;
    protected boolean autoDismiss;
    protected int idNeed;
    /**
     * Gravity for the message text; 0 keeps the layout's own gravity.
     */
    protected int gravity;

    protected CommonDialog(Context context, ConfirmDialogListener listener, String title, String content, String leftBtnText, String rightBtnText
            , boolean autoDismiss, int idNeed, boolean cancelAble, boolean canceledOnTouchOutSide, int gravity) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.title = title;
        this.content = content;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
        this.autoDismiss = autoDismiss;
        this.idNeed = idNeed;
        this.gravity = gravity;
        // Cancel behaviour is applied in the constructor, while the texts wait for onCreate.
        setCancelable(cancelAble);
        setCanceledOnTouchOutside(canceledOnTouchOutSide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_alert_dialog);
        // initViews must follow setContentView, since it looks its views up in that layout.
        initViews(savedInstanceState);
    }

    protected void initViews(Bundle savedInstanceState) {
        setText(R.id.alert_title, title);
        TextView contentView = setText(R.id.alert_content_tv, content);
        // Skipped for 0 so the layout's gravity stays. The builder's default is Gravity.CENTER, so
        // dialogs made by the builder center the message unless told otherwise.
        if (gravity != 0) {
            contentView.setGravity(gravity);
        }
        setText(R.id.alert_lbtn, leftBtnText).setOnClickListener(this);
        setText(R.id.alert_rbtn, rightBtnText).setOnClickListener(this);
    }

    private TextView setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        // Empty or null text hides the view, e.g. a dialog with no left text shows only the right
        // button.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the callback. With autoDismiss false the dialog stays open and
        // the listener has to close it.
        if (autoDismiss) {
            dismiss();
        }
        if (listener == null) {
            return;
        }
        // Only the two buttons are registered, so any click other than the right button counts as
        // cancel.
        if (v.getId() == R.id.alert_rbtn) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    /**
     * 对话框参数的构建器
     */
    @SuppressWarnings("unchecked")
    public abstract static class BaseBuilder<T extends BaseBuilder> {
        /**
         * Self-typed generic: each setter returns this cast to T, so chained calls keep the
         * subclass type and its extra setters. The defaults below are auto dismiss on, cancelable
         * by the back key, not cancelled by an outside touch, and a centered message.
         */
        protected Context context;
        protected ConfirmDialogListener listener;
        protected String title;
        protected String content;
        protected String leftBtnText;
        protected String rightBtnText;
        protected boolean autoDismiss = true;
        protected int idNeed;
        protected boolean cancelAble = true;
        protected boolean canceledOnTouchOutSide = false;
        protected int gravity = Gravity.CENTER;

        public BaseBuilder(Context context) {
            this.context = context;
        }

        public T setListener(ConfirmDialogListener listener) {
            this.listener = listener;
            return (T) this;
        }

        /**
         * Alias of setListener; several setters below are likewise alternative names for the same
         * field.
         */
        public T setDialogListener(ConfirmDialogListener listener) {
            return setListener(listener);
        }

        public T setTitle(String title) {
            this.title = title;
            return (T) this;
        }

        public T setTitle(int resId) {
            // Resource variants resolve the string immediately through the builder's context and
            // store the text.
            return setTitle(context.getString(resId));
        }

        public T setMessage(String content) {
            this.content = content;
            return (T) this;
        }

        public T setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public T setContent(String content) {
            return setMessage(content);
        }

        public T setLeftText(String text) {
            this.leftBtnText = text;
            return (T) this;
        }

        public T setLeftText(int resId) {
            return setLeftText(context.getString(resId));
        }

        public T setCancelText(String text) {
            return setLeftText(text);
        }

        public T setNegativeText(String text) {
            return setLeftText(text);
        }

        public T setNegativeText(int resId) {
            return setLeftText(resId);
        }

        public T setRightText(String text) {
            this.rightBtnText = text;
            return (T) this;
        }

        public T setRightText(int resId) {
            return setRightText(context.getString(resId));
        }

        public T setConfirmText(String text) {
            return setRightText(text);
        }

        public T setPositiveText(String text) {
            return setRightText(text);
        }

        public T setPositiveText(int resId) {
            return setRightText(resId);
        }

        public T setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return (T) this;
        }

        public T setCancelable(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return (T) this;
        }

        public T setCanceledOnTouchOutside(boolean canceledOnTouchOutSide) {
            this.canceledOnTouchOutSide = canceledOnTouchOutSide;
            return (T) this;
        }

        public T setGravity(int gravity) {
            this.gravity = gravity;
            return (T) this;
        }
    }

    public static class Builder extends BaseBuilder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public CommonDialog build() {
            // Each build creates a new dialog from the builder's current fields, so one builder
            // can produce several dialogs.
            return new CommonDialog(context, listener, title, content, leftBtnText, rightBtnText, autoDismiss, idNeed, cancelAble, canceledOnTouchOutSide, gravity);
        }
    }
}
