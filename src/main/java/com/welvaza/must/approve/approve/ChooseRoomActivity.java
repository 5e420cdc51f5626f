/*
 * Lets the user pick one room from a list and then closes the whole building, unit and room
 * picking chain. The presenter owns the room list, and the adapter shows that same list and is
 * refreshed whenever the presenter reports a change. initData asks the presenter to load rooms. A
 * tap marks the chosen room, stores its id and number in ApproveAddressSharedPreferences, tells
 * the screens below to close through EventBus, and finishes this screen.
 */
package com.welvaza.must.approve.approve;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.baselib.message.CloseSelectBuildingMessage;
import com.welvaza.baselib.message.CloseSelectUnitMessage;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.numeric.model.RoomInfo;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;
import com.welvaza.must.R;
import com.welvaza.must.approve.adapter.OwnerHouseAdapter;
import com.welvaza.presenter.must.approve.ApproveContract;
import com.welvaza.presenter.must.approve.BuildPresenterImpl;

import org.greenrobot.eventbus.EventBus;

public class ChooseRoomActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Created in restoreState over the presenter's room list, so it stays null until then.
     */
    private OwnerHouseAdapter roomAdapter;
    @Override
    protected IBasePresenter createPresenter() {
        return createBuildPresenter();
    }

    protected ApproveContract.IBuildUnitRoomPresenter createBuildPresenter(){
        return new BuildPresenterImpl(new ApproveContract.BuildUnitRoomView(this) {
            @Override
            public void onDataChanged() {
                // The presenter may report a change before restoreState has created the adapter,
                // so the null check skips the refresh in that case.
                if (roomAdapter != null){
                    roomAdapter.notifyDataSetChanged();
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
        Button bt_back=(Button)findViewById(R.id.LButton);
        bt_back.setText(R.string.choose_room_number_new);
        bt_back.setOnClickListener(this);
        ListView lv=(ListView)findViewById(R.id.list);
        lv.setOnItemClickListener(this);
        showLoadingRes(false,R.string.loading);
        // The adapter wraps the presenter's own room list, so later notifyDataSetChanged calls
        // show whatever the presenter has put into that list.
        roomAdapter=new OwnerHouseAdapter<>(this,((ApproveContract.IBuildUnitRoomPresenter)presenter).getRooms());
        lv.setAdapter(roomAdapter);
        onViewReady(lv);
    }

    @Override
    protected void initData() {
        super.initData();
        ((ApproveContract.IBuildUnitRoomPresenter)presenter).loadRooms();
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
        // Taps are ignored while the list is null or empty. Otherwise the position i indexes
        // straight into the presenter's list.
        if (((ApproveContract.IBuildUnitRoomPresenter)presenter).getRooms()==null||((ApproveContract.IBuildUnitRoomPresenter)presenter).getRooms().size()<=0){
            return;
        }
        // Every old mark is cleared first so at most one room shows as chosen. For example,
        // tapping the third row after the first leaves only the third marked.
        for (RoomInfo item:((ApproveContract.IBuildUnitRoomPresenter)presenter).getRooms()){
            item.isChoose=false;
        }
        RoomInfo info=((ApproveContract.IBuildUnitRoomPresenter)presenter).getRooms().get(i);
        info.isChoose=true;
        roomAdapter.notifyDataSetChanged();
        ApproveAddressSharedPreferences.getInstance().saveHouseId(info.houseId);
        ApproveAddressSharedPreferences.getInstance().saveHouseName(info.roomNo);
        // saveSubmitInfo runs only after the house id and name have both been stored above it.
        ApproveAddressSharedPreferences.getInstance().saveSubmitInfo();
        // Both close messages go out before finish, so any screen subscribed to them closes too,
        // such as ChooseUnitActivity for the unit message.
        EventBus.getDefault().post(new CloseSelectBuildingMessage());
        EventBus.getDefault().post(new CloseSelectUnitMessage());
        finish();
    }
}
