package com.framework.lib.permission;

/**
 * PermissionConstants的另一名称
 */
public class PermissionGroup extends PermissionConstants {
}
