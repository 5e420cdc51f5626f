/*
 * Trims a field's text as the user types so it stays a decimal with at most integerDigits digits
 * before the point and decimalDigits after it. Only afterTextChanged acts, fixing one problem per
 * call. Each edit it makes fires the watcher again, so any remaining problem is handled on the
 * next pass.
 */
package com.welvaza.model.business.rentsale.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 限制输入为正小数：整数位与小数位都不超过给定位数，多出的输入被删去
 */
public class PositiveDecimalTextWatcher implements TextWatcher {

    private final int integerDigits;
    private final int decimalDigits;

    public PositiveDecimalTextWatcher(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // ".5" becomes "0.5"; the return follows because the insert has already re-run these
        // checks on the new text.
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        int point = text.indexOf('.');
        if (point >= 0 && text.indexOf('.', point + 1) >= 0) {
            s.delete(text.length() - 1, text.length());
        } else if (point >= 0 && text.length() - point - 1 > decimalDigits) {
            // With two decimal places, "12.345" has three digits after the point at index 2, so
            // delete(5, 6) leaves "12.34".
            s.delete(point + 1 + decimalDigits, text.length());
        } else if ((point >= 0 ? point : text.length()) > integerDigits) {
            int end = point >= 0 ? point : text.length();
            // With six integer digits, "1234567.5" has its point at 7, so delete(6, 7) leaves
            // "123456.5".
            s.delete(integerDigits, end);
        }
    }
}
