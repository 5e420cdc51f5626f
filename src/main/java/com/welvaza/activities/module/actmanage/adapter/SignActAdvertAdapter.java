/*
 * Pages through a list of adverts as images in a ViewPager and handles taps on them.
 * instantiateItem builds image views for the adverts, each tagged with its AdvertInfo and index,
 * and adds the one for the requested position; destroyItem removes it again. In view mode 0 a tap
 * routes to the advert's target and logs a click event. Any other mode opens an image viewer over
 * all advert hrefs, starting at the tapped index.
 */
package com.welvaza.activities.module.actmanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.framework.lib.image.ImageLoader;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.view.WelFarePageAdvertView;
import com.welvaza.baselib.callback.Refreshable;
import com.welvaza.common.utils.DialogUtils;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.must.advert.model.AdvertInfo;
import com.welvaza.model.utils.AnalysisSdkUtil;

import java.util.ArrayList;
import java.util.List;

public class SignActAdvertAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * A null list and an empty list both give zero pages.
     */
    private List<AdvertInfo> adverts;//avdert的list

    private Context context;

    /**
     * 0 routes taps to the advert target; any other value opens the image viewer.
     */
    private int viewMode;

    /**
     * Placeholder that ImageLoader shows while each advert picture loads.
     */
    private int placeholderResId;


    @Override
    public int getCount() {
        return (adverts != null && adverts.size() > 0) ? adverts.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Each call builds a new view for every advert, and only the one at position is attached
        // to the container.
        List<WelFarePageAdvertView> views = createPageViews();
        container.addView(views.get(position));

        return views.get(position);
    }

    @Override
    public void onClick(View view) {
        if (viewMode == 0) {
            Object data = view.getTag(R.id.show_advert_default_id);
            if (data instanceof AdvertInfo) {
                AdvertInfo avInfo = (AdvertInfo) data;
                // The Refreshable shows a confirm dialog with purview_tips, cancel and
                // call_manager if IntentRouter calls refresh.
                IntentRouter.routeByCode(context, avInfo.getAdvertisingId(), avInfo.getTypeId(), avInfo.getHref(), avInfo.getTitle(), new Refreshable() {
                    @Override
                    public void refresh() {
                        DialogUtils.showConfirmDialog(context,
                                com.welvaza.common.R.string.purview_tips,
                                R.string.cancel,
                                com.welvaza.common.R.string.call_manager);
                    }
                });
                // Logs the click with the advert id, title and position, each turned into a
                // string.
                AnalysisSdkUtil.saveEventLog(context, BehaviorsEventEnum.CLK_AD, String.valueOf(avInfo.getAdvertisingId()), String.valueOf(avInfo.getTitle()), String.valueOf(avInfo.getPosition()));
            }
        } else {
            //圖片的查詢
            ArrayList<String> photoUrl = new ArrayList<String>();
            // In viewer mode each advert's href, not its pic, becomes an image path, so three
            // adverts give a three-entry list.
            for (int i = 0; i < adverts.size(); i++) {
                photoUrl.add(adverts.get(i).getHref());
            }
            Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
            intent.putStringArrayListExtra("image_list_path", photoUrl);
            intent.putExtra("image_from_server", true);
            // The index tag was stored as an Integer in createPageViews and is unboxed here.
            intent.putExtra("image_current_index", (int) view.getTag(R.id.round_rect_img));
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private List<WelFarePageAdvertView> createPageViews() {
        WelFarePageAdvertView advertView;

        List<WelFarePageAdvertView> itemViewList = new ArrayList<WelFarePageAdvertView>();
        for (int i = 0; i < adverts.size(); i++) {
            advertView = new WelFarePageAdvertView(context);
            //给组件布局
            advertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelOffset(R.dimen.x280)));
            advertView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //给组件赋值
            ImageLoader.loadImageFade(context, (ImageView) advertView, (Object) ("" + adverts.get(i).getPic()), placeholderResId);
            // onClick reads these two tags back: the AdvertInfo for routing and i for the viewer's
            // starting index.
            advertView.setTag(R.id.show_advert_default_id, adverts.get(i));
            advertView.setTag(R.id.round_rect_img, i);
            advertView.setOnClickListener(this);
            itemViewList.add(advertView);
        }
        return itemViewList;
    }


}
