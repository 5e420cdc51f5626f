/*
 * Keeps, per page Context, a list of request items so that a page can find the control that
 * started a request by its request code. Items that are Views are held through a WeakReference,
 * and the map has weak keys, so neither a dropped page nor a dropped view is kept alive. Lookups
 * skip cleared references. All methods share the one static map and, apart from the
 * single-argument register, are synchronized on the class.
 */
package com.framework.template.event.request;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按页面（Context）登记需要跳转取值或上传的模板控件，页面在 onActivityResult 中按请求码找回控件
 */
public class TemplateRegistry {

    /**
     * Keys are held weakly, so a page's list goes away once its Context is collected; each list
     * element is either a WeakReference or the item itself.
     */
    private static final Map<Context, List<Object>> ITEMS = new WeakHashMap<>();

    /**
     * 登记控件，按控件（View）所在的页面分组
     */
    public static void register(TemplateRequestItem item) {
        // Items that are not Views have no Context to group by and are silently ignored here.
        if (item instanceof View) {
            register(((View) item).getContext(), item);
        }
    }

    public static synchronized void register(Context context, TemplateRequestItem item) {
        List<Object> items = ITEMS.get(context);
        if (items == null) {
            items = new ArrayList<>();
            ITEMS.put(context, items);
        }
        // The same reference or an equal item is skipped, so registering twice keeps a single
        // entry.
        if (indexOf(items, item) < 0) {
            items.add(item instanceof View ? new WeakReference<>(item) : item);
        }
    }

    public static synchronized void unregister(Context context, TemplateRequestItem item) {
        List<Object> items = ITEMS.get(context);
        if (items != null) {
            int index = indexOf(items, item);
            if (index >= 0) {
                items.remove(index);
            }
        }
    }

    private static TemplateRequestItem unwrap(Object entry) {
        if (entry instanceof WeakReference) {
            return (TemplateRequestItem) ((WeakReference<?>) entry).get();
        }
        return (TemplateRequestItem) entry;
    }

    private static int indexOf(List<Object> items, TemplateRequestItem item) {
        for (int i = 0; i < items.size(); i++) {
            TemplateRequestItem e = unwrap(items.get(i));
            if (e == item || (e != null && e.equals(item))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 按请求码找控件，没有时返回 null
     */
    public static synchronized TemplateRequestItem get(Context context, int requestCode) {
        List<Object> items = ITEMS.get(context);
        if (items != null) {
            for (Object entry : items) {
                TemplateRequestItem item = unwrap(entry);
                // The first registered item whose request code matches is returned; items without
                // template data are skipped.
                if (item != null && item.getTemplateData() != null && item.getTemplateData().getRequestCode() == requestCode) {
                    return item;
                }
            }
        }
        return null;
    }

    public static synchronized List<TemplateRequestItem> getAll(Context context) {
        List<Object> items = ITEMS.get(context);
        List<TemplateRequestItem> result = new ArrayList<>();
        if (items != null) {
            for (Object entry : items) {
                TemplateRequestItem item = unwrap(entry);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static synchronized void clear(Context context) {
        ITEMS.remove(context);
    }
}
