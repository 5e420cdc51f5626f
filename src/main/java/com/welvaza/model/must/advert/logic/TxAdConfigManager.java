/*
 * Holds ad configs in memory, keyed by code, for lookup by TxAdvertConfig. getNetConfig starts a
 * tagged network request whose reply AdvertProcessor saves to TxAdConfigPreferences.
 * getLocalConfig then parses that saved string on an io thread and replaces the map, so configs
 * stays empty until a local load succeeds. clear empties the map and cancels the pending network
 * request by its tag.
 */
package com.welvaza.model.must.advert.logic;

import android.util.Log;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.RequestFactory;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.model.base.preferences.TxAdConfigPreferences;
import com.welvaza.model.must.advert.action.AdvertActionType;
import com.welvaza.model.must.advert.model.TxAdConfigInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TxAdConfigManager {

    private static final TxAdConfigManager manager = new TxAdConfigManager();
    /**
     * This tag is shared by getNetConfig and clear, so clear can cancel the request started here.
     */
    private static final String TX_AD_REQUEST_NET = "tx_ad_request_net";

    public static TxAdConfigManager getInstance(){
        return manager;
    }

    private final Map<String, TxAdConfigInfo> configs = new HashMap<>();

    /**
     * Returns null when no config with that api code has been loaded.
     */
    public TxAdConfigInfo getConfigByCode(TxAdvertConfig config){
        String code = config.getApiCode();
        return configs.get(code);
    }

    public void clear(){
        configs.clear();
        RequestFactory.cancelRequest(TX_AD_REQUEST_NET);
    }

    /**
     * Replaces the whole map, so codes absent from the new data are dropped.
     */
    private synchronized void setConfigs(HashMap<String,TxAdConfigInfo> value){
        configs.clear();
        configs.putAll(value);
    }

    public void getNetConfig(Cancelable cancelable){
        // Does not fill configs itself: the reply only reaches the preferences, and getLocalConfig
        // must run afterwards to load it.
        RequestFactory.createNetRequest(TX_AD_REQUEST_NET, cancelable, AdvertProcessor.getInstance(), AdvertActionType.TX_AD_CONFIG, null, null);
    }

    public void getLocalConfig(){
        // Both the preference read and the parsing run on the io scheduler, off the caller's
        // thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    String info = TxAdConfigPreferences.getInstance().getConfig();
                    JSONObject obj = new JSONObject(info);
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        JSONArray array = data.optJSONArray("advList");
                        // A missing or empty advList leaves the current map untouched rather than
                        // clearing it.
                        if (array != null && array.length() > 0) {
                            HashMap<String, TxAdConfigInfo> configInfos = new HashMap<String, TxAdConfigInfo>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                TxAdConfigInfo configInfo = TxAdConfigInfo.fromJson(object);
                                configInfos.put(configInfo.getCode(), configInfo);
                            }
                            setConfigs(configInfos);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed saved JSON is only logged, and the previous configs are kept.
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Log.d("TXAD_CONFIG", "local config loaded");
                    }
                });
    }

}
