/*
 * Helpers for home-service order screens that decide which actions an order's status allows, label
 * and tag the two action buttons, route a button press to the matching screen or confirmation
 * dialog, format cent amounts as two-decimal strings and start the order-related activities.
 * bindOrderButtons writes an action enum into each button's OptOrderVo tag, and handleOptClick
 * later reads that same enum back to choose what to do, so the buttons must be bound before they
 * are clicked. The delete and finish confirmations call back into the list or detail activity that
 * was passed in as the context.
 */
package com.welvaza.others.module.homeservice.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.view.dialog.listener.DialogClickListener;
import com.welvaza.baselib.view.dialog.CommonDialog;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.homeservice.dialog.CommentOrderDialog;
import com.welvaza.others.module.homeservice.enums.HomeServiceOrderOptEnums;
import com.welvaza.others.module.homeservice.enums.HomeServiceOrderRefundStatusEnums;
import com.welvaza.others.module.homeservice.enums.HomeServiceStatusEnums;
import com.welvaza.others.module.homeservice.model.OptOrderVo;
import com.welvaza.others.module.homeservice.ui.AddEvaluateActivity;
import com.welvaza.others.module.homeservice.ui.FirmOrderActivity;
import com.welvaza.others.module.homeservice.ui.HomeServiceOrderDetailActivity;
import com.welvaza.others.module.homeservice.ui.HomeServiceOrderListActivity;
import com.welvaza.others.module.homeservice.ui.HomeServiceOrderRefundActivity;
import com.welvaza.others.module.homeservice.ui.PayOrderActivity;
import com.welvaza.others.module.homeservice.ui.YawpCommentOrderActivity;

import java.math.BigDecimal;

public final class OrderActions {

	/**
	 * Returns false for any order whose refund status is REFUND_STATUS_0, and checks this before
	 * the status. Because && binds tighter than ||, the refund-status test only narrows STATUS_2:
	 * a STATUS_2 order is operable only with REFUND_STATUS_NONE or REFUND_STATUS_2, while
	 * STATUS_0, 1, 3, 5, 9, 10 and 11 pass with any other refund status. Statuses 4, 6, 7, 8,
	 * unknown strings and null return false.
	 */
	public static boolean isOrderOperable(String status, int leftStatus) {
		if (leftStatus == HomeServiceOrderRefundStatusEnums.REFUND_STATUS_0.value()) {
			return false;
		}
		return (HomeServiceStatusEnums.STATUS_0.value().equals(status)) || (HomeServiceStatusEnums.STATUS_1.value().equals(status))
				|| (HomeServiceStatusEnums.STATUS_2.value().equals(status))
						&& (leftStatus == HomeServiceOrderRefundStatusEnums.REFUND_STATUS_NONE.value() || leftStatus
								== HomeServiceOrderRefundStatusEnums.REFUND_STATUS_2.value())
				|| (HomeServiceStatusEnums.STATUS_3.value().equals(status))
				|| (HomeServiceStatusEnums.STATUS_5.value().equals(status))
				|| (HomeServiceStatusEnums.STATUS_9.value().equals(status))
				|| (HomeServiceStatusEnums.STATUS_10.value().equals(status))
				|| (HomeServiceStatusEnums.STATUS_11.value().equals(status));
	}

