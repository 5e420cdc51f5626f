/*
 * Holds a process-wide map from type codes to class names. Providers fill it through register, and
 * the three find methods read it and load the named class by reflection. A later registration
 * overwrites an earlier entry with the same key. Each lookup returns null for a null type, for a
 * type that is not registered, or for a class that cannot be found.
 */
package com.welvaza.common.view;

import com.welvaza.common.view.menu.AbsGroupServiceView;
import com.welvaza.common.view.menu.MenuWidget;
import com.welvaza.common.view.menu.RequestWidget;

import java.util.HashMap;
import java.util.Map;

public class WidgetRegistry {
    private final Map<String, String> widgetClasses = new HashMap<>(10);
    private final Map<String, String> menuClasses = new HashMap<>(1);
    private final Map<String, String> requestClasses = new HashMap<>(10);

    /**
     * The holder class is initialized on the first getInstance call. The JVM's class
     * initialization builds the single instance exactly once, even under concurrent calls.
     */
    private static class RegistryHolder {
        static final WidgetRegistry instance = new WidgetRegistry();
    }

    private WidgetRegistry() {
    }

    public static WidgetRegistry getInstance() {
        return RegistryHolder.instance;
    }


    /**
     * putAll copies each provider's entries, so a provider's map can change afterwards without
     * affecting the registry.
     */
    public void register(WidgetClassProvider classProvider) {
        menuClasses.putAll(classProvider.menuClasses());
        widgetClasses.putAll(classProvider.widgetClasses());
        requestClasses.putAll(classProvider.requestClasses());
    }


    public Class<? extends MenuWidget> findWidgetClass(String type) {
        if (type == null) return null;
        try {
            String className = widgetClasses.get(type);
            if (className != null) {
                // Class.forName loads and initializes the named class. If no class has that name,
                // the error is printed and null is returned.
                return (Class<? extends MenuWidget>) Class.forName(className);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    public Class<? extends AbsGroupServiceView> findMenuClass(String type) {
        if (type == null) return null;
        try {
            String className = menuClasses.get(type);
            if (className != null) {
                // The lookup runs the same way as for widgets, but over the menu map.
                return  (Class<? extends AbsGroupServiceView>) Class.forName(className);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    public Class<? extends RequestWidget> findRequestClass(String type) {
        if (type == null) return null;
        try {
            String className = requestClasses.get(type);
            if (className != null) {
                // The lookup runs the same way as for widgets, but over the request map.
                return  (Class<? extends RequestWidget>) Class.forName(className);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
