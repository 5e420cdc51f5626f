/*
 * Requests up to adCount native ads for the ad id in a TxAdvertConfig through NativeUnifiedAD and
 * hands the result to a NativeAdListener. On success the listener gets the list of loaded ad data;
 * when nothing is returned it gets the SDK's AdError. Each call creates its own NativeUnifiedAD,
 * so separate loads share no state here.
 */
package com.welvaza.baselib.utils;

import android.content.Context;

import com.framework.lib.log.Logger;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.welvaza.baselib.config.TxAdvertConfig;

import java.util.List;

public class NativeAdLoader {
    public interface NativeAdListener{
        void onAdLoaded(List<NativeUnifiedADData> ads);
        void onNoAd(AdError error);
    }
    public void loadNativeAds(Context context, TxAdvertConfig config, int adCount, final NativeAdListener listener) {
        NativeUnifiedAD adManager = new NativeUnifiedAD(context, config.getAdIdValue(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                Logger.a("NativeUnifiedAD==", "onADLoaded");
                listener.onAdLoaded(ads);
            }

            @Override
            public void onNoAD(AdError error) {
                // The error reaches the listener before the Logger.a call, so a listener that
                // throws skips that call.
                listener.onNoAd(error);
                Logger.a("NativeUnifiedAD==", "onNoAD:" + error.getErrorCode() +"=" + error.getErrorMsg());
            }
        });
        adManager.loadData(adCount); // 加载的广告条数
    }
}
