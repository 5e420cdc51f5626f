/*
 * Confirms a points exchange for one goods item. It shows the item, adjusts the quantity and
 * running total, collects a postal address, phone number or account depending on the delivery
 * type, and submits the order through the presenter. restoreState binds views and listeners, and
 * initData asks the presenter for goods info; the anonymous view's showGoodsInfo then picks the
 * layout and may request the user's addresses. The unit price in points is an Integer tag on
 * totalPriceView that is multiplied by the quantity field, so showGoodsInfo must run before either
 * quantity button is used. Submit passes the three input layouts' visibilities so the presenter
 * can tell which fields apply, and success opens the result screen and closes this one.
 */
package com.welvaza.integral.module.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.integral.R;
import com.welvaza.model.integral.wallet.model.GoodsInfo;
import com.welvaza.model.must.owner.model.AddressInfo;
import com.welvaza.presenter.integral.wallet.contract.ExchangeConfirmContract;
import com.welvaza.presenter.integral.wallet.presenter.ExchangeConfirmPresenter;

import java.util.ArrayList;

public class ExchangeConfirmActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout deliverInfoLayout,addressInfoLayout,orderAddressLayout;
	private TextView chooseAddressView,addressView,nameView,telView,defaultAddressView;
	private ImageView goodsImage;
	private TextView goodsNameView,goodsValueView,goodsNumView,totalPriceView,exchangeNumTitle;
	private Button numCutButton,numAddButton,submitButton;
	private RelativeLayout goodsNumLayout;
	private LinearLayout exchangeNumLayout;
	private LinearLayout virtualNumLayout;
	private EditText virtualNumEdit,exchangeNumEdit;
	/**
	 * Id of the address currently shown; 0 means none is chosen, and the id is sent to the address
	 * list only when it is non-zero.
	 */
	private int addressId;
	
	
	/**
	 * Starts at 0 while the count view shows "1"; both buttons set it from the displayed text
	 * before it is used.
	 */
	private int quantity;//商品需要兑换的个数
	
	@Override
    protected IBasePresenter createPresenter() {
        return createExchangeConfirmPresenter();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.points_firm_order;
    }
    protected ExchangeConfirmContract.ExchangeConfirmIPresenter createExchangeConfirmPresenter() {
        return new ExchangeConfirmPresenter(new ExchangeConfirmContract.ExchangeConfirmView(this) {
			
			@Override
			public void showGoodsInfo(GoodsInfo goodsInfo) {
				ExchangeConfirmActivity.this.showGoodsInfo(goodsInfo);
			}
			
			@Override
			public void onQuantityChanged() {
				goodsNumView.setText(String.valueOf(quantity));
				// Reads the unit price stored by showGoodsInfo; at 200 points per item and
				// quantity 3, the total shown is 600. If the tag is missing, unboxing null throws.
				int totalPrice = (Integer)totalPriceView.getTag()*quantity;
				totalPriceView.setText(ExchangeConfirmActivity.this.getString(R.string.points_pay, String.valueOf(totalPrice)));
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void showAddress(Object list) {
				ArrayList<AddressInfo> addressList = new ArrayList<AddressInfo>();
				addressList = (ArrayList<AddressInfo>)list;
				// A null or empty list leaves the "choose address" prompt unchanged.
				if (addressList == null || addressList.size() <=0) {
					return;
				}else {
					for (int i = 0; i < addressList.size(); i++) {
						AddressInfo item = addressList.get(i);
						// Every address flagged as default is shown in turn, so if several are
						// flagged, the last one in the list stays on screen.
						if(item.isDefault == 1){
							defaultAddressView.setVisibility(View.VISIBLE);
							showAddressInfo(item);
						}
					}
				}
			}
			
			@Override
			public void showResultMessage(String message) {
				// Passes the server message to the success screen and removes this screen from the
				// back stack.
				Intent intent = new Intent(ExchangeConfirmActivity.this,ExchangeSuccessActivity.class);
				intent.putExtra("message", message);
				ExchangeConfirmActivity.this.startActivity(intent);
				ExchangeConfirmActivity.this.finish();
			}
				
        });
    }
    
    /**
     * Limits the virtual recharge number or account field to 50 characters.
     */
    private TextWatcher virtualNumWatcher = new TextWatcher() {
		private CharSequence temp;
		private int selectionStart,selectionEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the latest text so afterTextChanged can check its length.
			temp = s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			try {
				selectionStart = virtualNumEdit.getSelectionStart();
				selectionEnd = virtualNumEdit.getSelectionEnd();
				// When the text goes past 50 characters, the character just before the cursor is
				// deleted, the text and cursor are set again and a toast explains the limit. Any
				// exception from the index handling is swallowed.
				if (temp.length() > 50) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					virtualNumEdit.setText(s);
					virtualNumEdit.setSelection(tempSelection);
					showToast4("充值号码或账号最多50个字符");
				}
			} catch (Exception e) {
			}	
		}
	};
	
    @Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		Button back = (Button) findViewById(R.id.LButton);
		back.setText(R.string.exchange_firm_title);
		back.setOnClickListener(this);
		
		deliverInfoLayout = (LinearLayout)findViewById(R.id.deliver_info);//点击进入收货地址列表
		deliverInfoLayout.setOnClickListener(this);
		orderAddressLayout = (LinearLayout)findViewById(R.id.order_address);//订单的收货地址布局（选择地址/具体地址两种布局）
		chooseAddressView = (TextView)findViewById(R.id.choose_address);//选择收货地址
		addressInfoLayout = (LinearLayout)findViewById(R.id.info);//具体的收货地址信息栏
		addressView = (TextView)findViewById(R.id.address);
		nameView = (TextView)findViewById(R.id.name);
		telView = (TextView)findViewById(R.id.tel);
		defaultAddressView = (TextView)findViewById(R.id.default_address);
		goodsImage = (ImageView)findViewById(R.id.goods_img);
		goodsNameView = (TextView)findViewById(R.id.goods_name);
		goodsValueView = (TextView)findViewById(R.id.goods_value);
		goodsNumView = (TextView)findViewById(R.id.goods_num);
		totalPriceView = (TextView)findViewById(R.id.goods_total_price);
		numCutButton = (Button)findViewById(R.id.num_cut);
		numAddButton = (Button)findViewById(R.id.num_add);
		submitButton = (Button)findViewById(R.id.submit);
		
		goodsNumLayout = (RelativeLayout)findViewById(R.id.goods_num_layout);
		
		exchangeNumLayout = (LinearLayout)findViewById(R.id.exchange_num_layout);
		virtualNumLayout = (LinearLayout)findViewById(R.id.virtual_num_layout);
		exchangeNumTitle = (TextView)findViewById(R.id.exchange_num_title);
		virtualNumEdit = (EditText)findViewById(R.id.virtual_num);
		exchangeNumEdit = (EditText)findViewById(R.id.exchange_num);
		
		// The count starts at 1, which is also the lower bound the minus button keeps.
		goodsNumView.setText("1");
		numCutButton.setTag(goodsNumView);
		numAddButton.setTag(goodsNumView);
		numCutButton.setOnClickListener(this);
		numAddButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		virtualNumEdit.addTextChangedListener(virtualNumWatcher);
	}
    
    @Override
    protected void initData() {
    	// Requests the goods details, which come back through the anonymous view's showGoodsInfo.
    	super.initData();
    	((ExchangeConfirmContract.ExchangeConfirmIPresenter)presenter).loadGoodsInfo();
    }
    
	@Override
	public void onClick(View v) {
		// Runs for every click, before the clicked id is examined.
		setLoadingState(false, R.string.creating);
		int id = v.getId();
		if (id == R.id.LButton) {
			finish();
		} else if (id == R.id.deliver_info) {//选择收货地址跳列表
			Intent intent = new Intent("com.hdwy.uhome.action.ADDRESS_LIST");
			// onActivityResult checks this same request code to recognise the address list's
			// answer, and extra_data2 carries the id of the address now shown.
			int requestCode = 12820;
			intent.putExtra("extra_data1", requestCode);
			if (addressId!=0) {
				intent.putExtra("extra_data2", addressId);
			}
			startActivityForResult(intent, requestCode);
			
		} else if (id == R.id.num_cut) {//数量减减
			// Decrementing is done locally and never goes below 1, and the total is recomputed at
			// once from the price tag.
			int num = Integer.parseInt(goodsNumView.getText().toString());
			if (num > 1) {
				quantity = num-1;
				goodsNumView.setText(String.valueOf(quantity));
				//计算合计
				int totalPrice = (Integer)totalPriceView.getTag()*quantity;
				totalPriceView.setText(getString(R.string.points_pay, String.valueOf(totalPrice)));
			}
		} else if (id == R.id.num_add) {//数量加加
			int num = Integer.parseInt(goodsNumView.getText().toString());
			// Incrementing happens only when a goods id is known. It shows a loading dialog, sets
			// quantity to the next value and asks the presenter to change the count without
			// updating the screen here. onQuantityChanged is what writes the new count and total.
			if (!TextUtils.isEmpty(((ExchangeConfirmContract.ExchangeConfirmIPresenter)presenter).getGoodsId())) {
				showLoadingDialog();
				quantity = num+1;
				((ExchangeConfirmContract.ExchangeConfirmIPresenter)presenter).changeGoodsNum(quantity);
			}
		} else if (id == R.id.submit) {
			((ExchangeConfirmContract.ExchangeConfirmIPresenter)presenter).submitOrder(orderAddressLayout.getVisibility(), addressId, addressView.getText().toString(), 
					nameView.getText().toString(), telView.getText().toString(), goodsNumView.getText().toString(),
					exchangeNumLayout.getVisibility(),exchangeNumEdit.getText().toString(),
					virtualNumLayout.getVisibility(),virtualNumEdit.getText().toString());	
		}
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores any result other than an OK answer to the address-list request.
		if (resultCode == android.app.Activity.RESULT_OK && requestCode == 12820) {
			AddressInfo addressInfo = null;
			if (data.getExtras()!=null) {
				// The chosen address comes back under extra_data1.
				addressInfo = (AddressInfo)data.getExtras().get("extra_data1");
			}
			if (addressInfo !=null) {
				if(addressInfo.isDefault == 1){
					defaultAddressView.setVisibility(View.VISIBLE);
				}else {
					defaultAddressView.setVisibility(View.GONE);
				}
				showAddressInfo(addressInfo);
			} else {
				// No address was returned, so the selection is cleared and the "choose address"
				// prompt shows again.
				addressId = 0;
				addressInfoLayout.setVisibility(View.GONE);
				chooseAddressView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * Sets up the page for the goods' delivery type and also keeps that type as a tag on the
	 * submit button.
	 */
	private void showGoodsInfo(GoodsInfo goodsInfo) {
		goodsNameView.setText(goodsInfo.name);
		goodsValueView.setText(goodsInfo.coins+"");
		totalPriceView.setText(getString(R.string.points_pay, String.valueOf(goodsInfo.coins)));
		// Both quantity handlers multiply by this unit price tag.
		totalPriceView.setTag(goodsInfo.coins);
		ImageLoader.loadImage((Context) this, goodsImage, (Object) (goodsInfo.imgUrl+""), R.drawable.pic_default_142x142);
		submitButton.setTag(goodsInfo.distribution);
		// Types 1 and 4 need a postal address and allow a quantity. Type 2 takes a phone number
		// prefilled from the default address, and type 3 takes a free-text recharge number or
		// account. Any other type changes no layout.
		if (1 == goodsInfo.distribution || 4 == goodsInfo.distribution) {
			orderAddressLayout.setVisibility(View.VISIBLE);
			goodsNumLayout.setVisibility(View.VISIBLE);
			exchangeNumLayout.setVisibility(View.GONE);
			virtualNumLayout.setVisibility(View.GONE);
			((ExchangeConfirmContract.ExchangeConfirmIPresenter)presenter).loadAddress();
		} else if (2 == goodsInfo.distribution) {
			deliverInfoLayout.setVisibility(View.GONE);
			goodsNumLayout.setVisibility(View.GONE);
			exchangeNumLayout.setVisibility(View.VISIBLE);
			virtualNumLayout.setVisibility(View.GONE);
			((ExchangeConfirmContract.ExchangeConfirmIPresenter)presenter).loadAddress();//获取手机号
		} else if (3 == goodsInfo.distribution) {
			deliverInfoLayout.setVisibility(View.GONE);
			goodsNumLayout.setVisibility(View.GONE);
			exchangeNumLayout.setVisibility(View.GONE);
			virtualNumLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Fills in either the postal address block or the phone field, depending on which of those
	 * layouts is visible; the address block is used when both are visible.
	 */
	private void showAddressInfo(AddressInfo addressInfo) {
		if (orderAddressLayout.getVisibility() ==  View.VISIBLE ) {
			addressId = addressInfo.id;
			chooseAddressView.setVisibility(View.GONE);
			addressInfoLayout.setVisibility(View.VISIBLE);
			String consignee = addressInfo.consignee;
			// Names longer than four characters are cut to four plus "...", so a six-character
			// name shows its first four characters and an ellipsis; consignee must not be null.
			if(consignee.length() > 4){
				consignee = consignee.substring(0, 4)+"...";
			}
			nameView.setText(consignee);
			telView.setText(addressInfo.consigneePhone);
			addressView.setText(addressInfo.addressInfo);
		} else if (exchangeNumLayout.getVisibility() == View.VISIBLE) {
			exchangeNumEdit.setText(addressInfo.consigneePhone);
		}
		
	}
}
