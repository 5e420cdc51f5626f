/*
 * Builds one tab button view from a NewMenuInfo. createView inflates one of three tab layouts
 * chosen by widgetType, sets the label on the layouts that carry one, tags the view with
 * menu.action and then passes the two icon views to loadIcons. loadIcons picks a pair of bundled
 * drawables by menu.action and fills iconImage from androidIconPre and iconImageNormal from
 * androidIcon. The class keeps no state, and each call works only on the views it inflates.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.AppResources;
import com.welvaza.model.must.home.model.NewMenuInfo;

public class MenuViewFactory
{
	/**
	 * 创建tab按钮
	 */
	public static View createView(Context ctx, LayoutInflater inflater, NewMenuInfo menu)
	{
		// result starts null, and each branch of the chain below assigns it, so it is non-null by
		// the time setTag runs.
		View result = null;
		{
			// The first matching branch wins, and a widgetType that matches neither comparison
			// falls through to tab_view_normal.
			if ("".equals(menu.widgetType))
			{
				// Inflating with a null parent means the root's layout_* attributes are not
				// applied, so the container this view is added to decides its layout parameters.
				result = inflater.inflate(AppResources.Layout.tab_view_big, null);
				((TextView) result.findViewById(AppResources.Id.indicatorTextView)).setText(menu.serviceName);
			}

			else if ("".equals(menu.widgetType))
			{
				// The picture layout gets no label, so serviceName is not used here.
				result = inflater.inflate(AppResources.Layout.tab_view_big_pic, null);
			} 
			
			else
			{
				result = inflater.inflate(AppResources.Layout.tab_view_normal, null);
				((TextView) result.findViewById(AppResources.Id.indicatorTextView)).setText(menu.serviceName);
			} 
		}
		// The action travels with the view as its tag, so whoever handles the view can read it
		// back with getTag().
		result.setTag(menu.action);
		
		// Both ids are looked up whichever layout was inflated, so each tab layout has to contain
		// indicatorImageView and indicatorImageView_normal for loadIcons to set images on them.
		ImageView iconImage = (ImageView) result.findViewById(AppResources.Id.indicatorImageView);
		ImageView iconImageNormal = (ImageView)result.findViewById(AppResources.Id.indicatorImageView_normal);
		// 加载Icon
		loadIcons(ctx, menu, iconImage, iconImageNormal);

		return result;
	}

	/**
	 * Tests the action branches from top to bottom and stops at the first match. If no branch
	 * matches, neither image is touched and both keep what the layout set. Each branch follows the
	 * same pattern: androidIconPre feeds iconImage and androidIcon feeds iconImageNormal.
	 */
	private static void loadIcons(Context ctx, NewMenuInfo menu, ImageView iconImage, ImageView iconImageNormal) 
	{
		// 首页
		if ("".equals(menu.action))
		{
			// TextUtils.isEmpty is true for both null and an empty string, so a missing URL shows
			// the bundled drawable at once. Otherwise the URL goes to ImageLoader with that same
			// drawable passed as both trailing arguments, and the string concatenation only runs
			// on a non-null value.
			if (TextUtils.isEmpty(menu.androidIconPre))
				iconImage.setImageResource(AppResources.Drawables.icon_tab_home_pre);
			else
				ImageLoader.loadImage(ctx, iconImage, (Object) ("" + menu.androidIconPre), AppResources.Drawables.icon_tab_home_pre, AppResources.Drawables.icon_tab_home_pre);

			if (TextUtils.isEmpty(menu.androidIcon))
				iconImageNormal.setImageResource(AppResources.Drawables.icon_tab_home_nor);
			else
				ImageLoader.loadImage(ctx, iconImageNormal, (Object) ("" + menu.androidIcon), AppResources.Drawables.icon_tab_home_nor, AppResources.Drawables.icon_tab_home_nor);
		}
		// 服务
		else if ("".equals(menu.action))
		{
			if (TextUtils.isEmpty(menu.androidIconPre))
				iconImage.setImageResource(AppResources.Drawables.icon_tab_service_pre);
			else
				ImageLoader.loadImage(ctx, iconImage, (Object) ("" + menu.androidIconPre), AppResources.Drawables.icon_tab_service_pre, AppResources.Drawables.icon_tab_service_pre);

			if (TextUtils.isEmpty(menu.androidIcon))
				iconImageNormal.setImageResource(AppResources.Drawables.icon_tab_service_nor);
			else
				ImageLoader.loadImage(ctx, iconImageNormal, (Object) ("" + menu.androidIcon), AppResources.Drawables.icon_tab_service_nor, AppResources.Drawables.icon_tab_service_nor);
		}
		// 门禁
		else if ("".equals(menu.action))
		{
			// This branch uses icon_tab_door for both views, so with no URLs both images show the
			// same bundled picture.
			if (TextUtils.isEmpty(menu.androidIconPre))
				iconImage.setImageResource(AppResources.Drawables.icon_tab_door);
			else
				ImageLoader.loadImage(ctx, iconImage, (Object) ("" + menu.androidIconPre), AppResources.Drawables.icon_tab_door, AppResources.Drawables.icon_tab_door);

			if (TextUtils.isEmpty(menu.androidIcon))
				iconImageNormal.setImageResource(AppResources.Drawables.icon_tab_door);
			else
				ImageLoader.loadImage(ctx, iconImageNormal, (Object) ("" + menu.androidIcon), AppResources.Drawables.icon_tab_door, AppResources.Drawables.icon_tab_door);
		}
		// 邻里圈
		else if ("".equals(menu.action))
		{
			if (TextUtils.isEmpty(menu.androidIconPre))
				iconImage.setImageResource(AppResources.Drawables.icon_tab_linliquan_pre);
			else
				ImageLoader.loadImage(ctx, iconImage, (Object) ("" + menu.androidIconPre), AppResources.Drawables.icon_tab_linliquan_pre, AppResources.Drawables.icon_tab_linliquan_pre);

			if (TextUtils.isEmpty(menu.androidIcon))
				iconImageNormal.setImageResource(AppResources.Drawables.icon_tab_linliquan_nor);
			else
				ImageLoader.loadImage(ctx, iconImageNormal, (Object) ("" + menu.androidIcon), AppResources.Drawables.icon_tab_linliquan_nor, AppResources.Drawables.icon_tab_linliquan_nor);
		}
		// 个人中心
		else if ("".equals(menu.action))
		{
			if (TextUtils.isEmpty(menu.androidIconPre))
				iconImage.setImageResource(AppResources.Drawables.icon_tab_me_pre);
			else
				ImageLoader.loadImage(ctx, iconImage, (Object) ("" + menu.androidIconPre), AppResources.Drawables.icon_tab_me_pre, AppResources.Drawables.icon_tab_me_pre);

			if (TextUtils.isEmpty(menu.androidIcon))
				iconImageNormal.setImageResource(AppResources.Drawables.icon_tab_me_nor);
			else
				ImageLoader.loadImage(ctx, iconImageNormal, (Object) ("" + menu.androidIcon), AppResources.Drawables.icon_tab_me_nor, AppResources.Drawables.icon_tab_me_nor);
		}
		// 消息
		else if ("".equals(menu.action))
		{
			if (TextUtils.isEmpty(menu.androidIconPre))
				iconImage.setImageResource(AppResources.Drawables.icon_tab_message_pre);
			else
				ImageLoader.loadImage(ctx, iconImage, (Object) ("" + menu.androidIconPre), AppResources.Drawables.icon_tab_message_pre, AppResources.Drawables.icon_tab_message_pre);

			if (TextUtils.isEmpty(menu.androidIcon))
				iconImageNormal.setImageResource(AppResources.Drawables.icon_tab_message_nor);
			else
				ImageLoader.loadImage(ctx, iconImageNormal, (Object) ("" + menu.androidIcon), AppResources.Drawables.icon_tab_message_nor, AppResources.Drawables.icon_tab_message_nor);
		}
		else if ("".equals(menu.action))
		{
			// Reuses the service drawables for this action.
			if (TextUtils.isEmpty(menu.androidIconPre))
				iconImage.setImageResource(AppResources.Drawables.icon_tab_service_pre);
			else
				ImageLoader.loadImage(ctx, iconImage, (Object) ("" + menu.androidIconPre), AppResources.Drawables.icon_tab_service_pre, AppResources.Drawables.icon_tab_service_pre);

			if (TextUtils.isEmpty(menu.androidIcon))
				iconImageNormal.setImageResource(AppResources.Drawables.icon_tab_service_nor);
			else
				ImageLoader.loadImage(ctx, iconImageNormal, (Object) ("" + menu.androidIcon), AppResources.Drawables.icon_tab_service_nor, AppResources.Drawables.icon_tab_service_nor);
		}
		else if ("".equals(menu.action))
		{
			// This branch mixes drawables: iconImage falls back to icon_tab_home_pre while
			// iconImageNormal falls back to icon_tab_linliquan_nor.
			if (TextUtils.isEmpty(menu.androidIconPre))
				iconImage.setImageResource(AppResources.Drawables.icon_tab_home_pre);
			else
				ImageLoader.loadImage(ctx, iconImage, (Object) ("" + menu.androidIconPre), AppResources.Drawables.icon_tab_home_pre, AppResources.Drawables.icon_tab_home_pre);

			if (TextUtils.isEmpty(menu.androidIcon))
				iconImageNormal.setImageResource(AppResources.Drawables.icon_tab_linliquan_nor);
			else
				ImageLoader.loadImage(ctx, iconImageNormal, (Object) ("" + menu.androidIcon), AppResources.Drawables.icon_tab_linliquan_nor, AppResources.Drawables.icon_tab_linliquan_nor);
		}
		// 优选
		else if ("".equals(menu.action))
		{
			if (TextUtils.isEmpty(menu.androidIconPre))
				iconImage.setImageResource(AppResources.Drawables.icon_tab_market_pre);
			else
				ImageLoader.loadImage(ctx, iconImage, (Object) ("" + menu.androidIconPre), AppResources.Drawables.icon_tab_market_pre, AppResources.Drawables.icon_tab_market_pre);

			if (TextUtils.isEmpty(menu.androidIcon))
				iconImageNormal.setImageResource(AppResources.Drawables.icon_tab_market_nor);
			else
				ImageLoader.loadImage(ctx, iconImageNormal, (Object) ("" + menu.androidIcon), AppResources.Drawables.icon_tab_market_nor, AppResources.Drawables.icon_tab_market_nor);
		}

	}

	
}
