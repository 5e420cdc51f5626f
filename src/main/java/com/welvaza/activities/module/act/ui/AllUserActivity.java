/*
 * Shows a list of users passed in the intent and opens a text conversation with the tapped user.
 * The conversation id is built from both user ids, smaller one first, so both sides of a chat get
 * the same id.
 */
package com.welvaza.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.activities.module.act.adapter.ContactListAdapter;
import com.welvaza.common.AppResources.Id;
import com.welvaza.common.AppResources.Layout;
import com.welvaza.common.AppResources.StringRes;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.im.model.ContactInfo;

import java.util.ArrayList;

public class AllUserActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    private ListView listView;
    private ContactListAdapter adapter;
    private ArrayList<ContactInfo> userList = null;

    @Override
    protected int getLayoutId()
    {
        return Layout.common_page_with_lv;
    }

    /**
     * The intent must carry a list under "userList"; the adapter shows that same list and
     * onItemClick indexes into it.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState)
    {
    	//获取用户列表
        userList = (ArrayList<ContactInfo>) getIntent().getExtras().get("userList");

        Button LButton = (Button)findViewById(Id.LButton);
        listView = (ListView) findViewById(Id.list);
        //初始化适配器
        adapter = new ContactListAdapter(this, userList);
        LButton.setText(StringRes.userlist_title);
        
        LButton.setOnClickListener(this);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        finish();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bounds check ignores taps beyond the list, for example on a null list.
		if (userList != null && userList.size() > position)
		{
			startConversation(userList.get(position));
		}
	}

	private void startConversation(ContactInfo contact)
	{
		// Started through an intent action rather than a class, so whichever component handles
		// that action opens the chat.
		Intent intent = new Intent("com.hdwy.uhome.action.TEXT_CONVERSATION");
		// Both ids must be decimal integer strings; Integer.valueOf throws otherwise.
		int seFrom = Integer.valueOf(UserInfoPreferences.getInstance().getUserInfo().userId);
		int seTo = Integer.valueOf(contact.getContactID());
		// Tapping yourself opens nothing.
		if (seFrom == seTo)
		{
			return;
		}
		
		// Smaller id first: from 42 to 7 gives "7|42|1", and from 7 to 42 gives the same, so both
		// users reach one conversation.
		if (seFrom < seTo)
		{
			intent.putExtra("extra_data1",
					seFrom + "|" + seTo + "|1");
		}
		else
		{
			intent.putExtra("extra_data1",
					seTo + "|" + seFrom + "|1");
		}
		
		intent.putExtra("common_title", contact.getNickname());
		startActivity(intent);
	}
}
