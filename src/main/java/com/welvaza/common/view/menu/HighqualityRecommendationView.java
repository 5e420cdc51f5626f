/*
 * Shows a block of recommended adverts for one advert type. requestData asks AdvertProcessor for a
 * fresh list when the network is up, and for a locally stored list otherwise. A network result
 * with a non-zero code triggers the local request, and a failed network request shows the empty
 * state. showAdverts then picks a default image, a single rounded image or a horizontal
 * RecyclerView. Advert clicks go through IntentRouter with this view as the Refreshable, whose
 * refresh shows a confirm dialog.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.welvaza.baselib.callback.Refreshable;
import com.welvaza.baselib.view.widget.RoundCornerImageView;
import com.welvaza.common.AppResources;
import com.welvaza.common.utils.DialogUtils;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.must.advert.action.AdvertActionType;
import com.welvaza.model.must.advert.logic.AdvertProcessor;
import com.welvaza.model.must.advert.model.AdvertInfo;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 优质推荐板块
 */

public class HighqualityRecommendationView extends RequestWidget implements View.OnClickListener, Refreshable {
    private String title;
    private int advertType;
    /**
     * The adapter and showAdverts work on this same list instance, so clearing and refilling it
     * and then calling notifyDataSetChanged updates what is shown.
     */
    private ArrayList<AdvertInfo> adverts = new ArrayList<AdvertInfo>();
    private RecyclerView recyclerView;
    private AdvertAdapter advertAdapter;
    private RoundCornerImageView defaultImage;
    /**
     * Fallback drawable for the empty and single-advert cases; createContentView may replace it
     * from the bundle.
     */
    private int defaultImageRes = AppResources.Drawables.pic_default_750x240;


    public HighqualityRecommendationView(Context context) {
        super(context);
        initView();
    }

    public HighqualityRecommendationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HighqualityRecommendationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HighqualityRecommendationView(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding viewPadding, Bundle bundle) {
        super(context, menuInfoGroup, viewPadding, bundle);
        setTag("");
        initView();
    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {
        // Without a bundle, title stays null and advertType keeps the int default of 0.
        if (bundle != null) {
            title = bundle.getString("title");
            String strAdvertType = bundle.getString("advertType", "22");
            // A non-numeric value throws NumberFormatException here.
            advertType = Integer.valueOf(strAdvertType);

            String imgId = bundle.getString("imgId", "pic_default_750x240");
            // The looked-up id replaces the default drawable id.
            defaultImageRes = getResources().getIdentifier(imgId, "drawable", "");
        }
        return LayoutInflater.from(context).inflate(AppResources.Layout.higt_quality_recommendation_view, null);
    }


    @Override
    public void setItems(List<NewMenuInfo> newMenuInfoList) {
        super.setItems(newMenuInfoList);
        // Takes the title from the first menu entry's service name, replacing the bundle title;
        // this assumes super.setItems filled items from this same list.
        if (items.size() > 0) {
            title = newMenuInfoList.get(0).serviceName;
            TextView titleView = (TextView) findViewById(AppResources.Id.advert_community);
            titleView.setText(title);
        }
    }

    public void initView() {
        // Reads its views from contentView, so every constructor relies on contentView already
        // being set when initView runs.
        TextView titleView = (TextView) contentView.findViewById(AppResources.Id.advert_community);
        titleView.setText(title);
        recyclerView = (RecyclerView) contentView.findViewById(AppResources.Id.ad_rv);
        defaultImage = (RoundCornerImageView) contentView.findViewById(AppResources.Id.def_img);
        int radius = getResources().getDimensionPixelOffset(AppResources.Dimen.x10);
        defaultImage.setCornerRadii(radius, radius, radius, radius);
        // The adapter stores this list reference, not a copy, and showAdverts depends on that.
        advertAdapter = new AdvertAdapter(getContext(), adverts, this, defaultImageRes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(advertAdapter);
        // RecyclerView keeps every decoration it is given, so each call to initView adds another
        // spacing decoration.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));
    }

    @Override
    public void requestData() {
        // When offline, the request goes straight to the locally stored list.
        if(NetworkUtils.isNetworkAvailable()){
            sendRequest(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST, advertType);
        }else{
            sendBackgroundRequest(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST_LOCAL, advertType);
        }

    }

    private void showAdverts(ArrayList<AdvertInfo> advertInfos) {
        // Cleared before refilling, so a null or empty result shows the empty state instead of the
        // old adverts.
        adverts.clear();
        if (advertInfos != null && advertInfos.size() > 0) {
            adverts.addAll(advertInfos);
        }
        advertAdapter.notifyDataSetChanged();
        // With no adverts the default drawable is shown with its click listener removed.
        if (adverts.size() == 0) {
            recyclerView.setVisibility(GONE);
            defaultImage.setVisibility(VISIBLE);
            defaultImage.setImageResource(defaultImageRes);
            defaultImage.setOnClickListener(null);
        } else if (adverts.size() == 1) {
            recyclerView.setVisibility(GONE);
            defaultImage.setVisibility(VISIBLE);
            ImageLoader.loadRoundedImage(getContext(), defaultImage, "" + adverts.get(0).getPic(), defaultImageRes, getResources().getDimensionPixelSize(AppResources.Dimen.x10));
            defaultImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so the click routes whichever advert is first in the
                    // list when tapped.
                    final AdvertInfo item = adverts.get(0);
                    IntentRouter.routeByCode(getContext(), item.getAdvertisingId(), item.getTypeId(),
                            item.getHref(), item.getTitle(), HighqualityRecommendationView.this);
                }
            });
        } else {
            // Two or more adverts use the horizontal list and hide the single image.
            recyclerView.setVisibility(VISIBLE);
            defaultImage.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void refresh() {
        // Called back through the Refreshable passed to IntentRouter; it shows a confirm dialog
        // built from string resources instead of reloading data.
        DialogUtils.showConfirmDialog(getContext(), AppResources.StringRes.purview_tips, AppResources.StringRes.cancel, AppResources.StringRes.call_manager);
    }

    private static class AdvertAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<AdvertInfo> adverts;
        Refreshable clickListener;
        private int imageRes;

        public AdvertAdapter(Context context, List<AdvertInfo> adverts, Refreshable clickListener, int imageRes) {
            this.context = context;
            this.adverts = adverts;
            this.clickListener = clickListener;
            this.imageRes = imageRes;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            // Inflated with a null parent, so the item root's XML layout params are not applied.
            return new ImageViewHolder(LayoutInflater.from(context).inflate(AppResources.Layout.higt_quality_recommendation_layout, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            ImageLoader.loadRoundedImage(context, holder.image, "" + adverts.get(i).getPic(), AppResources.Drawables.pic_default_720x360,
                    context.getResources().getDimensionPixelSize(AppResources.Dimen.x10));
            // Captures the bound position; the click reads adverts at that index when it is
            // tapped.
            final int position = i;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AdvertInfo item = adverts.get(position);
                    IntentRouter.routeByCode(context, item.getAdvertisingId(), item.getTypeId(),
                            item.getHref(), item.getTitle(), clickListener);
                }
            });
        }

