/*
 * Shows a vertical list of images whose URLs come from the fragment's arguments, inside a
 * NoScrollListView with bottom padding. onCreateView inflates its own layout, reads a string array
 * list from the arguments and hands it to ImageAdapter. The adapter sizes every image to the
 * screen width minus two x16 margins, at a 3:2 width-to-height ratio, and loads each one with a
 * default placeholder.
 */
package com.welvaza.others.module.groupbuy.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.lib.image.ImageLoader;
import com.framework.view.scroll.NoScrollListView;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.others.R;

import java.util.List;

public class ProductDetailPicFragment extends BaseFragment {

    private NoScrollListView listView;
    private List<String> imageUrls;

    @Override
    protected int getLayoutId() {
        // Returns 0 because the view is built in onCreateView rather than from a layout id.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_noscroll_listview, container, false);
        listView = (NoScrollListView) view.findViewById(R.id.normal_list);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.x16);
        listView.setPadding(0, 0, 0, paddingBottom);
        // The arguments must be non-null and must hold the URL list under this same key.
        imageUrls = getArguments().getStringArrayList("");
        listView.setAdapter(new ImageAdapter(getActivity(), imageUrls, R.layout.product_detail_pic_item));
        return view;
    }

    @Override
    protected void showLoading(boolean show, CharSequence message) {

    }

    @Override
    protected void lazyLoad() {

    }

    class ImageAdapter extends CommonListAdapter<String> {
        private Context appContext;

        /**
         * These are computed once, when the adapter is constructed, from ScreenUtils.screenWidth
         * at that moment. For example, a width of 1080 with x16 at 32px gives 1016 wide and 2032/3
         * = 677 high after integer division.
         */
        int imageWidth = ScreenUtils.screenWidth - getResources().getDimensionPixelOffset(R.dimen.x16) * 2;
        int imageHeight = imageWidth * 2 / 3;
        /**
         * A single LayoutParams instance is applied to every image view this adapter binds.
         */
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        /**
         * <p>Description      : 构造函数</p>
         *
         * @param cxt         上下文
         * @param layoutId    layoutId
         * @param list        数据
         */
        public ImageAdapter(Context cxt, List<String> list, int layoutId) {
            super(cxt, list, layoutId);
            appContext = cxt;
        }

        @Override
        public void bindView(ViewHolder helper, String item) {
            ImageView img = (ImageView) helper.findView(R.id.img);
            img.setLayoutParams(layoutParams);
            // Concatenating with "" always yields a non-null String, so a null item becomes the
            // text "null".
            ImageLoader.loadImage(appContext, img, (Object) ("" + item), R.drawable.pic_default_720x420);
        }
    }
}
