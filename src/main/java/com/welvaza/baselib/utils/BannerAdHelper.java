/*
 * Builds a UnifiedBannerView for the ad id held in a TxAdvertConfig and relays three of its SDK
 * callbacks (receive, exposure and close) to a caller-supplied BannerAdListener. The remaining
 * callbacks only reach Logger.a. A static helper sizes a full-width FrameLayout slot for the
 * banner from the current display width.
 */
package com.welvaza.baselib.utils;

import android.app.Activity;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.framework.lib.log.Logger;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.welvaza.baselib.config.TxAdvertConfig;

public class BannerAdHelper {
    public interface BannerAdListener{
        void onBannerReceived();
        void onBannerExposed();
        void onBannerClosed();
    }
    /**
     * The banner is only constructed here and returned to the caller, who places and drives it.
     * The listener is called without a null check, so it must be non-null once any of the three
     * relayed callbacks fires.
     */
    public UnifiedBannerView createBanner(final Activity activity, final TxAdvertConfig config, final BannerAdListener listener) {
        UnifiedBannerView banner = new UnifiedBannerView(activity, config.getAdIdValue(), new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                // A failed load is not forwarded, so BannerAdListener gets no signal for the no-ad
                // case.
                Logger.a("UnifiedBannerView==", "onNoAD:" + error.getErrorCode() +"=" + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                Logger.a("UnifiedBannerView==", "onADReceive");
                listener.onBannerReceived();
            }

            @Override
            public void onADExposure() {
                Logger.a("UnifiedBannerView==", "onADExposure");
                listener.onBannerExposed();
            }

            @Override
            public void onADClosed() {
                Logger.a("UnifiedBannerView==", "onADClosed");
                listener.onBannerClosed();
            }

            @Override
            public void onADClicked() {
                Logger.a("UnifiedBannerView==", "onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Logger.a("UnifiedBannerView==", "onADLeftApplication");

            }

            @Override
            public void onADOpenOverlay() {
                Logger.a("UnifiedBannerView==", "onADOpenOverlay");

            }

            @Override
            public void onADCloseOverlay() {
                Logger.a("UnifiedBannerView==", "onADCloseOverlay");

            }
        });
        return banner;
    }

    /**
     * Height is the width divided by 6.4, a 640:100 ratio, rounded. On a display 1080 pixels wide
     * that is 1080 / 6.4 = 168.75, giving a 1080 x 169 slot.
     */
    public static FrameLayout.LayoutParams createBannerLayoutParams(Activity activity){
        Point point= new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int width=point.x;
        int height=Math.round(width/ 6.4f);
        return new FrameLayout.LayoutParams(width,height);
    }
}
