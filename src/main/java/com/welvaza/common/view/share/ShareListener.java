/*
 * Receives the tapped share channel and may rewrite the share URL for each channel.
 */
package com.welvaza.common.view.share;

import com.welvaza.baselib.config.ShareChanel;

public interface ShareListener {
	public void onChannelSelected(ShareChanel channel);
	
	/**
	 * 为分享url增加参数
	 */
	public String buildShareUrl(String url, ShareChanel shareChanel);
}
