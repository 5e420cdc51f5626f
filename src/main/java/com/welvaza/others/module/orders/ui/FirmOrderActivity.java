/*
 * Confirms an order before it is submitted. It loads the user's addresses and the goods grouped by
 * seller, either from cart item ids or from request data passed in by the caller. Each seller
 * group becomes a FirmOrderView whose tag holds the supplier id, and the total price is the sum
 * over these views. Coupon results update the matching view and the total. Submitting checks the
 * chosen address, then adds recipient, coupon and per-seller fields to requestParams and sends a
 * cart or fast order. On success the screen moves to MyOrdersActivity.
 */
package com.welvaza.others.module.orders.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.model.CouponInfo;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.must.owner.model.AddressInfo;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.cart.model.CartBean;
import com.welvaza.others.module.orders.processor.OrderProcessor;
import com.welvaza.others.module.orders.request.OrderRequest;
import com.welvaza.others.module.orders.adapter2.FirmOrderView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FirmOrderActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * From the cart this starts with just "oids". Otherwise it is the caller's "requestData" map.
	 * Address, coupon and seller fields are added to it at submit time.
	 */
	private HashMap<String, String> requestParams;
	LinearLayout goodsLayout;
	Button submitButton;
	LinearLayout deliverInfoLayout;
	TextView consigneeText;
	TextView phoneText;
	TextView addressText;
	TextView totalPriceText;
	private TextView chooseAddressText;
	List<List<CartBean>> cartGroups;
	private LinearLayout addressInfoLayout;
	private TextView defaultAddressText;
	boolean fromCart=false;
	
	DecimalFormat priceFormat=new DecimalFormat("0.00");

	private ArrayList<AddressInfo> addressList;
	
	/**
	 * 0 means no address is selected. Submit refuses in that case and asks the user to choose one.
	 */
	private int addressId;
	@Override
	protected int getLayoutId() {
		return AppResources.LayoutRes.my_order_firmorder;
	}

	@Override
	protected void restoreState(Bundle state) {
		Button LButton = (Button) findViewById(AppResources.IdRes.LButton);
		LButton.setVisibility(View.VISIBLE);
		LButton.setOnClickListener(this);
		LButton.setText(AppResources.StringRes.firm_order_title);
		deliverInfoLayout = (LinearLayout) findViewById(AppResources.IdRes.deliver_info);
		deliverInfoLayout.setOnClickListener(this);
		chooseAddressText = ((TextView) findViewById(AppResources.IdRes.choose_address));
		addressInfoLayout = ((LinearLayout)findViewById(AppResources.IdRes.info));
		addressText = (TextView) findViewById(AppResources.IdRes.address);
		consigneeText = (TextView) findViewById(AppResources.IdRes.name);
		phoneText = (TextView) findViewById(AppResources.IdRes.tel);
		defaultAddressText =  (TextView) findViewById(AppResources.IdRes.default_address);
		goodsLayout = (LinearLayout) findViewById(AppResources.IdRes.layout);

		totalPriceText = (TextView) findViewById(AppResources.IdRes.sum);
		submitButton = (Button) findViewById(AppResources.IdRes.firm_order_btn);
		submitButton.setOnClickListener(this);
		
		// The loading dialog stays up until the first success callback dismisses it.
		showLoading(true, getResources().getString(AppResources.StringRes.loading));
		showLoadingDialog();
	}

	@Override
	protected void initData() {
		sendRequestSimple(OwnerProcessor.getInstance(), UserActionType.GET_ADDRESS, null);
		// fromCart picks both the confirm request sent here and the parameter layout used at
		// submit.
		fromCart = getIntent().getBooleanExtra("isFromCart", false);
		if(fromCart){
			requestParams=new HashMap<String, String>();
			requestParams.put("oids", getIntent().getStringExtra("ids"));
			String itemids=getIntent().getStringExtra("ids");
			sendRequestSimple(OrderProcessor.getInstance(), OrderRequest.confirmCart, itemids);
		}else{
			requestParams=(HashMap<String, String>) getIntent().getExtras().get("requestData");
			sendRequestSimple(OrderProcessor.getInstance(), OrderRequest.confirmCartSubmit, requestParams);
		}
		
		
	}

	/**
	 * Each FirmOrderView is tagged with its group's first supplierId, which onActivityResult uses
	 * to find the group a coupon belongs to. For example, group totals 12.5 and 3 display as
	 * "15.50元".
	 */
	private void displayOrderGroups() {// 构建视图
		double totalPrice = 0;
		for (List<CartBean> group : cartGroups) {
			FirmOrderView goodsView = new FirmOrderView(this, group);
			totalPrice = totalPrice + goodsView.getTotalPrice();
			goodsView.setTag(group.get(0).supplierId);
			goodsLayout.addView(goodsView);
		}
		totalPriceText.setText(String.format("%.2f元", totalPrice));
	}

	/**
	 * Sums the coupon-adjusted totals. It casts every child, so goodsLayout must contain only
	 * FirmOrderViews.
	 */
	private void updateTotalPrice() {
		double totalPrice = 0;
		View v;
		for (int position=0;position<goodsLayout.getChildCount();position++) {
			v=goodsLayout.getChildAt(position);
			FirmOrderView currGroup = (FirmOrderView) v;
			totalPrice = totalPrice + currGroup.getNewTotalPrice();
		}
		totalPriceText.setText(String.format("%.2f元", totalPrice));
	}

	@Override
	public void onProcessSuccessResult(IRequest req, IResponse response) {
		super.onProcessSuccessResult(req, response);
		dismissLoadingDialog();
		int actionId = req.getActionId();
		if (0 == response.getResultCode()) {
			if(actionId == OrderRequest.confirmCart || actionId == OrderRequest.confirmCartSubmit){
				List<List<CartBean>> groups= (List<List<CartBean>>) response.getResultData();
				// A null or empty result adds no group views, and submit then returns without
				// sending anything.
				if (null != groups && groups.size() > 0) {
					cartGroups = groups;
					displayOrderGroups();
				}
				
			}else if (actionId == OrderRequest.submitFastOrder || actionId == OrderRequest.submitOrder) {
				showToast4(response.getResultDesc());
				// Finishing after the order list starts means Back does not return to an already
				// submitted confirmation.
				startActivity(new Intent(this, MyOrdersActivity.class));
				finish();
			} else if (actionId == UserActionType.GET_ADDRESS) {
				if(null != response.getResultData()) {
					addressList = (ArrayList<AddressInfo>) response.getResultData();
					if (null != addressList && addressList.size() > 0) {
						for (AddressInfo info : addressList) {
							// Every default address is shown in turn, so if several are flagged
							// the last one stays displayed.
							if (info.isDefault == 1) {
								defaultAddressText.setVisibility(View.VISIBLE);
								showAddress(info);
							}
						}
					}
				}
			}
		} else {
			showToast4( response.getResultDesc());
		}
		
	}
	
	private void showAddress(AddressInfo info) {
		addressId = info.id;
		chooseAddressText.setVisibility(View.GONE);
		addressInfoLayout.setVisibility(View.VISIBLE);
		String s=info.consignee;
		// Names longer than 4 characters are cut for display: a 6-character name shows its first 4
		// plus "...". The full name is kept in the tag, and submit reads it from there.
		if(s.length()>4){
			s=s.substring(0,4)+"...";
		}
		consigneeText.setText(s);
		consigneeText.setTag(info.consignee);
		phoneText.setText(info.consigneePhone);
		addressText.setText(info.addressInfo);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResources.IdRes.LButton) {
			finish();
		} else if (id == AppResources.IdRes.deliver_info) {
			// Opens the address picker with request code 12820 and passes the current selection,
			// if any, so the picker can mark it.
			Intent addressIntent = new Intent("com.hdwy.uhome.action.ADDRESS_LIST");
			addressIntent.putExtra("extra_data1", 12820);
			if(0 != addressId){
				addressIntent.putExtra("extra_data2", addressId);
			}
			startActivityForResult(addressIntent, 12820);
		} else if (id == AppResources.IdRes.firm_order_btn) {
			if (addressId != 0) {
				// These fields are filled only by showAddress, so the checks guard against an
				// address record with blank parts.
				if (TextUtils.isEmpty(addressText.getText())) {
					showToastRes(AppResources.StringRes.input_address_tip);
					return;
				}
				if (TextUtils.isEmpty(consigneeText.getText())) {
					showToastRes(AppResources.StringRes.input_address_user_tip);
					return;
				}
				if (TextUtils.isEmpty(phoneText.getText())) {
					showToastRes(AppResources.StringRes.input_address_phone_tip);
					return;
				}
				showLoadingDialog();
				requestParams.put("address", addressText.getText().toString());
				requestParams.put("consignee", consigneeText.getTag().toString());
				requestParams.put("phone", phoneText.getText().toString());
				FirmOrderView group;
				ArrayList<CartBean>  cartBeans;
				ArrayList<CouponInfo> couponInfos;
				// Gathers each group's seller id and user note. A coupon chosen for a group is
				// read from the view's order_detail tag key.
				if(goodsLayout.getChildCount()>0){
					cartBeans=new ArrayList<CartBean>();
					couponInfos=new ArrayList<CouponInfo>();
					View view;
					Object tagO;
					for(int i=0;i<goodsLayout.getChildCount();i++){
						view=goodsLayout.getChildAt(i);
						if(view instanceof FirmOrderView){
							group=(FirmOrderView) view;
							cartBeans.add(new CartBean(group.getSellerId(),group.getUserDesc()));
							tagO=view.getTag(AppResources.IdRes.order_detail);
							if(null!=tagO&&tagO instanceof CouponInfo){
								couponInfos.add((CouponInfo) tagO);
							}
						}
						
					}
					CouponInfo coupon;
					for(int z=0;z<couponInfos.size();z++){
						coupon=couponInfos.get(z);
						// Coupons get indexed keys; two coupons give "balance[0].balanceid" and
						// "balance[1].balanceid".
						requestParams.put("balance["+z+"].balanceid", String.valueOf(coupon.id));
					}
				}else{
					return;
				}
				
				if(fromCart){
					for(int p=0;p<cartBeans.size();p++){
						// A cart order sends one orderDTO[p] entry per seller group, in layout
						// order.
						requestParams.put("orderDTO["+p+"].sellerId", Integer.toString(cartBeans.get(p).sellerId));
						requestParams.put("orderDTO["+p+"].desc", cartBeans.get(p).desc);
					}
					sendRequestSimple(OrderProcessor.getInstance(), OrderRequest.submitOrder, requestParams);
				}else{
					if(cartBeans.size()>0){
						// A fast order carries only the first group's note, under "exp".
						requestParams.put("exp",cartBeans.get(0).desc);
					}
					
					sendRequestSimple(OrderProcessor.getInstance(), OrderRequest.submitFastOrder, requestParams);
				}
			} else {
				showToastRes(AppResources.StringRes.choose_address);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(Activity.RESULT_OK == resultCode) {
			// 12820: address list, 4386: group coupons
			if(12820 == requestCode) {
				AddressInfo addressInfo = null;
				// A missing address extra clears the selection, hides the address block and resets
				// addressId to 0, so submit will ask for an address again.
				if(null != data.getExtras()) {
					addressInfo = ((AddressInfo) data.getExtras().get("extra_data1"));
				}
				if(null!=addressInfo){
					if (addressInfo.isDefault == 1) {
						defaultAddressText.setVisibility(View.VISIBLE);
					} else {
						defaultAddressText.setVisibility(View.GONE);
					}
					showAddress(addressInfo);
				}else{
					addressId = 0;
					addressInfoLayout.setVisibility(View.GONE);
					chooseAddressText.setVisibility(View.VISIBLE);
				}
			} else if(4386 == requestCode) {
				String sellerId = data.getStringExtra("serviceProvider");
				CouponInfo ci = (CouponInfo) data.getSerializableExtra("card_info");
				// An empty seller id cannot be matched to a group, so the coupon is dropped and a
				// toast is shown.
				if (TextUtils.isEmpty(sellerId)){
					showToast4("商家ID为空");
				}else{
					if (goodsLayout == null) {
						return;
					}
					View childView;
					Object tag;
					for (int i = 0; i < goodsLayout.getChildCount(); i++) {
						childView = goodsLayout.getChildAt(i);
						FirmOrderView seController = (FirmOrderView) childView;
						tag = seController.getTag();
						// Matches the returned seller id against the supplierId tag set in
						// displayOrderGroups. It applies the coupon to the first matching group
						// only, then recomputes the total.
						if (tag != null && sellerId.equals(String.valueOf(tag))) {
							seController.setTag(AppResources.IdRes.order_detail, ci);
							seController.setTotalPrice(ci);
							updateTotalPrice();
							return;
						}
					}
				}
				
			}
		}
	}

}
