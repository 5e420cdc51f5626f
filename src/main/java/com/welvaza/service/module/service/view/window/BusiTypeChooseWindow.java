/*
 * Shows a popup list of BusiTypeV2 entries, using the BottomToTopAnim animation style, and reports
 * the tapped entry to a BusiTypeSelectListener. initViews sets up a transparent content view, a
 * menu panel two thirds of the screen tall and a loading state. initData then waits on a short
 * timer, clears the loading state and installs a BusiTypeAdapter built from items and selectedId.
 * A tap on a row notifies the listener and dismisses the window, and a click on the content view
 * outside the list also dismisses it.
 */
package com.welvaza.service.module.service.view.window;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.framework.lib.util.ScreenUtils;
import com.welvaza.baselib.view.popup.BaseListViewPopupWindow;
import com.welvaza.service.R;
import com.welvaza.service.module.service.adapter.BusiTypeAdapter;
import com.welvaza.service.module.service.model.BusiTypeV2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BusiTypeChooseWindow extends BaseListViewPopupWindow<BusiTypeV2> {
    private BusiTypeSelectListener     listener;
    private String selectedId;

    // 构造方法
    public BusiTypeChooseWindow(Context context, BusiTypeSelectListener listener, ArrayList<BusiTypeV2> items,
                                String selectedId) {
        super(context, null, null, items);
        this.selectedId = selectedId;
        this.listener = listener;
        // Runs after listener and selectedId are assigned; initData reads selectedId when it
        // builds the adapter, so the field has to hold its value before the list is filled.
        init();
    }

    @Override
    protected void initViews() {
        getPopupWindow().setAnimationStyle(R.style.BottomToTopAnim);
        listView = (ListView)getContentView().findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        getContentView().setBackgroundResource(android.R.color.transparent);
        LinearLayout menuLayout = (LinearLayout)getContentView().findViewById(R.id.menu_layout);
        // For a 1920-pixel screen height this gives 1920*2/3 = 1280 pixels of panel height.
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
    protected void initData() {
        clearPending();
        // Fires once after 200 microseconds on the io scheduler and delivers on the main thread,
        // where the adapter and loading views must be touched; addDisposable keeps the
        // subscription.
        addDisposable(Observable.timer(200L, TimeUnit.MICROSECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long l) throws Exception {
                    dismissLoading();
                    BusiTypeAdapter adapter = new BusiTypeAdapter(
                        getContentView().getContext(), items, selectedId);
                    setListAdapter(adapter);
                }
                }));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.type_choose_popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener or null items nothing is reported, but the window is still dismissed.
        if (listener != null && items != null) {
            BusiTypeV2 busiType = items.get(position);
            listener.onBusiTypeSelected(busiType);
        }
        dismiss();
    }

    public interface BusiTypeSelectListener {
        public void onBusiTypeSelected(BusiTypeV2 busiType);
    }
}
