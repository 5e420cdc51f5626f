/*
 * Shows the detail of one payment: a non-selectable header shows the amount, date, address and
 * method passed in by the list screen, and the rows below come from a detail request for that
 * payment. initViews must run before loadRecordDetails, because it copies houseId, paySerialNbr,
 * custId and custType from the intent into the fields the request body is built from. A pull-down
 * refresh clears the rows and sends the same request again, and the success handler refills the
 * shared records list with a new adapter.
 */
package com.welvaza.pay.moudle.bill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.utils.PriceFormatter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.pay.moudle.R;
import com.welvaza.pay.moudle.bill.adapter.BillMonthDetailAdapter;
import com.welvaza.pay.moudle.bill.model.BillPrepayArrearMonthV2;
import com.welvaza.pay.moudle.bill.net.BillResponseProcessor;
import com.welvaza.pay.moudle.bill.request.BillRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***************************************************************************************************
 * Description : 缴费记录明细
 **************************************************************************************************/
public class BillRecordDetailActivity extends BaseActivity implements View.OnClickListener
{
    /**缴费界面UI*/
    private PullToRefreshListView pullRefreshList;
    /**缴费列表*/
    private ListView listView;
    /**数据适配器*/
    private BillMonthDetailAdapter adapter;
    /**楼栋id*/
    private String houseId;
    /**账单流水号*/
    private String paySerialNbr;
    /**用户id*/
    private String custId;
    /**用户类型*/
    private String custType;
    /**头视图*/
    private View headerView;
    /**缴费记录集合*/
    private List<BillPrepayArrearMonthV2> records = new ArrayList<>();

    @Override
    protected int getLayoutId()
    {
        return R.layout.bill_record_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
        loadRecordDetails();
    }

    /**
     * Builds its body from the fields filled by initViews; org.json drops a key whose value is
     * null, so a missing extra means that key is left out of the body.
     */
    private void loadRecordDetails()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("houseId",houseId);
            jsonObject.put("paySerialNbr",paySerialNbr);
            jsonObject.put("custId",custId);
            jsonObject.put("custType",custType);
            sendRequest(BillResponseProcessor.getShared(), BillRequest.payLogDetailId,jsonObject.toString());
        } catch (Exception e)
        {

        }
    }

    protected void initViews()
    {
        // Inflated first because the intent extras below are written straight into its text views.
        headerView = LayoutInflater.from(this).inflate(R.layout.bill_record_detail_header,null);
        Intent intent = getIntent();
        if(intent != null)
        {
            houseId = intent.getStringExtra("houseId");
            paySerialNbr = intent.getStringExtra("paySerialNbr");
            custId = intent.getStringExtra("custId");
            custType = intent.getStringExtra("custType");
            ((TextView)headerView.findViewById(R.id.detail_money)).setText(getString(R.string.payment_record_count,PriceFormatter.format(intent.getStringExtra("payCount"))));
            ((TextView)headerView.findViewById(R.id.detail_time)).setText(intent.getStringExtra("payDate"));
            ((TextView)headerView.findViewById(R.id.detail_address)).setText(intent.getStringExtra("payAddress"));
            ((TextView)headerView.findViewById(R.id.detail_method)).setText(intent.getStringExtra("payMethod"));
        }
        // The loading dialog is shown here and dismissed only in onProcessSuccessResult.
        showLoading(true, (CharSequence) getResources().getString(R.string.loading));
        showLoadingDialog();

        Button leftBtn = (Button) findViewById(R.id.LButton);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pay_record_detail_list);
        pullRefreshList.setPullLoadEnabled(true);
        pullRefreshList.setScrollLoadEnabled(false);
        listView = pullRefreshList.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        // No divider is drawn between the month rows.
        listView.setDivider(null);
        // The header is added before any adapter is set, which older Android list views require;
        // isSelectable false keeps taps on it from acting as row clicks.
        listView.addHeaderView(headerView,null,false);
        leftBtn.setText(R.string.payment_record_detail);

        // 监听
        leftBtn.setOnClickListener(this);
        pullRefreshList.setOnRefreshListener(refreshListener);

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response)
    {
        super.onProcessSuccessResult(request, response);
        dismissLoadingDialog();
        // A result code of 0 means success; other codes show the server description and stop the
        // refresh indicators.
        if (response.getResultCode() == 0)
        {
            if (request.getActionId() == BillRequest.payLogDetailId)
            {
                Object obj = response.getResultData();
                if (obj != null && obj instanceof List<?>)
                {
                    records.clear();
                    // The cast is unchecked: the response processor is expected to return the
                    // month rows for payLogDetailId.
                    records.addAll((List<BillPrepayArrearMonthV2>)obj);
                    adapter = new BillMonthDetailAdapter(this,records,R.layout.bill_record_detail_item);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    pullRefreshList.onPullUpRefreshComplete();
                    pullRefreshList.onPullDownRefreshComplete();
                }else
                {
                    // This hides the whole list, including the header with the payment summary.
                    pullRefreshList.setVisibility(View.GONE);
                }
            }
        } else
        {
            showToast4(response.getResultDesc());
            pullRefreshList.onPullUpRefreshComplete();
            pullRefreshList.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.LButton)
        {
            finish();
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response)
    {
        // On failure the indicators are stopped, but the loading dialog shown in initViews is not
        // dismissed here.
        super.onProcessFailResult(request, response);
        pullRefreshList.onPullUpRefreshComplete();
        pullRefreshList.onPullDownRefreshComplete();
    }

    /**刷新listView*/
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // The rows are cleared and the adapter notified before the request, so old rows
            // disappear while the reload runs.
            records.clear();
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
            listView.removeAllViewsInLayout();
            loadRecordDetails();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // Ends the pull-up gesture at once, because there is no next page to load.
            pullRefreshList.onPullUpRefreshComplete();
            showToastRes(R.string.payment_refresh);
        }
    };

}
