/*
 * Turns each Track into a fresh vertical LinearLayout, without recycling, and decides for each
 * recorded value whether it is played, shown as a tappable link or printed as text. Link taps are
 * parsed here, with org.json for images and Gson for paid services and materials. The parsed value
 * goes to the one TrackActionListener set through setActionListener; with none set, taps do
 * nothing. The count given at construction only decides whether the first row may be marked
 * selected.
 */
package com.welvaza.service.module.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvaza.service.module.service.model.MaterielsInfoV2;
import com.welvaza.service.module.service.model.OrderTrackInfoNew;
import com.welvaza.service.module.service.model.PayServicesInfoV2;
import com.welvaza.service.module.service.model.Track;
import com.welvaza.service.module.service.view.TrackRecordView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 办理进度: builds one row per track step, newest first as the server sends them. A step shows
 * its name, time and handler, then its recorded values: "audio" values as a player,
 * "image", "payServices" and "materiel" values as links handed to the TrackActionListener,
 * anything else as "title：value" text.
 */
public class TrackListAdapter {

    /**
     * Receives a tapped link's parsed value; each method answers one link attrType.
     */
    public interface TrackActionListener {
        void onPayServices(ArrayList<PayServicesInfoV2> payServiceItems);

        void onMateriel(String trackRecordId, String organId, ArrayList<MaterielsInfoV2> materielItems);

        void onImageList(JSONArray imageList);
    }

    private final Context context;
    /**
     * Read only to decide the selected state of the row at position 0.
     */
    private final int count;
    private TrackActionListener listener;

    public TrackListAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    public void setActionListener(TrackActionListener listener) {
        this.listener = listener;
    }

    /**
     * track must not be null; a null trackInfoNew returns an empty row before the selected flag is
     * set.
     */
    public View getView(Track track, int position) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        OrderTrackInfoNew info = track.trackInfoNew;
        if (info == null) {
            return row;
        }
        row.addView(text(info.trackName));
        // join trims the joining space, so createDate null and userName "u1" gives "u1", not "
        // u1".
        row.addView(text(join(info.createDate, info.userName)));
        if (info.variables != null) {
            for (final OrderTrackInfoNew.Variable variable : info.variables) {
                row.addView(variableView(info, variable));
            }
        }
        // Only the row at position 0 is selected, and only when count is positive; a count of 0
        // leaves every row unselected.
        row.setSelected(position == 0 && count > 0);
        return row;
    }

    private View variableView(final OrderTrackInfoNew info, final OrderTrackInfoNew.Variable variable) {
        // Audio values go whole to TrackRecordView, which shows the variable itself instead of a
        // text line.
        if ("audio".equals(variable.attrType)) {
            TrackRecordView recordView = new TrackRecordView(context);
            recordView.setVariable(variable);
            return recordView;
        }
        // Link values are JSON text, so the row shows "查看" in their place; other values print as
        // they are, with null printed as an empty string.
        TextView view = text(variable.title + "：" + (isLink(variable) ? "查看" : nullToEmpty(variable.attrValue)));
        if (isLink(variable)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // info and variable are captured as final, so the click reports the step and
                    // value this row was built for.
                    onLinkClick(info, variable);
                }
            });
        }
        return view;
    }

    private static boolean isLink(OrderTrackInfoNew.Variable variable) {
        return "image".equals(variable.attrType) || "payServices".equals(variable.attrType)
                || "materiel".equals(variable.attrType);
    }

    private void onLinkClick(OrderTrackInfoNew info, OrderTrackInfoNew.Variable variable) {
        // With no listener set, the tap is ignored before any parsing.
        if (listener == null) {
            return;
        }
        Gson gson = new Gson();
        if ("image".equals(variable.attrType)) {
            try {
                // Text that is not a JSON array is caught below and replaced by an empty array, so
                // onImageList is still called.
                listener.onImageList(new JSONArray(variable.attrValue));
            } catch (JSONException e) {
                listener.onImageList(new JSONArray());
            }
        } else if ("payServices".equals(variable.attrType)) {
            // Gson returns null for a null attrValue, so the listener can receive null here.
            ArrayList<PayServicesInfoV2> items = gson.fromJson(variable.attrValue,
                    new TypeToken<ArrayList<PayServicesInfoV2>>() {}.getType());
            listener.onPayServices(items);
        } else {
            ArrayList<MaterielsInfoV2> items = gson.fromJson(variable.attrValue,
                    new TypeToken<ArrayList<MaterielsInfoV2>>() {}.getType());
            // The step's trackId is what the listener receives as trackRecordId, along with the
            // step's organId.
            listener.onMateriel(info.trackId, info.organId, items);
        }
    }

    private TextView text(String value) {
        TextView view = new TextView(context);
        view.setText(nullToEmpty(value));
        return view;
    }

    /**
     * Joins two parts with one space, trimming so a missing part leaves no stray space; join("t",
     * null) gives "t".
     */
    private static String join(String a, String b) {
        return (nullToEmpty(a) + " " + nullToEmpty(b)).trim();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
