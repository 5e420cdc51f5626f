/*
 * Shows the user's monthly-card payment history as a list. restoreState shows a loading dialog and
 * sends one history request. The response's records are appended to histories and a fresh adapter
 * is set on the list. Each row shows the car number, the amount with a yuan suffix, and a
 * shortened pay time.
 */
package com.welvaza.pay.moudle.mooncard.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.mooncard.http.MoonCardHttpProcessor;
import com.welvaza.pay.moudle.mooncard.model.MoonCardHistory;
import com.welvaza.pay.moudle.mooncard.request.ParkingRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoonCardHistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in restoreState before the request is sent, so addAll in the response handler always
     * has a list to add to.
     */
    private ArrayList<MoonCardHistory> histories;
    private ListView historyListView;

    @Override
    protected int getLayoutId() {
        return R2.layout.common_page_with_lv;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button btn = (Button) findViewById(R2.id.LButton);
        btn.setOnClickListener(this);
        btn.setText(R2.string.mooncard_history);
        findViewById(R2.id.bg).setBackgroundResource(R2.drawable.white);
        historyListView = (ListView) findViewById(R2.id.list);
        // A one-pixel divider footer draws a line under the last row.
        View v = new View(this);
        v.setBackgroundResource(R2.drawable.divider_color_l);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        v.setLayoutParams(params);
        historyListView.addFooterView(v);
        histories = new ArrayList<MoonCardHistory>();
        showLoadingRes(true, R2.string.loading);
        showLoadingDialog();
        requestHistory();
    }

    /**
     * 请求月卡缴费历史纪录
     */
    private void requestHistory() {
        // Both time parameters are sent empty, and nothing in this screen ever requests a further
        // page.
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestTime", "");
        params.put("moreTime", "");
        sendRequestSimple(MoonCardHttpProcessor.getInstance(), ParkingRequest.ACTION_PAY_LOG_LIST, params);
    }

    @Override
    public void onClick(View v) {
        // Only the left button has this listener, so every click closes the screen.
        finish();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        dismissLoadingDialog();
        if (response.getResultCode() == 0) {
            if (request.getActionId() == ParkingRequest.ACTION_PAY_LOG_LIST) {
                if (response.getResultData() != null) {
                    // Unchecked cast: the result for ACTION_PAYMENT_LOG_LIST must be an ArrayList
                    // of MoonCardHistory.
                    ArrayList<MoonCardHistory> data = (ArrayList<MoonCardHistory>) response.getResultData();
                    histories.addAll(data);
                    historyListView.setAdapter(new MoonCardHistoryAdapter(this, histories, R2.layout.mooncard_history_item));
                }
            }
        } else {
            showToast4(response.getResultDesc());
        }
        // The empty view is attached only after the first response, success or failure, so the
        // empty placeholder does not flash while loading.
        if (historyListView.getEmptyView() == null) {
            historyListView.setEmptyView(findViewById(R2.id.list_empty));
        }
    }

    class MoonCardHistoryAdapter extends CommonListAdapter<MoonCardHistory> {

        public MoonCardHistoryAdapter(Context ctx, List<MoonCardHistory> data, int layoutId) {
            super(ctx, data, layoutId);
        }

        @Override
        public void bindView(ViewHolder holder, MoonCardHistory item) {
            holder.setText(R2.id.name, item.carNumber);
            holder.setText(R2.id.price, item.totalPrice + "元");
            // Values longer than 3 characters lose their last three, so a 19-character value shows
            // its first 16. Null or shorter values are shown unchanged.
            if (item.payDateTime != null && !TextUtils.isEmpty(item.payDateTime) && item.payDateTime.length() > 3) {
                holder.setText(R2.id.date, item.payDateTime.substring(0, item.payDateTime.length() - 3));
            } else {
                holder.setText(R2.id.date, item.payDateTime);
            }
        }

    }
}
