/*
 * Share listener that awards growth for the invite-neighbour module whenever a channel is selected
 * and returns the original URL unchanged.
 */
package com.welvaza.integral.module.shareappnew.ui;

import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.enums.IntegralModuleCodeEnums;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;

class ShareAppNewShareListener implements ShareListener {

    /**
     * Passed as the context to awardGrowth.
     */
    final ShareAppNewActivity activity;

    ShareAppNewShareListener(ShareAppNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelSelected(ShareChanel chanel) {
        BbsGrowthCallback.awardGrowth(activity, IntegralBussEnums.SHARE.value(), IntegralModuleCodeEnums.INVITENEIGHBOR.value());
    }

    @Override
    public String buildShareUrl(String originUrl, ShareChanel chanel) {
        return originUrl;
    }
}
