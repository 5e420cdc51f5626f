/*
 * Collects a cancellation reason for one service order and sends a cancel request once the user
 * confirms. The order and organ ids arrive as intent extras. On a zero result code it returns 2000
 * to its caller and finishes. ServiceDetailActivity starts this screen with request code 1000 and
 * reloads its data when it gets 2000 back. initListeners attaches clicks to the buttons that
 * restoreState looks up.
 */
package com.welvaza.service.module.service.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.service.AppResources.LayoutIds;
import com.welvaza.service.AppResources.StringIds;
import com.welvaza.service.AppResources.ViewIds;
import com.welvaza.service.module.service.api.ServiceApi;
import com.welvaza.service.module.service.order.api.OrderRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 取消订单
 */
public class ServiceCancelOrderActivity extends BaseActivity implements View.OnClickListener {
	private EditText cancelDescEdit;//描述
	
	private Button titleButton;
	private Button submitButton;
	private String orderId;
	private String organId;

	@Override
	protected int getLayoutId() {
		return LayoutIds.service_cancel_order_activity;
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		titleButton=(Button) findViewById(ViewIds.LButton);
		cancelDescEdit=(EditText) findViewById(ViewIds.cancel_desc);
		submitButton=(Button) findViewById(ViewIds.cancel_submit);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		titleButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		titleButton.setText(StringIds.service_cancel_order);
		if(getIntent()!=null){
			// The keys match ServiceDetailActivity's cancel click: extra_data1 holds the order id
			// and extra_data2 holds the organ id.
			orderId=getIntent().getStringExtra("extra_data1");
			organId=getIntent().getStringExtra("extra_data2");
		}
	}
	
	@Override
	public void onClick(View v) {
		final int id=v.getId();
		if(id==ViewIds.LButton){
			finish();
		}else if(id==ViewIds.cancel_submit){
			// The reason is trimmed, so a reason of only spaces counts as empty. An empty reason
			// shows a prompt toast and sends nothing.
			final String cause=cancelDescEdit.getText().toString().trim();
			if(TextUtils.isEmpty(cause)){
				showToastRes(StringIds.input_cancel_desc);
				return;
			}
			// The arguments are, in order, the dialog title, the message, the cancel label and the
			// confirm label.
			showConfirmDialog(getResources().getString(StringIds.tips),  
					getResources().getString(StringIds.cancel_desc_tips), 
					getResources().getString(StringIds.cancel), 
					getResources().getString(StringIds.ok), 
					new ConfirmDialogListener() {
				
				@Override
				public void onConfirm() {
					try {
						showLoadingRes(false , StringIds.loading);
						showLoadingDialog();
						// The request body holds organId, serviceOrderId and the typed cause. If a
						// put throws, the exception is only logged and no request goes out.
						JSONObject map=new JSONObject();
						map.put("organId", organId);
						map.put("serviceOrderId", orderId);
						map.put("cause", cause);
						// The reply comes back through onProcessSuccessResult, where it is matched
						// by the CANCEL_ORDER action id.
						sendRequestSimple(ServiceApi.getInstance(), OrderRequest.CANCEL_ORDER, map);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// Declining the dialog does nothing, so the user stays on the form with the reason
				// still typed.
				@Override
				public void onCancel() {
					
				}
			});
			
		}
	}
	
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		// The loading dialog is dismissed for every response before it is checked, so a failed
		// cancel does not leave the spinner up.
		dismissLoadingDialog();
		if(request.getActionId()==OrderRequest.CANCEL_ORDER){
			if(response.getResultCode()==0){
				showToastRes(StringIds.cancel_success);
				// Result code 2000, together with request code 1000, is what
				// ServiceDetailActivity.onActivityResult checks before it reloads the order.
				setResult(2000);
				finish();
			}else{
				// On a non-zero result code the server's description is shown and the screen stays
				// open, so the user can retry.
				showToast4(response.getResultDesc());
			}
		}
	}
	
}
