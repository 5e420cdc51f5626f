/*
 * Home-page toolbar that shows the user's community name and a message-centre button with a red
 * dot. The red dot's visibility and the divider line are driven by the first menu entry passed to
 * setItems. The title text comes from the stored user info rather than from the menu entry.
 * Tapping the title opens the community list. Tapping the message button opens messages and clears
 * the red-dot record for that entry's settingsId.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvaza.baselib.config.UserSession;
import com.welvaza.baselib.view.widget.ToolbarRelativeLayout;
import com.welvaza.common.R;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/***
 * 主页主标题View
 *
 */
public class ToolbarServiceView extends MenuWidget {

    public ToolbarServiceView(Context context) {
        super(context);
    }

    public ToolbarServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToolbarServiceView(Context context, MenuInfoGroup group, WidgetViewPadding padding, Bundle args) {
        super(context, group, padding, args);
        setTag("70001");
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_tool_bar, null);
        // Fixes the toolbar height to the x88 dimension and the width to match its parent.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.x88)));
        return contentView;
    }

    @Override
    public void setItems(List<NewMenuInfo> items) {
        // Keeps only the first entry. An empty list returns before any view is touched.
        this.items.clear();
        if (items.size() > 0) {
            this.items.add(items.get(0));
        }

        if (this.items.size() == 0) {
            return;
        }

        final TextView title = (TextView) contentView.findViewById(R.id.community_name);
        if (items.get(0).isTransparent == 1) {
            contentView.setBackgroundColor(Color.TRANSPARENT);
            // A no-op listener makes the transparent bar consume taps so they do not reach views
            // underneath.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            title.setTextColor(getResources().getColor(R.color.white));
        } else {
            contentView.setBackgroundColor(Color.WHITE);
            contentView.setOnClickListener(null);

            title.setTextColor(getResources().getColor(R.color.gray1));
        }

        if (contentView instanceof ToolbarRelativeLayout) {
            ToolbarRelativeLayout contentAsToolbar = (ToolbarRelativeLayout) contentView;

            // Only the value 1 fixes the divider. Every other value, including 0, makes it follow
            // scrolling.
            if (items.get(0).isShowLine == 1) {
                contentAsToolbar.setLineFixed();
            } else {
                contentAsToolbar.setLineFollowScroll();
            }
        }

        View redPoint = contentView.findViewById(R.id.message_red_point);

        redPoint.setTag(this.items.get(0).settingsId);
        // INVISIBLE rather than GONE keeps the dot's space, so the icon layout stays steady.
        if (items.get(0).isShowRedPoint.equals("1")) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.INVISIBLE);
        }

        // Shows the community name from saved user info, ignoring serviceName.
        title.setText(UserInfoPreferences.getInstance().getUserInfo().communityName);

        contentView.findViewById(R.id.share_title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.hdwy.uhome.action.COMMUNITY_LIST");
                getContext().startActivity(intent);
            }
        });

        contentView.findViewById(R.id.message_center).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the session has a message tab, opens the main screen on that tab. CLEAR_TOP
                // drops activities above an existing main screen. Otherwise it opens the
                // standalone message centre.
                if (UserSession.hasMessageTab()) {
                    Intent intent = new Intent("com.hdwy.uhome.action.MAIN");
                    intent.putExtra("extra_data1", "TAB_MESSAGE");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                } else {
                    getContext().startActivity(new Intent("com.hdwy.uhome.action.MSG_CENTER"));
                }

                // Reads the current items when the tap happens, not when the listener was created.
                // A later setItems with an empty list would leave nothing to clear.
                if (!ToolbarServiceView.this.items.isEmpty()) {
                    RedPointSharedPreferences.getInstance().removeMenuSettingsId(ToolbarServiceView.this.items.get(0).settingsId);
                }
            }
        });
    }

    @Override
    public void clearItems(List<NewMenuInfo> items) {
        setItems(items);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
