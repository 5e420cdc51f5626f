/*
 * Shows up to five service entries in the fixed slots of the color-block layout. The constructor
 * that takes a menu group looks up the five slot views once the superclass constructor returns.
 * setItems then fills the slots in list order with name, description, icon and click handler, and
 * clearItems goes through the same path. Every id looked up here must exist in the layout that
 * createContentView inflates.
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
 * 色块菜单（五个服务入口）
 */
public class ColorBlockViewSYWY extends MenuWidget {

    /**第一个*/
    private View menuOne;
    /**第二个*/
    private View menuTwo;
    /**第三个*/
    private View menuThree;
    /**第四个*/
    private View menuFour;
    /**第五个*/
    private View menuFive;

    public ColorBlockViewSYWY(Context context) {
        super(context);
    }

    public ColorBlockViewSYWY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorBlockViewSYWY(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColorBlockViewSYWY(Context context, MenuInfoGroup menuInfoGroup,
                              WidgetViewPadding viewPadding, Bundle bundle) {
        super(context, menuInfoGroup, viewPadding, bundle);
        setTag("");
        // Only this constructor fills the slot fields; the other three leave them null, so
        // setItems needs an instance built through this one.
        initView();
    }

    private void initView() {
        menuOne = findViewById(AppResources.Id.color_menu_one);
        menuTwo = findViewById(AppResources.Id.color_menu_two);
        menuThree = findViewById(AppResources.Id.color_menu_three);
        menuFour = findViewById(AppResources.Id.color_menu_four);
        menuFive = findViewById(AppResources.Id.color_menu_five);
    }


    @Override
    protected View createContentView(Context context, Bundle bundle) {
        // Inflated with a null parent, so the root element's XML layout params are not applied and
        // the adding container decides them.
        return LayoutInflater.from(context).inflate(AppResources.Layout.color_block_menu_view_sywy, null);
    }

    @Override
    public void setItems(List<NewMenuInfo> newMenuInfoList) {
        items.clear();
        // A null or empty list leaves items empty, and the block below is skipped, so slots shown
        // by an earlier call stay as they were.
        if(newMenuInfoList !=null && newMenuInfoList.size() > 0){
            items.addAll(newMenuInfoList);
        }
        if( items.size( ) > 0){
            // Reads newMenuInfoList rather than items; it is non-null here because items can only
            // be non-empty when the list was. Entries past the fifth are ignored: index 4 fills
            // the last slot and then breaks out.
            for (int i = 0; i < newMenuInfoList.size(); i ++){
               final NewMenuInfo item = newMenuInfoList.get(i);
               // Slots are only ever made VISIBLE here and never hidden, so with three items slots
               // four and five keep whatever visibility they already had.
               if( i == 0){
                   menuOne.setVisibility(VISIBLE);
                   TextView appName = (TextView) findViewById(AppResources.Id.color_menu_one_name);
                   appName.setText(item.serviceName);
                   TextView appDesc = (TextView) findViewById(AppResources.Id.color_menu_one_desc);
                   appDesc.setText(item.serviceDesc);
                   ImageView appImage = (ImageView) findViewById(AppResources.Id.color_menu_one_image);
                   // Only the first slot uses the fading loader. String concatenation turns a null
                   // icon into the text "null", which is passed on as the image source, with
                   // service_icon_default as the fallback drawable.
                   ImageLoader.loadImageFade(getContext(), appImage, (Object) ("" + item.androidIcon), AppResources.Drawables.service_icon_default);
                   setItemClick(menuOne,item);
               }else if (i == 1){
                   menuTwo.setVisibility(VISIBLE);
                   TextView appName = (TextView) findViewById(AppResources.Id.color_menu_two_name);
                   appName.setText(item.serviceName);
                   TextView appDesc = (TextView) findViewById(AppResources.Id.color_menu_two_desc);
                   appDesc.setText(item.serviceDesc);
                   ImageView appImage = (ImageView) findViewById(AppResources.Id.color_menu_two_image);
                   ImageLoader.loadImage(getContext(), appImage, (Object) ("" + item.androidIcon), AppResources.Drawables.service_icon_default);
                   setItemClick(menuTwo,item);
               }else if(i == 2){
                   menuThree.setVisibility(VISIBLE);
                   TextView appName = (TextView) findViewById(AppResources.Id.color_menu_three_name);
                   appName.setText(item.serviceName);
                   TextView appDesc = (TextView) findViewById(AppResources.Id.color_menu_three_desc);
                   appDesc.setText(item.serviceDesc);
                   ImageView appImage = (ImageView) findViewById(AppResources.Id.color_menu_three_image);
                   ImageLoader.loadImage(getContext(), appImage, (Object) ("" + item.androidIcon), AppResources.Drawables.service_icon_default);
                   setItemClick(menuThree,item);
               }else if(i == 3){
                   menuFour.setVisibility(VISIBLE);
                   TextView appName = (TextView) findViewById(AppResources.Id.color_menu_four_name);
                   appName.setText(item.serviceName);
                   TextView appDesc = (TextView) findViewById(AppResources.Id.color_menu_four_desc);
                   appDesc.setText(item.serviceDesc);
                   ImageView appImage = (ImageView) findViewById(AppResources.Id.color_menu_four_image);
                   ImageLoader.loadImage(getContext(), appImage, (Object) ("" + item.androidIcon), AppResources.Drawables.service_icon_default);
                   setItemClick(menuFour,item);
               }else if(i == 4){
                   // The fifth slot sets only an icon and a click handler; no name or description
                   // is filled in.
                   menuFive.setVisibility(VISIBLE);
                   ImageView appImage = (ImageView) findViewById(AppResources.Id.color_menu_five_image);
                   ImageLoader.loadImage(getContext(), appImage, (Object) ("" + item.androidIcon), AppResources.Drawables.service_icon_default);
                   setItemClick(menuFive,item);
                   break;
               }
            }
        }
    }

    private void setItemClick(View view,final NewMenuInfo item) {
        // Replaces any listener from an earlier setItems call, so each slot opens the entry it
        // currently shows.
        view.setOnClickListener(new ServiceView.NewMenuClickListener(getContext(), item));
    }

    @Override
    public void clearItems(List<NewMenuInfo> newMenuInfoList) {
        // Does not simply empty the view: it behaves exactly like setItems with the given list,
        // and a null or empty list only clears items.
        setItems(newMenuInfoList);
    }
}
