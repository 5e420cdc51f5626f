/*
 * Drives a red packet dialog whose result is supplied from outside. onCreate sets the
 * open_red_packet_dialog layout and wires btn_use, btn_open and btn_close. Tapping btn_open
 * notifies OnRedPacketOpenListener.onOpened and locks the button. The caller then reveals the
 * outcome with showEntity, which hides layout_open and binds the prize views for the entity's
 * prizeType, or with showNoPrize. btn_use calls useReward, which builds an Intent from avdFlag and
 * prizeType, starts it and dismisses.
 */
package com.welvaza.common.view.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.AppResources;
import com.welvaza.model.common.model.RedPacketEntity;

/**
 * 抢红包dialog
 */
public class OpenRedPacketDialog extends Dialog implements View.OnClickListener {

	/**
	 * Set by showEntity and read by bindPrize and useReward; it stays null until showEntity runs.
	 */
	private RedPacketEntity entity;

	private Context context;
	
	/**
	 * May be null, so onClick checks it before calling.
	 */
	private OnRedPacketOpenListener listener;

	public OpenRedPacketDialog(Context context, OnRedPacketOpenListener l) {
		super(context, AppResources.Style.CustomDialog);
		this.context = context;
		this.listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.open_red_packet_dialog);
		initViews();
	}
	
	private void initViews() {
		findViewById(AppResources.Id.btn_use).setOnClickListener(this);
		findViewById(AppResources.Id.btn_open).setOnClickListener(this);
		findViewById(AppResources.Id.btn_close).setOnClickListener(this);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 绑定奖品
	 * */
	private void bindPrize() {
		// layout_show becomes visible only when layout_open is already GONE, which is why
		// showEntity hides layout_open before calling this.
		int show = findViewById(AppResources.Id.layout_open).getVisibility();
		findViewById(AppResources.Id.layout_show).setVisibility(show == View.GONE ? View.VISIBLE : View.GONE);
		TextView tipActive = (TextView) findViewById(AppResources.Id.tv_tip_active);
		Spanned text = null;
		
		findViewById(AppResources.Id.btn_use).setVisibility(View.VISIBLE);
		findViewById(AppResources.Id.btn_close).setVisibility(View.VISIBLE);
		
		if (entity.prizeType == 20) {// 红包
			findViewById(AppResources.Id.tv_tip_red).setVisibility(View.VISIBLE);
			findViewById(AppResources.Id.tv_yuan).setVisibility(View.VISIBLE);
			TextView money = (TextView) findViewById(AppResources.Id.tv_money);
			money.setVisibility(View.VISIBLE);
			// price is divided by 100.00 and printed with Java's default double formatting, so 150
			// gives "1.5" and 200 gives "2.0", not a fixed two-decimal string.
			money.setText(entity.price / 100.00 + "");
			tipActive.setVisibility(View.VISIBLE);
			text = Html.fromHtml("<font color='#710B07' >红包已经存进</font><font color='#fed434'> 零钱 </font><font color='#710B07' >里</font>");
		} else if (entity.prizeType == 30) {// 优惠券
			ImageView icon = (ImageView) findViewById(AppResources.Id.iv_icon);
			icon.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(context, icon, (Object) (entity.brandLogo + ""), AppResources.Drawables.service_icon_default);

			TextView name = (TextView) findViewById(AppResources.Id.tv_tip_black);
			name.setVisibility(View.VISIBLE);
			name.setText(entity.brandName);

			TextView code = (TextView) findViewById(AppResources.Id.tv_ticket);
			code.setVisibility(View.VISIBLE);
			code.setText(entity.prizeName);

			tipActive.setVisibility(View.VISIBLE);
			text = Html.fromHtml("<font color='#710B07' >该卡券已经存进</font><font color='#fed434'> 优惠券 </font><font color='#710B07' >里</font>");
		} else if (entity.prizeType == 10) {
			TextView content = (TextView) findViewById(AppResources.Id.tv_tip_red);
			content.setVisibility(View.VISIBLE);
			content.setText("");

			TextView prizeName = (TextView) findViewById(AppResources.Id.tv_ticket);
			prizeName.setVisibility(View.VISIBLE);
			prizeName.setText(entity.prizeName);

			tipActive.setVisibility(View.INVISIBLE);
		}

		TextView bt_use = (TextView) findViewById(AppResources.Id.btn_use);
		if (entity.avdFlag == 1) {
			bt_use.setText("");
		} else {
			bt_use.setText("");
		}
		// text is still null for prizeType 10 or any other unlisted code, and setText(null) leaves
		// tipActive empty.
		tipActive.setText(text);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResources.Id.btn_open) {
			if (listener != null) {
				listener.onOpened();
			}
			// Disabling the button after the first tap keeps onOpened from firing more than once
			// per dialog.
			findViewById(AppResources.Id.btn_open).setClickable(false);
		} else if (id == AppResources.Id.btn_use) {
			useReward();
		}  else if (id == AppResources.Id.btn_close) {
			dismiss();
		} 
	}

	/**
	 * Call this only after the dialog has been shown, because the views exist only once onCreate
	 * has set the content view.
	 */
	public void showEntity(RedPacketEntity entity) {
		this.entity = entity;
		findViewById(AppResources.Id.layout_open).setVisibility(View.GONE);
		bindPrize();
	}

	/**
	 * 立即使用
	 * */
	private void useReward() {
		// avdFlag picks the destination. 0 opens an in-app screen chosen by prizeType. 1 and 2
		// pass avdUrl as params_url, and 2 also adds params_title. Any other value starts nothing
		// but still dismisses.
		try {
			if (entity.avdFlag == 0) {
				Intent it = new Intent();
				if (entity.prizeType == 20) {// 零钱
					it.setAction("com.hdwy.uhome.action.MEMBERPOINTS_WALLET_MAIN");
					it.putExtra("balancetype", "3");
				} else if (entity.prizeType == 30) { // 优惠券
					it.setAction("com.hdwy.uhome.action.COUPON");
				} else { // 抽奖记录
					it.setAction("com.hdwy.uhome.action.WINNING_RECORD_LIST");
				}
				context.startActivity(it);
			} else if (entity.avdFlag == 1) {
				Intent it = new Intent("");
				it.putExtra("params_url", entity.avdUrl);
				context.startActivity(it);
			} else if (entity.avdFlag == 2) {
				Intent it = new Intent("");
				it.putExtra("params_title", "");
				it.putExtra("params_url", entity.avdUrl);
				context.startActivity(it);
			}
			// Reached only when startActivity did not throw; on an exception the stack trace is
			// printed and the dialog stays open.
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 回调
	 */
	public interface OnRedPacketOpenListener{
		
		/**
		 * 已抽奖
		 */
		public void onOpened();
	}
	
	/**
	 * Use this instead of showEntity when there is no prize; the same rule applies that the dialog
	 * must already be shown. A new click listener is set on btn_know on each call.
	 */
	public void showNoPrize() {
		findViewById(AppResources.Id.layout_open).setVisibility(View.GONE);
		findViewById(AppResources.Id.layout_no_prize).setVisibility(View.VISIBLE);
		((TextView)findViewById(AppResources.Id.btn_know)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
