/*
 * Runs one text chat. restoreState binds the input, send and back controls and attaches a message
 * adapter to the presenter's message list. initData then sets the conversation id from the intent
 * and asks the presenter to load messages. Messages are sent through the presenter, and each load
 * result only triggers notifyDataSetChanged on that adapter. The activity is registered for push
 * events from restoreState until onDestroy and reloads the conversation when one matches.
 */
package com.welvaza.must.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.util.InputMethodUtil;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.adapter.MessageClickListener;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.utils.AppInfoUtils;
import com.welvaza.must.R;
import com.welvaza.must.im.adapter.MessageListAdapter;
import com.welvaza.presenter.must.im.contract.TextConversationViewContract;
import com.welvaza.presenter.must.im.presenter.TextConversationPresenter;

public class TextConversationActivity extends BaseActivity implements View.OnClickListener, PushEventListener {

    // 列表适配器
    protected com.welvaza.common.adapter.MessageListAdapter messageAdapter;

    protected EditText inputEdit;

    @Override
    protected IBasePresenter createPresenter() {
        return createConversationPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_conversation;
    }

    protected TextConversationViewContract.ConversationPresenterApi createConversationPresenter() {
        TextConversationViewContract.TextConversationView view = new TextConversationViewContract.TextConversationView(this) {
            @Override
            public void onMessagesLoaded() {
                super.onMessagesLoaded();

                // This only notifies. The adapter keeps the list it was given in restoreState, so
                // new messages appear only if they land in that list.
                messageAdapter.notifyDataSetChanged();
            }
        };

        return new TextConversationPresenter(view);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy, so push events reach this screen for its whole
        // lifetime.
        PushEventListenerManager.addListener(this);
        AppInfoUtils.sNowSite = "";

        Button backButton = (Button) this.findViewById(R.id.LButton);
        backButton.setText(getIntent().getStringExtra("common_title"));
        backButton.setOnClickListener(this);

        inputEdit = (EditText) findViewById(R.id.content_et);
        inputEdit.setHint("");

        TextView sendButton = (TextView) findViewById(R.id.send_content);
        sendButton.setOnClickListener(this);

        ListView listview = (ListView) this.findViewById(R.id.chat_chatroom_listview);
        showLoadingRes(true, R.string.creating);

        // The adapter must exist before the first onMessagesLoaded callback, which dereferences
        // messageAdapter. Item clicks are forwarded to onItemAction.
        messageAdapter = new MessageListAdapter(this, ((TextConversationViewContract.ConversationPresenterApi) presenter).getMessageList(), new MessageClickListener() {
            @Override
            public void onItemClick(int action, Object object) {
                onItemAction(action, object);
            }
        });
        listview.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
    }

    private void onItemAction(int action, Object object) {
        switch (action) {
            // Action 2 with a String payload opens the contact info screen, passing the id in the
            // "contactID" extra that ContactDetailActivity reads. Other actions and payload types
            // are ignored.
            case 2: {
                if (object instanceof String) {
                    Intent intent = new Intent("com.hdwy.uhome.action.CONTACTS_INFO");
                    intent.putExtra("contactID", (String) object);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    @Override
    protected void initData() {
        ((TextConversationViewContract.ConversationPresenterApi) presenter).setConversationId(getIntent().getStringExtra("extra_data1"));

        // Without a conversation id there is nothing to load, so the screen closes at once.
        if (!TextUtils.isEmpty(((TextConversationViewContract.ConversationPresenterApi) presenter).getConversationId())) {
            ((TextConversationViewContract.ConversationPresenterApi) presenter).loadMessages();

        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in restoreState.
        PushEventListenerManager.removeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is closed whenever the screen is paused.
        InputMethodUtil.hideSoftKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        //回收键盘
        InputMethodUtil.hideSoftKeyboard(this);
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();

        } else if (id == R.id.send_content) {
            // Whitespace-only input is ignored, but the untrimmed text is sent. For example, "  hi
            // " goes out as "  hi ", while "   " sends nothing. The field is cleared only after a
            // send.
            if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                ((TextConversationViewContract.ConversationPresenterApi) presenter).sendMessage(inputEdit.getText().toString());
                inputEdit.setText("");
            }

        }
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onRaised(String action, Object obj) {
        // A matching push event triggers a full reload through the presenter, which reaches the
        // adapter through onMessagesLoaded.
        if ("".equals(action) || "".equals(action) || "".equals(action)) {
            //刷新消息
            ((TextConversationViewContract.ConversationPresenterApi) presenter).loadMessages();
        }
    }
}
