/*
 * Shows a grid of menu entries passed in the intent and opens the chosen entry through
 * IntentRouter. initData reads the list as a serialized ArrayList. onResume pads it with blank
 * entries up to a multiple of three and schedules a red-point refresh, and push events schedule
 * the same refresh. Each refresh runs in onMessage, which replaces menuList with the list returned
 * by RedPointSharedPreferences and tells the adapter to redraw. The push listener registered in
 * restoreState is removed in onDestroy along with any pending messages.
 */
package com.welvaza.must.common.suduku;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.common.adapter.MenuGridAdapter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.must.R;

import java.util.ArrayList;

public class SudukuCommonActivity extends BaseActivity implements AdapterView.OnItemClickListener, WeakHandler.MessageListener, PushEventListener {

    /**
     * This initial empty list is replaced in initData by the intent's list, which may be null.
     */
    private ArrayList<NewMenuInfo> menuList = new ArrayList<NewMenuInfo>();
    private GridView gridView;
    private MenuGridAdapter menuAdapter;
    private Handler handler = new WeakHandler<SudukuCommonActivity>(this);

    @Override
    protected int getLayoutId() {
        // Zero, because restoreState sets the layout directly.
        return 0;
    }

    @Override
    public void onMessage(Message msg) {
        // Handles only code 0, and only once the adapter exists, so a refresh that arrives before
        // initData builds the adapter, or when the list was empty, does nothing.
        if (msg.what == 0 && menuAdapter != null) {
            menuList = RedPointSharedPreferences.getInstance().refreshRedPointByMenuInfoList(menuList);
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.common_suduku);
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("params_title");
            Button button = (Button) findViewById(R.id.LButton);
            // The passed title is shown on the back button.
            button.setText(title);
        }
        gridView = (GridView) findViewById(R.id.moduleGrid);
        //设置消息监听
        PushEventListenerManager.addListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        menuList = (ArrayList<NewMenuInfo>) bundle.getSerializable("params_data");
        // A null or empty params_data list shows the refresh_empty view and leaves menuAdapter
        // null.
        if (menuList != null && menuList.size() > 0) {
            menuAdapter = new MenuGridAdapter(this, menuList);
            gridView.setAdapter(menuAdapter);
        } else {
            findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        gridView.setOnItemClickListener(this);
        findViewById(R.id.LButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no items, this only shows the empty view and schedules no refresh.
        if (menuList == null || menuList.size() == 0) {
            findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
            return;
        }
        //每行3个item,自动添空元素
        while (menuList.size() % 3 != 0) {
            // Pads with blank entries until the size is a multiple of three; for example, 7 items
            // gain 2 to reach 9. Because the padding goes into the same list, a later resume adds
            // nothing more.
            NewMenuInfo dto = new NewMenuInfo();
            menuList.add(dto);
        }
        // Runs the red-point refresh in onMessage after a 300 ms delay.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on entries without a templateInstId do nothing.
        if (TextUtils.isEmpty(menuList.get(position).templateInstId))
            return;

        NewMenuInfo info = menuList.get(position);
        if (info != null) {
            //更新该模块下的红点热点信息
            RedPointSharedPreferences.getInstance().removeMenuSettingsId(info.settingsId);
            try {
                IntentRouter.openMenuItem(this, info);
                RedPointSharedPreferences.getInstance().removeMenuSettingsId(menuList.get(position).settingsId);
            } catch (Exception e) {
                // An exception from opening the menu item is printed and swallowed, and the screen
                // stays as it is.
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Unregisters the listener added in restoreState, so push events stop reaching this
        // activity.
        PushEventListenerManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onRaised(String modeId, Object object) {

        // Raise and remove events both schedule the same delayed refresh; their arguments are not
        // used.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onRemove() {
        handler.sendEmptyMessageDelayed(0, 300);
    }
}
