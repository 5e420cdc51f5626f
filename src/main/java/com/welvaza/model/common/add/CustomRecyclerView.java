/*
 * Lets a RecyclerView show header views above the normal rows, each header filling a whole row.
 * setAdapter wraps the caller's adapter in HeaderAdapter, which puts headers at positions 0 to
 * headerCount-1 and shifts every inner position up by the header count, for binding and for change
 * notices. setLayoutManager wraps a GridLayoutManager's span lookup the same way, and on staggered
 * grids headers get full-span layout params. All of these read the same live headers list.
 */
package com.welvaza.model.common.add;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部的 RecyclerView：头部排在列表项之前，占满一行
 */
public class CustomRecyclerView extends RecyclerView {

    /**
     * A header's view type is this base plus its index, starting near minus 1.07 billion, so the
     * inner adapter must return view types outside that range or its rows are taken for headers.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE / 2;

    private final List<View> headerViews = new ArrayList<View>();
    private HeaderAdapter headerAdapter;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        // A header added before setAdapter needs no notice because the wrapper reads this list
        // live; after that, the whole list is refreshed.
        headerViews.add(view);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Null drops the wrapper, so addHeaderView then sends no notices.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // The current lookup is captured before being replaced, so set any custom lookup on
            // the grid before calling this; a lookup set afterwards replaces the wrapper and
            // headers lose their full span.
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With two headers, position 5 asks the original lookup about inner position
                    // 3.
                    return position < headerViews.size() ? grid.getSpanCount() : lookup.getSpanSize(position - headerViews.size());
                }
            });
        }
        super.setLayoutManager(layout);
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        HeaderAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // With two headers, an inner change at position 0 for 3 rows is reported as
                    // positions 2 to 4; inserts and removals shift the same way.
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return TYPE_HEADER_BASE + position;
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int index = viewType - TYPE_HEADER_BASE;
            if (index >= 0 && index < headerViews.size()) {
                View header = headerViews.get(index);
                // A view can have only one parent, so a header still held by an earlier holder is
                // detached before it goes into the new FrameLayout.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                FrameLayout holderView = new FrameLayout(parent.getContext());
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams staggeredParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    staggeredParams.setFullSpan(true);
                    params = staggeredParams;
                }
                holderView.setLayoutParams(params);
                holderView.addView(header);
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new ViewHolder(holderView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < headerViews.size()) {
                // Headers have no data to bind; this only sets full span again on a staggered
                // holder.
                if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
                }
                return;
            }
            inner.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }
    }
}
