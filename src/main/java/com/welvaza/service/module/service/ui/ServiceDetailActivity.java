/*
 * Shows one service order by firing three requests, keyed by serviceOrderId and organId: the
 * template detail, the base info and the track list. Every reply is routed through
 * onProcessSuccessResult by action id. When the template finishes loading, onTemplateLoaded sends
 * a fourth request for the order's action forms, and these fill the action view. Picking an action
 * opens either the fee detail screen or the handler screen. Screens started with request code 1000
 * that return 2000 make loadData rerun. Clicks on track rows go through adapterListener to the pay
 * list, the materiel list or the image viewer.
 */
package com.welvaza.service.module.service.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.listener.TemplateViewListener;
import com.framework.template.base.GroupLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.service.AppResources;
import com.welvaza.service.AppResources.ColorIds;
import com.welvaza.service.AppResources.DrawableIds;
import com.welvaza.service.AppResources.StringIds;
import com.welvaza.service.AppResources.ViewIds;
import com.welvaza.service.module.service.adapter.TrackListAdapter;
import com.welvaza.service.module.service.api.ServiceApi;
import com.welvaza.service.module.service.base.BaseTemplateActivityV2;
import com.welvaza.service.module.service.base.CompactTemplateStyle;
import com.welvaza.service.module.service.base.PageNavigator;
import com.welvaza.service.module.service.model.MaterielsInfoV2;
import com.welvaza.service.module.service.model.OrderBaseInfoV2;
import com.welvaza.service.module.service.model.PayServicesInfoV2;
import com.welvaza.service.module.service.model.Track;
import com.welvaza.service.module.service.model.WarpOrderActionFromInfoV2;
import com.welvaza.service.module.service.order.api.OrderRequest;
import com.welvaza.service.module.service.view.ActionTypesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 订单详情
 */
public class ServiceDetailActivity extends BaseTemplateActivityV2 implements View.OnClickListener, TemplateViewListener, ActionTypesView.OnActionSelectedListener {

	private Button titleButton;
	private String serviceOrderId;   //订单Id
	private String organId;
	private LinearLayout trackListLayout;    //跟踪列表
	private TrackListAdapter trackAdapter;
	/**
	 * Set from the base info reply and read by onActionSelected. It stays null until that reply
	 * arrives, and in that case onActionSelected always opens the handler screen.
	 */
	OrderBaseInfoV2 orderInfo = null;
	/**
	 * Holds the first track's trackId from the latest track list reply. It is cleared at the start
	 * of each track reply.
	 */
	private String trackId = null;

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle;
		// With no intent the screen finishes. With no extras it stays empty because loadData is
		// never called.
		if (getIntent() == null) {
			finish();
		} else {
			bundle = getIntent().getExtras();
			if (bundle != null) {
				// Only extra_data1 (the order id) and extra_data3 (the organ id) are read here.
				// extra_data2 is ignored.
				serviceOrderId = bundle.getString("extra_data1");
				organId = bundle.getString("extra_data3");
				
				// This uses the titleButton bound in onLayoutReady, so that callback must already
				// have run.
				titleButton.setText(StringIds.order_detail_title);
				loadData();
			}
		}
		
