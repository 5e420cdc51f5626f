/*
 * Shows a popup for choosing a reservation time slot among DictInfo entries, with a title and a
 * preselected id. View setup and loading follow the same pattern as the type chooser: a
 * two-thirds-height panel, a loading state cleared by a 200-microsecond timer, then a
 * DictInfoAdapter given selectedId. A tap is accepted while the current time has not passed the
 * slot's deadline, which is baseTime plus its bespeakEnd. Accepted picks go to the
 * TimeSelectListener and close the window; late ones show a toast and leave it open.
 */
package com.welvaza.service.module.service.view.window;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.framework.lib.util.ScreenUtils;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.view.popup.BaseListViewPopupWindow;
import com.welvaza.service.R;
import com.welvaza.service.module.service.adapter.DictInfoAdapter;
import com.welvaza.model.must.bchapprove.model.DictInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ReservateTimesWindow extends BaseListViewPopupWindow<DictInfo> {
    private TimeSelectListener listener;
    private String selectedId;
    /**
     * Millisecond timestamp that bespeakEnd is added to; it is compared with
     * System.currentTimeMillis, so it must use the same epoch-millisecond scale.
     */
    private long baseTime;

    // 构造方法
    public ReservateTimesWindow(Context context, TimeSelectListener listener, String title,
                                 ArrayList<DictInfo> items, String selectedId, long baseTime) {
        super(context, null, title, items);
        this.selectedId = selectedId;
        this.baseTime = baseTime; // 基准时间
        this.listener = listener;
        // Called after selectedId, baseTime and listener are set, since loading the adapter and
        // handling taps read them.
        init();
    }

    @Override
    protected void initViews() {
        getPopupWindow().setAnimationStyle(R.style.BottomToTopAnim);
        listView = (ListView)findView(R.id.list);
        listView.setOnItemClickListener(this);
        getContentView().setBackgroundResource(android.R.color.transparent);
        LinearLayout menuLayout = (LinearLayout)findView(R.id.menu_layout);
        int menuHeight = (int)(ScreenUtils.getScreenHeight()*2/3);
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, menuHeight));
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setLoadingState(true, R.string.loading);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.type_choose_popup;
    }

    @Override
    protected void initData() {
        clearPending();
        addDisposable(Observable.timer(200L, TimeUnit.MICROSECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {

                @Override
                public void accept(Long l) throws Exception {
                    dismissLoading();
                    DictInfoAdapter adapter = new DictInfoAdapter(
                        getContentView().getContext(), items, selectedId);
                    setListAdapter(adapter);
                }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener or null items the tap is ignored and the window stays open.
        if (listener != null && items != null) {
            DictInfo info = items.get(position);
            // Example: baseTime 1,000,000 and bespeakEnd 3,600,000 give a deadline of 4,600,000
            // ms; a tap at 4,600,000 is accepted because the test is <=, and one at 4,600,001 is
            // refused. A null bespeakEnd throws on unboxing.
            long deadLine = baseTime + Long.valueOf(info.bespeakEnd.longValue());
            if (System.currentTimeMillis() <= deadLine) {
                listener.onTimeSelected(info);
                dismiss();
            } else {
                // The window stays open so another slot can be picked.
                ToastUtils.showToastRes(R.string.order_bespeak_period_tip);
            }
        }
    }

    public interface TimeSelectListener {
        public void onTimeSelected(DictInfo dicinfo);
    }
}
