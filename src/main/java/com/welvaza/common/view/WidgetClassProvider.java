/*
 * Supplies three maps from type code to fully qualified class name, which WidgetRegistry.register
 * merges into its lookups.
 */
package com.welvaza.common.view;

import java.util.Map;

public interface WidgetClassProvider {
   Map<String, String>  widgetClasses();
   Map<String, String>  menuClasses();
   Map<String, String>  requestClasses();
}
