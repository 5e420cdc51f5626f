/*
 * Shows up to three menu entries of one group in a fixed layout with one large slot and two small
 * ones, filling each slot from the item at the same index. The group constructor relies on the
 * layout from createContentView already being in place when the superclass constructor returns,
 * because initView then looks up and caches the three slot views by id. setItems copies the list
 * into the inherited items, then for each filled slot makes it visible, loads its icon, sets its
 * name and attaches a click listener. clearItems rebinds the given list the same way.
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
import com.welvaza.common.AppResources;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/**
 * 左边大图，右边两个小图
 */
public class LeftBigRight2SmallView extends MenuWidget {
    /**
     * Slot containers for the items at index 0, 1 and 2, cached once in initView and made visible
     * by setItems.
     */
    private View menuOne;
    private View menuTwo;
    private View menuThree;

    public LeftBigRight2SmallView(Context context) {
        super(context);
    }

    public LeftBigRight2SmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftBigRight2SmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LeftBigRight2SmallView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle extras) {
        super(context, groupInfo, padding, extras);
        setTag("");
        // Only this constructor fills the slot fields, so setItems needs a view built through it.
        initView();
    }

    private void initView(){
        menuOne = findViewById(AppResources.Id.color_menu_one);
        menuTwo = findViewById(AppResources.Id.color_menu_two);
        menuThree = findViewById(AppResources.Id.color_menu_three);
    }
    @Override
    protected View createContentView(Context context, Bundle extras) {
        return LayoutInflater.from(context).inflate(AppResources.Layout.widget_left_big_right_2_small, null);
    }

    @Override
    public void setItems(List<NewMenuInfo> itemList) {
        // items mirrors the latest list; a null or empty list leaves it empty, and the loop below
        // then binds nothing.
        items.clear();
        if (itemList != null && itemList.size() > 0) {
            items.addAll(itemList);
        }

        if(itemList != null && itemList.size()>0){
            // Only indices 0 to 2 have a slot, so with five items the last two are kept in items
            // but not shown.
            for(int i=0;i<itemList.size();i++){
                NewMenuInfo newMenuInfo = itemList.get(i);
                if(i==0){
                    menuOne.setVisibility(VISIBLE);
                    // The large first slot falls back to the service icon placeholder, while the
                    // two small slots use the 720x360 picture placeholder. The concatenation
                    // always passes a String, so a null androidIcon becomes the text "null".
                    ImageLoader.loadImage(getContext(), (ImageView)findViewById(AppResources.Id.color_menu_one_image), (Object) (newMenuInfo.androidIcon + ""), AppResources.Drawables.service_icon_default);
                    TextView name = (TextView)contentView.findViewById(AppResources.Id.color_menu_one_name);
                    name.setText(newMenuInfo.serviceName);

                    bindItem(menuOne,newMenuInfo);
                }else if(i==1){
                    menuTwo.setVisibility(VISIBLE);
                    ImageLoader.loadImage(getContext(), (ImageView)findViewById(AppResources.Id.color_menu_two_image), (Object) (newMenuInfo.androidIcon + ""), AppResources.Drawables.pic_default_720x360);
                    TextView name = (TextView)contentView.findViewById(AppResources.Id.color_menu_two_name);
                    name.setText(newMenuInfo.serviceName);

                    bindItem(menuTwo,newMenuInfo);
                }else if(i==2){
                    menuThree.setVisibility(VISIBLE);
                    ImageLoader.loadImage(getContext(), (ImageView)findViewById(AppResources.Id.color_menu_three_image), (Object) (newMenuInfo.androidIcon + ""), AppResources.Drawables.pic_default_720x360);
                    TextView name = (TextView)contentView.findViewById(AppResources.Id.color_menu_three_name);
                    name.setText(newMenuInfo.serviceName);

                    bindItem(menuThree,newMenuInfo);
                }
            }

        }
    }

    /**
     * Each slot gets a new NewMenuClickListener, which replaces any listener set by an earlier
     * setItems call.
     */
    private void bindItem(View view, final NewMenuInfo menuInfo){
        view.setOnClickListener(new NewMenuClickListener(getContext(), menuInfo));
    }

    /**
     * Clearing means rebinding: passing null or an empty list empties items without touching the
     * slots.
     */
    @Override
    public void clearItems(List<NewMenuInfo> itemList) {
        setItems(itemList);
    }
}
