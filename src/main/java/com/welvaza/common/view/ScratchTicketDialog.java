/*
 * Shows the result of a scratch card for a prize entity. With a prize, it writes the prize name
 * and a win label and wires a button that opens the winning-record list. Without one, only the
 * close button works, and the layout's default text stays. Touches outside the dialog do not close
 * it.
 */
package com.welvaza.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvaza.common.AppResources;
import com.welvaza.model.common.model.RedPacketEntity;

/**
 * 刮刮卡展示页面
 *
 */
public class ScratchTicketDialog extends Dialog implements View.OnClickListener {


    // 奖品名称
    private TextView nameView;

    // 奖品级别
    private TextView typeView;


    private Context context;
    private RedPacketEntity redPacket;

    public ScratchTicketDialog(Context context, RedPacketEntity redPacket) {
        super(context, AppResources.Style.CustomDialog);
        this.context = context;
        this.redPacket = redPacket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.scratch_tickets_dialog);
        // Both views are looked up before initViews, because updateResult writes to them.
        nameView = (TextView) findViewById(AppResources.Id.lottery_name);
        typeView = (TextView) findViewById(AppResources.Id.lottery_type);
        initViews();
    }

    private void initViews() {
        findViewById(AppResources.Id.btn_close).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        // With no prize, btn_go gets no listener, so tapping it does nothing.
        if (redPacket == null) {
            updateResult(false, "");
        } else {
            findViewById(AppResources.Id.btn_go).setOnClickListener(this);
            ((TextView) findViewById(AppResources.Id.btn_go)).setText(context.getResources().getString(AppResources.StringRes.active_turn));
            updateResult(true, redPacket.prizeName);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.btn_close) {
            dismiss();
        } else if (id == AppResources.Id.btn_go) {
            // 跳转到中奖纪录页面
            Intent intent = new Intent("com.hdwy.uhome.action.WINNING_RECORD_LIST");
            // The implicit action picks the winning-record screen; the dialog closes after the
            // start.
            context.startActivity(intent);
            dismiss();
        }
    }


    /**
     * With true, sets the win label and shows the prize name. With false, the texts are left as
     * they are. The level text is made bold in both cases.
     */
    private void updateResult(boolean isIntegral, String msg) {
        if (isIntegral) {
            typeView.setText(context.getString(AppResources.StringRes.win_prize));
            nameView.setText(msg);
            nameView.setVisibility(View.VISIBLE);
        }
        typeView.getPaint().setFakeBoldText(true);
    }
}
