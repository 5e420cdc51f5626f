// Stand-in for the Tencent X5 (TBS) browser SDK's JsResult: the answer to a JavaScript dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
