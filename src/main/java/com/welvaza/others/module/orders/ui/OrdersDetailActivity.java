/*
 * Shows one order's details, loaded by the id in the launching intent, and offers only the actions
 * its current state allows. Both onCreate and onRestart request the detail, and
 * onProcessSuccessResult routes every reply by action id. The first returned item is bound through
 * bindOrderData and the state helpers, which set the status text and wire the two bottom buttons
 * to click listeners. Each listener asks for confirmation, posts message 0 to the handler to show
 * a progress dialog, then sends a request; each successful reply posts message 1 to dismiss it.
 * Cancel and return first fetch reason codes, let the user pick one in a radio dialog, and only
 * then send the final request.
 */
package com.welvaza.others.module.orders.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.callback.ValueCallback;
import com.welvaza.baselib.view.dialog.RadioDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.pay.action.PayActionType;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.model.pay.logic.PayProcessor;
import com.welvaza.others.AppResources;
import com.welvaza.others.AppResources.ColorRes;
import com.welvaza.others.AppResources.DrawableRes;
import com.welvaza.others.AppResources.StringRes;
import com.welvaza.others.module.orders.model.OrderItemBean;
import com.welvaza.others.module.orders.processor.OrderProcessor;
import com.welvaza.others.module.orders.request.OrderRequest;
import com.welvaza.others.module.orders.adapter2.OrderItemView;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：订单详情
 */
