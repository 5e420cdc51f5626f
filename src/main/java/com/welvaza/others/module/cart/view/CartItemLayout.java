/*
 * Builds the cart block for one group of items: a select-all checkbox labelled with the first
 * item's business name, one row per item, and a two-decimal total of price times quantity.
 * Quantity changes from the step buttons or AmountEditDialog are tagged as a delta on the row's
 * number view, and updateItem turns that delta into an update request. The model and the number
 * text change only when a response with code 0 arrives. Edit mode and bulk selection also come
 * from CartStateBroadcaster, which the constructor registers with.
 */
package com.welvaza.others.module.cart.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.callback.ValueCallback;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.common.view.menu.BaseNetRequestLinearLayout;
import com.welvaza.others.AppResources.DrawableRes;
import com.welvaza.others.AppResources.IdRes;
import com.welvaza.others.AppResources.LayoutRes;
import com.welvaza.others.module.cart.CartStateBroadcaster;
import com.welvaza.others.module.cart.model.CartBean;
import com.welvaza.others.module.cart.processor.CartListProcessor;
import com.welvaza.others.module.cart.request.CartRequest;
import com.welvaza.others.module.cart.ui.ShoppingCartActivity;
import com.welvaza.others.module.groupbuy.ui.GroupBuyDetailActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartItemLayout extends BaseNetRequestLinearLayout implements  DialogInterface.OnDismissListener, View.OnClickListener, ValueCallback, CartStateBroadcaster.CartListener{

	TextView 							totalView; 
	CheckBox 							checkAll;
	Context 							context;
	private List<CartBean> 				cartItems;
	/**
	 * Rows kept in the same order as cartItems, so one index addresses both; stays null when
	 * buildLayout returns early.
	 */
	private List<RelativeLayout> 		itemLayouts;
	/**
	 * Owner's handler: gets message 2 before update requests, 3 when a response or failure
	 * returns, and 0 on selection clicks.
	 */
	private Handler 					handler;

	public CartItemLayout(Context context,  List<CartBean> cartItems, Handler handler) {
		super(context);
		this.context = context;
		this.cartItems = cartItems;
		this.handler = handler;
		CartStateBroadcaster.addListener(this);
		buildLayout();
	}
	
	private void buildLayout() {
		// With no items the block hides itself and leaves checkAll, totalView and itemLayouts
		// null, which is why the broadcaster callbacks check itemLayouts first.
		if (this.cartItems==null || this.cartItems.size()<=0) {
			setVisibility(View.GONE);
			return;
		}
		
		LinearLayout cart_item = (LinearLayout) View.inflate(context, LayoutRes.cart_item, null);
		// checkAll must be assigned before the row loop, because createItemView clears it for each
		// unchecked item.
		checkAll = (CheckBox) cart_item.findViewById(IdRes.checkbox);
		LinearLayout bigLayout = (LinearLayout) cart_item.findViewById(IdRes.linearlayout);
		totalView = (TextView) cart_item.findViewById(IdRes.total);
		checkAll.setText(cartItems.get(0).businessName);
		checkAll.setOnClickListener(this);

		double dtotal = 0d;
		itemLayouts = new ArrayList<RelativeLayout>();
		// Example: items at 2.5 x 2 and 1.0 x 3 sum to 8.0, shown as 8.00.
		for (CartBean item : cartItems) {
			dtotal += item.price * item.nums;
			View v = createItemView(item);
			bigLayout.addView(v);
		}
		
		DecimalFormat df = new DecimalFormat("0.00");
		totalView.setText(df.format(dtotal));
		
		addView(cart_item);
	}

	View.OnClickListener itemClickListener = new  View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A row opens the group-buy detail only in normal mode; in edit mode a row tap does
			// nothing.
			if (ShoppingCartActivity.normalMode) {
				CartBean cartBean = (CartBean)v.getTag();
				Intent i = new Intent(context, GroupBuyDetailActivity.class);
				i.putExtra("extra_data1", cartBean.gbId);
				i.putExtra("extra_data2", cartBean.specId);
				context.startActivity(i);
			}			
		};
	};
	
	private View createItemView(CartBean item) {
		RelativeLayout v = (RelativeLayout) inflate(getContext(), LayoutRes.cart_item_item, null);

		CheckBox orderCheck = (CheckBox) v.findViewById(IdRes.order_checkbox);
		ImageView pic = (ImageView) v.findViewById(IdRes.img);
		TextView desc = (TextView) v.findViewById(IdRes.name);
		TextView price = (TextView) v.findViewById(IdRes.price);
		TextView number = (TextView) v.findViewById(IdRes.number);
		TextView minus_btn = (TextView) v.findViewById(IdRes.minus_btn);
		TextView add_btn = (TextView) v.findViewById(IdRes.add_btn);
		
		if(item.isChecked){
			orderCheck.setChecked(true);
		}else{
			orderCheck.setChecked(false);
			checkAll.setChecked(false);
		}
		number.setText(Integer.toString(item.nums));
		// Normal mode shows the count as plain text with no step buttons or dialog; edit mode
		// makes it a tappable box that opens AmountEditDialog.
		if (ShoppingCartActivity.normalMode) {
			number.setBackgroundResource(0);
			number.setOnClickListener(null);
			minus_btn.setVisibility(View.GONE);
			add_btn.setVisibility(View.GONE);
		}else {
			number.setBackgroundResource(DrawableRes.store_numberbox);
			number.setOnClickListener(this);
			minus_btn.setVisibility(View.VISIBLE);
			add_btn.setVisibility(View.VISIBLE);
		}
		desc.setText(item.gbName);
		price.setText(item.price+"");
		ImageLoader.loadImage(context, pic, (Object) ("" + item.mainImage),
				DrawableRes.pic_default_170x120);
		
		// The number view carries the CartBean as its plain tag and the step buttons carry the
		// number view, so onClick reaches both the row's model and its delta slot.
		orderCheck.setTag(item);
		number.setTag(item);
		minus_btn.setTag(number);
		add_btn.setTag(number);
		v.setTag(item);
		orderCheck.setOnClickListener(this);
		minus_btn.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		v.setOnClickListener(itemClickListener);
		itemLayouts.add(v);
		
	  return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.checkbox) {
			handler.sendEmptyMessage(0);
			//全选按钮选中/非选中
			if(((CheckBox)v).isChecked()){
				onAllChecked();
			}else{
				onAllUnchecked();
			}
		} else if (v.getId() == IdRes.minus_btn) {

			// minus
			TextView numberView = (TextView) v.getTag();
			int number = Integer.parseInt(numberView.getText().toString());
			if (number<=1) {
				return;
			}
			
			handler.sendEmptyMessage(2);//入网处理
			((TextView)v.getTag()).setTag(IdRes.cart_update_num, -1);
			updateItem(numberView);
		} else if (v.getId() == IdRes.add_btn) {
			// add
			handler.sendEmptyMessage(2);//入网处理
			((TextView)v.getTag()).setTag(IdRes.cart_update_num, 1);
			updateItem((TextView)v.getTag());
		} else if (v.getId() == IdRes.number) {
			// modify
			AmountEditDialog ad = new AmountEditDialog(getContext(), (TextView)v,this);
			ad.setOnDismissListener(this);
			ad.show();
		}else if(v.getId() == IdRes.order_checkbox){
			// 单个点击事件
			handler.sendEmptyMessage(0);
			
			//上下文中包含商品oid
			CartBean cb = (CartBean) v.getTag();
			
			//商品选中
			if (((CheckBox)v).isChecked()) {
				//更新此商品选中状态
				cb.isChecked = true;
				//遍历全局商品选中状态
				checkAll.setChecked(true);
				for(CartBean cartItem : cartItems){
					if (!cartItem.isChecked) {
						checkAll.setChecked(false);
						break;
					}
				}
			}else{
				//商品未选中
				checkAll.setChecked(false);
				
				//更新此商品选中状态
				cb.isChecked = false;
			}
		}
	}

	private void updateTotal() {
		double dtotal = 0d;
		for (CartBean item : cartItems) {
			dtotal += item.price * item.nums;
		}
		DecimalFormat df = new DecimalFormat("0.00");
		totalView.setText(df.format(dtotal));
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Recomputes from cartItems as they stand; the success handler recomputes again after
		// updating the counts.
		updateTotal();
	}

	@Override
	public void onEditStarted() {
		if (itemLayouts!=null  && itemLayouts.size()>0) {
			for (RelativeLayout item : itemLayouts) {
				// Children 5 to 7 are toggled the way createItemView toggles the step buttons and
				// number view, so these positions depend on the row layout's child order.
				item.getChildAt(5).setVisibility(View.VISIBLE);
				
				item.getChildAt(6).setBackgroundResource(DrawableRes.store_numberbox);
				item.getChildAt(6).setOnClickListener(this);
				
				item.getChildAt(7).setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	public void onEditStopped() {
		if (itemLayouts!=null  && itemLayouts.size()>0) {
			for (RelativeLayout item : itemLayouts) {
				item.getChildAt(5).setVisibility(View.GONE);
				
				item.getChildAt(6).setBackgroundResource(0);
				item.getChildAt(6).setOnClickListener(null);
				
				item.getChildAt(7).setVisibility(View.GONE);
			}
		}		
	}

	@Override
	public void onAllChecked() {
		if (itemLayouts!=null  && itemLayouts.size()>0) {
			for (int i = 0;i<cartItems.size();i++) {
				// Child 0 is taken as the row's checkbox; the loop runs over cartItems and relies
				// on itemLayouts having the same length.
				CheckBox cb = (CheckBox)itemLayouts.get(i).getChildAt(0);
				cb.setChecked(true);
				cartItems.get(i).isChecked = true;
				checkAll.setChecked(true);
			}
		}
	}

	@Override
	public void onAllUnchecked() {
		if (itemLayouts!=null  && itemLayouts.size()>0) {
			for (int i = 0;i<cartItems.size();i++) {
				CheckBox cb = (CheckBox)itemLayouts.get(i).getChildAt(0);
				cb.setChecked(false);
				cartItems.get(i).isChecked = false;
				checkAll.setChecked(false);
			}
		}
	}

	// 按数量视图上记录的增量发送更新请求
	private void updateItem(TextView num) {
		Object obj = num.getTag();
		// Only a number view tagged with a CartBean sends a request; the sent nums is the model
		// count plus the delta stored under cart_update_num.
		if (obj!=null && obj instanceof CartBean) {
			CartBean cb = (CartBean)obj;
			
			Map<String, String> request = new HashMap<String, String>();
			request.put("oid", String.valueOf(cb.oid));
			request.put("nums", String.valueOf(cb.nums+(Integer)num.getTag(IdRes.cart_update_num)));
			sendRequest(CartListProcessor.getShared(),
					CartRequest.updateAction, request);
		}
	}
	
	@Override
	public void onValue(Object value) {
		handler.sendEmptyMessage(2);//入网处理
		if (value!=null && value instanceof TextView) {
			updateItem((TextView)value);
		}
	}
	
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		handler.sendEmptyMessage(3);//出网处理
		// For these codes a toast is shown here, and since none of them is 0 the else branch also
		// shows the response description.
		if (response.getResultCode() == 4006
				|| response.getResultCode() == 4002
				|| response.getResultCode() == 4004) {
			ToastUtils.showToast("");
		}
		if (response.getResultCode() == 0 ) {
			if (CartRequest.updateAction == request.getActionId()) {
				
				// The new count is read back from the sent request data, not from the response,
				// and matched by oid.
				HashMap<String, String> httpRequest = (HashMap<String, String>)request.getRequestData();
				int oid = Integer.valueOf(httpRequest.get("oid"));
				int nums = Integer.valueOf(httpRequest.get("nums"));
				
				//刷新到本地数据
				for (int i = 0; i < cartItems.size(); i++) {
					CartBean scbentry = cartItems.get(i);
					// Index i addresses both cartItems and itemLayouts, so the matching row's
					// number text is updated along with the model.
					if (scbentry.oid == oid) {
						scbentry.nums = nums;
						
						//刷新数量
						TextView amountView = (TextView) itemLayouts.get(i).findViewById(IdRes.number);
						amountView.setText(Integer.toString(nums));
					}
				}
				//刷新总价格
				updateTotal();
			}
		}else{
			showToast2(response.getResultDesc());
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		// Sends message 3 here as well, so the handler gets it whether the request succeeds or
		// fails.
		handler.sendEmptyMessage(3);//出网处理
		super.onProcessFailResult(request, response);
	}
	
	
}
