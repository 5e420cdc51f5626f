package com.framework.lib.permission.constant;

/**
 * com.framework.lib.permission.PermissionConstants的另一名称
 */
public class PermissionConstants extends com.framework.lib.permission.PermissionConstants {
}
