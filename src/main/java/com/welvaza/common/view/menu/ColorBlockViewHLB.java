/*
 * A menu widget with up to five blocks, each showing a menu item's name, description and image.
 * The four-argument constructor lets the superclass build the content and then finds the five
 * block views on this view. setItems fills the blocks in list order, makes each used block
 * visible, loads its image and attaches a click listener for its item. Items past the fifth are
 * stored but not shown.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.R;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

public class ColorBlockViewHLB extends MenuWidget{

    private View menuOne;
    private View menuTwo;
    private View menuThree;
    private View menuFour;
    private View menuFive;

    public ColorBlockViewHLB(Context context) {
        super(context);
    }

    public ColorBlockViewHLB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorBlockViewHLB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor looks up the five blocks. With the other constructors they stay null
     * and setItems would fail on the first item.
     */
    public ColorBlockViewHLB(Context context, MenuInfoGroup group, WidgetViewPadding padding,
                             Bundle args) {
        super(context, group, padding, args);
        // The tag is set on this widget itself, not on the inflated content.
        setTag("");
        // These lookups run on this view after super returns, so they find the blocks only once
        // the inflated content is in this view's hierarchy.
        menuOne = findViewById(R.id.color_menu_one);
        menuTwo = findViewById(R.id.color_menu_two);
        menuThree = findViewById(R.id.color_menu_three);
        menuFour = findViewById(R.id.color_menu_four);
        menuFive = findViewById(R.id.color_menu_five);
    }

    @Override
    protected View createContentView(Context context, Bundle bundle){
       // Inflated without a parent and returned as is. Unlike createContentView in the other block
       // view, it sets no tag here.
       return LayoutInflater.from(context).inflate(R.layout.color_block_menu_view_hlb, null);
    }

    @Override
    public void setItems(List<NewMenuInfo> objects) {
        // The stored list is replaced, not merged with earlier items.
        this.items.clear();
        if (objects != null && objects.size() > 0) {
            this.items.addAll(objects);
        }
        // A null or empty list leaves every block with its earlier text, image, visibility and
        // listener.
        if (objects != null && objects.size() > 0) {
            for (int i=0; i<objects.size(); i++) {
                NewMenuInfo info = objects.get(i);
                if (i == 0) {
                    menuOne.setVisibility(VISIBLE);
                    ((TextView) findViewById(R.id.color_menu_one_name)).setText(info.serviceName);
                    ((TextView) findViewById(R.id.color_menu_one_desc)).setText(info.serviceDesc);
                    // The first block uses a fading load with the 260x390 picture placeholder.
                    // Blocks two to five load directly with the service-icon placeholder.
                    ImageLoader.loadImageFade(getContext(),(ImageView)findViewById(R.id.color_menu_one_image) ,(Object) (info.androidIcon + ""), R.drawable.pic_default_260x390);
                    bindClick(menuOne,info);
                } else if (i == 1){
                    menuTwo.setVisibility(VISIBLE);
                    ((TextView) findViewById(R.id.color_menu_two_name)).setText(info.serviceName);
                    ((TextView) findViewById(R.id.color_menu_two_desc)).setText(info.serviceDesc);
                    // Concatenating with "" sends the text "null" to the loader when the icon is
                    // null.
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_two_image), (Object) (info.androidIcon + ""), R.drawable.service_icon_default);
                    bindClick(menuTwo,info);
                } else if (i == 2) {
                    menuThree.setVisibility(VISIBLE);
                    ((TextView) findViewById(R.id.color_menu_three_name)).setText(info.serviceName);
                    ((TextView) findViewById(R.id.color_menu_three_desc)).setText(info.serviceDesc);
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_three_image), (Object) (info.androidIcon + ""), R.drawable.service_icon_default);
                    bindClick(menuThree,info);
                } else if (i == 3) {
                    menuFour.setVisibility(VISIBLE);
                    ((TextView) findViewById(R.id.color_menu_four_name)).setText(info.serviceName);
                    ((TextView) findViewById(R.id.color_menu_four_desc)).setText(info.serviceDesc);
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_four_image), (Object) (info.androidIcon + ""), R.drawable.service_icon_default);
                    bindClick(menuFour,info);
                } else if (i == 4) {
                    // The fifth block is the last one filled; a list with more items leaves the
                    // rest without a block.
                    menuFive.setVisibility(VISIBLE);
                    ((TextView) findViewById(R.id.color_menu_five_name)).setText(info.serviceName);
                    ((TextView) findViewById(R.id.color_menu_five_desc)).setText(info.serviceDesc);
                    ImageLoader.loadImage(getContext(), (ImageView) findViewById(R.id.color_menu_five_image), (Object) (info.androidIcon + ""), R.drawable.service_icon_default);
                    bindClick(menuFive,info);
                }
            }
        }
    }

    /**
     * Each click listener captures the item bound at the time setItems ran.
     */
    private void bindClick(View v, NewMenuInfo info){
        v.setOnClickListener(new ServiceView.NewMenuClickListener(getContext(), info));
    }

    @Override
    public void clearItems(List<NewMenuInfo> objects) {
        // Rebuilds from the given list, so null or empty input leaves the blocks as they were.
        setItems(objects);
    }
}
