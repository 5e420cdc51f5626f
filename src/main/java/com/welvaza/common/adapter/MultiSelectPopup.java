/*
 * Shows a full-screen popup of ViewDataInfo items with one checkbox each, drawn by
 * MultipleChoiceAdapter. The checked state lives in each item's isChecked field: the adapter
 * writes it as the user taps, and the confirm button reads it back. Confirming joins the checked
 * names and ids into two comma-separated strings and passes them to the PairCallback. The left
 * button only dismisses. setupViews needs the item list and left-button text in their fields
 * before it runs, so the constructor sets them first.
 */
package com.welvaza.common.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvaza.baselib.callback.PairCallback;
import com.welvaza.common.R;
import com.welvaza.model.common.model.ViewDataInfo;

import java.util.List;

/**
 * 
 * 多选 弹窗
 * 
 */
public class MultiSelectPopup extends PopupWindow implements OnClickListener{

	private View contentView;
	
	private PairCallback listener;
	private List<ViewDataInfo> items;
	private String leftButtonText;
	
	/**
	 * 构造函数
	 */
	public MultiSelectPopup(Context context, PairCallback listener, List<ViewDataInfo> items, String leftButtonText) {
		super(context);
		
		this.items = items;
		this.leftButtonText = leftButtonText;
		// The view is inflated with no parent, so its root layout params are ignored; the window
		// size comes from setWidth and setHeight below.
		contentView = LayoutInflater.from(context).inflate(R.layout.common_page_with_lv, null);
		contentView.setBackgroundColor(context.getResources().getColor(R.color.white));
		this.listener = listener;
		
		setupViews();
		
		// 设置弹窗的View
		this.setAnimationStyle(R.style.AnimBottom2);
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xfff8f8f8));

		// Turning clipping off lets the full-screen window extend past the screen's edges, for
		// example under the status bar.
		this.setClippingEnabled(false);
	}
	

	private void setupViews() {
		
		// Page：左按钮 右按钮
		Button leftButton = (Button) contentView.findViewById(R.id.LButton);
		Button rightButton = (Button) contentView.findViewById(R.id.RButton);
		ListView listView = (ListView) contentView.findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setVerticalScrollBarEnabled(false);
		// An empty view is attached only if the layout has none yet.
		if(listView.getEmptyView() == null)
			listView.setEmptyView(contentView.findViewById(R.id.list_empty));

		// A null or empty caption falls back to the default string resource.
		if(leftButtonText != null && !TextUtils.isEmpty(leftButtonText)){
			leftButton.setText(leftButtonText);
		}else{
			leftButton.setText(R.string.mooncard_place_choose);
		}
		rightButton.setText(R.string.ok);
		rightButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		
		// A non-empty list shows the list container and hides the refresh placeholder; an empty or
		// null list does the reverse. An exception during adapter setup is printed and swallowed,
		// leaving the views already toggled.
		if(items != null && items.size() > 0) {
			try{
				contentView.findViewById(R.id.refresh_empty).setVisibility(View.GONE);
				contentView.findViewById(R.id.fragment_bg).setVisibility(View.VISIBLE);
				// The adapter gets this same list, so the flags it writes are the ones onClick
				// reads.
				MultipleChoiceAdapter adapter = new MultipleChoiceAdapter(contentView.getContext(), items, null);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else {
			contentView.findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.fragment_bg).setVisibility(View.GONE);
		}
	}

	
	/**
	 * 按钮监听接口
	 */
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if(vid == R.id.LButton){
			MultiSelectPopup.this.dismiss();
		}else if(vid == R.id.RButton){
			// With a null or empty list the callback is never called; the popup just closes.
			if(items != null && items.size() > 0){
				StringBuilder nameBuilder = new StringBuilder();
				StringBuilder idBuilder = new StringBuilder();
				for(int i = 0; i < items.size(); i++){
					// An item counts as chosen when isChecked equals View.VISIBLE, the value the
					// adapter stores for a ticked box.
					if(items.get(i).isChecked == View.VISIBLE){
						nameBuilder.append(items.get(i).name + ",");
						idBuilder.append(items.get(i).id + ",");
					}
				}
				// If nothing is checked, the callback gets null for both values rather than empty
				// strings.
				if(nameBuilder.toString().equals("")){
					listener.onResult(null, null);
				}else{
					// The trailing comma is cut from each string: checking "A" (id 1) and "C" (id
					// 3) yields "A,C" and "1,3".
					listener.onResult(nameBuilder.toString().substring(0, nameBuilder.toString().length() - 1), idBuilder.toString().substring(0, idBuilder.toString().length() - 1));
				}
			}
			MultiSelectPopup.this.dismiss();
		}
	}
}
