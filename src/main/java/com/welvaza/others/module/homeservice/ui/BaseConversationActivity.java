/*
 * Base for chat screens. It binds the title, input and message list views, registers for push
 * events, and derives the peer user and service context from a '|'-separated group id in the
 * intent. Messages load from the local database at start and again after push-triggered server
 * refreshes. Results arrive in onProcessSuccessResult, where the list is rebuilt with time
 * separators wherever more than ten minutes pass between neighbours. Sending fills a shared
 * parameter map, calls the subclass hook showPicTypePicker, posts the map as JSON and appends the
 * returned message.
 */
package com.welvaza.others.module.homeservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.config.MessageTypeEnum;
import com.welvaza.common.adapter.MessageListAdapter;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.im.action.ImActionType;
import com.welvaza.model.must.im.logic.ChatProcessor;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.logic.MessageProcessor;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.others.AppResources;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聊天界面基类
 */

public abstract class BaseConversationActivity extends BaseUploadImagesActivity implements OnClickListener,
		PushEventListener {
	/**
	 * Filled by initData: groupId from the intent, currentUserId from the owner account, and
	 * toUserId as the first group member that is neither the current user nor "1".
	 */
	protected String currentUserId = "", groupId = "", toUserId = "";

	/**
	 * Default type sent with each message unless the third part of the group id supplies one.
	 */
	protected int serviceType = 101800;
	protected String serviceId;
	protected List<MessageInfo> messages = new ArrayList<MessageInfo>();
	protected MessageListAdapter adapter;
	protected ListView messageList;
	protected EditText inputEdit;
	protected Button rightButton, leftButton;
	protected TextView sendView;
	private DateFormat dateFormat;
	/**
	 * Reused across sends: each send overwrites the same keys, and keys a subclass adds stay in
	 * place for later sends.
	 */
	protected HashMap<String,String> sendParams = new HashMap<>();
	protected String conversationTitle;


	@Override
	protected int getLayoutId() {
		return AppResources.LayoutRes.im_conversation;
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		// Registers for push events here; onDestroy removes the listener.
		PushEventListenerManager.addListener(this);

		// The pattern must match the updateTime strings, since the time-separator logic parses
		// them with it; a message whose time fails to parse is left out by showMessages.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		leftButton = (Button) findViewById(AppResources.IdRes.LButton);
		// The title is replaced only by a non-empty extra. Otherwise conversationTitle keeps its current
		// value.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("common_title"))) {
			conversationTitle = getIntent().getStringExtra("common_title");
		}

		leftButton.setText(conversationTitle);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(AppResources.IdRes.RButton);
		inputEdit = (EditText) findViewById(AppResources.IdRes.content_et);
		inputEdit.setHint("");// 去掉默认的hint
		this.sendView = (TextView)findViewById(AppResources.IdRes.send_content);
		sendView.setOnClickListener(this);

		messageList = (ListView) findViewById(AppResources.IdRes.chat_chatroom_listview);
		// The loading dialog is dismissed at the start of onProcessSuccessResult.
		showLoadingRes(true, AppResources.StringRes.creating);
	}

	/**
	 * Called by sendMessage after the parameters are filled and before the JSON is built, so an
	 * implementation can still change sendParams.
	 */
	protected abstract void showPicTypePicker();

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initData() {
		groupId = getIntent().getStringExtra("extra_data1");
		currentUserId = (OwnerProcessor.getInstance().getCurrentUser()).userId;
		// A missing group id closes the screen before anything loads.
		if (TextUtils.isEmpty(groupId)) {
			finish();
			return;
		}
		// The result comes back as LOADING_MESSAGES_DB and is displayed by showMessages.
		sendSilentRequest(ChatProcessor.getInstance(), ImActionType.LOADING_MESSAGES_DB,groupId);//加载数据库中的数据
		//获取对方用户ID
		String[] usersId = groupId.split("\\|");//按分隔符"|"拆分
		// Example: group "1001|2002|101800-55" with current user 1001 skips 1001 and picks 2002 as
		// toUserId; its third part then sets serviceType 101800 and serviceId "55".
		for (String u : usersId) {
			if (!u.equals(currentUserId) && !u.equals("1")) {
				toUserId = u;
				break;
			}
		}
		// Only a three-part id whose last part is not "1" and splits on '-' into exactly two
		// pieces changes the service type; a non-numeric first piece makes Integer.valueOf throw
		// NumberFormatException.
		if (usersId.length == 3 && !"1".equals(usersId[2])) {
			//服务类型
			String[] self = usersId[2].split("-");
					if (self.length == 2) {
						serviceType = Integer.valueOf(self[0]);//类型为业务
						serviceId = self[1];//服务ID
					} 
		}  
	} 
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		PushEventListenerManager.removeListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the intent before initData so the new group id is read; the list is cleared and
		// reloaded from the database.
		setIntent(intent);
		messages.clear();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard when the screen leaves the foreground.
		uploadSelectedImages();
	}

	/**
	 * Hides the keyboard for inputEdit; nothing is uploaded.
	 */
	private void uploadSelectedImages() {
		if (inputEdit != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(inputEdit.getWindowToken(),0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		uploadSelectedImages();
		int id = v.getId();
		if (id == AppResources.IdRes.LButton) {
			finish();
		} else if (id == AppResources.IdRes.send_content) {
			// Empty input is ignored. Text is sent with content type 1, and the field is cleared
			// at once, before the server replies.
			if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
				sendMessage(inputEdit.getText().toString(), 1);
				inputEdit.setText("");
			}
		}
	}

	/**
	 * The separator copies the message's times and is marked by contentType -1 and the time
	 * message type; it is placed just before that message.
	 */
	private void addTimeMessage(MessageInfo msg) {
		MessageInfo timeMsg = new MessageInfo();
		timeMsg.updateTime = msg.updateTime;
		timeMsg.formatTime = msg.formatTime;
		timeMsg.contentType = -1;
		timeMsg.isMine = 1;
		timeMsg.typeEnum = MessageTypeEnum.MESSAGETYPE_TIME;
		messages.add(timeMsg);
	}

	@SuppressWarnings("ConstantConditions")
	protected void showMessages(List<MessageInfo> msgs) {
		if (messages == null || msgs == null || msgs.size() == 0)
			return;
		if (msgs.size() > 0) {
			messages.clear();
			addTimeMessage(msgs.get(0));
			messages.add(msgs.get(0));
		}
		if (msgs.size() > 1) {
			Date lastTime, nextTime;
			for (int i = 1; i < msgs.size(); i++) {
				try {
					lastTime = dateFormat.parse(msgs.get(i - 1).updateTime);
					nextTime = dateFormat.parse(msgs.get(i).updateTime);
					long diff = nextTime.getTime() - lastTime.getTime();
					if (diff / (1000 * 60) > 10) {// 超过10分钟,则显示时间
						addTimeMessage(msgs.get(i));
					}
					messages.add(msgs.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private void appendMessage(MessageInfo msg) {
		if (messages == null || msg == null)
			return;
		try {
			Date lastTime;
			if (messages.size() > 0) {
				// Compares against the last entry already shown; an empty list gets a leading
				// separator and uses the current time as reference.
				lastTime = dateFormat.parse(messages.get(messages.size() - 1).updateTime);
			} else {
				lastTime = new Date();
				addTimeMessage(msg);
			}

			Date nextTime = dateFormat.parse(msg.updateTime);
			long diff = nextTime.getTime() - lastTime.getTime();
			if (diff / (1000 * 60) > 10) {// 超过10分钟,则显示时间
				addTimeMessage(msg);
			}
			messages.add(msg);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			messageList.setSelection(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void sendMessage(String desc,int contentType) {
		try {
			sendParams.put("msgType","0");
			sendParams.put("userId",toUserId);
			sendParams.put("description",desc);
			sendParams.put("type", String.valueOf(serviceType));
			// serviceId falls back to "0" when none was parsed from the group id.
			sendParams.put("serviceId", (!TextUtils.isEmpty(serviceId))?serviceId:"0");
			sendParams.put("from","2");
			sendParams.put("contentType",Integer.toString(contentType));
			sendParams.put("content",desc);
			sendParams.put("groupId",groupId);
            sendParams.put("userType","1");
			//处理选择图片方法
			this.showPicTypePicker();
			
			// The map becomes the JSON string sent as the request body.
			JSONObject json = new JSONObject(sendParams);
			sendRequestSimple(ChatProcessor.getInstance(),
					ImActionType.SEND_MESSAGE, json.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onProcessSuccessResult(IRequest req, IResponse rsp) {
		super.onProcessSuccessResult(req, rsp);
		dismissLoadingDialog();
		int action = req.getActionId();
		// A successful send returns the stored MessageInfo, which is appended without reloading
		// the list.
		if (action == ImActionType.SEND_MESSAGE) {
			if (rsp.getResultCode() == 0) {
				Object respObj = rsp.getResultData();
				if (respObj instanceof MessageInfo) {
					MessageInfo msg = (MessageInfo) respObj;
					appendMessage(msg);
				}
			} else {
				showToast4(rsp.getResultDesc());
			}
		} else if (action == MessageActionType.GET_MESSAGE_LIST) {
			if (rsp.getResultCode() == 0) {//静默查询数据库
				 // After a server refresh, the list is reloaded silently from the database, so
				 // what is displayed comes from local storage.
				 sendSilentRequest(ChatProcessor.getInstance(),
			ImActionType.LOADING_MESSAGES_DB, groupId);
			} else {
				showToast4(rsp.getResultDesc());
			}

		} else if (action == ImActionType.LOADING_MESSAGES_DB) {
			if (rsp.getResultCode() == 0) {
				if (rsp.getResultData() instanceof List<?>) {
					showMessages((List<MessageInfo>) rsp.getResultData());
				}
			} else {
				showToast4(rsp.getResultDesc());
			}
		}
	}

	@Override
	public void onProcessFailResult(IRequest req, IResponse rsp) {
		super.onProcessFailResult(req, rsp);

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onRaised(String eventType, Object eventData) {
		// Only these three push event types trigger a refresh; other event types are ignored.
		if ("101800".equals(eventType) || "100320".equals(eventType) || "100888".equals(eventType)) {
			requestMessageList();
		}
	}

	private void requestMessageList() {
		// The refresh request carries the saved user's province and city.
		UserInfo userDo = UserInfoPreferences.getInstance().getUserInfo();
		Map<String, String> params = new HashMap<String, String>();
		params.put("provinceId", userDo.provinceId);
		params.put("cityId", userDo.cityId);
		sendRequestSimple(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_LIST, params);
	}

	@Override
	protected void onImagesReady(List<String> images) {

	}

	@Override
	protected void onImagesUploadResult(List<String> files, String imageUrls) {

	}

}
