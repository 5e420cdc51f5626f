/*
 * An update prompt built in onCreate. It shows optional scrollable content, an Update button and,
 * when closable is true, a close icon. The dialog is never cancelable, so the back key and outside
 * taps do not close it; only the close icon or Update do. Update dismisses first, then calls
 * onUpdate if a listener was given.
 */
package com.welvaza.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.baselib.R;

/**
 * 升级弹框(只有一个更新按钮，点击后调用监听器中的方法)
 */
public class UpdateDialog extends Dialog {
    private UpdateListener updateListener;
    private String title;
    private String content;
    private boolean closable;

    public UpdateDialog(Context context, UpdateListener updateListener, String title, String content, boolean closable) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.content = content;
        this.updateListener = updateListener;
        this.closable = closable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_version_update);
        // 初始化控件
        TextView content = (TextView) findViewById(R.id.content);
        ImageView close = (ImageView) findViewById(R.id.close);
        Button update = (Button) findViewById(R.id.update);

        // Null or empty content hides the text view rather than leaving a blank area. The local
        // content view shadows the field, hence this.content.
        if (TextUtils.isEmpty(this.content)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(this.content);
            // Lets text longer than the view scroll within it.
            content.setMovementMethod(new ScrollingMovementMethod());
        }

        setCancelable(false);

        if (closable) {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            close.setVisibility(View.GONE);
        }

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (updateListener != null) {
                    updateListener.onUpdate();
                }
            }
        });
    }

    /**
     * 同意更新的监听器回调
     */
    public interface UpdateListener {
        void onUpdate();
    }
}
