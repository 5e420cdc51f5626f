/*
 * Maps each payment action id to the endpoint it calls and, for some, the body encoding. build
 * walks the constants in one if–else chain and configures only the first match; an id with no
 * branch leaves the setting unconfigured. url takes a path relative to the base domain, while
 * urlWithoutBaseDomain takes a full address formed by prefixing AppConfig.apiBaseUrl, so those
 * endpoints follow that configured host.
 */
package com.welvaza.model.pay.action;

import com.framework.lib.net.RequestSetting;
import com.welvaza.baselib.config.AppConfig;

/**支付类型
 */
public class PayActionType extends RequestSetting {
	/**提交一期或一期以上支付申请*/
	public static final int SUBMIT_PAY_REQUESTID = id();
	/**提交一期或一期以上(非第三方)支付申请*/
	public static final int SUBMIT_ORDER_PAY_REQUESTID = id();
	/**轮询支付状态*/
	public static final int POLL_SUBMIT_PAY = id();
	/**支付方式*/
	public static final int PAY_MODE_REQUESTID = id();
	/**获取月卡支付方式*/
	public static final int PAY_MODE_REQUESTID_FOR_MOONCARD = id();
	/**获取服务订单支付方式*/
	public static final int PAY_MODE_REQUESTID_FOR_SERVICEORDER = id();
	/**轮询去支付的结果*/
	public static final int POLL_PAY_MODE_LIST = id();
	/**支付宝支付回调*/
	public static final int ALIPAY_CALLBACK = id();
	/**查询支付状态*/
	public static final int CHECK_PAY_STATUS = id();
	/**查询支付状态*/
	public static final int CHECK_ORDER_PAY_STATUS = id();
	/**月卡支付*/
	public static final int NEW_MOONCARD_PAY_FEE = id();
	//新的账单支付，包括服务订单支付
	public static final int NEW_BILL_PAY_MODEL = id();
	//新的账单支付，包括服务订单支付
	public static final int NEW_BILL_PAY_FEE = id();

	//新的账单支付，包括服务订单支付
	public static final int SERVICE_ORDER_MODEL = id();

	//快递箱订单支付方式
	public static final int PAY_MODE_REQUESTID_FOR_FLASHBOX = id();
	//快递箱订单支付
	public static final int FLASHBOX_ORDER_MODEL = id();

	/**获取确定的账单列表，新的**/
	public static final int CONFIRM_BILL_LIST_V2 = id();

	//第三方订单支付方式
	public static final int PAY_MODE_FOR_QCH = id();
	//第三方订单支付
	public static final int PAY_FOR_QCH = id();

	 /**查询支付方式*/
	 public static final int SERVICE_PAY_METHOD_LIST = id();
	 /**收费订单支付*/
	 public static final int SERVICE_ORDER_PAY = id();
	 /**混合合并收费支付*/
	 public static final int SERVICE_MERGE_PAY = id();
	 
	 //轮询支付方式结果
	 public static final int POLL_PAY_MODE_LIST_V2 = id();



	/**
	 * The param argument is forwarded to RequestSetting; build itself reads only actionId.
	 */
	public PayActionType(int actionId, Object param) {
		super(actionId, param);

	}

