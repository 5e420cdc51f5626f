/*
 * Holds one popup entry: the channel it triggers plus the label and icon shown for it.
 */
package com.welvaza.common.view.share;

import android.graphics.drawable.Drawable;

import com.welvaza.baselib.config.ShareChanel;

public class ShareItem {
	public ShareChanel channel;
	public String label;
	public Drawable icon;
}