	/**
	 * Both buttons must carry non-null OptOrderVo tags. The order status is read from the left tag
	 * only, and the right tag is only written. A branch that does not assign an action leaves
	 * whatever enum the tag already held, and that enum still sets the button text below.
	 */
	public static void bindOrderButtons(TextView leftBtn, TextView rightBtn) {
		OptOrderVo leftOrder = (OptOrderVo) leftBtn.getTag();
		OptOrderVo rightOrder = (OptOrderVo) rightBtn.getTag();

		String status = leftOrder.orderStatus;
		if (HomeServiceStatusEnums.STATUS_0.value().equals(status)) {
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
			leftOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.DELETE_ORDER;
			rightOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.ONECE_AGAIN_BUY;
		}
		else if (HomeServiceStatusEnums.STATUS_1.value().equals(status)) {
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
			leftOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.CANCEL_ORDER;
			rightOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.PAY_FOR_ORDER;
		}
		else if (HomeServiceStatusEnums.STATUS_2.value().equals(status)) {
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.GONE);
			// Pay method "4" offers cancelling instead of a refund, whatever the refund status is.
			if ("4".equals(leftOrder.payMethod)) {
				leftOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.CANCEL_ORDER;
			}
			else if (leftOrder.returnStatus == HomeServiceOrderRefundStatusEnums.REFUND_STATUS_NONE.value() || leftOrder.returnStatus
					== HomeServiceOrderRefundStatusEnums.REFUND_STATUS_2.value()) {
				// Reached when the pay method is not "4": a refund can be applied for when no
				// refund is on record or the status is REFUND_STATUS_2, and any other refund
				// status hides the left button.
				leftOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.REFUND_APPLY;
			}
			else {
				leftBtn.setVisibility(View.GONE);
			}
		}
		else if (HomeServiceStatusEnums.STATUS_3.value().equals(status)) {
			// Here pay method "4" hides the left button entirely, but the right button still
			// offers confirming completion.
			if ("4".equals(leftOrder.payMethod)) {
				leftBtn.setVisibility(View.GONE);
			}
			else if (leftOrder.returnStatus == HomeServiceOrderRefundStatusEnums.REFUND_STATUS_NONE.value() || leftOrder.returnStatus
					== HomeServiceOrderRefundStatusEnums.REFUND_STATUS_2.value()) {
				leftBtn.setVisibility(View.VISIBLE);
				leftOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.REFUND_APPLY;
			}
			else {
				leftBtn.setVisibility(View.GONE);
			}
			rightBtn.setVisibility(View.VISIBLE);
			rightOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.CONF_FINISH;
		}
		else if (HomeServiceStatusEnums.STATUS_4.value().equals(status)) {
			// Statuses 4, 6, 7 and 8 and any unmatched status show no buttons.
			leftBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.GONE);
		}
		else if (HomeServiceStatusEnums.STATUS_5.value().equals(status)) {
			leftBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.VISIBLE);
			rightOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.EVALUATE_ORDER;
		}
		else if (HomeServiceStatusEnums.STATUS_6.value().equals(status)) {
			leftBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.GONE);
		}
		else if (HomeServiceStatusEnums.STATUS_7.value().equals(status)) {
			leftBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.GONE);
		}
		else if (HomeServiceStatusEnums.STATUS_8.value().equals(status)) {
			leftBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.GONE);
		}
		else if (HomeServiceStatusEnums.STATUS_9.value().equals(status)) {
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
			leftOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.DELETE_ORDER;
			rightOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.ONECE_AGAIN_BUY;
		}
		else if (HomeServiceStatusEnums.STATUS_10.value().equals(status)) {
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
			leftOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.DELETE_ORDER;
			rightOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.ONECE_AGAIN_BUY;
		}
		else if (HomeServiceStatusEnums.STATUS_11.value().equals(status)) {
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.GONE);
			leftOrder.mHomeServiceOrderOptEnums = HomeServiceOrderOptEnums.DELETE_ORDER;
		}
		else {
			leftBtn.setVisibility(View.GONE);
			rightBtn.setVisibility(View.GONE);
		}
		// Text is set only when an action exists, so a hidden button with no action keeps its old
		// text.
		if (leftOrder.mHomeServiceOrderOptEnums != null) {
			leftBtn.setText(leftOrder.mHomeServiceOrderOptEnums.tagName());
		}
		if (rightOrder.mHomeServiceOrderOptEnums != null) {
			rightBtn.setText(rightOrder.mHomeServiceOrderOptEnums.tagName());
		}
	}

	/**
	 * Dispatches on the action enum stored by bindOrderButtons, and a null or unmatched enum does
	 * nothing. Cancel and refund both open the refund screen and differ only in entry_code, which
	 * is the string form of the enum's value().
	 */
	public static void handleOptClick(final Context context, final OptOrderVo optOrder) {
		// Only the cancel and refund branches use this intent; the others start their screen
		// through a helper or open a dialog.
		Intent intent = new Intent();
		if (HomeServiceOrderOptEnums.CANCEL_ORDER == optOrder.mHomeServiceOrderOptEnums) {
			intent.setClass(context, HomeServiceOrderRefundActivity.class);
			intent.putExtra("order_sid", optOrder.orderSid);
			intent.putExtra("entry_code", String.valueOf(HomeServiceOrderOptEnums.CANCEL_ORDER.value()));
			context.startActivity(intent);
		}
		else if (HomeServiceOrderOptEnums.DELETE_ORDER == optOrder.mHomeServiceOrderOptEnums) {
			((CommonDialog.Builder) new CommonDialog.Builder(context).setListener(new DialogClickListener() {

				@Override
				public void onConfirm() {
					// Only a list or detail activity context reacts to the confirmation; with any
					// other context, confirming has no effect here.
					if (context != null) {
						if (context instanceof HomeServiceOrderListActivity) {
							((HomeServiceOrderListActivity) context).submitOrderUpdate(optOrder.orderSid);
						}
						else if (context instanceof HomeServiceOrderDetailActivity) {
							((HomeServiceOrderDetailActivity) context).cancelOrder(optOrder.orderSid);
						}
					}
				}

				@Override
				public void onCancel() {


				}

			}).setMessage("确定删除订单吗").setNegativeText(AppResources.StringRes.cancel).setPositiveText(AppResources.StringRes.ok).setCancelable(true)).create().show();
		}
		//去支付
		else if (HomeServiceOrderOptEnums.PAY_FOR_ORDER == optOrder.mHomeServiceOrderOptEnums) {
			OrderActions.startPayOrder(context, optOrder.orderSid);
		}
		//确认完成
		else if (HomeServiceOrderOptEnums.CONF_FINISH == optOrder.mHomeServiceOrderOptEnums) {
			((CommonDialog.Builder) new CommonDialog.Builder(context).setListener(new DialogClickListener() {

				@Override
				public void onConfirm() {
					// The list activity receives the order, service and provider ids, while the
					// detail activity receives only the order id, through applyRefund.
					if (context != null) {
						if (context instanceof HomeServiceOrderListActivity) {
							((HomeServiceOrderListActivity) context).submitOrderAction(optOrder.orderSid, optOrder.serviceSid, optOrder.providerSid);
						}
						else if (context instanceof HomeServiceOrderDetailActivity) {
							((HomeServiceOrderDetailActivity) context).applyRefund(optOrder.orderSid);
						}
					}
				}

				@Override
				public void onCancel() {


				}

			}).setMessage("确定服务完成吗").setNegativeText(AppResources.StringRes.cancel).setPositiveText(AppResources.StringRes.ok).setCancelable(true)).create().show();
		}
		//再次购买
		else if (HomeServiceOrderOptEnums.ONECE_AGAIN_BUY == optOrder.mHomeServiceOrderOptEnums) {
			OrderActions.startFirmOrder(context, optOrder.providerSid, optOrder.serviceSid, optOrder.goodsId);
		}
		//评价订单
		else if (HomeServiceOrderOptEnums.EVALUATE_ORDER == optOrder.mHomeServiceOrderOptEnums) {
			OrderActions.showCommentChoice(context, optOrder.providerSid, optOrder.serviceSid, optOrder.orderSid);
		}
		else if (HomeServiceOrderOptEnums.REFUND_APPLY == optOrder.mHomeServiceOrderOptEnums) {
			intent.setClass(context, HomeServiceOrderRefundActivity.class);
			intent.putExtra("order_sid", optOrder.orderSid);
			intent.putExtra("entry_code", String.valueOf(HomeServiceOrderOptEnums.REFUND_APPLY.value()));
			context.startActivity(intent);
		}
	}

	/**
	 * Converts cents to a two-decimal string: 1234 gives 12.34 and 5 gives 0.05, while 100 divides
	 * to 1 at scale 0, which setScale(2) pads to 1.00. An integer divided by 100 never needs more
	 * than two decimals, so setScale(2) never has to round here.
	 */
	public static String formatCents(int money) {
		BigDecimal yuan = (new BigDecimal(money)).divide(new BigDecimal(100));
		return yuan.setScale(2).toString();
	}

	public static String formatCents(String money) {
		// Null or empty input formats as 0.00, and a non-numeric string makes the BigDecimal
		// constructor throw NumberFormatException.
		if (TextUtils.isEmpty(money))
			money = "0";
		BigDecimal yuan = (new BigDecimal(money)).divide(new BigDecimal(100));
		// A string with a fraction, such as "1.5", divides to 0.015, and setScale(2) without a
		// rounding mode then throws ArithmeticException.
		return yuan.setScale(2).toString();
	}

	public static void startOrderList(Context context) {
		Intent intent = new Intent(context, HomeServiceOrderListActivity.class);
		// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing order list and hands
		// the intent to that list instead of creating a new one; if no list exists, a new one
		// starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	public static void startHomeService(Context context) {
		// The target is resolved by action string rather than by class, so it is whichever
		// activity declares this action in its intent filter.
		Intent intent = new Intent("com.hdwy.uhome.action.HOME_SERVICE");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void startFirmOrder(Context context, String providerSid, String serviceSid, String goodsId) {
		Intent intent = new Intent(context, FirmOrderActivity.class);
		// The receiving screen reads these positional keys, so the order of provider, service and
		// goods must be kept.
		intent.putExtra("extra_data1", providerSid);
		intent.putExtra("extra_data2", serviceSid);
		intent.putExtra("extra_data3", goodsId);
		context.startActivity(intent);
	}

	public static void startPayOrder(Context context, String orderSid) {
		Intent intent = new Intent(context, PayOrderActivity.class);
		// Uses the same extra_data1 key as startFirmOrder, but here it carries the order id.
		intent.putExtra("extra_data1", orderSid);
		context.startActivity(intent);
	}

	public static void showCommentChoice(final Context context, final String providerSid, final String serviceSid, final String orderSid) {
		// One intent serves both callbacks, and each callback sets its class and the same three
		// extras, keyed providerSid, serviceSid and orderSid.
		final Intent intent = new Intent();
		new CommentOrderDialog(context, new CommentOrderDialog.Listener() {

			@Override
			public void onYawpComment() {
				// The dialog's right button leads here, and its left button leads to onAddEvaluate
				// below.
				intent.setClass(context, YawpCommentOrderActivity.class);
				intent.putExtra("providerSid", providerSid);
				intent.putExtra("serviceSid", serviceSid);
				intent.putExtra("orderSid", orderSid);
				context.startActivity(intent);
			}

			@Override
			public void onAddEvaluate() {
				intent.setClass(context, AddEvaluateActivity.class);
				intent.putExtra("providerSid", providerSid);
				intent.putExtra("serviceSid", serviceSid);
				intent.putExtra("orderSid", orderSid);
				context.startActivity(intent);
			}
		}).show();
	}

}
