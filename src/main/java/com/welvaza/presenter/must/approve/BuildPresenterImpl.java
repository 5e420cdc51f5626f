/*
 * Loads the build, unit and room choices for address selection. fetchBuilds asks for the builds of
 * the user's community. selectBuild stores the chosen build's id and name in
 * ApproveAddressSharedPreferences and then fetches its units. fetchRooms reads the stored build id
 * and unit id back from those preferences, so a build must be selected before rooms can load. The
 * lists are owned here and returned directly to the view, which reads them after onDataChanged.
 */
package com.welvaza.presenter.must.approve;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.numeric.model.BuildInfo;
import com.welvaza.model.must.numeric.model.RoomInfo;
import com.welvaza.model.must.numeric.model.UnitInfo;
import com.welvaza.model.must.numeric.request.ApproveModel;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class BuildPresenterImpl extends BasePresenter implements ApproveContract.IBuildUnitRoomPresenter {

    /**
     * Each successful fetch appends to this list and nothing here clears it, so a second load adds
     * the returned builds after the ones already held.
     */
    private ArrayList<BuildInfo> buildList = new ArrayList<>();
    /**
     * Appended to in the same way as buildList. Rooms from every load accumulate.
     */
    private ArrayList<RoomInfo> roomList = new ArrayList<>();
    /**
     * Filled only by restoreUnits. Units fetched in selectBuild go straight to the view and never
     * land here.
     */
    private ArrayList<UnitInfo> unitList = new ArrayList<>();

    public BuildPresenterImpl(ApproveContract.BuildUnitRoomView view){
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected ApproveModel newModel() {
        return new ApproveModel();
    }

    //获取楼栋列表
    public void fetchBuilds(){
        ((ApproveContract.BuildUnitRoomView)mView).showLoading();
        HashMap<String,String> params = new HashMap<>();
        // The community id comes from the stored user info, so the builds depend on the logged-in
        // account.
        params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
        ((ApproveModel)mModel).getBuildList(params, new  Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ApproveContract.BuildUnitRoomView)mView).hideLoading();
                if (response.getResultCode() == 0) {
                    // Null data returns with loading already hidden and without onDataChanged, so
                    // the view keeps its previous list.
                    if(response.getResultData() == null) return;
                    buildList.addAll((Collection<BuildInfo>)response.getResultData());
                    ((ApproveContract.BuildUnitRoomView)mView).onDataChanged();
                } else {
                    ((ApproveContract.BuildUnitRoomView)mView).showMessageDialog(response.getResultDesc());
                }
            }
            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ApproveContract.BuildUnitRoomView)mView).hideLoading();
            }
        });
    }

    //获取单元
    @Override
    public void selectBuild(BuildInfo buildInfo){
        // The id and name are saved before the request is sent, so fetchRooms sees this build even
        // if the unit request fails.
        ApproveAddressSharedPreferences.getInstance().saveBuildId(buildInfo.buildId);
        ApproveAddressSharedPreferences.getInstance().saveBuildName(buildInfo.name);
        ((ApproveContract.BuildUnitRoomView)mView).showLoading();
        HashMap<String,String> params = new HashMap<>();        
        params.put("buildId", buildInfo.buildId);
        ((ApproveModel)mModel).getUnitList(params, new  Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ApproveContract.BuildUnitRoomView)mView).hideLoading();
                if (response.getResultCode() == 0) {
                    if(response.getResultData() == null) return;
                    ArrayList<UnitInfo> data = (ArrayList<UnitInfo>)response.getResultData();
                    // Null data was already handled above, so in practice this check catches an
                    // empty list. For example, a build with zero units reaches showNoUnits instead
                    // of showUnits.
                    if(data == null || data.size() <= 0) {
                        ((ApproveContract.BuildUnitRoomView) mView).showNoUnits();
                        return;
                    }
                    ((ApproveContract.BuildUnitRoomView) mView).showUnits(data);
                } else {
                    ((ApproveContract.BuildUnitRoomView) mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ApproveContract.BuildUnitRoomView)mView).hideLoading();
            }
        });
    }

    //获取房间列表
    public void fetchRooms(){
        ((ApproveContract.BuildUnitRoomView)mView).showLoading();
        HashMap<String,String> params = new HashMap<>();
        // Both ids are read from preferences at call time. The build id is the one selectBuild
        // saved last, and the unit id is whatever is stored under the unit key.
        params.put("buildId",ApproveAddressSharedPreferences.getInstance().getBuildId());
        params.put("houseUnit",ApproveAddressSharedPreferences.getInstance().getUnitId());
        ((ApproveModel)mModel).getRoomList(params, new  Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ApproveContract.BuildUnitRoomView)mView).hideLoading();
                if (response.getResultCode() == 0) {
                    if(response.getResultData() == null) return;
                    roomList.addAll((Collection<RoomInfo>)response.getResultData());
                    ((ApproveContract.BuildUnitRoomView)mView).onDataChanged();
                } else {
                    ((ApproveContract.BuildUnitRoomView)mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                ((ApproveContract.BuildUnitRoomView)mView).hideLoading();
            }
        });
    }

    @Override
    public List<BuildInfo> getBuilds() {
        // Returns the live list, so later appends are visible to the caller without another call.
        return buildList;
    }

    @Override
    public List<UnitInfo> getUnits() {
        return unitList;
    }

    @Override
    public List<RoomInfo> getRooms() {
        return roomList;
    }

    @Override
    public void restoreUnits() {
        if (((ApproveContract.BuildUnitRoomView)mView).getActivity().getIntent() != null) {
            // Clearing first makes a restore replace the held units instead of adding to them.
            unitList.clear();
            // The units come from the parcelable list extra "extra_data1" of the hosting
            // activity's intent.
            unitList.addAll(((ApproveContract.BuildUnitRoomView)mView).getActivity().getIntent().getParcelableArrayListExtra("extra_data1"));
            ((ApproveContract.BuildUnitRoomView)mView).onDataChanged();
        }
    }

    @Override
    public void loadRooms() {
        // Thin wrapper so callers through the interface reach fetchRooms. loadBuilds below does
        // the same for fetchBuilds.
        fetchRooms();
    }

    @Override
    public void loadBuilds() {
        fetchBuilds();
    }
}
