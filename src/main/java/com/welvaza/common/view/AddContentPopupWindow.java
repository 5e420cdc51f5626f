/*
 * Bottom-anchored dialog whose layout is built in code: an input box that takes the spare width
 * and a send button beside it. Pressing send passes the current text, possibly empty, to the
 * listener and leaves both the dialog and the text as they are. Closing the dialog is left to the
 * caller, and onDestroy only clears the text.
 */
package com.welvaza.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.common.R;

/**
 * 底部评论输入框：输入内容后点发送，把内容交给 InputListener。
 * adConfig 是输入框上方的广告位；广告 SDK 是不出广告的替身，所以这里只记下它。
 */
public class AddContentPopupWindow extends Dialog {

    public interface InputListener {
        /** 点了发送，input 是输入框里的内容 */
        void onSubmit(String input);
    }

    private final InputListener listener;
    private final TxAdvertConfig adConfig;
    private final EditText input;

    public AddContentPopupWindow(Context context, InputListener listener, TxAdvertConfig adConfig) {
        this(context, listener, adConfig, null);
    }

    public AddContentPopupWindow(Context context, InputListener listener, TxAdvertConfig adConfig, String hint) {
        super(context);
        this.listener = listener;
        this.adConfig = adConfig;
        // requestWindowFeature has to run before setContentView or the framework throws; it
        // removes the title bar so only the row shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(context);
        input.setHint(hint);
        // Width 0 with weight 1 lets the input fill whatever space the button leaves at its
        // natural width.
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText(R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddContentPopupWindow.this.listener != null) {
                    AddContentPopupWindow.this.listener.onSubmit(input.getText().toString());
                }
            }
        });
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        // Gravity and the full-width layout are applied only when a window exists; they pin the
        // dialog to the bottom edge across the screen.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    /** 页面销毁时调用：清掉输入 */
    public void onDestroy() {
        input.setText("");
    }
}
