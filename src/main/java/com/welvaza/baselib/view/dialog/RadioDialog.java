/*
 * Shows a single-choice list in an AlertDialog through the static show method, with one row per
 * IdStringInfo and OK and Cancel buttons. The chosen id lives in the static selectedId, which the
 * adapter reads while drawing rows and updates on row taps. OK passes it to the ValueCallback;
 * Cancel just closes. Ids are numeric text parsed with Integer.valueOf, so a non-numeric id throws
 * NumberFormatException.
 */
package com.welvaza.baselib.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.dialog.model.IdStringInfo;
import com.welvaza.baselib.R;
import com.welvaza.baselib.callback.ValueCallback;

import java.util.List;

public class RadioDialog extends Dialog {
    /**
     * Both fields are static, so only one radio dialog can be tracked at a time. selectedId is
     * kept between shows while it matches one of the new items, so the last choice carries into
     * the next dialog.
     */
    public static AlertDialog alertDialog;
    private static int selectedId;

    public static void show(Context context, final ValueCallback callback, int titleId, List<IdStringInfo> items, boolean cancalable) {
        alertDialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.alert_radio_alert);
        TextView title = (TextView) window.findViewById(R.id.alert_title);
        Button rightBtn = (Button) window.findViewById(R.id.alert_rbtn);
        Button leftBtn = (Button) window.findViewById(R.id.alert_lbtn);
        ListView listView = (ListView) window.findViewById(R.id.alert_list);
        rightBtn.setText(R.string.cancel);
        leftBtn.setText(R.string.ok_btn);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When items is null or empty no reset runs, so the value left from an earlier
                // dialog is reported.
                callback.onValue(selectedId);
                alertDialog.dismiss();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });

        title.setText(titleId);
        // A selectedId that matches no item is reset to 0, and getView then marks row 0 and adopts
        // its id. Example: ids "3" and "5" with selectedId 7 reset to 0, and drawing row 0 sets it
        // to 3. With selectedId 5, the second row stays checked.
        if (items != null && items.size() > 0) {
            boolean known = false;
            for (IdStringInfo item : items) {
                if (selectedId == Integer.valueOf(item.id)) {
                    known = true;
                }
            }
            if (!known) {
                selectedId = 0;
            }
            listView.setAdapter(new RadioAdapter(context, items));
        }
        alertDialog.setCancelable(cancalable);
    }

    protected RadioDialog() {
        super(null);
    }

    static class RadioAdapter extends BaseAdapter {
        private List<IdStringInfo> items;

        private LayoutInflater inflater;

        public RadioAdapter(Context context, List<IdStringInfo> items) {
            super();
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            if (items != null && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null && items.size() > 0) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (items != null && items.size() > 0) {
                // The id text is parsed to a long; the same id string is also stored as the row
                // tag.
                return Long.valueOf(items.get(position).id);
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call, so the icon and click listener are set anew
            // every time.
            convertView = inflater.inflate(R.layout.alert_radio_item, parent, false);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            if (items != null && items.size() > position) {
                name.setText(items.get(position).name);
                if (selectedId == Integer.valueOf(items.get(position).id)) {
                    icon.setImageResource(R.drawable.radiobox_pre);
                } else if (position == 0 && selectedId == 0) {
                    icon.setImageResource(R.drawable.radiobox_pre);
                    selectedId = Integer.valueOf(items.get(position).id);
                } else {
                    icon.setImageResource(R.drawable.radiobox_nor);
                }
                // itemClickListener reads this tag back as a String.
                convertView.setTag(items.get(position).id);
                convertView.setOnClickListener(itemClickListener);
            }
            return convertView;
        }

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tag holds the item id, as text. The adapter is redrawn so exactly one
                // radio icon shows as selected.
                selectedId = Integer.valueOf((String) v.getTag());
                notifyDataSetChanged();
            }
        };
    }
}
