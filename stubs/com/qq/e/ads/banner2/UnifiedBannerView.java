// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: it never has an ad to show,
// so loadAD answers onNoAD on the main thread and the view stays empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    public static final int ERROR_NO_AD = 5004;

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(ERROR_NO_AD, "no ad for placement " + posId));
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
