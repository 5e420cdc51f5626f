/*
 * Extends the loading dialog with a bar mode. The one-argument constructor starts with an empty,
 * and therefore hidden, message and turns the progress bar on. The other constructors keep the
 * plain spinner-with-text behaviour. The progress value is stored in a field and applied in
 * onCreate, so it can be set before the dialog is shown.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.framework.view.R;

/**
 * 加载/进度对话框：不带参数构造时显示进度条（如下载进度），否则显示转圈和提示文字
 */
public class ProgressDialog extends LoadingDialog {

    private final boolean showProgress;
    private ProgressBar progressBar;
    private int progress;

    public ProgressDialog(Context context) {
        super(context, false, "");
        showProgress = true;
    }

    public ProgressDialog(Context context, boolean cancelable, String message) {
        super(context, cancelable, message);
        showProgress = false;
    }

    public ProgressDialog(Context context, boolean cancelable, CharSequence message) {
        super(context, cancelable, message);
        showProgress = false;
    }

    public ProgressDialog(Context context, boolean cancelable, int messageResId) {
        super(context, cancelable, messageResId);
        showProgress = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = (ProgressBar) findViewById(R.id.loading_dialog_progress);
        if (showProgress) {
            progressBar.setVisibility(android.view.View.VISIBLE);
            setProgress(progress);
        }
    }

    /**
     * 设置进度（0-100）
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // Once the bar exists, every call also replaces the message with the percentage. For
            // example, 45 gives "45%", and because that text is non-empty the text view becomes
            // visible.
            setMessage(progress + "%");
        }
    }

    public void updateProgress(int progress) {
        setProgress(progress);
    }

    public int getProgress() {
        return progress;
    }
}