	@Override
	public void build(int actionId, Object param) {
		if (SUBMIT_PAY_REQUESTID == actionId) {
			// postJson makes this request send a JSON body, where postForm, used for the next id,
			// sends form fields.
			this.url("portal-app/rest-api/v1/acct-item/submit-payment-list.json").postJson();
		} else if (SUBMIT_ORDER_PAY_REQUESTID == actionId) {
			this.url("portal-app/rest-api/v1/payment/submitOrderPay.json").postForm();
		}else if (POLL_SUBMIT_PAY == actionId) {
			// Paths like this end in an open query key, ?requestId=, with no value set by build.
			this.url("portal-app/rest-api/v1/payment/pollByPaymenetResult.json?requestId=");
		} else if (PAY_MODE_REQUESTID == actionId) {
			// Same pattern with site= and, below, communityId= and orderId=.
			this.url("portal-app/rest-api/v1/payment/payMethodList.json?site=");
		} else if (PAY_MODE_REQUESTID_FOR_MOONCARD == actionId) {
			this.url("car-payment-api/rest-api/v1/parkingPayRestApiController/getPayMethodList.json?communityId=");
		} else if (PAY_MODE_REQUESTID_FOR_SERVICEORDER == actionId) {
			// Built as AppConfig.apiBaseUrl plus the path, so this service order call follows
			// whatever host that config holds when build runs.
			this.urlWithoutBaseDomain(AppConfig.apiBaseUrl + "order-user-api/rest-api/v5/order/paid/getPayMethodList.json?communityId=");
		} else if (POLL_PAY_MODE_LIST == actionId) {
			this.url("portal-app/rest-api/v1/payment/pollByPayMethodResult.json?requestId=");
		} else if (ALIPAY_CALLBACK == actionId) {
			this.url("portal-app/rest-api/v1/payment/alipayCallback.json").postForm();
		} else if(CHECK_PAY_STATUS==actionId){
			// Unlike CHECK_ORDER_PAY_STATUS, which ends in an orderId= query key, this status
			// check posts a JSON body.
			this.url("portal-app/rest-api/v1/acct-item/checkAcctItemPaymentStatus.json").postJson();
		}else if (CHECK_ORDER_PAY_STATUS == actionId) {
			this.url("portal-app/rest-api/v1/payment/checkOrderPaymentStatus.json?orderId=");
		}else if (NEW_MOONCARD_PAY_FEE == actionId) {
			this.url(
					"car-payment-api/rest-api/v1/parkingPayRestApiController/confirmPaymentCharge.json").postForm();
		}else if(NEW_BILL_PAY_MODEL==actionId){
			// Charging-api endpoints here and below use the absolute form with
			// AppConfig.apiBaseUrl, not url.
			this.urlWithoutBaseDomain(AppConfig.apiBaseUrl + "charging-api/rest-api/v3/ysPaymentApiController/payMethodList").postJson();
		}else if(SERVICE_ORDER_MODEL==actionId){
			this.urlWithoutBaseDomain(AppConfig.apiBaseUrl + "order-user-api/rest-api/v5/order/paid/servicePay.json").postForm();
		}else if(PAY_MODE_REQUESTID_FOR_FLASHBOX == actionId){
			// The flashbox pay-method lookup sets no body encoding, while the flashbox order pay
			// that follows posts JSON.
			this.url("portal-app/flashbox-api/v1/payMethodList.json");
		}else if(FLASHBOX_ORDER_MODEL ==actionId){
			this.url("portal-app/flashbox-api/v1/orderPay.json").postJson();
		}else if(CONFIRM_BILL_LIST_V2==actionId){
			this.urlWithoutBaseDomain(AppConfig.apiBaseUrl + "charging-api/rest-api/v3/ysPaymentApiController/getPayConfirmByApp").postForm();
		}else if(PAY_MODE_FOR_QCH == actionId){
			// The third-party order pair mirrors flashbox: the method list sets only a URL and
			// orderPay posts a form.
			this.url("portal-app/v1/thirdOrder/payMethodList.json");
		}else if(PAY_FOR_QCH == actionId){
			this.url("portal-app/v1/thirdOrder/orderPay.json").postForm();
		} else if(SERVICE_PAY_METHOD_LIST == actionId){
			// This path ends in a bare ?, with no query key set here.
			this.urlWithoutBaseDomain(AppConfig.apiBaseUrl + "order-user-api/rest-api/v5/order/paid/getPayMethod.json?");
		}else if(SERVICE_ORDER_PAY == actionId){
			// Both V3 service pay and merged pay post JSON to order-user-api.
			this.urlWithoutBaseDomain(AppConfig.apiBaseUrl + "order-user-api/rest-api/v5/order/paid/servicePayV3.json").postJson();
		}else if(SERVICE_MERGE_PAY == actionId){
			this.urlWithoutBaseDomain(AppConfig.apiBaseUrl + "order-user-api/rest-api/v5/order/paid/underLinePay.json").postJson();
		}else if(POLL_PAY_MODE_LIST_V2==actionId){
			// Carries an open requestId= key like POLL_PAY_MODE_LIST, but goes to charging-api
			// through the absolute base URL.
			this.urlWithoutBaseDomain(AppConfig.apiBaseUrl + "charging-api/rest-api/v3/ysPaymentApiController/pollByPayMethodResult?requestId=");
		}
	}
}
