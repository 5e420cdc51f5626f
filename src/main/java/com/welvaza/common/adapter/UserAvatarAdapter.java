/*
 * Shows the home screen's row of private-message contact avatars, at most maxCount (eight) cells.
 * When there are at least eight contacts, the last cell shows a "more" button in place of an
 * avatar. Tapping it fires an intent carrying the whole contact list. Tapping any other avatar
 * opens a text conversation with that contact through an implicit intent action. The cell's
 * position, stored as a tag on the avatar view, links the tap to its contact.
 */
package com.welvaza.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.R;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.im.model.ContactInfo;

import java.util.ArrayList;

/**
 * 
 * 首页 ：私信 头像列表
 * 
 */
public class UserAvatarAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<ContactInfo> contacts;
	private int maxCount = 0;

	/**
	 * 构造函数
	 */
	public UserAvatarAdapter(Context context, ArrayList<ContactInfo> contacts) {
		this.context = context;
		this.contacts = contacts;
		inflater = LayoutInflater.from(context);
		ScreenUtils.init(context);
		int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.x64);
		int gap = context.getResources().getDimensionPixelSize(R.dimen.x10);
		int allWidth = ScreenUtils.screenWidth;
		int padding = context.getResources().getDimensionPixelSize(R.dimen.x24);

		int lrPadding = context.getResources().getDimensionPixelSize(R.dimen.x16);
		int topPadding = context.getResources().getDimensionPixelSize(R.dimen.x10);
		// The cap is fixed at eight whatever the screen width.
		maxCount = 8;

	}

	/**
	 * 获取数量
	 */
	@Override
	public int getCount() {
		if (contacts != null) {
			// The count is the smaller of the list size and the cap: 5 contacts give 5 cells, 12
			// give 8.
			return contacts.size() < maxCount ? contacts.size() : maxCount;
		} else {
			return 0;
		}
	}

	/**
	 * 获取条目
	 */
	@Override
	public Object getItem(int position) {
		// getItem is not limited by the cap and returns any index the list holds.
		if (contacts != null) {
			return contacts.get(position);
		} else
			return null;
	}

	/**
	 * 获取条目ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取条目view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call; convertView is never reused.
		convertView = inflater.inflate(R.layout.user_img_small_item, parent, false);
		UhomeHeaderImageView headItemView = (UhomeHeaderImageView) convertView.findViewById(R.id.useritem_img);
		// Outside this guard the cell is returned without an image or click handler.
		if (contacts != null && position >= 0 && contacts.size() > position && position < maxCount) {
			headItemView.setTag(R.id.useritem_img, position);
			headItemView.setOnClickListener(itemClickListener);
			// The last slot is reached only with at least eight contacts; with exactly eight, the
			// eighth contact's avatar is replaced by the "more" button.
			if (position == maxCount - 1) {
				headItemView.setImageResource(R.drawable.more_people_btn);
			} else {
				ImageLoader.loadImageFade(context, headItemView, "" + contacts.get(position).getAvatarUrl(), R.drawable.headportrait_default_84x84);
			}
		}
		return convertView;
	}

	/*
	 * 用户头像点击
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		/**
		 * 点击事件监听
		 */
		@Override
		public void onClick(View view) {

			int tag = (Integer) view.getTag(R.id.useritem_img);
			Intent intent = new Intent();
			if (tag == maxCount - 1) {
				// 查看所有联系人
				intent.setAction("com.hdwy.uhome.action.WILL_USER_LIST");
				Bundle bundle = new Bundle();
				// The whole list is sent, including contacts beyond the eight shown.
				bundle.putSerializable("userList", contacts);
				intent.putExtras(bundle);
			} else {
				// 点击私信
				intent.setAction("com.hdwy.uhome.action.TEXT_CONVERSATION");
				// Both ids are parsed as integers, so a non-numeric id throws
				// NumberFormatException.
				int userID = Integer.valueOf(UserInfoPreferences.getInstance().getUserInfo().userId).intValue();
				int contactID = Integer.valueOf(contacts.get(tag).getContactID()).intValue();
				// Tapping one's own avatar starts nothing.
				if (userID == contactID)
					return;
				// The smaller id always goes first, so both users get the same key: user 42 and
				// contact 7 give "7|42|1".
				if (userID < contactID)
					intent.putExtra("extra_data1", userID + "|" + contactID + "|1");
				else
					intent.putExtra("extra_data1", contactID + "|" + userID + "|1");
				// The conversation title is the contact's nickname.
				intent.putExtra("common_title", contacts.get(tag).getNickname());
			}
			context.startActivity(intent);
		}
	};

}
