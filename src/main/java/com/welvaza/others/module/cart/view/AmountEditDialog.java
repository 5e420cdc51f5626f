/*
 * A dialog for typing a cart quantity, seeded from the text of the caller's number view, with
 * minus and plus buttons that step the typed value. On confirm it stores the change from the
 * starting value on that view under IdRes.cart_update_num and passes the view to the callback,
 * which does the actual update; cancel only dismisses.
 */
package com.welvaza.others.module.cart.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.baselib.callback.ValueCallback;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.others.AppResources.IdRes;
import com.welvaza.others.AppResources.LayoutRes;

public class AmountEditDialog extends AlertDialog implements View.OnClickListener {

	TextView sourceView;
	EditText amountEdit;
	/**
	 * Quantity parsed from sourceView when the views are set up; the confirmed delta is measured
	 * against it.
	 */
	int amount;
	ValueCallback callback;

	public AmountEditDialog(Context context,TextView view,ValueCallback callback) {
		super(context);
		sourceView = view;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.cart_item_amount_dialog);
		// AlertDialog can keep the soft keyboard from serving custom content; clearing this flag
		// lets amountEdit bring it up.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
		setupViews();
	}

	private void setupViews() {
		amountEdit = (EditText) findViewById(IdRes.amount_edit);
		amount = Integer.valueOf(sourceView.getText().toString());
		amountEdit.setText(Integer.toString(amount));
		amountEdit.setSelection(amountEdit.getText().length());
			
		((ImageView) findViewById(IdRes.amount_minus)).setOnClickListener(this);
		((ImageView) findViewById(IdRes.amount_add)).setOnClickListener(this);
		((TextView) findViewById(IdRes.ok)).setOnClickListener(this);
		((TextView) findViewById(IdRes.cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.amount_minus) {
			
			// An empty field counts as 0, and minus only steps down while the value is above 1, so
			// it never takes the value below 1.
			int value = amountEdit.length() == 0 ? 0 : Integer.parseInt(amountEdit.getText().toString());
			if (value>1) {
				amountEdit.setText(Integer.toString(value-1));
				amountEdit.setSelection(amountEdit.getText().length());
			}
		} else if (v.getId() == IdRes.amount_add) {
			
			int value = amountEdit.length() == 0 ? 0 : Integer.parseInt(amountEdit.getText().toString());
			amountEdit.setText(Integer.toString(value+1));
			amountEdit.setSelection(amountEdit.getText().length());
		} else if (v.getId() == IdRes.cancel) {
			
			dismiss();
		} else if (v.getId() == IdRes.ok) {
			
			int value = amountEdit.length() == 0 ? 0 : Integer.parseInt(amountEdit.getText().toString());
			//点击确定数量不能设置成0
			if (value>0) {
				// A delta is stored, not the total: starting at 3 and confirming 5 stores 2, which
				// updateItem adds to the model count.
				sourceView.setTag(IdRes.cart_update_num, value - amount);
				callback.onValue(sourceView);
				dismiss();
			}else{
				ToastUtils.showToast("购买数量不能小于0");
			}
		} 

	}

}
