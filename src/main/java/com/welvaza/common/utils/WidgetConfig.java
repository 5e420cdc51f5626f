/*
 * Loads home-widget settings from two JSON asset files on a background thread into one shared
 * instance. common_config.json gives group titles and the menu and request widget maps, which are
 * handed to WidgetRegistry. flavor_config.json gives the fragment classes registered with
 * FragmentRegistry, plus per-widget request parameters, padding and group spacing. The getters
 * look these up by widget type and region, falling back to "ALL" entries. They read fields written
 * by the loading thread, so until loading finishes they return null or defaults.
 */
package com.welvaza.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.framework.lib.fragment.BaseFrameworkFragment;
import com.welvaza.baselib.utils.FragmentRegistry;
import com.welvaza.common.view.WidgetClassProvider;
import com.welvaza.common.view.WidgetRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页小部件的注册器
 *
 *
 */

public class WidgetConfig {

    /**
     * 分组和菜单列表
     */
    private final Map<String, String> groupTitles = new HashMap<>(2);
    /**
     * Widget key to class-name strings from menu_widget, exposed to WidgetRegistry as
     * widgetClasses, while groupTitles is exposed as menuClasses.
     */
    private final Map<String, String> menuWidgets = new HashMap<>(15);
    private final Map<String, String> requestWidgets = new HashMap<>(15);
    /**
     * Records each fragment key and class-name pair as the FragmentRegistry loader runs.
     */
    private final Map<String, String> fragmentClasses = new HashMap<>(5);
    private JSONArray requestWidgetParam;//支持向被调用接口中传参数
    private JSONArray widgetPadding;//支持设置小部件的内边距
    private JSONObject groupDistance;//分割间距
    /**
     * Holds [color, distance, leftMargin, rightMargin] from the group_distance "ALL" entry, with
     * missing keys filled by "#00000000", "x10", "" and ""; it stays null when there is no "ALL"
     * entry.
     */
    private String[] defaultGroupDistance;
    /**
     * Holds [left, top, right, bottom] from default_padding; missing keys become empty strings.
     */
    private String[] defaultPadding;
    private boolean loaded = false;

    private WidgetConfig() {

    }

    /**
     * Enum holder: the instance is created the first time Holder is used, and the JVM makes that
     * initialization thread-safe.
     */
    public static WidgetConfig getInstance() {
        return WidgetConfig.Holder.INSTANCE.config;
    }

    private AssetManager getAssets(Context context) {
        return context.getAssets();
    }

