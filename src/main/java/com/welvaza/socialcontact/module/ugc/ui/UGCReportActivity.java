/*
 * Shows the report types as a single-choice list, keeps the chosen type in the presenter and
 * submits the report through it. An optional SendReportInfo from the intent is handed to the
 * presenter before the types are loaded. The list adapter wraps the list from getReportTypes().
 * Each item's isChecked field holds a View visibility constant that marks the selection. When the
 * types finish loading the list is only redrawn. After a successful submit the screen shows a
 * toast, sets a result code and closes.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.ViewDataAdapter;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.social.module.ugc.model.SendReportInfo;
import com.welvaza.presenter.social.module.ugc.contract.UGCReportViewContract;
import com.welvaza.presenter.social.module.ugc.presenter.UGCReportPresenter;
import com.welvaza.socialcontact.R;

import java.io.Serializable;

/**
 * @des 举报页面
 */
public class UGCReportActivity extends BaseActivity implements View.OnClickListener {

    // ListView适配器
    private ViewDataAdapter reportAdapter;

    /**
     * Delegates to createPresenterApi so that the later casts of presenter to
     * UGCReportPresenterApi hold.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ugc_report_activity;
    }

    protected UGCReportViewContract.UGCReportPresenterApi createPresenterApi() {
        return new UGCReportPresenter(new UGCReportViewContract.UGCReportDefaultView(UGCReportActivity.this) {
            // Calls super first so the default view behaviour still runs before the list is
            // redrawn.
            @Override
            public void onReportTypesLoaded() {
                super.onReportTypesLoaded();
                // 刷新列表
                reportAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReportSubmitted() {
                super.onReportSubmitted();
                UGCReportActivity.this.showToastRes(R.string.ugc_report_success);
                // This fixed result code is set before finish() so the launching screen receives
                // it in its activity result.
                UGCReportActivity.this.setResult(22355);
                UGCReportActivity.this.finish();
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // The left title button shows the report title and closes the screen when clicked.
        Button leftButton = (Button) findViewById(R.id.LButton);
        leftButton.setText(R.string.ugc_report);
        leftButton.setOnClickListener(this);

        // The right button is hidden by default in the shared title bar, so it is made visible
        // here and used as the submit button.
        Button rightButton = (Button) findViewById(R.id.RButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.submit2);
        rightButton.setOnClickListener(this);

        ListView reportListView = (ListView) findViewById(R.id.ugc_report_list);
        // The adapter is built from the presenter's current report-type list and draws each entry
        // with the single-item layout.
        reportAdapter = new ViewDataAdapter(this,
                ((UGCReportViewContract.UGCReportPresenterApi) presenter).getReportTypes(),
                R.layout.view_single_item, false);
        reportListView.setAdapter(reportAdapter);
        reportAdapter.notifyDataSetChanged();
        reportListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initData() {
        super.initData();

        // Only a SendReportInfo extra is passed on. A missing or differently typed extra leaves
        // the presenter's report info untouched.
        Serializable obj = getIntent().getSerializableExtra("extra_data1");
        if (obj instanceof SendReportInfo) {
            ((UGCReportViewContract.UGCReportPresenterApi) presenter).setReportInfo((SendReportInfo)obj);
        }

        // 加载前显示loading
        showLoading(true, (CharSequence) getResources().getString(R.string.loading));
        // 加载举报类型
        ((UGCReportViewContract.UGCReportPresenterApi) presenter).loadReportTypes();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The left button only closes the screen and sets no result, unlike a successful submit.
        if (i == R.id.LButton) {
            finish();

        } else if (i == R.id.RButton) {
            // 提交举报
            if (((UGCReportViewContract.UGCReportPresenterApi) presenter).getSelectedReportType() == null) {
                // 未选择举报类型
                showToastRes(R.string.ugc_report_title);
                // Without a chosen type the user is reminded to pick one and nothing is submitted.
                return;
            }

            // 开始举报
            ((UGCReportViewContract.UGCReportPresenterApi) presenter).submitReport();
        }
    }

    /**
     * 举报类型 - 列表点击处理
     */
    private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Ignores taps beyond the loaded list. For example, with 3 types a position of 3
            // returns here.
            if (((UGCReportViewContract.UGCReportPresenterApi) presenter).getReportTypes().size() <= position) {
                return;
            }

            ((UGCReportViewContract.UGCReportPresenterApi) presenter).setReportType(((UGCReportViewContract.UGCReportPresenterApi) presenter).getReportTypes().get(position));

            // Marks every item GONE and then only the tapped one VISIBLE, so exactly one item
            // shows as checked. With 3 types and position 1, items 0 and 2 become GONE and item 1
            // becomes VISIBLE.
            for (int i = 0; i < ((UGCReportViewContract.UGCReportPresenterApi) presenter).getReportTypes()
                    .size(); i++) {
                ((UGCReportViewContract.UGCReportPresenterApi) presenter).getReportTypes().get(i).isChecked = View.GONE;
            }

            ((UGCReportViewContract.UGCReportPresenterApi) presenter).getReportTypes().get(position).isChecked = View.VISIBLE;
            // Redraws the list so the new check marks appear.
            reportAdapter.notifyDataSetChanged();
        }
    };

}
