/*
 * Caches child views of a RecyclerView row by id. findView searches the row once per id and then
 * returns the stored reference.
 */
package com.welvaza.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<View>();
    }

    /**
     * Returns this so calls can be chained.
     */
    public RecyclerViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    /**如果我们现在想从holder中取出一个TextView，它的id为R.id.id_num,如果没有就找,然后给个key,集合会保存下来,下次取直接从集合中取了*/
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A failed lookup is also stored as null, and since get returns null for it, later
            // calls search the row again.
            views.put(viewId, view);
        }
        // Unchecked cast: the type the caller expects decides it, and a mismatch fails with
        // ClassCastException at the call site.
        return (T) view;
    }


}
