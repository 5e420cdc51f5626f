/*
 * Presenter for a touch-screen lottery screen that works through pending lottery records cached in
 * preferences as a JSON array string. The constructor snapshots the user and the cached list.
 * loadLotteryInfo turns the first record into lotteryInfo, finishing the activity when the cache
 * is empty, and requests that record's details. drawLottery then submits a draw for the same
 * record with the user's location. removeFirstLottery writes the cache back without its first
 * record, so a later instance picks up the next one. Both requests switch the view into a loading
 * state and hide it on success or failure, handing raw responses to the view.
 */
package com.welvaza.presenter.activities.actmanage.presenter;

import android.text.TextUtils;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.actmanage.imp.TouchLotteryImp;
import com.welvaza.model.activities.actmanage.model.TouchLotteryInfo;
import com.welvaza.model.base.preferences.ActTouchPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.activities.actmanage.contract.TouchLotteryContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 触屏中奖逻辑层
 *
 */
public class TouchLotterPresenter extends BasePresenter implements TouchLotteryContract.TouchLotteryIPresenter  {

    /**
     * Set only by loadLotteryInfo. drawLottery reads its ids, so loadLotteryInfo has to run first.
     */
    private TouchLotteryInfo lotteryInfo;       // 当前抽奖信息
    private UserInfo userInfo;                  // 用户信息
    /**
     * Raw JSON array text read once here. buildLotteryInfo and removeFirstLottery both work from
     * this snapshot rather than rereading preferences.
     */
    private String lotteryList ;                // 中奖信息缓存

    public TouchLotterPresenter(TouchLotteryContract.TouchLotteryView view) {
        super(view);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
        // Location fields sent by drawLottery come from this snapshot, not from a fresh read.
        lotteryList = ActTouchPreferences.getInstance().getLotteryList() ;
    }

    @Override
    protected BaseModel createModel() {
        // loadLotteryInfo and drawLottery cast mModel to TouchLotteryImp, so this must return that
        // type.
        return createLotteryModel();
    }

    protected TouchLotteryImp createLotteryModel(){
        return new TouchLotteryImp();
    }
    @Override
    public void loadLotteryInfo() {

        // 构造需要中奖的信息
        lotteryInfo = buildLotteryInfo() ;

        // buildLotteryInfo returns a non-null object on every path, so this branch is taken even
        // after it has called finish on an empty cache.
        if(lotteryInfo != null){
            try
            {
                ((TouchLotteryContract.TouchLotteryView) mView).setLoadingState(true, ResourceIds.StringIds.loading);
                ((TouchLotteryContract.TouchLotteryView) mView).showLoading();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lotteryId",lotteryInfo.lotteryId);
                jsonObject.put("userId", lotteryInfo.userId);
                // Fixed flag sent with every info request.
                jsonObject.put("isLotteryAct", "2");

                ((TouchLotteryImp) mModel).actManageLotteryInfo(jsonObject.toString(), new Cancelable() {
                    // On success the raw response is passed to the view without inspection.
                    @Override
                    public void onProcessSuccessResult(IRequest request , IResponse response) {
                        ((TouchLotteryContract.TouchLotteryView) mView).hideLoading();
                        ((TouchLotteryContract.TouchLotteryView) mView).showLotteryInfo(response);
                    }

                    // On failure the loading indicator is hidden and nothing else is reported.
                    @Override
                    public void onProcessFailResult(IRequest request , IResponse response) {
                        ((TouchLotteryContract.TouchLotteryView) mView).hideLoading();
                    }
                });
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        
    }

    @Override
    public void drawLottery() {

        // The false flag and creating text set the draw's loading state apart from
        // loadLotteryInfo's, which passes true and loading.
        try {
            ((TouchLotteryContract.TouchLotteryView) mView).setLoadingState(false, ResourceIds.StringIds.creating);
            ((TouchLotteryContract.TouchLotteryView) mView).showLoading();

            JSONObject jsonObject = new JSONObject() ;

            // Event, activity and lottery ids come from the record chosen by loadLotteryInfo. User
            // and location come from the preferences read at construction.
            jsonObject.put("triggerEventId",lotteryInfo.triggerEventId) ;
            jsonObject.put("actId",lotteryInfo.actId) ;
            jsonObject.put("lotteryId",lotteryInfo.lotteryId) ;

            jsonObject.put("userId", userInfo.userId);
            jsonObject.put("communityId", userInfo.communityId);
            jsonObject.put("provinceId", userInfo.provinceId);
            jsonObject.put("cityId", userInfo.cityId);
            jsonObject.put("region", userInfo.regionId);

            ((TouchLotteryImp) mModel).actManageLottery(jsonObject.toString(), new Cancelable() {
                // The draw result is handed to the view as the raw response.
                @Override
                public void onProcessSuccessResult(IRequest request , IResponse response) {

                    ((TouchLotteryContract.TouchLotteryView) mView).hideLoading();
                    ((TouchLotteryContract.TouchLotteryView) mView).showDrawResult(response);
                }

                // A failed draw only hides the loading indicator.
                @Override
                public void onProcessFailResult(IRequest request , IResponse response) {

                    ((TouchLotteryContract.TouchLotteryView) mView).hideLoading();
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
        
    }

    @Override
    public void removeFirstLottery() {
        try {
            // Parses the snapshot taken at construction, not the current preference value.
            JSONArray container = new JSONArray(lotteryList) ;

            JSONArray tmp = new JSONArray() ;

            // For an empty array the loop is skipped and an empty array is stored. For example,
            // three records [a, b, c] become [b, c].
            if (container.length() > 0) {

                // 去掉第一条，保留其余记录
                for (int i = 1; i < container.length(); i++) {

                    tmp.put(container.optJSONObject(i));
                }

            }

            // 更新缓存区
            ActTouchPreferences.getInstance().setLotteryList(tmp.toString());
        }catch (JSONException e){
            // A parse failure throws before setLotteryList, so the stored cache stays unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Returns a new record on every path. It is filled from the first cached entry when one
     * exists. When the string is empty or the array has no entries, it finishes the activity and
     * returns unfilled. A parse error leaves it unfilled without finishing.
     */
    private TouchLotteryInfo buildLotteryInfo(){

        TouchLotteryInfo lotteryInfo = new TouchLotteryInfo() ;

        if (!TextUtils.isEmpty(lotteryList)) {

            try {
                JSONArray container = new JSONArray(lotteryList);

                if (container.length() > 0) {

                    // Uses the first record, the same one removeFirstLottery removes.
                    JSONObject tmp = container.optJSONObject(0) ;

                    // Each optString call supplies a default, so a missing key yields that default
                    // instead of throwing.
                    lotteryInfo.actId = tmp.optString("actId","");
                    lotteryInfo.lotteryType = tmp.optString("lotteryType","");
                    lotteryInfo.triggerEventId = tmp.optString("triggerEventId","");
                    lotteryInfo.lotteryId = tmp.optString("lotteryId","");
                    lotteryInfo.msgType = tmp.optString("msgType","");
                    lotteryInfo.userId = tmp.optString("userId","");

                }else {
                    ((TouchLotteryContract.TouchLotteryView) mView).getActivity().finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            ((TouchLotteryContract.TouchLotteryView) mView).getActivity().finish();
        }

        return lotteryInfo ;

    }
}
