/*
 * Shows a list of title/content text rows built from a ViewDataInfo list passed in the fragment
 * arguments under "txt", inside a NoScrollListView with dividers removed. InfoAdapter binds each
 * item's id to the title view and its name to the content view.
 */
package com.welvaza.others.module.groupbuy.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.view.scroll.NoScrollListView;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.others.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailTxtFragment extends BaseFragment {
    private NoScrollListView listView;
    private ArrayList<ViewDataInfo> infoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_noscroll_listview, container, false);
        listView = (NoScrollListView) view.findViewById(R.id.normal_list);
        listView.setDivider(null);
        // Unchecked cast: the caller must store an ArrayList of ViewDataInfo under "txt",
        // otherwise a ClassCastException is thrown here.
        infoList = (ArrayList<ViewDataInfo>) getArguments().getSerializable("txt");
        listView.setAdapter(new InfoAdapter(getActivity(), infoList, R.layout.product_detail_txt_item));
        return view;
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because the view is built in onCreateView rather than from a layout id.
        return 0;
    }

    @Override
    protected void showLoading(boolean show, CharSequence message) {

    }

    @Override
    protected void lazyLoad() {

    }

    class InfoAdapter extends CommonListAdapter<ViewDataInfo> {

        /**
         * <p>Description      : 构造函数</p>
         *
         * @param cxt      上下文
         * @param list     数据
         * @param layoutId layoutId
         */
        public InfoAdapter(Context cxt, List<ViewDataInfo> list, int layoutId) {
            super(cxt, list, layoutId);
        }

        @Override
        public void bindView(ViewHolder helper, ViewDataInfo item) {
            helper.setText(R.id.title, item.id);
            helper.setText(R.id.content, item.name);
        }
    }
}