public class OrdersDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return AppResources.LayoutRes.my_order_detail;
	}

	/**
	 * Found once in initViews; bindOrderData and the state helpers overwrite their text, tags,
	 * listeners and visibility on every reload.
	 */
	TextView orderStatusView, addressView, consigneeView, phoneView;
	LinearLayout orderItemsLayout;
	RelativeLayout bottomLayout;
	TextView leftButton;
	TextView rightButton;
	/**
	 * Kept so onDestroy can cancel the pending request of the item view built in bindOrderData.
	 */
	private OrderItemView orderItemsView; 
	
	/**
	 * Replaced by each order-detail reply; only its first element is read for address, status and
	 * button setup.
	 */
	private List<OrderItemBean> orderItems;
	/**
	 * Read from the "orderID" intent extra and used as the detail path "<id>.json" and in the
	 * cancel, return and pay requests.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the extra is absent, orderId is null and string concatenation turns the detail path
		// into "null.json".
		orderId = getIntent().getStringExtra("orderID");
		initViews();
		showLoading(true, getResources().getString(StringRes.loading));
		showLoadingDialog();
		// The reply comes back through onProcessSuccessResult under OrderRequest.getOrderDetail.
		sendRequestSimple(OrderProcessor.getInstance(), OrderRequest.getOrderDetail, orderId + ".json");
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		showLoading(true, getResources().getString(StringRes.loading));
		showLoadingDialog();
		// Reloads when the user comes back from another screen, such as the payment screen, so a
		// changed state is shown.
		sendRequestSimple(OrderProcessor.getInstance(), OrderRequest.getOrderDetail, orderId + ".json");
	}

	protected void initViews() {

		Button headBackBtn = (Button) findViewById(AppResources.IdRes.LButton);
		orderStatusView = (TextView) this.findViewById(AppResources.IdRes.order_status);

		addressView = (TextView) this.findViewById(AppResources.IdRes.address);
		consigneeView = (TextView) this.findViewById(AppResources.IdRes.name);
		phoneView = (TextView) this.findViewById(AppResources.IdRes.phone);
		orderItemsLayout = (LinearLayout) this.findViewById(AppResources.IdRes.order_layout);
		bottomLayout = (RelativeLayout) this.findViewById(AppResources.IdRes.bottom_layout);
		leftButton = (TextView) this.findViewById(AppResources.IdRes.btn_left);
		rightButton = (TextView) this.findViewById(AppResources.IdRes.btn_right);

		// The back button doubles as the title, and its clicks go to onClick.
		headBackBtn.setText(StringRes.order_detail);
		headBackBtn.setVisibility(View.VISIBLE);
		headBackBtn.setOnClickListener(this);
	}

	/**
	 * Precondition: orderItems is non-null and non-empty, which onProcessSuccessResult checks
	 * before calling.
	 */
	private void bindOrderData() {
		UserInfoPreferences.getInstance().getUserInfo();

		addressView.setText(orderItems.get(0).address);
		consigneeView.setText(orderItems.get(0).consignee);
		phoneView.setText(orderItems.get(0).phone);

		// Checks run in order and the first match wins, so status codes 2, 4, 7, 9 and 11 take
		// priority over payStatus. For example, status 0 with payStatus 0 shows the to-pay
		// buttons, but status 4 with payStatus 0 shows the closed state. A combination that
		// matches no branch leaves the status text and buttons as they were.
		if (orderItems.get(0).status == 2) {
			showCompletedState();
		} else if (orderItems.get(0).status == 4) {
			showClosedState();
		} else if (orderItems.get(0).status == 7) {
			orderStatusView.setText(StringRes.orders_returning);
			bottomLayout.setVisibility(View.GONE);
			// Clears the scroll area's padding once the bottom bar is gone.
			findViewById(AppResources.IdRes.order_sc).setPadding(0, 0, 0, 0);
		} else if (orderItems.get(0).status == 9) {
			orderStatusView.setText(StringRes.orders_return_success);
			bottomLayout.setVisibility(View.GONE);
			findViewById(AppResources.IdRes.order_sc).setPadding(0, 0, 0, 0);
		} else if (orderItems.get(0).status == 11) {
			orderStatusView.setText(StringRes.orders_return_fail);
			bottomLayout.setVisibility(View.GONE);
			findViewById(AppResources.IdRes.order_sc).setPadding(0, 0, 0, 0);
		} else if (orderItems.get(0).payStatus == 0) {

			orderStatusView.setText(StringRes.orders_to_pay);

			leftButton.setText(StringRes.cancel_order);
			// The tag holds the order id for listeners that read it back with getTag. The cancel
			// and pay listeners use the orderId field instead.
			leftButton.setTag(orderItems.get(0).orderId);
			leftButton.setOnClickListener(cancelClickListener);

			rightButton.setText(StringRes.pay);
			rightButton.setTag(orderItems.get(0).orderId);
			rightButton.setOnClickListener(payClickListener);
		} else if ((orderItems.get(0).payStatus == 1 || orderItems.get(0).payStatus == 4) && orderItems.get(0).lpStatus == 0) {
			orderStatusView.setText(StringRes.orders_to_deliver);
			bottomLayout.setVisibility(View.GONE);
			findViewById(AppResources.IdRes.order_sc).setPadding(0, 0, 0, 0);
		} else if ((orderItems.get(0).payStatus == 1 || orderItems.get(0).payStatus == 4) && orderItems.get(0).lpStatus == 1) {
			showReceivingState();
		}

		// The note and reply sections are only made visible here, when their text is non-empty;
		// nothing hides them again on a later reload.
		if (!TextUtils.isEmpty(orderItems.get(0).desc)) {
			findViewById(AppResources.IdRes.line2).setVisibility(View.VISIBLE);
			findViewById(AppResources.IdRes.desc_txt).setVisibility(View.VISIBLE);

			TextView descTxt = (TextView) this.findViewById(AppResources.IdRes.desc);
			descTxt.setVisibility(View.VISIBLE);
			descTxt.setText(orderItems.get(0).desc);
		}
		if (!TextUtils.isEmpty(orderItems.get(0).auditReply)) {
			findViewById(AppResources.IdRes.order_reply_layout).setVisibility(View.VISIBLE);
			TextView replyTxt = (TextView) this.findViewById(AppResources.IdRes.order_reply);
			replyTxt.setText(orderItems.get(0).auditReply);
		}

		// Removes the previous item view so that a reload from onRestart does not stack a second
		// list.
		orderItemsLayout.removeAllViews();
		
		// The item view receives this activity's handler.
		orderItemsView = new OrderItemView(OrdersDetailActivity.this, orderItems, 5, handler);
		orderItemsLayout.addView(orderItemsView);
		
	}

	/**
	 * Closed state: a single delete button on the left and the right button hidden. It is also
	 * applied directly after a successful deleteOrder reply.
	 */
	private void showClosedState() {
		orderStatusView.setText(StringRes.orders_closed);

		leftButton.setText(StringRes.delete_order);
		leftButton.setTag(orderItems.get(0).orderId);
		leftButton.setOnClickListener(deleteClickListener);

		rightButton.setVisibility(View.GONE);
	}

	/**
	 * Completed state: a gray delete button on the right and a return button on the left. Both are
	 * made visible again because the closed state may have hidden the right one.
	 */
	private void showCompletedState() {
		orderStatusView.setText(StringRes.orders_sucess);

		rightButton.setText(StringRes.delete_order);
		rightButton.setTag(orderItems.get(0).orderId);
		rightButton.setOnClickListener(deleteClickListener);
		rightButton.setBackgroundResource(DrawableRes.order_detail_toolbar_btn_gray);
		rightButton.setTextColor(getResources().getColor(ColorRes.gray1));

		leftButton.setText(StringRes.return_order);
		leftButton.setOnClickListener(returnClickListener);
		

		rightButton.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Awaiting receipt: return on the left and confirm-received on the right, both tagged with the
	 * order id.
	 */
	private void showReceivingState() {
		orderStatusView.setText(StringRes.orders_to_receive);

		leftButton.setText(StringRes.return_order);
		leftButton.setTag(orderItems.get(0).orderId);
		leftButton.setOnClickListener(returnClickListener);

		rightButton.setText(StringRes.ensure_received);
		rightButton.setTag(orderItems.get(0).orderId);
		rightButton.setOnClickListener(finishClickListener);
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);

		// Dismisses the progress dialog for every successful reply, whatever its action or result
		// code.
		handler.sendEmptyMessage(1);

		if (response.getResultCode() == 0) {
			int actionId = request.getActionId();
			if (actionId == OrderRequest.getOrderDetail) {
				orderItems = (List<OrderItemBean>) response.getResultData();
				// A null or empty list leaves the screen unbound.
				if (orderItems != null && orderItems.size() > 0) {
					bindOrderData();
				}
			} else if (actionId == OrderRequest.deleteOrder) {
				// deleteOrder is reached from the cancel flow, and on success the screen switches
				// to the closed state without reloading.
				showClosedState();
			} else if (actionId == OrderRequest.cancelOrder) {
				// cancelOrder is sent by the delete button, so success closes this screen.
				finish();
			} else if (actionId == OrderRequest.confirmOrder) {
				// confirmOrder carries status "2", which is what bindOrderData shows as completed,
				// so the screen matches what a reload would show.
				showCompletedState();
				showToast4(response.getResultDesc());
			} else if (actionId == PayActionType.CHECK_ORDER_PAY_STATUS) {
				// Opens the payment-method screen through an implicit intent action, passing the
				// order payment type and the order id that was this request's data.
				Intent intent = new Intent("com.hdwy.uhome.action.PAY_METHOD_SELECT");
				intent.putExtra("extra_data1", PayForModels.ORDERS.getValue());
				intent.putExtra("extra_data2", (String) request.getRequestData());
				startActivity(intent);
			} else if (actionId == OrderRequest.getReturnCodes) {
				// This is the map built by the cancel or return listener. Its "requestId" entry
				// picks both the follow-up request and the dialog's title.
				final HashMap<String, String> params = (HashMap<String, String>) request.getRequestData();
				RadioDialog.show(this, new ValueCallback() {

					@Override
					public void onValue(Object value) {
						// Cancel path: the reason goes in the order's path, so order "123" with
						// reason 4 sends "123.json?returnId=4".
						if (params.get("requestId").equals(Integer.toString(OrderRequest.deleteOrder))) {
							sendRequestSimple(OrderProcessor.getInstance(), OrderRequest.deleteOrder, params.get("orderId") + ".json?returnId=" + value);
						} else {
							// Return path: the chosen reason and status "7" are added to the same
							// map, which still holds orderId, and the map is sent as
							// updateOrderStatus.
							params.put("returnId", Integer.toString(((Integer) value).intValue()));
							params.put("status", "7");
							
							sendRequestSimple(OrderProcessor.getInstance(), OrderRequest.updateOrderStatus, params);
						}
					}

				}, params.get("requestId").equals(Integer.toString(OrderRequest.deleteOrder)) ? StringRes.choose_cancel_reason_tip : StringRes.choose_return_reason_tip, (List) response.getResultData(), true);
			} else if (actionId == OrderRequest.updateOrderStatus) {
				// Mirrors bindOrderData's status-7 branch, matching the "7" sent by the return
				// path, without a reload.
				orderStatusView.setText(StringRes.orders_returning);
				bottomLayout.setVisibility(View.GONE);
				findViewById(AppResources.IdRes.order_sc).setPadding(0, 0, 0, 0);
			} 
		} else {
			// A non-zero result code shows the server's description instead.
			showToast4(response.getResultDesc());
		}
	}

	/**
	 * Message 0 shows the progress dialog with the "creating" text and message 1 dismisses it; any
	 * other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				showLoading(false, getResources().getString(StringRes.creating));
				showLoadingDialog();
			} else if (msg.what == 1) {
				dismissLoadingDialog();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the back/title button is registered with this listener.
		if (v.getId() == AppResources.IdRes.LButton) {
			finish();
		} 
	}

	/**
	 * Cancel flow: after confirmation, it fetches reason codes with deleteOrder as the requestId,
	 * so the chosen reason ends in a deleteOrder request.
	 */
	View.OnClickListener cancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showConfirmDialogRes(StringRes.cancel_order_tip, new ConfirmDialogListener() {

				@Override
				public void onConfirm() {
					handler.sendEmptyMessage(0);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("requestId", Integer.toString(OrderRequest.deleteOrder));
					map.put("orderId", orderId);
					sendRequestSimple(OrderProcessor.getInstance(), OrderRequest.getReturnCodes, map);
				}

				@Override
				public void onCancel() {

				}
			});
		}

	};
	
	/**
	 * Return flow: same as cancel, but tagged with updateOrderStatus, so the chosen reason leads
	 * to a status-7 update.
	 */
	View.OnClickListener returnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showConfirmDialogRes(StringRes.return_order_tip, new ConfirmDialogListener() {

				@Override
				public void onConfirm() {
					handler.sendEmptyMessage(0);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("requestId", Integer.toString(OrderRequest.updateOrderStatus));
					map.put("orderId", orderId);
					sendRequestSimple(OrderProcessor.getInstance(), OrderRequest.getReturnCodes, map);
				}

				@Override
				public void onCancel() {

				}
			});
		}
	};

	/**
	 * After confirmation, it sends cancelOrder with status "5" and an empty returnId, and success
	 * finishes the activity.
	 */
	View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showConfirmDialogRes(StringRes.delete_order_tip, new ConfirmDialogListener() {

				@Override
				public void onConfirm() {
					handler.sendEmptyMessage(0);
					HashMap<String, String> map = new HashMap<String, String>();
					// v is the clicked button, whose tag was set by showClosedState or
					// showCompletedState.
					map.put("orderId", (String) v.getTag());
					map.put("status", "5");
					map.put("returnId", "");
					sendRequestSimple(OrderProcessor.getInstance(), OrderRequest.cancelOrder, map);
				}

				@Override
				public void onCancel() {

				}
			});
		}

	};
	
	/**
	 * After confirmation, it sends confirmOrder with status "2" for the order id in the button's
	 * tag.
	 */
	View.OnClickListener finishClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showConfirmDialogRes(StringRes.finish_order_tip, new ConfirmDialogListener() {

				@Override
				public void onConfirm() {
					handler.sendEmptyMessage(0);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("orderId", (String) v.getTag());
					map.put("status", "2");
					map.put("returnId", "");
					sendRequestSimple(OrderProcessor.getInstance(), OrderRequest.confirmOrder, map);
				}

				@Override
				public void onCancel() {

				}
			});
		}

	};
	
	/**
	 * Checks the order's payment status first; only a successful reply opens the payment-method
	 * screen.
	 */
	View.OnClickListener payClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showConfirmDialogRes(StringRes.pay_order_tip,new ConfirmDialogListener() {
				
				@Override
				public void onCancel() {
					
				}
				
				@Override
				public void onConfirm() {
					handler.sendEmptyMessage(0);
					sendRequestSimple(PayProcessor.getInstance(), PayActionType.CHECK_ORDER_PAY_STATUS, orderId);
				}
			});
		}

	};
	
	@Override
	protected void onDestroy() {
		// Cancels the item view's outstanding request before teardown, then drops the reference.
		if(orderItemsView != null) {
			orderItemsView.cancelRequest();
			orderItemsView = null;
		}
		super.onDestroy();
	}
}
