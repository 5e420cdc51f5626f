/*
 * Shows a bottom popup of publish types, each drawn as a centred TextView with its icon above its
 * name. The constructor inflates the layout and fills one or two GridViews through TypeAdapter. It
 * also sends clicks from both grids to the caller's listener and lets the close button dismiss the
 * popup. The stored context is used both to build the item views and, in show(), to find the
 * activity window the popup is anchored to.
 */
package com.welvaza.socialcontact.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvaza.model.social.base.model.AddTypeDialogInfo;
import com.welvaza.socialcontact.R;

import java.util.List;

/**
 * Popup of the publish types (second-hand, rent, help...). On the neighbourhood list ("ugc_list")
 * the first type has a row of its own (type_list_1) and the others follow in type_list; elsewhere
 * all types are in type_list_1. A click goes to the listener with the list it came from.
 */
public class AddUGCTypePopupWindow extends PopupWindow {

    /**
     * Kept for two jobs: TypeAdapter builds item TextViews from it, and show() casts it to
     * Activity to get the window to anchor to.
     */
    private final Context context;

    public AddUGCTypePopupWindow(List<AddTypeDialogInfo> types, Context context, AdapterView.OnItemClickListener listener, String entrance) {
        // Full width and content height; the final true makes the popup focusable.
        super(LayoutInflater.from(context).inflate(R.layout.add_ugc_type_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        View content = getContentView();
        GridView first = (GridView) content.findViewById(R.id.type_list_1);
        GridView rest = (GridView) content.findViewById(R.id.type_list);
        // Splitting needs both the "ugc_list" entrance and at least two types. For example, with 3
        // types the first grid gets index 0 and the second gets 1..2; with a single type
        // everything goes in the first grid.
        boolean split = "ugc_list".equals(entrance) && types.size() > 1;
        // subList returns views backed by the caller's list rather than copies.
        first.setAdapter(new TypeAdapter(split ? types.subList(0, 1) : types));
        // Both grids share one listener, and positions are relative to each grid's own list, so
        // the listener must check which AdapterView it received.
        first.setOnItemClickListener(listener);
        if (split) {
            rest.setAdapter(new TypeAdapter(types.subList(1, types.size())));
            rest.setOnItemClickListener(listener);
        } else {
            rest.setVisibility(View.GONE);
        }
        content.findViewById(R.id.type_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        // Nothing is shown unless the context is an Activity that is not finishing; in that case
        // the call does nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // Anchored to the activity's decor view at the bottom edge, with no offset.
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void showPopup() {
        show();
    }

    public void dismissPopup() {
        dismiss();
    }

    public boolean isPopupShowing() {
        return isShowing();
    }

    private class TypeAdapter extends BaseAdapter {
        private final List<AddTypeDialogInfo> items;

        TypeAdapter(List<AddTypeDialogInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are unique only within one grid.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a TextView; otherwise a new one is built
            // from the popup's context.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            AddTypeDialogInfo info = items.get(position);
            view.setGravity(Gravity.CENTER);
            view.setText(info.typeName);
            // The icon resource goes in the top slot; a drawable of 0 means no icon.
            view.setCompoundDrawablesWithIntrinsicBounds(0, info.drawable, 0, 0);
            return view;
        }
    }
}
