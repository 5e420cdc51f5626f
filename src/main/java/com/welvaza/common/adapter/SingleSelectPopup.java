/*
 * Shows a full-screen popup listing ViewDataInfo items through ViewDataAdapter. Tapping a row
 * clears every item's isChecked flag and sends the tapped item's name and id to the PairCallback.
 * It then marks only that item checked, refreshes the list and closes the popup. The left button
 * closes it without reporting anything. The flags are written into the caller's list, so the
 * choice stays marked the next time that list is shown.
 */
package com.welvaza.common.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvaza.baselib.callback.PairCallback;
import com.welvaza.common.R;
import com.welvaza.common.view.ViewDataAdapter;
import com.welvaza.model.common.model.ViewDataInfo;

import java.util.ArrayList;

/**
 * 单选 弹窗
 * 
 */
public class SingleSelectPopup extends PopupWindow implements OnClickListener, OnItemClickListener {

	private View contentView;
	private ArrayList<ViewDataInfo> items;
	private PairCallback listener;
	private ViewDataAdapter adapter;

	/**
	 * 构造函数
	 */
	public SingleSelectPopup(Context context, PairCallback listener, ArrayList<ViewDataInfo> items) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the window size comes from setWidth and setHeight.
		this.contentView = inflater.inflate(R.layout.common_page_with_lv, null);
		this.items = items;
		this.listener = listener;
		// setupViews reads items, so the list must be stored before this call.
		setupViews();

		// 设置弹窗的View
		this.setAnimationStyle(R.style.AnimBottom2);
		contentView.setBackgroundColor(context.getResources().getColor(R.color.white));
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xfff8f8f8));

		this.setClippingEnabled(false);
	}

	private void setupViews() {

		// Page：左按钮
		Button leftButton = (Button) contentView.findViewById(R.id.LButton);
		ListView listView = (ListView) contentView.findViewById(R.id.list);

		leftButton.setText(R.string.visitor_num_title);
		leftButton.setVisibility(View.VISIBLE);

		leftButton.setOnClickListener(this);

		// An exception while building the adapter is printed and swallowed, leaving the adapter
		// field null.
		if (items != null && items.size() > 0) {
			try {
				adapter = new ViewDataAdapter(contentView.getContext(), items,
						R.layout.view_single_item, true);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The empty view is attached only when there are no items and none is attached yet.
			if (listView.getEmptyView() == null)
				listView.setEmptyView(contentView.findViewById(R.id.list_empty));
		}

		// The row listener is set even for an empty list, where no row can be tapped.
		listView.setOnItemClickListener(this);
	}

	/**
	 * 按钮监听接口
	 */
	@Override
	public void onClick(View v) {
		// Only the left button is registered with this listener, so any call here closes the
		// popup.
		dismiss();
	}

	/**
	 * 列表点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clearing every flag first leaves exactly one item checked after a selection.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).isChecked = View.GONE;
		}
		// Without a listener, the flags are cleared but nothing is marked, the list is not
		// refreshed and the popup stays open.
		if (listener != null) {
			listener.onResult(
					items.get(position).name, items.get(position).id);
			// The choice is marked after the callback returns, then redrawn before closing.
			items.get(position).isChecked = View.VISIBLE;
			adapter.notifyDataSetChanged();
			dismiss();
		}
	}
}
