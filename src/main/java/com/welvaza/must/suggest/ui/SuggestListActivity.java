/*
 * Lists the user's submitted feedback. Tapping an entry opens its detail screen, and the right
 * title button opens the submit screen. The presenter owns the list, and restoreState builds the
 * adapter over it. The presenter's view callbacks either notify that adapter or swap between the
 * refresh_empty view and the fragment_bg background.
 */
package com.welvaza.must.suggest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;
import com.welvaza.must.suggest.adapter.SuggestAdapter;
import com.welvaza.presenter.must.suggest.SuggestListContract;
import com.welvaza.presenter.must.suggest.SuggestListPresenterImpl;

/**
 * 意见反馈列表Activity
 *
 */
public class SuggestListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private SuggestAdapter suggestAdapter;

    @Override
    protected IBasePresenter createPresenter() {
        return createListPresenter();
    }

    protected SuggestListContract.ISuggestListPresenter createListPresenter() {
        return new SuggestListPresenterImpl(new SuggestListContract.SuggestListView(this) {
            @Override
            public void refreshList() {
                // The adapter reads the presenter's own list, so a notify is all that is needed
                // after the presenter changes it.
                suggestAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSwipeBack() {
                // onSwipeBack and onRefresh are exact opposites: one hides refresh_empty and shows
                // fragment_bg, the other does the reverse.
                findViewById(R.id.refresh_empty).setVisibility(View.GONE);
                findViewById(R.id.fragment_bg).setVisibility(View.VISIBLE);
            }

            @Override
            public void onRefresh() {
                findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
                findViewById(R.id.fragment_bg).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_page_with_lv;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button back = (Button) findViewById(R.id.LButton);
        Button submit = (Button) findViewById(R.id.RButton);
        ListView listView = (ListView) findViewById(R.id.list);

        // The adapter shares the list returned by getSuggestList, and list_empty is shown by the
        // ListView whenever the adapter reports zero rows.
        suggestAdapter = new SuggestAdapter(this, ((SuggestListContract.ISuggestListPresenter) presenter).getSuggestList());
        listView.setAdapter(suggestAdapter);
        listView.setEmptyView(findViewById(R.id.list_empty));

        // Uses the inherited title when it is set, and falls back to the default label otherwise.
        back.setText(TextUtils.isEmpty(title) ? getResources().getString(R.string.my_suggest) : title);
        submit.setText(R.string.new_suggest);
        submit.setTextColor(getResources().getColor(R.color.color_theme));
        back.setVisibility(View.VISIBLE);
        submit.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        showLoading(true, (CharSequence) getResources().getString(R.string.loading));
        showLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.RButton) {
            startActivity(new Intent(this, SuggestSubmitActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into the presenter's list, which works because no header rows
        // are added to this ListView. The entry's id is passed to the detail screen as the "id"
        // extra.
        startActivity(new Intent(this, SuggestDetailActivity.class).putExtra("id", ((SuggestListContract.ISuggestListPresenter) presenter).getSuggestList().get(position).id));
    }
}
