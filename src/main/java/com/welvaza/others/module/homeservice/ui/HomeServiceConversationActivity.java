/*
 * Shows a chat with a home-service provider, built on BaseConversationActivity. restoreState
 * splits the group id passed in extra_data1 into provider, service and goods ids. It then requests
 * the provider detail and installs a message adapter whose item callbacks open an order detail
 * page or an image viewer. When the detail reply arrives, bindProvider sets the chat target and
 * only then wires the click listeners and the text watcher, so the call and more buttons do
 * nothing before that reply. Image messages are sent from the upload result, using the first
 * uploaded path.
 */
package com.welvaza.others.module.homeservice.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionConstants;
import com.framework.lib.permission.PermissionUtils;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.common.adapter.MessageClickListener;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.utils.AppInfoUtils;
import com.welvaza.others.AppResources.IdRes;
import com.welvaza.others.AppResources.StringRes;
import com.welvaza.others.module.homeservice.adapter.HomeServiceMessageAdapter;
import com.welvaza.others.module.homeservice.api.HomeServiceApi;
import com.welvaza.others.module.homeservice.model.ProviderInfo;
import com.welvaza.others.module.homeservice.processor.HomeServiceProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 家政服务聊天*/
public class HomeServiceConversationActivity extends BaseConversationActivity{
	/**
	 * Set only by a successful providerDetail reply; the call button and showPicTypePicker read
	 * its fields, so they depend on that reply having arrived.
	 */
	private ProviderInfo provider;
	private String serviceSid;
	private String goodsSid;
	private String providerSid;
	protected String brandName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the inherited service type to the same value that starts the group id built by
		// HomeServiceOrderDetailActivity; onImagesUploadResult sets it again before each image
		// send.
		serviceType = 100888;
		AppInfoUtils.sNowSite = "";
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		// The group id is expected as five pipe-separated parts, as HomeServiceOrderDetailActivity
		// builds it: for 100888|P|S|G|U the provider, service and goods ids become P, S and G. Any
		// other part count leaves all three ids null.
		groupId = getIntent().getStringExtra("extra_data1");
		if(!TextUtils.isEmpty(groupId)){
			String[] tempMsgInfo = groupId.split("\\|");
			if(tempMsgInfo != null && tempMsgInfo.length == 5){
				providerSid = tempMsgInfo[1];
				serviceSid = tempMsgInfo[2];
				goodsSid = tempMsgInfo[3];
			}
		}
		leftButton = (Button) findViewById(IdRes.LButton);
		findViewById(IdRes.btn_left_with_img).setVisibility(View.VISIBLE);
		findViewById(IdRes.btn_right_with_img).setVisibility(View.VISIBLE);
		// The send view starts hidden; the text watcher added in bindProvider shows it in place of
		// the more button while the input has text.
		sendView.setVisibility(View.GONE);
		Map<String, String> map = new HashMap<String, String>();
    	map.put("providerSid", providerSid);
    	// The provider id is sent even if it stayed null; the reply is handled in
    	// onProcessSuccessResult.
    	sendRequest(HomeServiceProcessor.getDefault(), HomeServiceApi.providerDetail, map);
		adapter = new HomeServiceMessageAdapter(this, messages, new MessageClickListener() {
			@Override
			public void onItemClick(int postionInList,
					Object obj) {
				handleItemAction(postionInList, obj);
			}
		});
		messageList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The first argument is an action code from the adapter, not a list position: 3 opens the
	 * order detail for the message and 4 opens the image viewer on it. Other codes and
	 * non-MessageInfo objects are ignored.
	 */
	private void handleItemAction(int postionInList,Object obj){
		if(postionInList == 3){
			if(obj !=null &&obj instanceof MessageInfo){
				addTimeMessage((MessageInfo)obj);
			}
		}else if(postionInList == 4){
			if(obj!= null && obj instanceof MessageInfo){
				appendMessage((MessageInfo)obj);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if(id == IdRes.btn_left_with_img){//拨打电话
			showConfirmDialog("", provider.contactPhone, getResources().getString(StringRes.cancel), getResources().getString(StringRes.call), new ConfirmDialogListener() {
				@Override
				public void onCancel() {//取消
				}
				@Override
				public void onConfirm() {//拨电话
					PermissionUtils.permission(PermissionConstants.Group.PHONE).callback(new PermissionUtils.PermissionCallback() {
						@Override
						public void onGranted() {
							// The permission is checked again before the call starts, because
							// ACTION_CALL needs CALL_PHONE when startActivity runs; if it is
							// missing, nothing happens.
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("" + provider.contactPhone));
							if (ActivityCompat.checkSelfPermission(HomeServiceConversationActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
								startActivity(intent);
							}
						}

						@Override
						public void onDenied() {
						}
					}).request();
				}
			});
		}else if(id == IdRes.btn_right_with_img){//更多
			init(HomeServiceConversationActivity.this, findViewById(IdRes.btn_right_with_img), 1,true);
		}
	}
	
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		int code = response.getResultCode();
		// Only a zero result code dismisses the loading dialog and binds the provider; other codes
		// get nothing here beyond the superclass call.
		if(code == 0){
			dismissLoadingDialog();
			if(request.getActionId() == HomeServiceApi.providerDetail){
				if(response.getResultData() != null && response.getResultData() instanceof ProviderInfo){
					provider = (ProviderInfo)response.getResultData();
					bindProvider(provider);
				}
			}
		}
	}
	
	private void bindProvider(ProviderInfo provider){
		brandName = provider.brandName;
		// The chat target and service come from the ids parsed in restoreState, not from the
		// provider object.
		toUserId = providerSid;
		serviceId = serviceSid;
		leftButton.setText(brandName);
		leftButton.setOnClickListener(this);
		findViewById(IdRes.btn_left_with_img).setOnClickListener(this);
		findViewById(IdRes.btn_right_with_img).setOnClickListener(this);
		sendView.setOnClickListener(this);
		// Each text change swaps the send view and the more button: non-empty input shows send and
		// hides more, and empty input does the reverse.
		inputEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = inputEdit.getText().toString();
				if (str.length() != 0) {
					sendView.setVisibility(View.VISIBLE);
					findViewById(IdRes.btn_right_with_img).setVisibility(View.GONE);
				} else {
					sendView.setVisibility(View.GONE);
					findViewById(IdRes.btn_right_with_img).setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	/**
	 * Opens HomeServiceOrderDetailActivity with the message's object id as order_sid, the extra
	 * that activity reads in onCreate.
	 */
	private void addTimeMessage(MessageInfo msgInfo){
		Intent intent = new Intent(HomeServiceConversationActivity.this, HomeServiceOrderDetailActivity.class);
		intent.putExtra("order_sid", msgInfo.objectId);
		startActivity(intent);
	}
	
	/**
	 * Collects the content of every image message (content type 2) in list order, then opens the
	 * viewer at the index of the first one equal to the tapped message's content. For images A, B,
	 * C and a tap on B, pos is 1. With no match pos stays 0, and with no image messages the viewer
	 * is not opened.
	 */
	private void appendMessage(MessageInfo msgInfo) {
		ArrayList<String> datas = new ArrayList<String>();
		for (MessageInfo info : messages) {
			if (info.contentType == 2) {
				datas.add(info.content+"");
			}
		}
		int pos = 0;
		String url;
		for (int i = 0; i < datas.size(); i++) {
			url = datas.get(i);
			if (!TextUtils.isEmpty(url) && url.equals(msgInfo.content+"")) {
				pos = i;
				break;
			}
		}
		if (datas.size() > 0) {
			IntentRouter.showImageViewer(datas, pos);
		}
	}
	
	@Override
	protected void showPicTypePicker(){
		// Fills the inherited send parameters with provider data: title and providerIcon both get
		// the brand logo, and providerSid gets the current user's id.
		sendParams.put("provider", brandName);
		sendParams.put("title", provider.brandLogo);
		sendParams.put("providerIcon", provider.brandLogo);
		sendParams.put("providerSid", UserInfoPreferences.getInstance().getUserInfo().userId);
	}
	
	@Override
	protected void onImagesUploadResult(List<String> imgPaths, String returnJson) {
		super.onImagesUploadResult(imgPaths, returnJson);
		// Only the first uploaded path is sent, as content type 2, the type appendMessage treats
		// as an image; an empty list sends nothing.
		if(imgPaths.size() == 0){
			return;
		}
		serviceType = 100888;
		sendMessage(imgPaths.get(0),2);
	}
	
}
