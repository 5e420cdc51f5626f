/*
 * Lets the user pick a month count from 1 up to a number given by the caller, and returns it. The
 * caller supplies the button text in extra_data1, the number of choices in extra_data2 and the
 * current count in extra_data3. restoreState builds one ViewDataInfo per count, with the check
 * mark visible only on the current one. Because a spacer header takes position 0, the tapped list
 * position equals the chosen count and is returned unchanged in extra_data1 with RESULT_OK.
 */
package com.welvaza.pay.moudle.mooncard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.pay.moudle.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择缴费月份
 *
 */
public class ChooseNumsActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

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
        View view = new View(this);
        int height = getResources().getDimensionPixelSize(R2.dimen.x32);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                height));
        view.setBackgroundResource(R2.color.common_bg_new);
        listView.addHeaderView(view);
        if (getIntent().getExtras() != null) {
            btn.setText(getIntent().getExtras().getString("extra_data1"));
            // getInt returns 0 for a missing key. Without extra_data2 the list is empty, and
            // without extra_data3 no item is checked, since counts start at 1.
            int length = getIntent().getExtras().getInt("extra_data2");
            int position = getIntent().getExtras().getInt("extra_data3");
            List<ViewDataInfo> list = new ArrayList<ViewDataInfo>();
            // Example: length 6 and position 2 give items "1" to "6", with the mark visible only
            // on "2".
            for (int i = 0; i < length; i++) {
                ViewDataInfo info = new ViewDataInfo();
                info.id = Integer.toString(i + 1);
                if (i + 1 == position) {
                    info.isChecked = View.VISIBLE;
                } else {
                    info.isChecked = View.GONE;
                }
                list.add(info);
            }
            listView.setAdapter(new CheckableItemAdapter(this, list, R2.layout.view_multiple_item));
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {

    }

    /**
     * Closes without setting a result, so the caller receives RESULT_CANCELED and keeps its
     * current count.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    /**
     * isChecked holds a View visibility constant, so bindView passes it straight to setVisibility.
     */
    class CheckableItemAdapter extends com.welvaza.common.adapter.CommonListAdapter<ViewDataInfo> {
        public CheckableItemAdapter(Context context, List<ViewDataInfo> list, int layoutReourceId) {
            super(context, list, layoutReourceId);
        }

        @Override
        public void bindView(ViewHolder holder, ViewDataInfo element) {
            holder.setText(R2.id.name, element.id);
            ImageView view = (ImageView) holder.findView(R2.id.checked);
            view.setVisibility(element.isChecked);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the spacer header, not a month.
        if (position == 0) {
            return;
        }
        Intent intent = new Intent(this, MoonCardDetailActivity.class);
        // Item i of the list sits at position i + 1 and shows i + 1, so the position itself is the
        // chosen count: tapping "4" sends 4.
        intent.putExtra("extra_data1", position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
