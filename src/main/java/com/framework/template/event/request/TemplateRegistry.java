package com.framework.template.event.request;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按页面（Context）登记需要跳转取值或上传的模板控件，页面在 onActivityResult 中按请求码找回控件
 */
public class TemplateRegistry {

    private static final Map<Context, List<TemplateRequestItem>> ITEMS = new WeakHashMap<>();

    /**
     * 登记控件，按控件（View）所在的页面分组
     */
    public static void register(TemplateRequestItem item) {
        if (item instanceof View) {
            register(((View) item).getContext(), item);
        }
    }

    public static synchronized void register(Context context, TemplateRequestItem item) {
        List<TemplateRequestItem> items = ITEMS.get(context);
        if (items == null) {
            items = new ArrayList<>();
            ITEMS.put(context, items);
        }
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public static synchronized void unregister(Context context, TemplateRequestItem item) {
        List<TemplateRequestItem> items = ITEMS.get(context);
        if (items != null) {
            items.remove(item);
        }
    }

    /**
     * 按请求码找控件，没有时返回 null
     */
    public static synchronized TemplateRequestItem get(Context context, int requestCode) {
        List<TemplateRequestItem> items = ITEMS.get(context);
        if (items != null) {
            for (TemplateRequestItem item : items) {
                if (item.getTemplateData() != null && item.getTemplateData().getRequestCode() == requestCode) {
                    return item;
                }
            }
        }
        return null;
    }

    public static synchronized List<TemplateRequestItem> getAll(Context context) {
        List<TemplateRequestItem> items = ITEMS.get(context);
        return items == null ? new ArrayList<TemplateRequestItem>() : new ArrayList<>(items);
    }

    public static synchronized void clear(Context context) {
        ITEMS.remove(context);
    }
}