        @Override
        public int getItemCount() {
            return adverts.size();
        }

        private static class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView image;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(AppResources.Id.image);
            }
        }
    }


    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int edgeSpacing;

        public SpacingItemDecoration(Context context) {
            spacing = context.getResources().getDimensionPixelSize(AppResources.Dimen.x19);
            edgeSpacing = context.getResources().getDimensionPixelSize(AppResources.Dimen.x29);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Example with three items: left offsets are edge, spacing, spacing and right offsets
            // are 0, 0, edge. Neighbours are therefore one spacing apart and the row has
            // edgeSpacing at both ends. A single item gets edgeSpacing on both sides.
            int position = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();
            outRect.top = spacing;
            outRect.bottom = spacing;
            if (position == 0) {
                outRect.left = edgeSpacing;
            } else {
                outRect.left = spacing;
            }
            if (position == count - 1) {
                outRect.right = edgeSpacing;
            } else {
                outRect.right = 0;
            }

        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if (actionId == AdvertActionType.NEW_ADVERT_LIST) {
            // A zero result code counts as success; any other code retries from the local store.
            if (response.getResultCode() == 0) {
                Object object = response.getResultData();
                if (object instanceof List) {
                    ArrayList<AdvertInfo> advertInfos = (ArrayList<AdvertInfo>) object;
                    showAdverts(advertInfos);
                }
            } else {
                sendBackgroundRequest(AdvertProcessor.getInstance(), AdvertActionType.NEW_ADVERT_LIST_LOCAL, advertType);
            }

        } else if (actionId == AdvertActionType.NEW_ADVERT_LIST_LOCAL) {
            // A local result with a non-zero code is ignored, so whatever is on screen stays.
            if (response.getResultCode() == 0) {
                Object object = response.getResultData();
                if (object instanceof List) {
                    ArrayList<AdvertInfo> advertInfos = (ArrayList<AdvertInfo>) object;
                    showAdverts(advertInfos);
                }
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if (actionId == AdvertActionType.NEW_ADVERT_LIST) {
            // Only a failed network request falls back to the empty state; a failed local request
            // changes nothing.
            showAdverts((ArrayList<AdvertInfo>) null);
        }

    }
}
