/*
 * Base RecyclerView adapter with a single view type. Every row inflates layoutId into a
 * RecyclerViewHolder. Binding passes the holder, position and item to the subclass's bindItem.
 */
package com.welvaza.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    /**
     * Must not be null: getItemCount and bindViewHolder use it without a check.
     */
    protected List<T> items;
    //adpter的layoutId
    private int layoutId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns RecyclerViewHolder, unless a
        // subclass overrides it with another holder type.
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CommonRecyclerAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater=LayoutInflater.from(context);
        // Inflated against the parent without attaching, so the row keeps the layout params from
        // its XML. RecyclerView then adds the view itself.
        View view = mLayoutInflater.inflate(layoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        bindItem(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**适配数据具体逻辑*/
    protected abstract void bindItem(RecyclerViewHolder holder, int position, T item);
}
