/*
 * Shows a phone-verification failure notice built from string resource ids, with a negative and a
 * positive button. onCreate inflates the layout and setupViews binds text and click handling. Taps
 * reach a ButtonClickListener registered through setListener; until one is set, the buttons do
 * nothing.
 */
package com.welvaza.must.bchapprove.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvaza.must.R;

/**
 * 手机核验失败
 *
 */
public class PhoneVerifyFailDialog extends Dialog  implements View.OnClickListener{
    private int negativeTextRes;
    private int positiveTextRes;
    private int titleRes;
    /**
     * A zero title or content id hides that view instead of setting its text.
     */
    private int contentRes;

    private Context context;

    private ButtonClickListener listener;

    public PhoneVerifyFailDialog(Context context, int negativeTextRes,
                                 int positiveTextRes, int titleRes, int contentRes) {
        super(context, R.style.customDialog);
        this.context = context;
        this.negativeTextRes = negativeTextRes;
        this.positiveTextRes = positiveTextRes;
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_verfy_fail_dialog);
        setupViews();
    }

    private void setupViews() {
        if (titleRes != 0) {
            ((TextView)findViewById(R.id.title)).setText(titleRes);
        }
        else {
            findViewById(R.id.title).setVisibility(View.GONE);
        }

        if (contentRes != 0) {
            ((TextView)findViewById(R.id.content)).setText(contentRes);
        }
        else {
            findViewById(R.id.content).setVisibility(View.GONE);
        }

        ((TextView)findViewById(R.id.negative)).setText(negativeTextRes);
        ((TextView)findViewById(R.id.positive)).setText(positiveTextRes);

        // Both buttons route to this dialog's onClick, which tells them apart by view id.
        TextView negativeTextView = (TextView)findViewById(R.id.negative);
        TextView positiveTextView = (TextView)findViewById(R.id.positive);

        negativeTextView.setOnClickListener(this);
        positiveTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, taps are ignored; onClick never dismisses the dialog
        // itself.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (R.id.negative == id) {
            listener.onNegativeClick();
        }
        else if (R.id.positive == id) {
            listener.onPositiveClick();
        }
    }

    /**
     * Can be called before or after the dialog is shown, since onClick reads the field at tap
     * time.
     */
    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per button view id.
     */
    public interface ButtonClickListener {
        void onNegativeClick();
        void onPositiveClick();
    }
}
