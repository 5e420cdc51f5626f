/*
 * Horizontal row that works as one option in a radio-like group: a pay-type label, a price input,
 * a unit label and a check icon. Giving the price input focus checks the row and notifies the
 * registered listener. Unchecking clears the typed price and switches the texts to the other
 * colour. The owner reads the value with getPrice and moves the selection by calling setCheck on
 * each row.
 */
package com.welvaza.business.module.rentsale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.app.AppResources;
import com.welvaza.model.business.rentsale.util.PositiveDecimalTextWatcher;

public class PriceRadioEditView extends LinearLayout {

    private TextView payTypeView;
    private EditText priceEdit;
    private TextView unitView;
    private ImageView checkButton;

    private boolean checked = false;

    public PriceRadioEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PriceRadioEditView(Context context) {
        this(context, null);
    }

    public PriceRadioEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //布局文件
    private void initView(Context context) {
        this.setOrientation(HORIZONTAL);
        // Merges the layout into this row. The four ids looked up below are resolved in it, and
        // later calls on these fields use them directly.
        inflate(context, AppResources.layout.merge_price_radio_edit, this);
        payTypeView = findViewById(AppResources.id.pay_type);
        priceEdit = findViewById(AppResources.id.price);
        // Filters what is typed into the price input with the watcher built from 6 and 2.
        priceEdit.addTextChangedListener(new PositiveDecimalTextWatcher(6, 2));
        unitView = findViewById(AppResources.id.unit);
        checkButton = findViewById(AppResources.id.check_button);
        // Only gaining focus acts; losing focus leaves the checked state unchanged.
        priceEdit.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            setCheck(true);
            if (focusListener != null) {
                focusListener.focusGet();
            }
        }
    }

    /**
     * first goes to the pay_type text and second to the unit text.
     */
    public void setUnits(String first, String second) {
        payTypeView.setText(first);
        unitView.setText(second);
    }

    /**
     * Returns the raw typed text, which is "" after the row has been unchecked.
     */
    public String getPrice() {
        return priceEdit.getText().toString();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Checking requests focus on the input. If the input did not already hold focus, that runs
     * onFocusChanged, which calls setCheck(true) again and notifies focusListener, so the listener
     * can also fire when checking from code.
     */
    public void setCheck(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
        }
        if (this.checked) {
            priceEdit.requestFocus();
            checkButton.setImageResource(AppResources.drawable.icon_select_p);
            payTypeView.setTextColor(getResources().getColor(AppResources.color.gray1));
            priceEdit.setTextColor(getResources().getColor(AppResources.color.gray1));
        } else {
            // The price is erased, so a deselected row always reports an empty price.
            priceEdit.clearFocus();
            priceEdit.setText("");
            checkButton.setImageResource(AppResources.drawable.icon_select_n);
            payTypeView.setTextColor(getResources().getColor(AppResources.color.gray5));
            priceEdit.setTextColor(getResources().getColor(AppResources.color.gray5));
        }
    }

    public ImageView getCheckButton() {
        return this.checkButton;
    }

    public EditText getPriceEdit() {
        return this.priceEdit;
    }

    private OnFocusGetListener focusListener;

    public interface OnFocusGetListener {
        void focusGet();
    }

    /**
     * The listener is called from onFocusChanged each time the price input gains focus.
     */
    public void setEditTextClickListener(OnFocusGetListener listener) {
        this.focusListener = listener;
    }
}
