/*
 * A dialog that shows a phone number with a title and two tip lines, and reports Back or OK
 * presses to a SubmitNumListener. Views are found in onCreate, so setTitle, setPhoneNum and
 * setTips work only after the dialog has been shown. Neither button closes the dialog by itself.
 * dismiss drops the listener, so a dismissed instance shown again ignores both buttons.
 */
package com.welvaza.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaza.baselib.R;

public class SubmitNumDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView tips1View;
    private TextView tips2View;
    private Button backButton;
    private Button okButton;
    private TextView phoneNumView;
    private SubmitNumListener listener;
    private String phone;

    public SubmitNumDialog(Context context, String phone, SubmitNumListener listener) {
        super(context, R.style.CustomDialog);
        this.phone = phone;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareapp_submit_num_dialog);

        // 初始化
        titleView = (TextView) findViewById(R.id.title);
        tips1View = (TextView) findViewById(R.id.tips_1);
        tips2View = (TextView) findViewById(R.id.tips_2);
        backButton = (Button) findViewById(R.id.dialog_back);
        backButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(this);
        phoneNumView = (TextView) findViewById(R.id.phone_num);
        // The constructor's number is shown at creation; setPhoneNum can replace it later.
        phoneNumView.setText(phone);
    }


    /**
     * Taking a String makes this an overload of Dialog.setTitle(CharSequence), not an override. A
     * String argument resolves here and writes to the layout's own title view.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setPhoneNum(Context context, String phone, int style, int topPadding) {
        phoneNumView.setText(phone);
        // style is a text appearance resource and topPadding is in pixels; left, right and bottom
        // padding become 0.
        phoneNumView.setTextAppearance(context, style);
        phoneNumView.setPadding(0, topPadding, 0, 0);
    }

    public void setTips(String tips1, String tips2) {
        tips1View.setText(tips1);
        tips2View.setText(tips2);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dialog_back) {
            // listener is set here; dismiss() clears it.
            listener.onBack();
        } else if (id == R.id.dialog_ok) {
            listener.onOk();
        }
    }

    @Override
    public void dismiss() {
        listener = null;
        super.dismiss();
    }

    /**
     * 按钮点击的回调接口
     */
    public interface SubmitNumListener {
        void onBack();

        void onOk();
    }
}
