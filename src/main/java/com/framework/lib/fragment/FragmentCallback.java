package com.framework.lib.fragment;

/**
 * 宿主 Activity 可实现的回调接口
 */
public interface FragmentCallback {
}
