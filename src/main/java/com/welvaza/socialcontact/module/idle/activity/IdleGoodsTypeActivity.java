/*
 * Shows a list of idle goods types for the classifyId passed in the intent and lets the user pick
 * one. initData hands any preselected IdleGoodsTypeVo from the "goods_type" extra to the
 * presenter, then asks it to load the types. The presenter answers through the view built in
 * newPresenter. A loaded list goes to showGoodsTypes, which builds an adapter, and onRefresh
 * replaces the list with the empty view. Tapping a row passes that row's type to selectGoodsType.
 */
package com.welvaza.socialcontact.module.idle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.social.module.idle.model.IdleGoodsTypeVo;
import com.welvaza.presenter.social.module.idle.contract.IdleGoodsTypeViewContract;
import com.welvaza.presenter.social.module.idle.presenter.IdleGoodsTypePresenter;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.idle.adapter.IdleGoodsTypeAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 闲置类型选择界面
 *
 */
public class IdleGoodsTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 列表项点击事件监听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // Takes the IdleGoodsTypeVo from the tag of the row's idle_goods_type_tv view and ignores
        // rows whose tag is missing or of another type.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView text = (TextView) view.findViewById(R.id.idle_goods_type_tv);
            Object object = text.getTag();
            if (null == object || !(object instanceof IdleGoodsTypeVo)) {
                return;
            }
            IdleGoodsTypeVo vo = (IdleGoodsTypeVo) object;
            ((IdleGoodsTypeViewContract.IdleGoodsTypePresenterApi) presenter).selectGoodsType(vo);
        }

    };

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.idle_type;
    }

    /**
     * This protected factory binds the presenter to an anonymous view whose callbacks switch this
     * activity between its list and its empty view.
     */
    protected IdleGoodsTypePresenter newPresenter() {
        return new IdleGoodsTypePresenter(
            new IdleGoodsTypeViewContract.IdleGoodsTypeView(this) {

                @Override
                public void onRefresh() {
                    IdleGoodsTypeActivity.this.findViewById(R.id.idle_goods_type_list).setVisibility(View.GONE);
                    IdleGoodsTypeActivity.this.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }

                @Override
                public void onGoodsTypesLoaded(List<IdleGoodsTypeVo> list) {
                    showGoodsTypes(list);
                }

            });
    }

    private void showGoodsTypes(List<IdleGoodsTypeVo> list) {
        ListView listView = (ListView) findViewById(R.id.idle_goods_type_list);
        // The adapter gets the presenter's selection at the moment the list arrives, which is why
        // initData sets the selection before starting the load.
        IdleGoodsTypeAdapter adapter = new IdleGoodsTypeAdapter(this, list,
            R.layout.idle_type_item,
            ((IdleGoodsTypeViewContract.IdleGoodsTypePresenterApi) presenter).getSelectedGoodsType());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The click listener is attached only after a list has been shown.
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Button backBtn = (Button) findViewById(R.id.LButton);
        backBtn.setOnClickListener(this);
        backBtn.setText(R.string.select_type);
        // Shows the loading indicator and labels the back button with select_type. That button
        // closes the screen through onClick.
        showLoadingRes(true, R.string.loading);
    }

    @Override
    protected void initData() {
        super.initData();
        // 初始化选择的闲置类型
        Serializable object = getIntent().getSerializableExtra("goods_type");
        if (object instanceof IdleGoodsTypeVo) {
            ((IdleGoodsTypeViewContract.IdleGoodsTypePresenterApi) presenter).setSelectedGoodsType((IdleGoodsTypeVo) object);
        }
        // 加载类型列表
        String classifyId = getIntent().getStringExtra("classifyId");
        ((IdleGoodsTypeViewContract.IdleGoodsTypePresenterApi) presenter).loadGoodsTypes(classifyId);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        }
    }

}
