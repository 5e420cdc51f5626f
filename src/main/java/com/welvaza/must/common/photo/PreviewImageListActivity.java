/*
 * Previews a list of ImageInfo items in a pager, shows the position as "current/total" in the
 * title, and lets the user delete the shown image. initData reads the list and the start index
 * from the intent and builds one ImageView per item. It hands that same view list to
 * ImagePagerAdapter, so removals made by the delete button are seen directly by the adapter. The
 * left button, the back key and a tap on any image each return the current list under "image_list"
 * with RESULT_OK and close the screen.
 */
package com.welvaza.must.common.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.framework.lib.log.Logger;
import com.framework.view.iv.touch.ExtendedViewPager;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.must.R;

import java.util.ArrayList;

public class PreviewImageListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * This list is what gets returned to the caller; it is kept index-aligned with imageViews.
     */
    private ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    /** 当前索引 */
    private int currentIndex = 0;
    /**
     * The adapter reads this same list object; entry i displays imageInfos entry i.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    /** 关联pageAdapter的viewpager部件 */
    private ExtendedViewPager viewPager;
    public ImagePagerAdapter adapter;
    protected TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.image_listviewer_activity2;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Views are looked up here, and viewPager is assigned at the end; initData relies on
        // viewPager, so this must run before initData.
        titleView = findViewById(R.id.title);
        findViewById(R.id.LButton).setVisibility(View.VISIBLE);
        findViewById(R.id.LButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("image_list", imageInfos);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.RButton).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.RButton)).setText("删除");
        ((Button) findViewById(R.id.RButton)).setTextColor(getResources().getColor(R.color.color_theme));
        findViewById(R.id.RButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the last remaining image returns an empty list and closes, instead of
                // showing an empty pager.
                if (imageInfos.size() == 1) {
                    imageInfos.clear();
                    Intent intent = new Intent();
                    intent.putExtra("image_list", imageInfos);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (imageInfos.size() > currentIndex) {
                    imageInfos.remove(currentIndex);
                    imageViews.remove(currentIndex);
                    // If the removed item was the last one, the index steps back a page: 3 items
                    // at index 2 leave 2 items at index 1.
                    if (currentIndex == imageInfos.size()) {
                        currentIndex -= 1;
                    }
                    updateIndicator(currentIndex);
                    // getItemPosition returns POSITION_NONE, so this rebuilds every page from the
                    // shortened view list.
                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(currentIndex);
                    Logger.log("remove==", viewPager.getChildCount() + "===mCurrentIndex==" + currentIndex);
                }
            }
        });
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the result before the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("image_list", imageInfos);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 图片初始化
     */
    private void buildImageViews() {
        // The list is cleared first so a repeat call does not append duplicates; each info gets
        // one view, loaded and given the shared click listener.
        imageViews.clear();
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageView imageView = new ImageView(this);
            loadImage(imageView, imageInfos.get(i));
            imageView.setOnClickListener(imageClickListener);
            imageViews.add(imageView);
        }
    }

    @Override
    protected void initData() {
        imageInfos.clear();
        // The intent must carry an ArrayList of ImageInfo under "image_list"; its elements are
        // added to the existing field list.
        imageInfos.addAll((ArrayList<ImageInfo>) getIntent().getSerializableExtra("image_list"));
        // The start index comes from the "indext" extra and defaults to 0.
        currentIndex = getIntent().getIntExtra("indext", 0);
        buildImageViews();
        adapter = new ImagePagerAdapter(imageViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        addLayoutByIdInternal(currentIndex);
        updateIndicator(currentIndex);
    }

    public void loadImage(ImageView imageView, ImageInfo info) {
        // URLs with source type 1 are loaded as given; every other type is treated as relative to
        // the image host.
        if (info.getSourceType() == 1) {
            Glide.with(this).load(info.getUrl()).centerInside().placeholder(R.drawable.pic_default_260x390).into(imageView);
        } else {
            Glide.with(this).load("https://images.example" + info.getUrl()).centerInside().placeholder(R.drawable.pic_default_260x390).into(imageView);
        }
    }

    class ImagePagerAdapter extends PagerAdapter {

        /**
         * Holds the activity's list by reference, so the count and the pages follow its removals.
         */
        ArrayList<ImageView> views;

        public ImagePagerAdapter(ArrayList<ImageView> imageViews) {
            super();
            views = imageViews;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        public View addPage(ViewGroup container, int position) {
            // After a POSITION_NONE refresh a view may still be attached to an old container. That
            // parent is emptied before the view is re-added, because a view cannot have two
            // parents.
            if (views.get(position).getParent() != null) {
                ((ViewGroup) views.get(position).getParent()).removeAllViews();
            }
            // The values -1, -1 are MATCH_PARENT for width and height, so each image fills the
            // page.
            container.addView(views.get(position), -1, -1);
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return addPage(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * 自动定位到当前图片
     */
    public void addLayoutByIdInternal(int index) {
        viewPager.setCurrentItem(index);
    }

    public void updateIndicator(int mCurrentIndex) {
        currentIndex = mCurrentIndex;
        // The title is 1-based: index 0 of 4 images shows "1/4".
        titleView.setText((currentIndex + 1) + "/" + imageInfos.size());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Swiping keeps currentIndex and the title in step, and the delete button relies on that
        // index.
        updateIndicator(arg0);
    }

    View.OnClickListener imageClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            setImageClickCallBackMethod(v);
        }
    };

    /**
     * Tapping an image ends the preview the same way the back key does, returning the current
     * list.
     */
    public void setImageClickCallBackMethod(View v) {
        Intent intent = new Intent();
        intent.putExtra("image_list", imageInfos);
        setResult(RESULT_OK, intent);
        finish();
    }

}
