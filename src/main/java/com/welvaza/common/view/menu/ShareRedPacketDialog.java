/*
 * Shows a shared red packet whose prize is already known when the dialog is built. The constructor
 * stores the ShareRedPacketInfo, and onCreate reuses the open_red_packet_dialog layout, filling
 * the user header (avatar, nickname, a different title image) before wiring the buttons. Tapping
 * btn_open hides layout_open and reveals the prize from info. btn_use starts the wallet screen for
 * that prize and dismisses, and btn_close dismisses. All state comes from the constructor, so
 * nothing else has to be called after show().
 */
package com.welvaza.common.view.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.AppResources;
import com.welvaza.model.common.model.ShareRedPacketInfo;

/**
 * 拆红包dialog
 */
public class ShareRedPacketDialog extends Dialog implements View.OnClickListener {

	private Context context;
	
	private ShareRedPacketInfo info; 
	
	/**
	 * Here 10 is handled as the wallet prize and 20 as points; in OpenRedPacketDialog the same 20
	 * selects the red packet case instead.
	 */
	private int walletPrizeType = 10;
	private int pointsPrizeType = 20;

	public ShareRedPacketDialog(Context context, ShareRedPacketInfo info) {
		super(context, AppResources.Style.CustomDialog);
		this.context = context;
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.open_red_packet_dialog);
		initUserInfo();
	}
	
	private void initUserInfo() {
		findViewById(AppResources.Id.user_info).setVisibility(View.VISIBLE);
		((ImageView) findViewById(AppResources.Id.red_packet_title)).setImageResource(AppResources.Drawables.img_hongbao_open_title02);
		UhomeHeaderImageView iconView = (UhomeHeaderImageView)findViewById(AppResources.Id.icon);
		iconView.setBorderWidth(0);
		// A null or empty userIcon skips the loader and shows the default head portrait directly.
		if(!TextUtils.isEmpty(info.userIcon)){
			ImageLoader.loadImageFade(context, iconView, (Object) (info.userIcon + ""), AppResources.Drawables.headportrait_default_80x80);
		}else{
			iconView.setImageResource(AppResources.Drawables.headportrait_default_80x80);
		}
		
		((TextView)findViewById(AppResources.Id.name)).setText(info.nickname);
		
		findViewById(AppResources.Id.btn_use).setOnClickListener(this);
		findViewById(AppResources.Id.btn_open).setOnClickListener(this);
		findViewById(AppResources.Id.btn_close).setOnClickListener(this);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 绑定奖品
	 * */
	private void bindPrize() {
		// layout_show appears only because onClick has just hidden layout_open; calling this while
		// layout_open is still visible would hide layout_show instead.
		int show = findViewById(AppResources.Id.layout_open).getVisibility();
		findViewById(AppResources.Id.layout_show).setVisibility(show == View.GONE ? View.VISIBLE : View.GONE);
		TextView tipActive = (TextView) findViewById(AppResources.Id.tv_tip_active);
		Spanned text = null;
		
		findViewById(AppResources.Id.btn_use).setVisibility(View.VISIBLE);
		findViewById(AppResources.Id.btn_close).setVisibility(View.VISIBLE);
		
		if (info.prizeType == walletPrizeType) {// 红包
			findViewById(AppResources.Id.tv_tip_red).setVisibility(View.VISIBLE);
			// Unlike OpenRedPacketDialog, tv_yuan is hidden here and award is shown as given, with
			// no scaling.
			findViewById(AppResources.Id.tv_yuan).setVisibility(View.GONE);
			TextView money = (TextView) findViewById(AppResources.Id.tv_money);
			money.setVisibility(View.VISIBLE);
			money.setText(info.award);
			tipActive.setVisibility(View.VISIBLE);
			text = Html.fromHtml("<font color='#710B07' >红包已经存进</font><font color='#fed434'> 零钱 </font><font color='#710B07' >里</font>");
		} else if (info.prizeType == pointsPrizeType) {// 积分
			TextView content = (TextView) findViewById(AppResources.Id.tv_tip_red);
			content.setVisibility(View.VISIBLE);
			content.setText("");
			
			TextView points = (TextView) findViewById(AppResources.Id.tv_money);
			points.setVisibility(View.VISIBLE);
			points.setText(info.award);

			text = Html.fromHtml("<font color='#710B07' >奖励已经存进</font><font color='#fed434'> 积分 </font><font color='#710B07' >里</font>");
			tipActive.setVisibility(View.VISIBLE);
		} 
		
		// text stays null for any prizeType other than the two codes, which leaves tipActive
		// empty.
		tipActive.setText(text);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResources.Id.btn_open) {
			findViewById(AppResources.Id.layout_open).setVisibility(View.GONE);
			// The prize was supplied to the constructor, so opening only swaps the layouts. The
			// button stays clickable, and a repeat tap rebinds the same values.
			bindPrize();
		} else if (id == AppResources.Id.btn_use) {
			usePrize();
		} else if (id == AppResources.Id.btn_close) {
			dismiss();
		} 
	}

	/**
	 * 立即使用
	 * */
	private void usePrize() {
		try {
			Intent it = new Intent();
			// Both prize types open the same wallet action and differ only in the balancetype
			// extra. For any other prizeType the Intent has no action set, and any exception from
			// startActivity is caught, which skips dismiss.
			if (info.prizeType == walletPrizeType) {
				it.setAction("com.hdwy.uhome.action.MEMBERPOINTS_WALLET_MAIN");
				it.putExtra("balancetype", "3");
			} else if (info.prizeType == pointsPrizeType) {
				it.setAction("com.hdwy.uhome.action.MEMBERPOINTS_WALLET_MAIN");
				it.putExtra("balancetype", "5");
			} 
			context.startActivity(it);
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
