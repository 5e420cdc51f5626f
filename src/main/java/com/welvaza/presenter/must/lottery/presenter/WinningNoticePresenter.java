/*
 * Loads one winning-list notice for the current user and hands it to the view. loadNotice reads
 * the title and notice id from the hosting activity's intent extras and shows the title at once.
 * It then sends the notice id and the stored user id to the notice model. On a zero result code it
 * keeps the returned WinningNoticeInfo and shows it; otherwise it shows the result description in
 * a dialog. getTitle and getNoticeInfo return what the last call stored, so noticeInfo stays null
 * until a successful response arrives.
 */
package com.welvaza.presenter.must.lottery.presenter;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.lottery.WinningNoticeImp;
import com.welvaza.model.must.owner.model.WinningNoticeInfo;
import com.welvaza.presenter.must.lottery.contract.WinningNoticeContract;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Description : 中奖通知页
 *
 */
public class WinningNoticePresenter extends BasePresenter implements WinningNoticeContract.WinningNoticeIPresenter {

    /** 标题 */
    private String title;
    /** 通知id */
    private String noticeId;
    /** 通知信息 */
    private WinningNoticeInfo noticeInfo;

    public WinningNoticePresenter(WinningNoticeContract.WinningNoticeView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        // The model comes from the protected createNoticeModel factory, so a subclass may supply
        // another WinningNoticeImp; loadNotice casts mModel back to that type.
        return (WinningNoticeImp)createNoticeModel();
    }

    protected WinningNoticeImp createNoticeModel(){
        return new WinningNoticeImp();
    }

    @Override
    public void loadNotice() {
        title  = ((WinningNoticeContract.WinningNoticeView)mView).getActivity().getIntent().getStringExtra("extra_data1");
        noticeId = ((WinningNoticeContract.WinningNoticeView)mView).getActivity().getIntent().getStringExtra("extra_data2");
        ((WinningNoticeContract.WinningNoticeView)mView).showTitle(title);
        Map<String,String> datas = new HashMap<>();
        datas.put("noticeId", noticeId);
        datas.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
        ((WinningNoticeImp)mModel).winningNoticeInfo(datas , new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse result) {
                // Only result code 0 counts as success; a success whose data is null or not a
                // WinningNoticeInfo leaves noticeInfo and the view unchanged.
                if(result.getResultCode() == 0){
                    if(result.getResultData() != null && result.getResultData() instanceof WinningNoticeInfo){
                        noticeInfo = (WinningNoticeInfo)result.getResultData();
                        ((WinningNoticeContract.WinningNoticeView)mView).showNotice(noticeInfo);
                    }
                }else{
                    ((WinningNoticeContract.WinningNoticeView)mView).showMessageDialog(result.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse result) {

            }
        });
    }

    @Override
    public WinningNoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
