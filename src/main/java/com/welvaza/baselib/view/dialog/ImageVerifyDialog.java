/*
 * A dialog where the user types the text from a verification image and submits it. Views are
 * looked up in onCreate, so the setters, the keyboard methods and disableNext need the dialog
 * shown first. A refresh tap calls onRefresh and locks both refresh targets until the caller
 * invokes enableImageRefresh. setVerifyImage supplies the new image and clears the input. The next
 * button stays disabled while the trimmed input is empty, driven by the text watcher.
 */
package com.welvaza.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.baselib.R;

/**
 * 图片验证码弹框
 */
public class ImageVerifyDialog extends Dialog implements View.OnClickListener {
    private ImageVerifyListener listener;
    private ImageView closeButton;
    private ImageView verifyImage;
    private ImageView refreshButton;
    private EditText codeEdit;
    private TextView nextButton;
    private Context context;
    /**
     * Passed to setCancelable in initViews; when false, the back key does not cancel the dialog.
     */
    private boolean cancelable = false;

    public ImageVerifyDialog(Context context, ImageVerifyListener listener, boolean cancelable) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_verify_dialog);
        initViews();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.close);
        verifyImage = (ImageView) findViewById(R.id.img_verify_img);
        refreshButton = (ImageView) findViewById(R.id.verify_img_refresh);
        codeEdit = (EditText) findViewById(R.id.img_verity_code_et);
        nextButton = (TextView) findViewById(R.id.next);

        codeEdit.addTextChangedListener(textWatcher);
        closeButton.setOnClickListener(this);
        verifyImage.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Must follow setOnClickListener, which makes a view clickable. The button starts disabled
        // until the text watcher sees input.
        nextButton.setClickable(false);

        setCancelable(cancelable);
    }

    /**
     * 设置提交按钮的文字
     *
     * @param text
     */
    public void setNextText(String text) {
        // Null or empty text leaves the layout's own label in place.
        if (text != null && !TextUtils.isEmpty(text)) {
            nextButton.setText(text);
        }
    }

    /**
     * 重新设置验证码图片
     *
     * @param bitmap
     */
    public void setVerifyImage(Bitmap bitmap) {
        if (bitmap != null) {
            verifyImage.setImageBitmap(bitmap);
        }
        // Clearing the input runs the text watcher, which disables the next button. This happens
        // even when bitmap is null and the old image is kept.
        codeEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.next) {
            if (listener != null) {
                // The raw text is passed on untrimmed, so surrounding spaces reach onSubmit.
                listener.onSubmit(codeEdit.getText().toString());
            }
        } else if (id == R.id.verify_img_refresh || id == R.id.img_verify_img) {
            if (listener != null) {
                listener.onRefresh();
            }
            // Further taps on the image or refresh icon do nothing until enableImageRefresh is
            // called.
            verifyImage.setClickable(false);
            refreshButton.setClickable(false);
        }
    }

    /**
     * 启用重新获取验证码图片
     */
    public void enableImageRefresh() {
        verifyImage.setClickable(true);
        refreshButton.setClickable(true);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while codeEdit still has its window token.
        // Clearing the text also resets the next button for a later show.
        hideKeyboard();
        codeEdit.setText("");
        super.dismiss();
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard() {
        // Posting after 500 ms gives the dialog window time to appear before focus and the soft
        // keyboard are requested.
        codeEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMgr != null) {
                    codeEdit.setFocusable(true);
                    codeEdit.setFocusableInTouchMode(true);
                    codeEdit.requestFocus();
                    inputMgr.showSoftInput(codeEdit, 0);

                }
            }
        }, 500);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            inputMgr.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
        }
    }

    /**
     * 禁用可点击
     */
    public void disableNext() {
        // Greys the label as well as blocking clicks. The watcher restores black_tip and
        // clickability once text is entered.
        nextButton.setTextColor(context.getResources().getColor(R.color.gray4));
        nextButton.setClickable(false);
    }

    /**
     * 输入任何数字进行校验
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads and trims the field itself, so input of only spaces, e.g. "  ", keeps next
            // disabled.
            if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                disableNext();
            } else {
                nextButton.setTextColor(context.getResources().getColor(R.color.black_tip));
                nextButton.setClickable(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 监听点击事件
     */
    public interface ImageVerifyListener {
        void onRefresh();

        void onSubmit(String verifyCode);
    }
}
