/*
 * A menu widget with up to five fixed blocks, each showing one menu item's name and description.
 * createContentView inflates the layout, keeps the five block containers and tags the root
 * "80001". setItems fills the blocks in list order, makes each used block visible and attaches a
 * click listener for its item. Items past the fifth are kept in the list but never shown.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.common.R;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

public class ColorBlockView extends MenuWidget {

    /**
     * Each block holds the item at the same index, from menuOne for index 0 up to menuFive for
     * index 4.
     */
    private LinearLayout menuOne;
    private LinearLayout menuTwo;
    private LinearLayout menuThree;
    private LinearLayout menuFour;
    private LinearLayout menuFive;

    public ColorBlockView(Context context) {
        super(context);
    }

    public ColorBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColorBlockView(Context context, MenuInfoGroup group, WidgetViewPadding padding,
                          Bundle args) {
        super(context, group, padding, args);
    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {
        View view = LayoutInflater.from(context).inflate(R.layout.color_block_menu_view, null);
        menuOne = (LinearLayout) view.findViewById(R.id.color_menu_one);
        menuTwo = (LinearLayout) view.findViewById(R.id.color_menu_two);
        menuThree = (LinearLayout) view.findViewById(R.id.color_menu_three);
        menuFour = (LinearLayout) view.findViewById(R.id.color_menu_four);
        menuFive = (LinearLayout) view.findViewById(R.id.color_menu_five);
        // Marks the root view with the fixed tag "80001".
        view.setTag("80001");
        return view;
    }

    @Override
    public void setItems(List<NewMenuInfo> objects) {
        // The stored list is replaced, not merged with earlier items.
        this.items.clear();
        if (objects != null && objects.size() > 0) {
            this.items.addAll(objects);
        }
        // A null or empty list changes no block, so earlier text, visibility and listeners stay as
        // they were.
        if (objects != null && objects.size() > 0) {
            for (int i=0; i<objects.size(); i++) {
                NewMenuInfo info = objects.get(i);
                // The index picks the block. Name and description views are looked up by id on
                // each call rather than cached like the containers.
                if (i == 0) {
                    // Blocks are only ever made visible here, never hidden.
                    menuOne.setVisibility(VISIBLE);
                    ((TextView) contentView.findViewById(R.id.color_menu_one_name)).setText(info.serviceName);
                    ((TextView) contentView.findViewById(R.id.color_menu_one_desc)).setText(info.serviceDesc);
                    bindClick(menuOne,info);
                } else if (i == 1){
                    menuTwo.setVisibility(VISIBLE);
                    ((TextView) contentView.findViewById(R.id.color_menu_two_name)).setText(info.serviceName);
                    ((TextView) contentView.findViewById(R.id.color_menu_two_desc)).setText(info.serviceDesc);
                    bindClick(menuTwo,info);
                } else if (i == 2) {
                    menuThree.setVisibility(VISIBLE);
                    ((TextView) contentView.findViewById(R.id.color_menu_three_name)).setText(info.serviceName);
                    ((TextView) contentView.findViewById(R.id.color_menu_three_desc)).setText(info.serviceDesc);
                    bindClick(menuThree,info);
                } else if (i == 3) {
                    menuFour.setVisibility(VISIBLE);
                    ((TextView) contentView.findViewById(R.id.color_menu_four_name)).setText(info.serviceName);
                    ((TextView) contentView.findViewById(R.id.color_menu_four_desc)).setText(info.serviceDesc);
                    bindClick(menuFour,info);
                } else if (i == 4) {
                    menuFive.setVisibility(VISIBLE);
                    ((TextView) contentView.findViewById(R.id.color_menu_five_name)).setText(info.serviceName);
                    ((TextView) contentView.findViewById(R.id.color_menu_five_desc)).setText(info.serviceDesc);
                    bindClick(menuFive,info);
                }
            }
        }
    }

    /**
     * The listener captures the context and the item, so each click acts on the item bound at that
     * time.
     */
    private void bindClick(View layout, NewMenuInfo info){
        layout.setOnClickListener(new ServiceView.NewMenuClickListener(getContext(), info));
    }

    @Override
    public void clearItems(List<NewMenuInfo> objects) {
        // Rebuilds from the given list; with null or empty input the blocks keep their old
        // content.
        setItems(objects);
    }

}
