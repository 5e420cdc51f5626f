/*
 * Lists broadcast messages from the assistance presenter in a ListView and opens a post detail
 * screen for a tapped row through an implicit intent. restoreState builds the adapter over the
 * presenter's message list and attaches it, initListeners hooks up the item click handler, and
 * initData asks the presenter to load messages. The presenter then either notifies the adapter
 * through showMessages or, through onRefresh, hides the list in favour of the refresh_empty view.
 * The title button finishes the activity.
 */
package com.welvaza.must.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.must.R;
import com.welvaza.must.message.adapter.PublicServiceAdapter;
import com.welvaza.presenter.must.message.AssistanceMessageContract;
import com.welvaza.presenter.must.message.AssistanceMessagePresenter;

/**
 * 广播-消息列表
 *
 */
public class BroadCastNoticeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 显示数据ListView
     */
    private ListView listView;

    /**
     * 适配器
     */
    private PublicServiceAdapter adapter;

    /**
     * Opens the post detail screen for the message behind the tapped row.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            // The message is read from the tag on the row's content view, not from the adapter
            // position; a row whose tag is missing or is not a MessageInfo is ignored.
            View itemContent = view.findViewById(R.id.public_service_item_content);

            Object oj = itemContent.getTag();
            if (oj != null && oj instanceof MessageInfo) {

                MessageInfo info = (MessageInfo)oj;
                // Any exception from building or starting the intent, such as
                // ActivityNotFoundException when nothing handles the action, is printed and the
                // tap has no effect.
                try {
                    // The detail screen is reached by action string. The extras carry the post
                    // type and business type as decimal strings of the enum values, plus the
                    // message's objectId as the key.
                    Intent it = new Intent();
                    it.setAction("com.hdwy.uhome.action.UGC_DETAIL");
                    it.putExtra("ugc_type", String.valueOf(UGCTypeEnums.HELP.value()));//帖子类型
                    it.putExtra("obj_type", String.valueOf(BbsBussEnums.QUESTION.value()));//业务类型
                    it.putExtra("obj_id", info.objectId);//业务主键

                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return createAssistancePresenter();
    }

    /**
     * 创建Presenter
     */
    protected AssistanceMessageContract.AssistanceMessagePresenterApi createAssistancePresenter() {
        return new AssistanceMessagePresenter(new AssistanceMessageContract.AssistanceMessageView(this) {
            @Override
            public void showMessages() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRefresh() {
                // Only hides the list and shows the placeholder; nothing here shows the list
                // again.
                listView.setVisibility(View.GONE);
                BroadCastNoticeActivity.this.findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.broadcast_list;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

        Button title_left_button = (Button) findViewById(R.id.LButton);
        title_left_button.setOnClickListener(this);
        title_left_button.setText(R.string.open_broadcast);

        // The adapter is built from the presenter's getMessages() result, so showMessages only has
        // to notify it.
        adapter = new PublicServiceAdapter(this, ((AssistanceMessageContract.AssistanceMessagePresenterApi) presenter).getMessages());

        listView = (ListView) findViewById(R.id.broadcast_list_view);
        listView.setAdapter(adapter);

        // Notifies right after attaching, before initData asks for messages.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * This is the only load request; results come back through showMessages or onRefresh.
     */
    @Override
    protected void initData() {
        ((AssistanceMessageContract.AssistanceMessagePresenterApi) presenter).loadMessages();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        }
    }
}
