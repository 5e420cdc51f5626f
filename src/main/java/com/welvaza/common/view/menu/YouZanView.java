/*
 * Banner widget that shows one image for its first menu entry and opens that entry when tapped.
 * Picture width, height and corner radius come from the args in createContentView. initView then
 * sizes the image through ScreenUtils.calculateAdSize and rounds the container if it is an
 * RCFrameLayout. setItems loads the first entry's icon into the image.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.baselib.view.roundcornerlayout.RCFrameLayout;
import com.welvaza.common.R;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/***
 * 有赞View
 *
 */
public class YouZanView extends MenuWidget implements View.OnClickListener{

    private ImageView picView;
    /**
     * picWidth and picHeight are reference pixel sizes that calculateAdSize scales to the screen.
     * The defaults are 690 by 240.
     */
    private int picWidth;
    private int picHeight;
    private int radius;

    public YouZanView(Context context) {
        super(context);
    }

    public YouZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouZanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YouZanView(Context context, MenuInfoGroup group, WidgetViewPadding padding, Bundle args) {
        super(context, group, padding, args);

        setTag("30002");

        // initView depends on picWidth, picHeight and radius, which only readArguments sets, so
        // the arguments must be read before it runs.
        initView();
    }

    private void initView () {
        ScreenUtils.AdSize adSize = ScreenUtils.calculateAdSize(picWidth, picHeight, 0, getContext());
        picView = (ImageView)findViewById(R.id.you_zan_img);
        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
        layoutParams.height = adSize.height;
        layoutParams.width = adSize.width;
        picView.setLayoutParams(layoutParams);
        picView.setOnClickListener(this);

        // The corner radius is applied only when the inflated root supports rounded corners.
        if(contentView instanceof RCFrameLayout) {
            ((RCFrameLayout)contentView).getRoundParams().setRadius((float) radius);
        }
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        readArguments(args);

        View contentView = LayoutInflater.from(context).inflate(R.layout.you_zan_view, null);

        return contentView;
    }

    private void readArguments(Bundle args) {
        picWidth = getIntValue(args, "picWidth", 690);
        picHeight = getIntValue(args,"picHeight", 240);
        radius = getDimenPixel(args,"radius", 0);
    }

    @Override
    public void setItems(List<NewMenuInfo> items) {
        this.items.clear();

        // A null or empty list leaves items empty, and the previously loaded image stays in place.
        if (items != null && items.size() > 0) {
            // Unlike the toolbar views, all entries are kept, but only the first one is shown and
            // opened.
            this.items.addAll(items);
        }

        if(this.items.size() > 0) {
            // The icon path is appended to a fixed image host. The 750x180 default picture is the
            // placeholder while loading and on failure.
            ImageLoader.loadImageFade(getContext(), picView, (Object) ("https://pic.community.example" + this.items.get(0).androidIcon), R.drawable.pic_default_750x180);
        }
    }

    @Override
    public void clearItems(List<NewMenuInfo> items) {
        setItems(items);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(R.id.you_zan_img == id) {
            // The size check guards against taps that arrive before any item is bound or after an
            // empty list.
            if (items.size() > 0) {
                IntentRouter.openMenuItem(getContext(), items.get(0));
            }
        }
    }
}
