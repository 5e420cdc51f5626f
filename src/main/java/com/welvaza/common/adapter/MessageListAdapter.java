/*
 * Base ListView adapter for chat messages. Each row's view type is its message's typeEnum value.
 * getView returns null here, so subclasses override it and call one of the protected builders.
 * Each builder inflates its layout when there is no recycled view, stores a new holder in the
 * view's tag and then binds the message. A recycled view reuses the holder from its tag.
 */
package com.welvaza.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaza.common.AppResources;
import com.welvaza.common.adapter.chat.BusinessLeftHolder;
import com.welvaza.common.adapter.chat.BusinessRightHolder;
import com.welvaza.common.adapter.chat.FriendMessageHolder;
import com.welvaza.common.adapter.chat.MineMessageHolder;
import com.welvaza.common.adapter.chat.NoticeMessageHolder;
import com.welvaza.model.must.message.model.MessageInfo;

import java.util.List;

/**
 * 会话消息列表Adapter基类
 *
 */
public abstract class MessageListAdapter extends BaseAdapter {

	protected Context context;
	protected List<MessageInfo> messages;
	protected LayoutInflater inflater = null;
	/**
	 * Passed to every holder except NoticeMessageHolder, so notice rows get no click callback from
	 * this adapter.
	 */
	protected MessageClickListener clickListener;


	public MessageListAdapter(Context context, List<MessageInfo> objects, MessageClickListener listener) {
		this.context = context;
		this.messages = objects;
		this.clickListener = listener;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (messages == null) {
			return 0;
		} else {
			return messages.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires getItemViewType to return values from 0 to this count minus one, so
		// every typeEnum value must be below 10.
		return 10;
	}

	public MessageInfo getMessage(int position) {
		if (messages == null) {
			return null;
		}
		return messages.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// With no list, type 0 is reported.
		if (messages == null) {
			return 0;
		}
		// The ListView only hands back recycled views of this same type. A subclass should
		// therefore map each type to exactly one builder below.
		return messages.get(position).typeEnum.value();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Subclasses override this; ListView cannot use a null row view.
		return null;
	}

	/**获取朋友自己消息布局*/
	protected View getFriendView(View convertView, MessageInfo info){
		FriendMessageHolder friendMessageHolder=null;
		if (convertView == null) {
			// Inflated with no parent, so the root's layout_ attributes from the XML are not
			// applied.
			convertView = inflater.inflate(AppResources.Layout.im_message_friend_item, null);
			friendMessageHolder = new FriendMessageHolder(context,convertView,clickListener);
			convertView.setTag(friendMessageHolder);
		} else {
			// The holder is read from the tag only when it matches this builder's holder class.
			// This relies on the view-type mapping so the recycled view was built by the same
			// method.
			if (convertView.getTag() instanceof FriendMessageHolder) {
				friendMessageHolder = (FriendMessageHolder) convertView.getTag();
			}
		}
		friendMessageHolder.bind(info);
		return convertView;
	}

	/**我发出去的消息*/
	protected View getMineView(View convertView, MessageInfo info) {
		MineMessageHolder mineMessageHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResources.Layout.im_message_mine_item, null);
			mineMessageHolder = new MineMessageHolder(context,convertView,clickListener);
			convertView.setTag(mineMessageHolder);
		} else {
			if (convertView.getTag() instanceof MineMessageHolder) {
				mineMessageHolder = (MineMessageHolder) convertView.getTag();
			}
		}
		mineMessageHolder.bind(info);
		return convertView;
	}

	/**提示消息布局*/
	protected View getNoticeView(View convertView, MessageInfo info) {
		NoticeMessageHolder noticeMessageHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResources.Layout.im_message_notic_item, null);
			// Built from the view alone, without context or click listener.
			noticeMessageHolder = new NoticeMessageHolder(convertView);
			convertView.setTag(noticeMessageHolder);
		} else {
			if (convertView.getTag() instanceof NoticeMessageHolder) {
				noticeMessageHolder = (NoticeMessageHolder) convertView.getTag();
			}
		}
		noticeMessageHolder.bind(info);
		return convertView;
	}

	/***得到商家的右侧布局*/
	protected View getBusinessRightView(View convertView, MessageInfo info){
		BusinessRightHolder businessRightMessageHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResources.Layout.business_service_item_right, null);
			businessRightMessageHolder = new BusinessRightHolder(context,convertView,clickListener);
			convertView.setTag(businessRightMessageHolder);
		} else {
			// The recycled view must come from this method for the tag to be a
			// BusinessRightHolder.
			if (convertView.getTag() instanceof BusinessRightHolder) {
				businessRightMessageHolder = (BusinessRightHolder) convertView.getTag();
			}
		}
		businessRightMessageHolder.bind(info);
		return convertView;
	}

	/**得到商家的左部布局*/
	protected View getBusinessLeftView(View convertView, MessageInfo info){
		BusinessLeftHolder businessLeftHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(AppResources.Layout.business_service_item_left, null);
			businessLeftHolder = new BusinessLeftHolder(context,convertView,clickListener);
			convertView.setTag(businessLeftHolder);
		} else {
			// The recycled view must come from this method for the tag to be a BusinessLeftHolder.
			if (convertView.getTag() instanceof BusinessLeftHolder) {
				businessLeftHolder = (BusinessLeftHolder) convertView.getTag();
			}
		}
		businessLeftHolder.bind(info);
		return convertView;
	}

}
