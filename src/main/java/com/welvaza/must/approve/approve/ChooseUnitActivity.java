/*
 * Shows a unit list for choosing a unit and then hands on to room choice. The presenter owns the
 * unit list, and the adapter displays it and refreshes when the presenter reports a change.
 * initData calls restoreUnits on the presenter. A tap marks one unit, saves its id and name to
 * ApproveAddressSharedPreferences, and opens ChooseRoomActivity while this screen stays open
 * beneath it. The screen registers with EventBus in restoreState, finishes when a
 * CloseSelectUnitMessage arrives (ChooseRoomActivity posts one after a room is picked), and
 * unregisters in onDestroy.
 */
package com.welvaza.must.approve.approve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.baselib.message.CloseSelectUnitMessage;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.numeric.model.UnitInfo;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;
import com.welvaza.must.R;
import com.welvaza.must.approve.adapter.OwnerHouseAdapter;
import com.welvaza.presenter.must.approve.ApproveContract;
import com.welvaza.presenter.must.approve.BuildPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseUnitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Created in restoreState over the presenter's unit list, so it is null before that.
     */
    private OwnerHouseAdapter unitAdapter;
    @Override
    protected IBasePresenter createPresenter() {
        return createBuildPresenter();
    }

    protected ApproveContract.IBuildUnitRoomPresenter createBuildPresenter(){
        return new BuildPresenterImpl(new ApproveContract.BuildUnitRoomView(this) {
            @Override
            public void onDataChanged() {
                // Skips the refresh if the presenter reports a change before restoreState has
                // built the adapter.
                if (unitAdapter != null){
                    unitAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_page_with_lv;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState){
        super.restoreState(savedInstanceState);
        // This register is matched by unregister in onDestroy. The subscription is what lets the
        // room screen close this one.
        EventBus.getDefault().register(this);
        Button bt_back=(Button)findViewById(R.id.LButton);
        bt_back.setText(R.string.choose_house_unit_new);
        bt_back.setOnClickListener(this);
        ListView lv=(ListView)findViewById(R.id.list);
        lv.setOnItemClickListener(this);
        // The adapter shares the presenter's unit list, so the presenter's changes appear after
        // notifyDataSetChanged.
        unitAdapter=new OwnerHouseAdapter<>(this,((ApproveContract.IBuildUnitRoomPresenter)presenter).getUnits());
        lv.setAdapter(unitAdapter);
        onViewReady(lv);
    }

    @Override
    protected void initData() {
        super.initData();
        ((ApproveContract.IBuildUnitRoomPresenter)presenter).restoreUnits();
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.LButton){
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Taps on a null or empty list do nothing. The position i is used directly as an index
        // into the presenter's list.
        if (((ApproveContract.IBuildUnitRoomPresenter)presenter).getUnits()==null||((ApproveContract.IBuildUnitRoomPresenter)presenter).getUnits().size()<=0){
            return;
        }
        // All marks are cleared before the tapped unit is marked, so exactly one unit shows as
        // chosen afterwards.
        for (UnitInfo item:((ApproveContract.IBuildUnitRoomPresenter)presenter).getUnits()){
            item.isChoose=false;
        }
        UnitInfo info=((ApproveContract.IBuildUnitRoomPresenter)presenter).getUnits().get(i);
        info.isChoose=true;
        unitAdapter.notifyDataSetChanged();
        ApproveAddressSharedPreferences.getInstance().saveUnitId(info.unitId);
        ApproveAddressSharedPreferences.getInstance().saveUnitName(info.unit);
        // This screen is not finished here, so going back from the room list returns to it. It is
        // closed instead by the CloseSelectUnitMessage handled below.
        Intent intent=new Intent(this, ChooseRoomActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so finish is called on the UI thread whichever thread posted the
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseSelectUnitMessage message) {
        finish();
    }
}
