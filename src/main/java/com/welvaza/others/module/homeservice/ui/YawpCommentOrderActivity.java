/*
 * Shows a form where the user ticks reasons and types text to comment on an order, then sends the
 * comment to the server. setupViews reads the order, provider and service ids from the launching
 * intent and requests the reason categories. onProcessSuccessResult then builds one checkbox row
 * per ReasonVo, with the VO stored in the box's tag. When the right button is pressed,
 * collectSelectedReasons turns the ticked tags into a JSONArray and submitComment posts it with
 * the typed text. On a successful submit reply the order list opens and this screen finishes; the
 * left button only closes the screen.
 */
package com.welvaza.others.module.homeservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.homeservice.api.HomeServiceApi;
import com.welvaza.others.module.homeservice.util.OrderActions;
import com.welvaza.others.module.homeservice.enums.OrderReasonCodeEnums;
import com.welvaza.others.module.homeservice.model.ReasonVo;
import com.welvaza.others.module.homeservice.processor.HomeServiceProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价订单界面
 * 
 */
public class YawpCommentOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled from intent extras in setupViews and sent unchanged in the submit body; a missing
	 * extra leaves the field null, and JSONObject.put then leaves that key out.
	 */
	private String orderSid;
	private String providerSid;
	private String serviceSid;
	private EditText reasonEdit;
	
	/**
	 * 复选按钮，的监听事件
	 */
	private CompoundButton.OnCheckedChangeListener commentCheckListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}

	};
	
	@Override
	protected int getLayoutId() {
		return AppResources.LayoutRes.yawp_comment;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setupViews();
	}
	
	/**
	 * 初始化布局
	 */
	private void setupViews() {
		Button left = (Button) findViewById(AppResources.IdRes.LButton);
		Button right = (Button) findViewById(AppResources.IdRes.RButton);
		TextView tipText = (TextView)findViewById(AppResources.IdRes.reason_tip);
		reasonEdit = (EditText)findViewById(AppResources.IdRes.reason_desc);
		
		left.setText(AppResources.StringRes.send_comment);
		right.setText(AppResources.StringRes.finish);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		right.setVisibility(View.VISIBLE);
		tipText.setText(AppResources.StringRes.yawp_reason_less_one);
		right.setTextColor(getResources().getColor(AppResources.ColorRes.color_theme));
		
		
		Intent intent = getIntent();
		orderSid = intent.getStringExtra("orderSid");
		providerSid = intent.getStringExtra("providerSid");
		serviceSid = intent.getStringExtra("serviceSid");
		
		// Sent last, after the extras are read; the reply comes back through
		// onProcessSuccessResult under HomeServiceApi.categoryList.
		loadReasons(OrderReasonCodeEnums.COMMENT_REASON_CODE.tagName());
	}
	
	/**
	 * 加载评价原因数据
	 * @param categoryCode
	 */
	private void loadReasons(String categoryCode){
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("categoryTypeCode", categoryCode);

		sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.categoryList, parms);
	}
	
	
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		int actionID = request.getActionId();
		/** 评价分类查询 */
		if (actionID == HomeServiceApi.categoryList) {
			// A result code of 0 means success; any other code shows the server's description as a
			// toast and builds no rows.
			if (response.getResultCode() == 0) {
				// 获取正确回包数据
				Object obj = response.getResultData();
				if (obj != null) {
					if (obj instanceof List<?>) {
						List<ReasonVo> modes = (List<ReasonVo>) obj;
						LinearLayout linearLayout = (LinearLayout)findViewById(AppResources.IdRes.reason_view);
						// Clearing first keeps a repeated reply from duplicating rows;
						// collectSelectedReasons scans this layout's children and expects each one
						// to be a reason_check row.
						linearLayout.removeAllViews();
						for(ReasonVo vo:modes){
							LayoutInflater inflater = LayoutInflater.from(this);
							View view = inflater.inflate(AppResources.LayoutRes.reason_check, null);
							TextView text = (TextView)view.findViewById(AppResources.IdRes.reason_tv);
							CheckBox checkBox = (CheckBox)view.findViewById(AppResources.IdRes.reason_check);
							text.setText(vo.name);
							// The VO rides on the checkbox so collectSelectedReasons can rebuild
							// categoryCode and name without keeping a separate list.
							checkBox.setTag(vo);  //设置checkBox的tag
							checkBox.setOnCheckedChangeListener(commentCheckListener);

							linearLayout.addView(view);
						}
					}
				}
			} else {
				showToast4(response.getResultDesc());
			}
		} else if(actionID ==  HomeServiceApi.submitComment){
			if (response.getResultCode() == 0) {
				OrderActions.startOrderList(this);
				finish();
			} else {
				// The local failure text is used only when the server sends an empty description.
				String message = getString(AppResources.StringRes.eva_order_fail);
				if(!TextUtils.isEmpty(response.getResultDesc()) ){
					message = response.getResultDesc();
				}
				showToast4(message);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		/**返回*/
		if(id == AppResources.IdRes.LButton){
			// Closes the screen without submitting anything.
			finish();
		}else if(id == AppResources.IdRes.RButton){
			JSONArray selectReasons =collectSelectedReasons();
			String reasonDesc = reasonEdit.getText().toString();
			
			// At least one ticked reason or some typed text is required; for example, no boxes and
			// "" shows the toast, while no boxes and "slow" submits an empty categoryDtos array
			// with that text.
			if((selectReasons != null && selectReasons.length()>0) || !TextUtils.isEmpty(reasonDesc)){
				submitComment(selectReasons, reasonDesc);		
			}else{
				String message = "请选择或者输入不满意的原因";
				showToast4(message);
			}
		}	
	}
	
	/**
	 * 提交评论信息到服务端
	 * @param selectReason
	 * @param reasonDesc
	 */
	private void submitComment(JSONArray selectReason,String reasonDesc){
		try {
			JSONObject json = new JSONObject();
			/**原因选择数据*/
			json.put("orderSid", orderSid);
			json.put("providerSid", providerSid);
			json.put("serviceSid", serviceSid);
			// commentType is always the fixed string "30" for this screen.
			json.put("commentType", "30");
			json.put("categoryDtos", selectReason);
			json.put("reasonDesc", reasonDesc);
			
			// The body goes out as a JSON string; the reply is handled by the submitComment branch
			// of onProcessSuccessResult.
			sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.submitComment, json.toString());
		} catch (JSONException e) {
			// If building the JSON fails, nothing is sent and no message is shown, so the user
			// stays on the form.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 收集选择的原因
	 * @return
	 */
	private JSONArray collectSelectedReasons(){
		LinearLayout linearLayout = (LinearLayout)findViewById(AppResources.IdRes.reason_view);
		int childCount = linearLayout.getChildCount();
		JSONArray reasonDtos = new JSONArray();
		for(int index= 0;index<childCount;index++){
			View childView = linearLayout.getChildAt(index);
			// Each row inflated from reason_check holds one checkbox with this id.
			CheckBox box = (CheckBox)childView.findViewById(AppResources.IdRes.reason_check);
			if(box.isChecked()){
				Object data = box.getTag();
				// Rows whose tag is not a ReasonVo are skipped; each ticked VO becomes an object
				// with categoryCode and name.
				if(data != null && data instanceof ReasonVo){
					ReasonVo vo =(ReasonVo)data;
					JSONObject json = new JSONObject();
					try {
						json.put("categoryCode", vo.categoryCode);
						json.put("name", vo.name);
						reasonDtos.put(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return reasonDtos;
	}
}