    /**
     * 在子线程中初始化配置，防止阻塞
     *
     * @param context 上下文
     */
    public void load(final Context context) {
        if (loaded) {
            return;
        }
        final long startTime = System.currentTimeMillis();

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Set at the start of the run, before any reading, so a failed read is not retried
                // by later load calls.
                loaded = true;

                try {
                    // Common config is read first, and because both reads share one try, a failure
                    // there skips the flavor config as well.
                    readCommonConfig(context);
                    readFlavorConfig(context);

                    // Logs the elapsed load time in milliseconds.
                    Log.e("HHSJHHSJ", "加载配置耗时： "+(System.currentTimeMillis() - startTime));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        thread.start();

    }


    private void readFlavorConfig(Context context) throws IOException, JSONException {

        InputStreamReader activeReader =  new InputStreamReader(getAssets(context).open("flavor_config.json"));
        BufferedReader bufferedFlavorReader = new BufferedReader(activeReader);
        String flavorLine;
        StringBuilder builderFlavor = new StringBuilder();
        // Lines are joined without newlines, which does not affect JSON parsing.
        while ((flavorLine = bufferedFlavorReader.readLine()) != null) {
            builderFlavor.append(flavorLine);
        }

        bufferedFlavorReader.close();
        activeReader.close();

        JSONObject jsonObject = new JSONObject(builderFlavor.toString());
        // Fragment classes are registered before the optional sections below are stored.
        registerFragments(jsonObject.optJSONArray("support_fragment"));
        requestWidgetParam = jsonObject.optJSONArray("support_request_widget_param");
        widgetPadding = jsonObject.optJSONArray("support_widget_padding");
        groupDistance = jsonObject.optJSONObject("group_distance");
        // The "ALL" entry supplies the spacing defaults used by getGroupDistance.
        JSONObject object = groupDistance.optJSONObject("ALL");
        if (object != null) {
            defaultGroupDistance = new String[]{object.optString("color", "#00000000"),
                    object.optString("distance", "x10"),
                    object.optString("leftMargin", ""),
                    object.optString("rightMargin", "")};
        }
        JSONObject paddingObject = jsonObject.optJSONObject("default_padding");
        defaultPadding = new String[]{
                paddingObject.optString("leftPadding"),
                paddingObject.optString("topPadding"),
                paddingObject.optString("rightPadding"),
                paddingObject.optString("bottomPadding")
        };
    }


    private void readCommonConfig(Context context) throws IOException, JSONException {
        InputStreamReader reader = new InputStreamReader(getAssets(context).open("common_config.json"));
        BufferedReader bufferedReader = new BufferedReader(reader);
        String line;
        StringBuilder builder = new StringBuilder();
        while ((line = bufferedReader.readLine()) != null) {
            builder.append(line);
        }

        bufferedReader.close();
        reader.close();

        JSONObject jsonObject = new JSONObject(builder.toString());
        JSONObject object = jsonObject.optJSONObject("support_widget_clazz");
        parseWidgets(object);
    }

    /**
     * Synchronized on the instance. Within each array, a repeated key keeps its last value. The
     * provider returns the live maps and is registered even when the object is null, in which case
     * the maps are empty.
     */
    private synchronized void parseWidgets(JSONObject object) {

        if (object != null) {
            JSONArray groupJsonArray = object.optJSONArray("group_title");
            int length = groupJsonArray.length();
            JSONObject jsonObject;
            for (int i = 0; i < length; i++) {
                jsonObject = groupJsonArray.optJSONObject(i);
                groupTitles.put(jsonObject.optString("key"), jsonObject.optString("value"));
            }
            JSONArray menuJsonArray = object.optJSONArray("menu_widget");
            int menuLength = menuJsonArray.length();
            JSONObject menuItem;
            for (int i = 0; i < menuLength; i++) {
                menuItem = menuJsonArray.optJSONObject(i);
                menuWidgets.put(menuItem.optString("key"), menuItem.optString("value"));
            }
            JSONArray requestJsonArray = object.optJSONArray("request_widget");
            int requestLength = requestJsonArray.length();
            JSONObject requestItem;
            for (int i = 0; i < requestLength; i++) {
                requestItem = requestJsonArray.optJSONObject(i);
                requestWidgets.put(requestItem.optString("key"), requestItem.optString("value"));
            }

        }


        WidgetClassProvider provider = new WidgetClassProvider() {
            @Override
            public Map<String, String> widgetClasses() {
                return menuWidgets;
            }

            @Override
            public Map<String, String> menuClasses() {
                return groupTitles;
            }

            @Override
            public Map<String, String> requestClasses() {
                return requestWidgets;
            }
        };
        WidgetRegistry.getInstance().register(provider);

    }

    /**
     * The class names are resolved only when FragmentRegistry calls load. A name that is not found
     * is printed and skipped while the other entries go on; a null array registers nothing.
     */
    private synchronized void registerFragments(final JSONArray jsonArray) {
        if (jsonArray != null) {
            FragmentRegistry.getInstance().init(new FragmentRegistry.FragmentLoader() {

                @Override
                public void load(Map<String, Class<? extends BaseFrameworkFragment>> clazzMap) {
                    int length = jsonArray.length();
                    JSONObject jsonObject;
                    for (int i = 0; i < length; i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        fragmentClasses.put(jsonObject.optString("key"), jsonObject.optString("value"));

                        try {
                            clazzMap.put(jsonObject.optString("key"),
                                    (Class<? extends BaseFrameworkFragment>) Class.forName(jsonObject.optString("value")));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
        }
    }

    /**
     * Only the first entry whose widget_type matches is used. Its "ALL" pairs go in first and the
     * region's pairs after, so a region value wins for the same key; for example, ALL a=1 and
     * region a=2 give a=2. Returns null when nothing matches or both arrays are missing or empty.
     */
    public Bundle getRequestParams(String region, String widgetType) {
        Bundle bundle = null;
        if (requestWidgetParam != null && requestWidgetParam.length() > 0) {
            int length = requestWidgetParam.length();
            JSONObject jsonObject;
            for (int i = 0; i < length; i++) {
                jsonObject = requestWidgetParam.optJSONObject(i);
                if (jsonObject.optString("widget_type").equals(widgetType)) {
                    JSONArray allArray = jsonObject.optJSONArray("ALL");
                    JSONArray widgets = jsonObject.optJSONArray(region);
                    if (widgets == null && allArray == null) {
                        return bundle;
                    }
                    if ((widgets != null && widgets.length() > 0) || (allArray != null && allArray.length() > 0)) {
                        bundle = new Bundle();
                        if (allArray != null && allArray.length() > 0) {
                            int allLength = allArray.length();
                            JSONObject entry;
                            for (int k = 0; k < allLength; k++) {
                                entry = allArray.optJSONObject(k);
                                bundle.putString(entry.optString("key"), entry.optString("value"));
                            }
                        }
                        if (widgets != null && widgets.length() > 0) {
                            int widgetsLength = widgets.length();
                            JSONObject entry;
                            for (int k = 0; k < widgetsLength; k++) {
                                entry = widgets.optJSONObject(k);
                                bundle.putString(entry.optString("key"), entry.optString("value"));
                            }
                        }
                    }
                    return bundle;
                }
            }
        }


        return bundle;
    }

    /**
     * The region's object is used if present, otherwise "ALL", otherwise defaultPadding. A found
     * object replaces the defaults whole, so a missing key becomes "" and not the default value.
     */
    public String[] getPadding(String region, String widgetType) {
        if (widgetPadding != null && widgetPadding.length() > 0) {
            int length = widgetPadding.length();
            JSONObject jsonObject;
            for (int i = 0; i < length; i++) {
                jsonObject = widgetPadding.optJSONObject(i);
                if (jsonObject.optString("widget_type").equals(widgetType)) {
                    JSONObject widget = jsonObject.optJSONObject(region);
                    if (widget == null) {
                        widget = jsonObject.optJSONObject("ALL");
                    }
                    if (widget == null) {
                        return defaultPadding;
                    }
                    return new String[]{
                            widget.optString("leftPadding"),
                            widget.optString("topPadding"),
                            widget.optString("rightPadding"),
                            widget.optString("bottomPadding")
                    };

                }
            }
        }

        return defaultPadding;
    }

    /**
     * A non-empty entry for groupTitle supplies all four values, with missing keys as "" and no
     * per-key fallback. An absent or empty entry gives defaultGroupDistance.
     */
    public String[] getGroupDistance(String groupTitle) {
        if (groupDistance == null) {
            // Not loaded yet, or the load failed: the defaults an "ALL" entry without keys gives.
            return new String[]{"#00000000", "x10", "", ""};
        }
        JSONObject object = groupDistance.optJSONObject(groupTitle);
        if (object == null) {
            return defaultGroupDistance;
        }
        if (object.length() > 0) {
            return new String[]{object.optString("color"), object.optString("distance"),
                    object.optString("leftMargin"),
                    object.optString("rightMargin")
            };
        }
        return defaultGroupDistance;
    }

    private enum Holder {
        /**
         * 实例
         */
        INSTANCE;

        /**
         * The single WidgetConfig behind getInstance.
         */
        WidgetConfig config = new WidgetConfig();
    }

}
