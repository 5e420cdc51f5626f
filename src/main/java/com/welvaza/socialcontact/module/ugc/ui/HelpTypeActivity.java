/*
 * Shows help types in two grids, one for asking for help and one for providing it. Both are filled
 * once the presenter reports each list as loaded. The label id passed in by the caller is stored
 * in the presenter and used to mark the matching item in either grid. Tapping an item marks it,
 * clears the other grid's mark and returns that HelpTypeInfo to the caller, closing the screen.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.framework.view.scroll.NoScrollGridView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.social.module.ugc.model.HelpTypeInfo;
import com.welvaza.presenter.social.module.ugc.contract.HelpTypeViewContract;
import com.welvaza.presenter.social.module.ugc.presenter.HelpTypePresent;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.ugc.adapter.HelpTypeAdapter;

public class HelpTypeActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollGridView askHelpGrid;
    private NoScrollGridView provideHelpGrid;

    private HelpTypeAdapter askAdapter;
    private HelpTypeAdapter provideAdapter;

    /**
     * A tap ends the screen through returnSelectedType. The mark changes here only matter while
     * the activity is still shown.
     */
    private AdapterView.OnItemClickListener askItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (askAdapter != null) {
                HelpTypeInfo info = askAdapter.getItem(position);
                askAdapter.setSelectedLabelId(info.labelId);
                returnSelectedType(info);
            }
            // "-1" clears the selection in the other grid
            if (provideAdapter != null) {
                provideAdapter.setSelectedLabelId("-1");
            }

        }
    };

    /**
     * Mirror of the ask listener with the grids swapped.
     */
    private AdapterView.OnItemClickListener provideItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (provideAdapter != null) {
                HelpTypeInfo info = provideAdapter.getItem(position);
                provideAdapter.setSelectedLabelId(info.labelId);
                returnSelectedType(info);
            }
            if (askAdapter != null) {
                askAdapter.setSelectedLabelId("-1");
            }
        }
    };

    @Override
    protected IBasePresenter createPresenter(){
        return createHelpTypePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.help_type_activity;
    }

    /**
     * The presenter drives the view through these callbacks. onRefresh shows the empty view and
     * onSwipeBack hides it. Each loaded callback reveals its section and builds a fresh adapter
     * from the presenter's list.
     */
    protected HelpTypeViewContract.HelpTypePresentApi createHelpTypePresenter(){
        return new HelpTypePresent(new HelpTypeViewContract.HelpTypeDefaultView(this){
            @Override
            public void onRefresh() {
                super.onRefresh();
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSwipeBack() {
                super.onSwipeBack();
                findViewById(R.id.empty_view).setVisibility(View.GONE);
            }

            @Override
            public void onAskForHelpLoaded() {
                super.onAskForHelpLoaded();
                HelpTypeViewContract.HelpTypePresentApi helpTypePresenter = (HelpTypeViewContract.HelpTypePresentApi) HelpTypeActivity.this.presenter;
                findViewById(R.id.ask_help_layout).setVisibility(View.VISIBLE);
                askAdapter = new HelpTypeAdapter(HelpTypeActivity.this, helpTypePresenter.getAskForHelpList(), R.layout.help_type_item);
                askHelpGrid.setAdapter(askAdapter);
                askAdapter.notifyDataSetChanged();

                // A null or empty label id, as when the caller had no type chosen, leaves nothing
                // marked.
                if (helpTypePresenter.getSelectedType()!= null && !TextUtils.isEmpty(helpTypePresenter.getSelectedType())) {
                    askAdapter.setSelectedLabelId(helpTypePresenter.getSelectedType());
                }
            }

            @Override
            public void onProvideHelpLoaded() {
                super.onProvideHelpLoaded();
                HelpTypeViewContract.HelpTypePresentApi helpTypePresenter = (HelpTypeViewContract.HelpTypePresentApi) HelpTypeActivity.this.presenter;
                findViewById(R.id.provide_help_layout).setVisibility(View.VISIBLE);
                provideAdapter = new HelpTypeAdapter(HelpTypeActivity.this, helpTypePresenter.getProvideHelpList(), R.layout.help_type_item);
                provideHelpGrid.setAdapter(provideAdapter);
                provideAdapter.notifyDataSetChanged();
                if (helpTypePresenter.getSelectedType() != null && !TextUtils.isEmpty(helpTypePresenter.getSelectedType())) {
                    provideAdapter.setSelectedLabelId(helpTypePresenter.getSelectedType());
                }
            }
        });
    }

    @Override
    protected void restoreState(Bundle state) {
        super.restoreState(state);
        Button button = (Button) findViewById(R.id.LButton);
        button.setText(R.string.help_type_title);
        button.setOnClickListener(this);
        askHelpGrid = (NoScrollGridView) findViewById(R.id.ask_help);
        askHelpGrid.setOnItemClickListener(askItemClickListener);
        provideHelpGrid = (NoScrollGridView) findViewById(R.id.provide_help);
        provideHelpGrid.setOnItemClickListener(provideItemClickListener);
        showLoadingRes(true, R.string.loading);
    }

    @Override
    protected void initData() {
        super.initData();
        ((HelpTypeViewContract.HelpTypePresentApi) presenter).setSelectedType(getIntent().getStringExtra("label_id"));
        ((HelpTypeViewContract.HelpTypePresentApi) presenter).loadHelpTypes();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.LButton == id) {
            finish();
        }
    }

    /**
     * The result reuses this screen's launch intent, so the "label_id" extra goes back along with
     * the chosen type under "extra_data1". A null info leaves the screen open without a result.
     */
    private void returnSelectedType(HelpTypeInfo info) {
        if (info != null) {
            Intent intent = getIntent();
            intent.putExtra("extra_data1", info);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
