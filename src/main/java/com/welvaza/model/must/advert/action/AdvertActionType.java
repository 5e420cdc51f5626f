/*
 * Maps advert action ids to request settings: each constant gets its value from the inherited id()
 * call, and build picks the url and options for the id it receives.
 */
package com.welvaza.model.must.advert.action;

import com.framework.lib.net.ApiRequest;

public class AdvertActionType extends ApiRequest {

    //新广告列表
    public static final int NEW_ADVERT_LIST = id();
    //统计广告点击次数
    public static final int COUNT_CLICK_TIME = id();
    /**
     * build has no branch for this id, so it sets no url; AdvertProcessor answers it from stored
     * preferences.
     */
    public static final int NEW_ADVERT_LIST_LOCAL = id();
    //是否需要展示广告
    public static final int IS_NEED_SHOW_ADVERT = id();
    public static final int IS_NEED_SHOW_ADVERT_POP = id();
    //腾讯广告配置
    public static final int TX_AD_CONFIG = id();
    /**
     * Like NEW_ADVERT_LIST_LOCAL, it gets no url in build; AdvertProcessor reads the saved config
     * for it.
     */
    public static final int TX_AD_CONFIG_LOCAL = id();
    /**
     * 构造方法，请调用id()获取actionID
     *
     * @param actionId 该ActionId的值，即标示符
     * @param tag      该请求数据附加的tag
     */
    public AdvertActionType(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        if (actionId == COUNT_CLICK_TIME) {
            url("uhomecp-app/advertising/submitAdvertingStatisicClickTimes.json").postForm();
        } else if (actionId == NEW_ADVERT_LIST) {
            url("uhomecp-app/advertising/advlist.json?positionType=");
        } else if (actionId == IS_NEED_SHOW_ADVERT) {
            url("cms-api/isShowAdvertLocation?");
        } else if (actionId == IS_NEED_SHOW_ADVERT_POP) {
            // The only request here given an explicit timeout, of 2000.
            url("cms-api/isShowAdvert?").timeout(2000);
        } else if (actionId == TX_AD_CONFIG) {
            url("cms-api/advList");
        }
    }
}
