// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: it never has an ad to show,
// an express ad view is an empty frame that renders nothing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * This body is empty, while the real view renders the ad.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