		// The track-list branch of onProcessSuccessResult clears this container and fills it with
		// one row per track.
		trackListLayout = (LinearLayout)findViewById(ViewIds.track_list);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The same three requests are reused for reloading from onActivityResult. An empty order
		// id means nothing is requested at all.
		if(!TextUtils.isEmpty(serviceOrderId)){
			requestTemplate();
			loadOrderInfo();
			loadTrackList();
		}
	}

	@Override
	protected int getTemplateLayoutId() {
		return AppResources.LayoutIds.appointment;
	}

	@Override
	protected void onLayoutReady() {
		// contentLayout is a field of the base class and is assigned here. onLayoutReady also
		// binds titleButton, which initData depends on.
		contentLayout = (GroupLinearLayout)findViewById(ViewIds.contain);
		titleButton = (Button)findViewById(ViewIds.LButton);
		titleButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final int id=v.getId();
		if(id==ViewIds.LButton){
			finish();
		}else if(id==ViewIds.cancel){
			// The cancel screen reads these two extras, and when it returns 2000 under request
			// code 1000 the order is reloaded.
			Intent intent = new Intent(this, ServiceCancelOrderActivity.class);
			intent.putExtra("extra_data1", serviceOrderId);
			intent.putExtra("extra_data2", organId);
			startActivityForResult(intent, 1000);
		}else if(id==ViewIds.call && v.getTag() != null){
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag())));
		}
	}
	
	/**
	 * 获取订单详情
	 */
	@Override
	protected void requestTemplate() {
		// This is the only place the loading dialog is shown. onProcessSuccessResult dismisses it
		// at the start of every reply.
		showLoading(true, (CharSequence) getResources().getString(
				StringIds.loading));
		showLoadingDialog();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("organId", this.organId);
		map.put("serviceOrderId", serviceOrderId);
		// Its reply is handed to loadTemplates, and loading the template then triggers submitData.
		sendRequest(ServiceApi.getInstance(), OrderRequest.QUERY_ORDER_DETAIL, map);
	}

	/**
	 * 订单基本信息查询
	 */
	private void loadOrderInfo() {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("organId", this.organId);
		reqMap.put("serviceOrderId", serviceOrderId);
		sendRequest(ServiceApi.getInstance(), OrderRequest.QUERY_ORDER_BASE_INFO, reqMap);
	}
	
	/**
	 * 获取跟踪记录
	 */
	private void loadTrackList() {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("serviceOrderId", serviceOrderId);
		reqMap.put("organId", this.organId);
		sendRequest(ServiceApi.getInstance(), OrderRequest.QUERY_TRACK_LIST, reqMap);
	}
	
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		dismissLoadingDialog();
		
		int actionId = request.getActionId();
		// The base info and track branches run whatever the result code is. Their replies then
		// fall through to the result-code check below, but they match neither of its branches.
		if (actionId == OrderRequest.QUERY_ORDER_BASE_INFO) {
			if (response.getResultCode() == 0) {
				if (response.getResultData() != null) {
					orderInfo = (OrderBaseInfoV2)response.getResultData();
					((TextView)findViewById(ViewIds.order_type)).setText(orderInfo.templateInstName);
					((TextView)findViewById(ViewIds.order_id)).setText(orderInfo.serviceOrderId);
					if (!TextUtils.isEmpty(orderInfo.resultCodeName)) {
						TextView tv_status = ((TextView)findViewById(ViewIds.status));
						tv_status.setVisibility(View.VISIBLE);
						tv_status.setText(orderInfo.resultCodeName);
						// The three terminal states get a gray outlined badge, and every other
						// state gets the normal status colours.
						if ("NODE_DS_OVER".equals(orderInfo.resultCode) || "NODE_DS_CANCEL".equals(orderInfo.resultCode) || "NODE_DS_CLOSE".equals(orderInfo.resultCode)) {
							tv_status.setBackgroundResource(DrawableIds.shape_rectangle_4px_transparent_with_gray5_line);
							tv_status.setTextColor(getResources().getColor(ColorIds.gray3));
						}else {
							tv_status.setBackgroundResource(DrawableIds.shape_order_orderstatus_bg_normal);
							tv_status.setTextColor(getResources().getColor(ColorIds.order_orderstatus_normal));
						}
					}else {
						findViewById(ViewIds.status).setVisibility(View.GONE);
					}
					// Any urgentLevel above zero shows the urgent marker.
					findViewById(ViewIds.urgent).setVisibility(orderInfo.urgentLevel > 0 ? View.VISIBLE : View.GONE);
					
					if (!TextUtils.isEmpty(orderInfo.houseInfo)) {
						findViewById(ViewIds.addr_layout).setVisibility(View.VISIBLE);
						((TextView)findViewById(ViewIds.order_creator_addr)).setText(orderInfo.houseInfo);
					}
					
					((TextView)findViewById(ViewIds.order_create_time)).setText(orderInfo.createDate);
					((TextView)findViewById(ViewIds.order_organ_name)).setText(orderInfo.organName);
					TextView tv_name = ((TextView)findViewById(ViewIds.order_creator_name));
					String chanel = orderInfo.getChanelStr();
					if (!TextUtils.isEmpty(chanel)) {
						// The channel is appended to orderInfo.contactName itself, so a
						// contactName of "X" with channel "Web" shows as "X (Web)".
						orderInfo.contactName += " (" + chanel + ")";
					}
					tv_name.setText(orderInfo.contactName);
					// A phone value of "0" is treated the same as having no phone, so the call
					// icon stays hidden.
					if (!TextUtils.isEmpty(orderInfo.contactTel) && !"0".equals(orderInfo.contactTel)) {
						ImageView iv_call = ((ImageView)findViewById(ViewIds.call));
						iv_call.setVisibility(View.VISIBLE);
						iv_call.setTag(orderInfo.contactTel);
						iv_call.setOnClickListener(this);
					}
					
					Button cancelBtn = (Button) findViewById(ViewIds.cancel);
					// The cancel button is shown only when canCancel is exactly "1".
					cancelBtn.setVisibility(!TextUtils.isEmpty(orderInfo.canCancel) && "1".equals(orderInfo.canCancel) ? View.VISIBLE : View.GONE);
					cancelBtn.setOnClickListener(this);
				}
			}else {
				showToast4(response.getResultDesc());
			}
		}else if (actionId == OrderRequest.QUERY_TRACK_LIST) {
			if (!TextUtils.isEmpty(trackId)) {
				dismissLoadingDialog();
			}
			// Clearing trackId first means a reply without tracks leaves it null.
			trackId = null;
			if (response.getResultData() != null) {
				ArrayList<Track> tracks = (ArrayList<Track>)response.getResultData();
				if (tracks != null && tracks.size() > 0) {
					findViewById(ViewIds.order_detail_layout).setVisibility(View.VISIBLE);
					// The first track decides both the record bar and the urgent button, and its
					// trackInfoNew.trackId controls whether the record bar is shown.
					trackId = tracks.get(0).trackInfoNew.trackId;
					if (!TextUtils.isEmpty(trackId)) {
						findViewById(ViewIds.add_record_layout).setVisibility(View.VISIBLE);
					}
					// If the first track is NODE_DS_OVER, the whole record bar is hidden.
					// Otherwise add_urgent is shown only when no track has type ACTION_URGENT. For
					// example, tracks of types [ACTION_A, ACTION_URGENT] hide it.
					if (tracks.get(0).trackType.equals("NODE_DS_OVER")) {//业务完成时，隐藏服务加急处理中的操作栏
						findViewById(ViewIds.add_record_layout).setVisibility(View.GONE);
					}else{
						//判断是否所有节点均无加急操作
						boolean hasntUrgent = true;
						for (Track t : tracks) {
							if (t.trackType.equals("ACTION_URGENT")) {
								findViewById(ViewIds.add_urgent).setVisibility(View.GONE);
								hasntUrgent = false;
							}
						}
						if (hasntUrgent) {
							findViewById(ViewIds.add_urgent).setVisibility(View.VISIBLE);
						}
					}
					trackAdapter = new TrackListAdapter(this, tracks.size());
					trackAdapter.setActionListener(adapterListener);
					// The old rows are removed first, so a reload from onActivityResult does not
					// duplicate them.
					trackListLayout.removeAllViews();
					for(int i=0; i<tracks.size(); i++) {
						trackListLayout.addView(trackAdapter.getView(tracks.get(i), i));
					}
					trackListLayout.requestLayout();
				}
			}
		}
		if (response.getResultCode() == 0) {
			if (actionId == OrderRequest.QUERY_ORDER_DETAIL) {
				if (response.getResultData() != null) {
					// Passing this as the listener is what routes the end of template loading to
					// onTemplateLoaded.
					loadTemplates((ArrayList)response.getResultData(), 
							new CompactTemplateStyle(this, new PageNavigator()), this);
				}
			}else if (actionId == OrderRequest.QUERY_ACTION_FORMS ) {
				ArrayList<WarpOrderActionFromInfoV2> actionForms = (ArrayList<WarpOrderActionFromInfoV2>)response.getResultData();
				ActionTypesView actionTypesView = (ActionTypesView)findViewById(ViewIds.handler_order_view);
				// A null or empty list of forms hides the action view, so no action can be picked.
				if (actionForms == null || actionForms.size() <= 0) {
					actionTypesView.setVisibility(View.GONE);
				}else {
					actionTypesView.setVisibility(View.VISIBLE);
					actionTypesView.setActions(this, actionForms);
				}
			}
		}else {
			if (actionId == OrderRequest.QUERY_ORDER_DETAIL) {
				// When the server sends an empty description, the submit_fail string is shown
				// instead.
				showToast4(TextUtils.isEmpty(response.getResultDesc()) ? getString(StringIds.submit_fail) : response.getResultDesc());
			}
			if (actionId == OrderRequest.QUERY_ACTION_FORMS) {
				// The fallback here is a fixed literal message rather than a string resource.
				showToast4(TextUtils.isEmpty(response.getResultDesc()) ? "获取处理动作表单失败" : response.getResultDesc());
			}
		}
	}

	@Override
	public void onTemplateLoaded(boolean success, TemplateViewInfo tvInfo) {
		// The success flag is not checked, so the action forms are requested even when the
		// template load failed.
		submitData();//模板加载完毕,请求表单信息
	}
	
	/**
	 * This no-argument overload builds the action-forms query, adding custId from the stored user
	 * info, and sends it as a JSON string. The inherited submitData(JSONArray) is empty in this
	 * class.
	 */
	private void submitData() {
		try {
			JSONObject reqMap = new JSONObject();
			UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
			reqMap.put("organId", organId);
			reqMap.put("serviceOrderId", serviceOrderId);
			reqMap.put("custId", userInfo.custId);
			sendRequest(ServiceApi.getInstance(), OrderRequest.QUERY_ACTION_FORMS, reqMap.toString());		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActionSelected(WarpOrderActionFromInfoV2 actionForm) {
		//已支付的工单默认流程
		if (orderInfo != null && "NODE_DS_PAID_NEW".equals(orderInfo.resultCode)) {
			Intent intent = new Intent(ServiceDetailActivity.this, ServiceFeeItemDetailActivity.class);
			intent.putExtra("extra_data1", serviceOrderId);
			intent.putExtra("extra_data2", organId);
			intent.putExtra("extra_data3", orderInfo.trackId);
			startActivity(intent);
		}else {
			Intent intent = new Intent(this, HandlerServiceOrderActivity.class);
			intent.putExtra("extra_data1", actionForm);
			intent.putExtra("extra_data2", serviceOrderId);
			intent.putExtra("extra_data3", organId);
			// Request code 1000 lets a 2000 reply from the handler screen reload the order.
			startActivityForResult(intent, 1000);
		}
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void submitData(JSONArray jsonArray) {

	}

	@Override
	protected boolean isInputValid() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the cancel screen and the handler screen use request code 1000, and a reply of 2000
		// reruns all three initial requests.
		if (requestCode == 1000 && resultCode == 2000) {
			loadData();
		}
	}
	
	/**
	 * 跟踪列表子项点击监听
	 */
	TrackListAdapter.TrackActionListener adapterListener = new TrackListAdapter.TrackActionListener() {

		@Override
		public void onPayServices(ArrayList<PayServicesInfoV2> payServiceItems) {
			Intent intent = new Intent(ServiceDetailActivity.this, PayServicesListActivity.class);
			// PayServicesListActivity reads this list back as a serializable extra under the same
			// key.
			intent.putExtra("extra_data1", payServiceItems);
			ServiceDetailActivity.this.startActivity(intent);
		}

		@Override
		public void onMateriel(String trackRecordId, String organId, ArrayList<MaterielsInfoV2> materielItems) {
			Intent intent = new Intent(ServiceDetailActivity.this, UseMaterielActivity.class);
			// Only the materiel list is forwarded. trackRecordId and organId are not passed on.
			intent.putExtra("extra_data1", materielItems);
			ServiceDetailActivity.this.startActivity(intent);
		}

		@Override
		public void onImageList(JSONArray imageList) {
			// The viewer is reached through an implicit action string. Each array entry is copied
			// with optString into the ArrayList that is passed as image_list_path.
			Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
			ArrayList<String> pics = new ArrayList<String>();
			for (int i = 0; i < imageList.length(); i++) {
				pics.add(imageList.optString(i));
			}
			intent.putExtra("image_list_path", pics);
			intent.putExtra("extra_entry_code", "image_b");
			startActivity(intent);
		}
	};
}
