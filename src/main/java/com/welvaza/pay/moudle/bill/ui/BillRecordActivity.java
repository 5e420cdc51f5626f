/*
 * Shows a pull-to-refresh list of past bill payments for one house and opens the detail screen for
 * a tapped row. onCreate builds the views first, then loadBills reads the house and the source
 * type from the launching intent and sends a request built from the house's ids.
 * onProcessSuccessResult refills the shared records list from the response, and the row click
 * listener reads that same list by position. The back key and the left title button share one
 * rule: when opened from the bills source they start the main action with clear-top, otherwise
 * they just finish.
 */
package com.welvaza.pay.moudle.bill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.pay.moudle.R;
import com.welvaza.pay.moudle.bill.adapter.BillRecordAdapter;
import com.welvaza.pay.moudle.bill.model.BillRecordInfo;
import com.welvaza.pay.moudle.bill.net.BillResponseProcessor;
import com.welvaza.pay.moudle.bill.request.BillRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***************************************************************************************************
 * Description :账单记录
 **************************************************************************************************/
public class BillRecordActivity extends BaseActivity implements View.OnClickListener
{
    /**缴费界面UI*/
    private PullToRefreshListView pullRefreshList;
    /**缴费列表*/
    private ListView listView;
    /**数据适配器*/
    private BillRecordAdapter adapter;
    /**房屋信息*/
    private HouseInfo houseInfo;
    /**来源类型*/
    private int formType;
    /**缴费记录集合*/
    private List<BillRecordInfo> records = new ArrayList<>();

    /**
     * Layout for this screen; it must hold the LButton, bill_record_list and refresh_empty views
     * that initViews and the success handler look up.
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.bill_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Views and listeners are set up before the request is sent, so the list and loading
        // dialog exist when the response arrives.
        initViews();
        loadBills();
    }

    /**
     * Also run by pull-down refresh, so the house and source type are re-read from the same intent
     * each time; with no intent or no house_tag extra, no request is sent.
     */
    private void loadBills()
    {
        Intent intent = getIntent();
        if(intent != null)
        {
            houseInfo = (HouseInfo)intent.getSerializableExtra("house_tag");
            // Defaults to 0 when the extra is missing; only compared with PayForModels.BILLS to
            // choose how back navigation works.
            formType = intent.getIntExtra("form",0);
            if(houseInfo!=null)
            {
                try
                {
                    JSONObject jsonObj = new JSONObject();
                    // houseId is sent as its string form, while custId and custType are put as
                    // they are.
                    jsonObj.put("houseId",String.valueOf(houseInfo.houseId));
                    jsonObj.put("custId",houseInfo.custId);
                    jsonObj.put("custType",houseInfo.custType);
                    // The payLogId action id is what onProcessSuccessResult checks to recognise
                    // this response.
                    sendRequest(BillResponseProcessor.getShared(), BillRequest.payLogId,jsonObj.toString());
                } catch (Exception e)
                {

                }

            }
        }
    }

    protected void initViews()
    {
        showLoading(true, (CharSequence) getResources().getString(R.string.loading));
        showLoadingDialog();

        Button leftBtn = (Button) findViewById(R.id.LButton);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.bill_record_list);
        // Pull-up is enabled, but onPullUpToRefresh only ends the gesture and shows a toast, so no
        // further pages are loaded.
        pullRefreshList.setPullLoadEnabled(true);
        pullRefreshList.setScrollLoadEnabled(false);
        listView = pullRefreshList.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(getResources().getDrawable(R.drawable.line));
        leftBtn.setText(R.string.mooncard_history);

        // 监听
        leftBtn.setOnClickListener(this);
        pullRefreshList.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
        // Sets the placeholder image and text used when there are no bills.
        showEmptyImageAndText(R.drawable.pic_default_nobills,R.string.bill_pay_record_empty);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response)
    {
        super.onProcessSuccessResult(request, response);
        dismissLoadingDialog();
        // The empty view is attached only after the first successful response, so the placeholder
        // cannot appear while the first load is still running.
        if(listView.getEmptyView() == null)
        {
            listView.setEmptyView(findViewById(R.id.refresh_empty));
        }
        // Both refresh indicators are stopped before the result code is checked, so they end even
        // when the server reports an error.
        pullRefreshList.onPullUpRefreshComplete();
        pullRefreshList.onPullDownRefreshComplete();
        // A result code of 0 means success; any other code only shows the server's description as
        // a toast.
        if (response.getResultCode() == 0)
        {
            if (request.getActionId() == BillRequest.payLogId)
            {
                Object obj = response.getResultData();
                // Data that is null or not a List hides the whole pull-to-refresh list instead of
                // showing the empty view.
                if (obj != null && obj instanceof List<?>)
                {
                    // The list is cleared before adding, so a pull-down refresh replaces the rows
                    // instead of appending duplicates.
                    records.clear();
                    listView.removeAllViewsInLayout();
                    records.addAll((List<BillRecordInfo>)obj);
                    // A fresh adapter is built over the same records list each time, and that list
                    // is also what the click listener indexes.
                    adapter = new BillRecordAdapter(this, records, R.layout.bill_record_item);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    pullRefreshList.onPullUpRefreshComplete();
                    pullRefreshList.onPullDownRefreshComplete();
                }else
                {
                    pullRefreshList.setVisibility(View.GONE);
                }
            }
        } else
        {
            showToast4(response.getResultDesc());
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response)
    {
        // On failure the indicators are stopped, but the rows already shown are kept.
        super.onProcessFailResult(request, response);
        pullRefreshList.onPullUpRefreshComplete();
        pullRefreshList.onPullDownRefreshComplete();
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.LButton)
        {
            // Opened from the bills source, the button goes to the main screen; from anywhere else
            // it just closes this screen.
            if(PayForModels.BILLS.getValue() == formType)
            {
                goToMain();
            }else
            {
                finish();
            }
        }
    }

    /**
     * 回到主页面
     */
    public void goToMain()
    {
        Intent intent = new Intent("com.hdwy.uhome.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the key-down of BACK is handled here; returning true consumes it so the default
        // back behaviour does not also run.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(PayForModels.BILLS.getValue() == formType)
            {
                goToMain();
            }else
            {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**刷新listView*/
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // Pull-down reloads the whole list through the same request path as the first load.
            loadBills();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // Ends the pull-up gesture at once, because this list has no next page to fetch.
            pullRefreshList.onPullUpRefreshComplete();
            showToastRes(R.string.payment_refresh);
        }
    };

    /**列表条目点击事件*/
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Intent intent = new Intent(BillRecordActivity.this,BillRecordDetailActivity.class);
            // Taps do nothing when no house was passed in.
            if(houseInfo != null)
            {
                intent.putExtra("houseId",String.valueOf(houseInfo.houseId));
                intent.putExtra("custId",houseInfo.custId);
                intent.putExtra("custType",houseInfo.custType);
                // The list has no header view, so the click position maps directly to an index in
                // records.
                intent.putExtra("paySerialNbr",records.get(position).paySerialNbr);
                intent.putExtra("payCount",records.get(position).payAmont);
                intent.putExtra("payDate",records.get(position).payDate);
                intent.putExtra("payAddress",records.get(position).payAddress);
                intent.putExtra("payMethod",records.get(position).payMethodName);
                startActivity(intent);
            }
        }
    };

}
