/*
 * Wires one inflated keyboard layout to the edit field that receives its clicks. It writes the app
 * label plus a fixed suffix into the tips view, makes the field the click listener for the fixed
 * function buttons, and gathers the character keys into an ordered list. The list holds 10 keys
 * for any layout, 26 for the letter layout and 32 for the symbol layout. Its order follows the ids
 * key_1, key_2 and so on, and the field relies on that order when it rewrites labels by index.
 */
package com.framework.safe.keyboard;

import android.view.View;
import android.widget.TextView;

import com.framework.safe.R;

import java.util.ArrayList;
import java.util.List;

public class KeyboardViewBinder {

	// 收集键盘中TextView的引用
	public static List<TextView> collectKeys(
			SafeKeyboardEditText safeKeyBoardEditText,
			View layout, int layoutID) {
		// The application's label resource is turned into text so the tips line names the host
		// app.
		int label = safeKeyBoardEditText.getContext().getApplicationInfo().labelRes;
		String appName = safeKeyBoardEditText.getContext().getResources().getString(label);
		((TextView) layout.findViewById(R.id.tips_tv))
				.setText(appName + "安全键盘");
		List<TextView> btnList = new ArrayList<TextView>();
		// btn_1 to btn_4 are looked up in every layout passed here and are not null-checked, so
		// each layout must contain them.
		View view = layout.findViewById(R.id.btn_1);
		view.setOnClickListener(safeKeyBoardEditText);

		view = layout.findViewById(R.id.btn_2);
		view.setOnClickListener(safeKeyBoardEditText);

		view = layout.findViewById(R.id.btn_3);
		view.setOnClickListener(safeKeyBoardEditText);

		view = layout.findViewById(R.id.btn_4);
		view.setOnClickListener(safeKeyBoardEditText);

		btnList.add((TextView) layout.findViewById(R.id.key_1));
		btnList.add((TextView) layout.findViewById(R.id.key_2));
		btnList.add((TextView) layout.findViewById(R.id.key_3));
		btnList.add((TextView) layout.findViewById(R.id.key_4));
		btnList.add((TextView) layout.findViewById(R.id.key_5));
		btnList.add((TextView) layout.findViewById(R.id.key_6));
		btnList.add((TextView) layout.findViewById(R.id.key_7));
		btnList.add((TextView) layout.findViewById(R.id.key_8));
		btnList.add((TextView) layout.findViewById(R.id.key_9));
		btnList.add((TextView) layout.findViewById(R.id.key_10));
		// Letter and symbol layouts add keys 11 to 26. The symbol layout alone goes on to 32, so
		// the letter page yields 26 keys and the number page 10.
		if (layoutID == R.layout.keyboard_letter_view
				|| layoutID == R.layout.keyboard_symbol_view) {
			btnList.add((TextView) layout.findViewById(R.id.key_11));
			btnList.add((TextView) layout.findViewById(R.id.key_12));
			btnList.add((TextView) layout.findViewById(R.id.key_13));
			btnList.add((TextView) layout.findViewById(R.id.key_14));
			btnList.add((TextView) layout.findViewById(R.id.key_15));
			btnList.add((TextView) layout.findViewById(R.id.key_16));
			btnList.add((TextView) layout.findViewById(R.id.key_17));
			btnList.add((TextView) layout.findViewById(R.id.key_18));
			btnList.add((TextView) layout.findViewById(R.id.key_19));
			btnList.add((TextView) layout.findViewById(R.id.key_20));
			btnList.add((TextView) layout.findViewById(R.id.key_21));
			btnList.add((TextView) layout.findViewById(R.id.key_22));
			btnList.add((TextView) layout.findViewById(R.id.key_23));
			btnList.add((TextView) layout.findViewById(R.id.key_24));
			btnList.add((TextView) layout.findViewById(R.id.key_25));
			btnList.add((TextView) layout.findViewById(R.id.key_26));
			if (layoutID == R.layout.keyboard_symbol_view) {
				btnList.add((TextView) layout.findViewById(R.id.key_27));
				btnList.add((TextView) layout.findViewById(R.id.key_28));
				btnList.add((TextView) layout.findViewById(R.id.key_29));
				btnList.add((TextView) layout.findViewById(R.id.key_30));
				btnList.add((TextView) layout.findViewById(R.id.key_31));
				btnList.add((TextView) layout.findViewById(R.id.key_32));

			} else {
				// btn_5 is bound only for the letter layout.
				view = layout.findViewById(R.id.btn_5);
				view.setOnClickListener(safeKeyBoardEditText);
			}
		}

		// Character keys send their clicks to the same listener as the function buttons. The field
		// tells them apart by view tag.
		for (View btn : btnList) {
			btn.setOnClickListener(safeKeyBoardEditText);
		}

		return btnList;
	}

}
