/*
 * Shows one home-service order. onCreate reads order_sid and requests its detail, and
 * onProcessSuccessResult fills the status, contact, price and goods views from the reply. The same
 * callback also handles the delete and confirm replies, which the public cancelOrder and
 * applyRefund send; after a confirm, the reload reruns the full binding. A main-thread Handler
 * drives an unpaid-order countdown by posting a message each second that carries the remaining
 * seconds, and onDestroy removes pending messages. The contact button carries the order as its tag
 * and opens HomeServiceConversationActivity with a pipe-separated group id.
 */
package com.welvaza.others.module.homeservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.CustomDateTimeInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.others.AppResources.DrawableRes;
import com.welvaza.others.AppResources.IdRes;
import com.welvaza.others.AppResources.LayoutRes;
import com.welvaza.others.AppResources.StringRes;
import com.welvaza.others.module.homeservice.api.HomeServiceApi;
import com.welvaza.others.module.homeservice.enums.HomeServiceOrderRefundStatusEnums;
import com.welvaza.others.module.homeservice.enums.HomeServiceStatusEnums;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderDetail;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderGood;
import com.welvaza.others.module.homeservice.model.OptOrderVo;
import com.welvaza.others.module.homeservice.processor.HomeServiceProcessor;
import com.welvaza.others.module.homeservice.util.OrderActions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HomeServiceOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private String orderSid;
    private HomeServiceOrderDetail orderDetail;
    /**
     * Message code shared by the countdown posts, the handler's filter and the removal in
     * onDestroy.
     */
    private final int countdownMessageWhat = 4761;
    /**
     * Each countdown message carries the remaining seconds as its obj; startCountdown redraws the
     * tip and posts the next message, so the loop goes on until its messages are removed. A
     * message with a null obj is ignored.
     */
    private Handler countdownHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		if (msg.what == countdownMessageWhat ) {
    			if (msg.obj != null) {
    				startCountdown(Long.parseLong(String.valueOf(msg.obj)));
    			}
    		}
    	}
    };
    
	@Override
	protected int getLayoutId() {
		return LayoutRes.home_service_order_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initButtons();
		Intent intent = getIntent();
		// Without an intent the screen closes at once; with one, order_sid may still be null and
		// is sent as it is.
		if (null != intent) {
			orderSid = intent.getStringExtra("order_sid");
			loadOrderDetail(orderSid);
		} else {
			finish();
		}
	}
	
	private void initButtons(){
		Button btnTitle = (Button) findViewById(IdRes.LButton);
		btnTitle.setText(StringRes.order_detail);
		btnTitle.setOnClickListener(this);
		
		// The contact button does nothing until the order detail reply sets its tag.
		findViewById(IdRes.contact_esq).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.LButton) {
			finish();
		} else if (id == IdRes.leftBtn || id == IdRes.rightBtn) {
			Object obj = v.getTag();
			if ((null != obj) && (obj instanceof OptOrderVo)) {
				OrderActions.handleOptClick(this, (OptOrderVo)obj);
			}
		}else if(id == IdRes.contact_esq){
			Object obj = v.getTag();
			if ((null == obj) || (!(obj instanceof HomeServiceOrderDetail))) {
				return;
			}
			
			HomeServiceOrderDetail orderData = (HomeServiceOrderDetail)obj;
			// The group id needs at least one goods item. For provider P, first-item service S and
			// goods G, and user U, it becomes 100888|P|S|G|U, the five-part form
			// HomeServiceConversationActivity splits. With an empty goods list no chat is opened.
			if(orderData.mHomeServiceOrderGoodList.size() > 0){
				StringBuffer group = new StringBuffer();
				group.append("100888|").append(orderData.providerSid + "|");//机构sid
				group.append(orderData.mHomeServiceOrderGoodList.get(0).serviceSid + "|");//服务sid
				group.append(orderData.mHomeServiceOrderGoodList.get(0).goodsSid + "|");//商品sid
				group.append(UserInfoPreferences.getInstance().getUserInfo().userId);//用户id
				Intent intent = new Intent(HomeServiceOrderDetailActivity.this, HomeServiceConversationActivity.class);
				intent.putExtra("extra_data1", group.toString());
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Requests the order detail.
	 */
	private void loadOrderDetail(String orderSid) {
		// The reply arrives in onProcessSuccessResult under HomeServiceApi.orderDetail; the same
		// call reloads the page after a successful confirm.
		Map<String, String> paramsMap = new HashMap<String, String>();
    	paramsMap.put("orderSid", orderSid);
    	sendRequest(HomeServiceProcessor.getDefault(), HomeServiceApi.orderDetail, paramsMap);
	}
	
	@Override
	public void onProcessSuccessResult(IRequest req, IResponse resp) {
		super.onProcessSuccessResult(req, resp);
		int actionId = req.getActionId();
		if (actionId == HomeServiceApi.orderDetail) {
			if (resp.getResultCode() == 0) {
				Object obj = resp.getResultData();
				if ((null == obj) || (!(obj instanceof HomeServiceOrderDetail))) {
					return;
				}
				orderDetail = (HomeServiceOrderDetail)obj;
				TextView orderState = (TextView)findViewById(IdRes.order_status);
				TextView orderStateTip = (TextView)findViewById(IdRes.order_status_tip);
				TextView brandTv = (TextView)findViewById(IdRes.brand_name);
				
				TextView nameTv = (TextView)findViewById(IdRes.order_contact_name);
				TextView telTv = (TextView)findViewById(IdRes.order_contact_tel);
				TextView addrTv = (TextView)findViewById(IdRes.order_contact_addr);
				TextView timeTv = (TextView)findViewById(IdRes.order_contact_time);
				
				TextView orderNoTv = (TextView)findViewById(IdRes.order_no);
				TextView orderTimeTv = (TextView)findViewById(IdRes.order_time);
				
				TextView goodsPriceTv = (TextView)findViewById(IdRes.goods_price_tv);
				TextView disPayTv = (TextView)findViewById(IdRes.dis_pay_tv);
				TextView cuXiaoTv = (TextView)findViewById(IdRes.cu_xiao_tv);
				TextView moneyPackPayTv = (TextView)findViewById(IdRes.money_pack_tv);
				TextView shouldPayTv = (TextView)findViewById(IdRes.should_pay_tv);
				
				String orderTimeStr = "";
				int price = 0;
				// The goods total is the sum of every item's sale price and is passed to
				// OrderActions.formatCents like the other amounts; items at 1500 and 2500 give
				// 4000.
				for (HomeServiceOrderGood orderGood : orderDetail.mHomeServiceOrderGoodList) {
					price += orderGood.salePrice;
				}
				goodsPriceTv.setText(OrderActions.formatCents(price) + "");//商品总价
				disPayTv.setText(OrderActions.formatCents(orderDetail.couponAmount) + "");//服务券抵扣价格
				cuXiaoTv.setText(OrderActions.formatCents(orderDetail.saleDisAmount) + "");//促销抵扣价格
				moneyPackPayTv.setText(OrderActions.formatCents(orderDetail.purseDisAmount) + "");//钱包抵扣价格
				shouldPayTv.setText(OrderActions.formatCents(orderDetail.totalAmount) + "");//应付金额
				nameTv.setText(orderDetail.name + "");
				telTv.setText(orderDetail.tel + "");
				addrTv.setText(orderDetail.address + "");
				// Rewrites serviceTime in place and inserts the weekday after the first space, so
				// a date followed by a time becomes date (weekday) time. Any exception leaves
				// serviceTime at whatever step it had reached, and the goods rows later show that
				// same value.
				try {
					orderDetail.serviceTime = ConvertTimeFormat.formatTime2yyyyMdHHmm(orderDetail.serviceTime);
					CustomDateTimeInfo customDateTimeInfo = new CustomDateTimeInfo();
					customDateTimeInfo.serviceDay = orderDetail.serviceTime;
					ConvertTimeFormat.formatTime2MD(customDateTimeInfo);
					orderDetail.serviceTime = orderDetail.serviceTime.replaceFirst(" ", " (" + customDateTimeInfo.weekDay + ") ");
				} catch (Exception e) {
					
				}
				timeTv.setText(orderDetail.serviceTime + "");
				orderNoTv.setText(orderDetail.orderSid + "");
				if (!TextUtils.isEmpty(orderDetail.orderTime)) {
					// orderTime is read as seconds since the epoch and multiplied by 1000 for
					// Date, so 1000 seconds becomes 1000000 ms. An empty orderTime leaves the time
					// view blank.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					orderTimeStr = df.format(new Date(Long.parseLong(orderDetail.orderTime) * 1000));
				}
				orderTimeTv.setText(orderTimeStr +"");
				// A refund status other than none takes priority: the status label and tip both
				// come from the refund enum, and no countdown starts.
				if (orderDetail.returnStatus != HomeServiceOrderRefundStatusEnums.REFUND_STATUS_NONE.value()) {
					orderState.setText(HomeServiceOrderRefundStatusEnums.toTagName(orderDetail.returnStatus));
					orderStateTip.setText(HomeServiceOrderRefundStatusEnums.toTagDesc(orderDetail.returnStatus));
				} else {
					orderState.setText(HomeServiceStatusEnums.toTagName(orderDetail.orderStatus));
					// For the unpaid status with a positive endPayTime, the countdown fills the
					// tip in place of the status description. The empty message sent next has no
					// obj, so the handler skips it; the loop runs on the message startCountdown
					// posts.
					if (HomeServiceStatusEnums.STATUS_1.value().equals(orderDetail.orderStatus)) {
						if (orderDetail.endPayTime > 0) {
							startCountdown(orderDetail.endPayTime);
							countdownHandler.sendEmptyMessage(countdownMessageWhat);
						}
					} else {
						orderStateTip.setText(Html.fromHtml(HomeServiceStatusEnums.toTagDesc(orderDetail.orderStatus)));
					}
				}
				brandTv.setText(orderDetail.brandName);
				fillGoodsList((LinearLayout)findViewById(IdRes.order_item_detail), orderDetail, orderTimeStr);
				TextView leftBtn = (TextView)findViewById(IdRes.leftBtn);
				TextView rightBtn = (TextView)findViewById(IdRes.rightBtn);
				// The first goods item supplies the service and goods ids for the action buttons;
				// with no items both stay empty strings.
				HomeServiceOrderGood goodsData = null;
				String serviceSid = "",goodsId = "";
				if(orderDetail.mHomeServiceOrderGoodList.size() > 0){
					goodsData = orderDetail.mHomeServiceOrderGoodList.get(0);
					serviceSid = goodsData.serviceSid;//服务id
					goodsId = goodsData.goodsSid;//商品id
				}
				// Listeners are set on both buttons in every state, but their tags and appearance
				// are set only when OrderActions.isOrderOperable allows actions.
				leftBtn.setOnClickListener(this);
				rightBtn.setOnClickListener(this);
				if (OrderActions.isOrderOperable(orderDetail.orderStatus, orderDetail.returnStatus)) {
					// Two separate objects with the same fields are tagged on the two buttons, so
					// handleOptClick gets the order data whichever button is clicked.
					OptOrderVo leftOptOrderVo = new OptOrderVo();
					OptOrderVo rightOptOrderVo = new OptOrderVo();
					leftOptOrderVo.orderSid = orderDetail.orderSid;
					leftOptOrderVo.orderStatus = orderDetail.orderStatus;
					leftOptOrderVo.providerSid = orderDetail.providerSid;
					leftOptOrderVo.serviceSid = serviceSid;
					leftOptOrderVo.goodsId = goodsId;
					leftOptOrderVo.payMethod = orderDetail.payMethod;
					leftOptOrderVo.payStatus = orderDetail.payStatus;
					leftOptOrderVo.returnStatus = orderDetail.returnStatus;
					
					rightOptOrderVo.orderSid = orderDetail.orderSid;
					rightOptOrderVo.orderStatus = orderDetail.orderStatus;
					rightOptOrderVo.providerSid = orderDetail.providerSid;
					rightOptOrderVo.serviceSid = serviceSid;
					rightOptOrderVo.goodsId = goodsId;
					rightOptOrderVo.payMethod = orderDetail.payMethod;
					rightOptOrderVo.payStatus = orderDetail.payStatus;
					rightOptOrderVo.returnStatus = orderDetail.returnStatus;
					
					leftBtn.setTag(leftOptOrderVo);
					rightBtn.setTag(rightOptOrderVo);
					OrderActions.bindOrderButtons(leftBtn, rightBtn);
				}
				// Tagging the whole order enables the contact button's chat handler.
				findViewById(IdRes.contact_esq).setTag(orderDetail);
			} else {
				// A non-zero code shows the server's description and leaves the views as they
				// were.
				showToast4(resp.getResultDesc());
			}
		} else if (actionId == HomeServiceApi.orderDel) {
			if (resp.getResultCode() == 0) {
				showToast4(!TextUtils.isEmpty(resp.getResultDesc()) ? resp.getResultDesc() : "");
				// After a successful delete the order list opens and this screen closes.
				OrderActions.startOrderList(this);
                finish();
			} else {
				showToast4(!TextUtils.isEmpty(resp.getResultDesc()) ? resp.getResultDesc() : "");
			}
		} else if (actionId == HomeServiceApi.orderConfirm) {
			if (resp.getResultCode() == 0) {
				// refresh order detail
				if (null != orderDetail) {
					// A successful confirm requests a fresh detail, which rebinds every view, and
					// offers a comment choice for the first item's service.
					loadOrderDetail(orderDetail.orderSid);
					String serviceSid = "";
					if(orderDetail.mHomeServiceOrderGoodList.size() > 0){
						serviceSid = orderDetail.mHomeServiceOrderGoodList.get(0).serviceSid;//服务id	
					}
					OrderActions.showCommentChoice(this, orderDetail.providerSid, serviceSid, orderDetail.orderSid);
				}
				showToast4(!TextUtils.isEmpty(resp.getResultDesc()) ? resp.getResultDesc() : "");
			} else {
				showToast4(!TextUtils.isEmpty(resp.getResultDesc()) ? resp.getResultDesc() : "");
			}
		}
	}
	
	private void fillGoodsList(LinearLayout layout, HomeServiceOrderDetail orderDetail, String orderTimeStr) {
		// Rows are cleared first, so a reload after a confirm does not add the goods twice.
		layout.removeAllViews();
		int count = orderDetail.mHomeServiceOrderGoodList.size();
		for (int i = 0; i < count; i++) {
			HomeServiceOrderGood item = orderDetail.mHomeServiceOrderGoodList.get(i);
			View goodsView = LayoutInflater.from(this).inflate(LayoutRes.home_service_goods_item_detail, null);
			ImageView goodsIv = (ImageView)goodsView.findViewById(IdRes.service_img);
			TextView nameTv = (TextView)goodsView.findViewById(IdRes.service_name);
			TextView timeTv = (TextView)goodsView.findViewById(IdRes.appointment_time);
			// An empty servicePic shows the default picture; otherwise smallPic is loaded with the
			// same default as its placeholder.
			if (TextUtils.isEmpty(item.servicePic)) {
				goodsIv.setImageResource(DrawableRes.pic_default_170x120);
			} else {
				ImageLoader.loadImage(this, goodsIv, (Object) (item.smallPic + ""), DrawableRes.pic_default_170x120);
			}
			nameTv.setText(item.serviceName);
			// Every row shows the order's single service time, already reformatted in
			// onProcessSuccessResult.
			timeTv.setText(orderDetail.serviceTime + "");
			// The divider is hidden on the last row only.
			if (i == (count - 1)) {
				goodsView.findViewById(IdRes.goods_divider).setVisibility(View.GONE);
			}
			layout.addView(goodsView);
		}
	}
	
	/**
	 * Sends orderConfirm; on success, onProcessSuccessResult reloads the detail and shows the
	 * comment choice.
	 */
	public void applyRefund(String orderSid) {
		Map<String, String> paramsMap = new HashMap<String, String>();
    	paramsMap.put("orderSid", orderSid);
    	sendRequest(HomeServiceProcessor.getDefault(), HomeServiceApi.orderConfirm, paramsMap);
	}
	
	/**
	 * Sends orderDel; on success the order list opens and this screen finishes.
	 */
	public void cancelOrder(String orderSid) {
		Map<String, String> paramsMap = new HashMap<String, String>();
    	paramsMap.put("orderSid", orderSid);
    	sendRequest(HomeServiceProcessor.getDefault(), HomeServiceApi.orderDel, paramsMap);
	}
	
	/**
	 * Splits the remaining seconds into days, hours, minutes and seconds and joins the non-zero
	 * parts; 90061 gives 1 day, 1 hour, 1 minute and 1 second. The text fills the count_pay_time
	 * string, and a message with mis - 1 is posted one second later, so each call schedules the
	 * next.
	 */
	private void startCountdown(long mis) {
		long leaveSec = mis;
		int day = (int)(leaveSec / (24 * 3600));
		int hour = (int)((leaveSec - day * 24 * 3600) / 3600);
		int minute = (int)((leaveSec - day * 24 * 3600 - hour * 3600) / 60);
		int second = (int)(leaveSec - day * 24 * 3600 - hour * 3600 - minute * 60);
		StringBuilder sb = new StringBuilder();
		// Zero parts are left out, so 3600 gives only the hour 1, and 0 gives an empty string.
		if (day > 0) {
			sb.append(day).append("");
		}
		if (hour > 0) {
			sb.append(hour).append("");
		}
		if (minute > 0) {
			sb.append(minute).append("");
		}
		if (second > 0) {
			sb.append(second).append("");
		}
		((TextView)findViewById(IdRes.order_status_tip)).setText(Html.fromHtml(getString(StringRes.count_pay_time, sb.toString())));
		// The value is boxed as a Long in obj, and the handler parses it back through
		// String.valueOf.
		Message msg = countdownHandler.obtainMessage(countdownMessageWhat, (mis - 1));
		countdownHandler.sendMessageDelayed(msg, 1000);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending countdown messages stops the loop from updating views after the
		// activity is destroyed.
		countdownHandler.removeMessages(countdownMessageWhat);
		super.onDestroy();
	}

}
