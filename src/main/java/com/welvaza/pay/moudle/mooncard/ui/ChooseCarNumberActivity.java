/*
 * Shows the plate numbers passed in the extra_data1 string list and returns the tapped one to the
 * caller. restoreState does all the setup: the back button, a spacer header row, the adapter and
 * the empty view. initData and initListeners do nothing, and no network results are handled.
 */
package com.welvaza.pay.moudle.mooncard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.pay.moudle.R2;

import java.util.ArrayList;

/**
 * 选择车牌号码
 *
 */
public class ChooseCarNumberActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    ArrayList<String> plateNumbers;

    @Override
    protected int getLayoutId() {
        return R2.layout.common_page_with_lv;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button btn = (Button) findViewById(R2.id.LButton);
        btn.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R2.id.list);
        listView.setBackgroundResource(R2.color.white);
        // A blank header row of height x32 sits above the items as a spacer. It takes list
        // position 0, which is why onItemClick subtracts one.
        View view = new View(this);
        int height = getResources().getDimensionPixelSize(R2.dimen.x32);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                height));
        view.setBackgroundResource(R2.color.common_bg_new);
        listView.addHeaderView(view);
        btn.setText(R2.string.mooncard_number_choose);
        // Without extras, or without the list, no adapter is set and the empty view set below is
        // what the user sees.
        if (getIntent().getExtras() != null) {
            plateNumbers = getIntent().getExtras().getStringArrayList("extra_data1");
            if (plateNumbers != null) {
                listView.setAdapter(new ArrayAdapter<>(this,
                        R2.layout.view_expand_tab_item, R2.id.txt_item,
                        plateNumbers));
            }
        }
        listView.setEmptyView(findViewById(R2.id.list_empty));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Closes the screen without setting a result, which Android reports to the caller as
     * RESULT_CANCELED.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and is ignored. Position 1 maps to plateNumbers index 0,
        // position 2 to index 1, and so on.
        if (position > 0) {
            Intent intent = new Intent(this, MoonCardMainActivity.class);
            intent.putExtra("extra_data1", plateNumbers.get(position - 1));
            // The chosen plate goes back to the caller's onActivityResult under extra_data1 with
            // RESULT_OK.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
