package com.branoro.msmartsdk.access.common.transport;

import android.os.Bundle;

/**
 *  网络请求结果回调
 */
public abstract class ResponseCallback<T> {

    /** 本地网络请求成功 */
    protected abstract void onResult(TransportResult<T> response);

    /** 本地网络请求进度 */
    protected void onProgress(Bundle data) {
        /** default do nothing */
    }

    /** 本地网络请求失败 */
    protected void onError(int errCode, String errMsg, Bundle data) {
    }


}
