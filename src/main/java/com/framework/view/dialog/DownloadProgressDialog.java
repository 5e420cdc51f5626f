/*
 * Runs a ProgressDialog in progress-bar mode through its one-argument constructor and adds nothing
 * else.
 */
package com.framework.view.dialog;

import android.content.Context;

/**
 * 下载进度对话框
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
    }
}
