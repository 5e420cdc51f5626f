/*
 * A builder for the com.qq.e NativeExpressAD. The chained setters store a placement id, an ad size
 * and a Callback, and build() makes the ad from whatever is stored at that moment. A private
 * bridge takes the SDK's listener events and forwards four of them to the Callback: close, load,
 * render success and render failure. Every other event is ignored. A load with no ad is only
 * logged.
 */
package com.welvaza.common.adapter;

import android.content.Context;

import com.framework.lib.log.Logger;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAdLoader {

    private Callback listener;
    private Context context;
    private String placementId;
    private ADSize adSize;

    public NativeAdLoader(Context context) {
        this.context = context;
    }

    public NativeAdLoader setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    /**
     * Asks for an ad as wide as its container, with height chosen by the SDK.
     */
    public NativeAdLoader setFullWidthAdSize() {
        adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        return this;
    }

    public NativeAdLoader setListener(Callback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Fields are read once here, so setters must be called first; later setter calls do not change
     * an ad already built. If no size was set, a null size is passed on.
     */
    public NativeExpressAD build() {
        return new NativeExpressAD(context, adSize, placementId, new AdListenerBridge(listener));
    }

    /**
     * Being static, the bridge keeps only the Callback and not the loader.
     */
    private static class AdListenerBridge implements NativeExpressAD.NativeExpressADListener {

        private Callback callback;

        AdListenerBridge(Callback callback) {
            this.callback = callback;
        }

        /**
         * Clicks, exposure, leaving the app and overlay events are received but not forwarded.
         */
        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            // Each forwarding method calls the callback directly, so a listener must have been set
            // before build.
            callback.onAdClosed(nativeExpressADView);
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // The count of ads is logged before the list is handed on.
            Logger.log("", "onADLoaded " + list.size());
            callback.onAdsLoaded(list);
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onNoAD(AdError adError) {
            // No Callback method is called here, so a caller waiting on onAdsLoaded gets no signal
            // when no ad is returned.
            Logger.log("", "" + adError.getErrorMsg() + "  " + adError.getErrorCode());
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            Logger.log("", "onRenderFail");
            callback.onRenderFail(nativeExpressADView);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            Logger.log("", "onRenderSuccess");
            callback.onRenderSuccess(nativeExpressADView);
        }
    }

    public interface Callback {

        void onAdClosed(NativeExpressADView nativeExpressADView);

        void onAdsLoaded(List<NativeExpressADView> list);

        void onRenderSuccess(NativeExpressADView nativeExpressADView);

        void onRenderFail(NativeExpressADView nativeExpressADView);

    }
}
