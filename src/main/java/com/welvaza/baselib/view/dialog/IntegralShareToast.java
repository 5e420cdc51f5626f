/*
 * Builds a centred Toast from the integral_share_dialog layout with a business message and an
 * optional second line. TextUtils.isEmpty treats both null and "" as absent: then the second line
 * is removed and the business text turns white. Otherwise the second line shows integralDesc. No
 * duration is set, so the Toast keeps its default.
 */
package com.welvaza.baselib.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaza.baselib.R;

/**
 * Description: 积分分享成功提示.
 */
public class IntegralShareToast extends Toast {

    public IntegralShareToast(Context context, String busiDesc, String integralDesc) {
        super(context);
        View mToastView = LayoutInflater.from(context)
                .inflate(R.layout.integral_share_dialog, null);
        TextView mBusiTv = (TextView) mToastView.findViewById(R.id.integral_busin);
        TextView mIntegralDesc = (TextView) mToastView.findViewById(R.id.integral_info);
        mBusiTv.setText(busiDesc);
        // 是否显示积分
        if (TextUtils.isEmpty(integralDesc)) {
            mIntegralDesc.setVisibility(View.GONE);
            mBusiTv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            mIntegralDesc.setText(integralDesc);
            mIntegralDesc.setVisibility(View.VISIBLE);
        }

        setView(mToastView);
        setGravity(Gravity.CENTER, 0, 0);
    }
}
