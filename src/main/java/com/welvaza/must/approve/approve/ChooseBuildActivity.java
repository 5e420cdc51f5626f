/*
 * First step of the address picker: lists buildings from the presenter and, on a tap, marks that
 * building chosen and hands it to the presenter. The presenter answers through the anonymous view.
 * With units, it opens ChooseUnitActivity with the units; with none, it saves a default unit and
 * goes straight to ChooseRoomActivity. This activity stays open underneath and subscribes to
 * EventBus, so a CloseSelectBuildingMessage finishes it on the main thread. Registration in
 * restoreState pairs with unregistration in onDestroy.
 */
package com.welvaza.must.approve.approve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.baselib.message.CloseSelectBuildingMessage;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.numeric.model.BuildInfo;
import com.welvaza.model.must.numeric.model.UnitInfo;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;
import com.welvaza.must.R;
import com.welvaza.must.approve.adapter.OwnerHouseAdapter;
import com.welvaza.presenter.must.approve.ApproveContract;
import com.welvaza.presenter.must.approve.BuildPresenterImpl;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 选楼
public class ChooseBuildActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private OwnerHouseAdapter adapter;

    @Override
    protected IBasePresenter createPresenter() {
        return createBuildPresenter();
    }

    protected ApproveContract.IBuildUnitRoomPresenter createBuildPresenter() {
        return new BuildPresenterImpl(new ApproveContract.BuildUnitRoomView(this) {
            @Override
            public void onDataChanged() {
                // The adapter is null only if the presenter reports a change before restoreState
                // creates it.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showUnits(ArrayList<UnitInfo> units) {
                Intent it = new Intent(ChooseBuildActivity.this, ChooseUnitActivity.class);
                // The units travel as a parcelable list under "extra_data1".
                it.putParcelableArrayListExtra("extra_data1", units);
                startActivity(it);
            }

            @Override
            public void showNoUnits() {
                //无单元时保存默认单元
                ApproveAddressSharedPreferences.getInstance().saveUnitId("0");
                ApproveAddressSharedPreferences.getInstance().saveUnitName("");

                Intent intent = new Intent(ChooseBuildActivity.this, ChooseRoomActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_page_with_lv;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        EventBus.getDefault().register(this);
        Button btnLButton = (Button) findViewById(R.id.LButton);
        btnLButton.setText(R.string.choose_house_building);
        btnLButton.setOnClickListener(this);
        ListView listView = (ListView) this.findViewById(R.id.list);
        listView.setOnItemClickListener(this);

        // The adapter wraps whatever list getBuilds returns at this point. onDataChanged only
        // notifies and swaps no list, so updates appear only if they land in that same list
        // object.
        showLoadingRes(false, R.string.loading);
        adapter = new OwnerHouseAdapter(this, ((ApproveContract.IBuildUnitRoomPresenter) presenter).getBuilds());
        listView.setAdapter(adapter);
        onViewReady(listView);
    }

    @Override
    protected void initData() {
        super.initData();
        ((ApproveContract.IBuildUnitRoomPresenter) presenter).loadBuilds();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {//当前页面是第1级
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes getBuilds directly. The flags on all buildings are cleared first so
        // exactly one stays chosen; for example, tapping row 2 after row 0 leaves only index 2
        // set.
        if (((ApproveContract.IBuildUnitRoomPresenter) presenter).getBuilds() != null && ((ApproveContract.IBuildUnitRoomPresenter) presenter).getBuilds().size() > 0) {
            for (BuildInfo infoPre : ((ApproveContract.IBuildUnitRoomPresenter) presenter).getBuilds()) {
                infoPre.isChoose = false;
            }
            BuildInfo info = ((ApproveContract.IBuildUnitRoomPresenter) presenter).getBuilds().get(position);
            info.isChoose = true;
            adapter.notifyDataSetChanged();
            ((ApproveContract.IBuildUnitRoomPresenter) presenter).selectBuild(info);
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseSelectBuildingMessage result) {
        this.finish();
    }
}
