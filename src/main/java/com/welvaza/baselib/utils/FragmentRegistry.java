/*
 * Keeps one process-wide map from names to BaseFrameworkFragment classes: init fills it once from
 * a FragmentLoader, and getFragmentClass looks classes up by name afterwards. The singleton lives
 * in an enum constant, which the JVM initializes once on the first use of getInstance.
 */
package com.welvaza.baselib.utils;

import android.text.TextUtils;

import com.framework.lib.fragment.BaseFrameworkFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * fragment 注册类
 */
public class FragmentRegistry {
    private boolean initialized = false;  // 初始化标记
    private final Map<String, Class<? extends BaseFrameworkFragment>> fragments = new HashMap<>(); // 所有 Fragment 映射表

    private FragmentRegistry() {
    }

    private enum RegistryHolder {  // 唯一构造枚举
        INSTANCE;
        FragmentRegistry registry = new FragmentRegistry();
    }

    /**
     * 获取单例
     */
    public static FragmentRegistry getInstance() {
        return RegistryHolder.INSTANCE.registry;
    }

    /**
     * 通过加载器填充全局 Fragment 映射表，只执行一次
     *
     * @param loader loader
     */
    public void init(FragmentLoader loader) {
        if (!initialized) {
            // The loader fills a scratch map that is merged only after load returns. A loader that
            // throws therefore adds nothing and leaves the flag unset, so a later init tries
            // again.
            Map<String, Class<? extends BaseFrameworkFragment>> modules = new HashMap<>();
            loader.load(modules);
            this.fragments.putAll(modules);
            initialized = true;
        }
    }

    /**
     * Fragment 映射表加载器
     */
    public interface FragmentLoader {
        void load(Map<String, Class<? extends BaseFrameworkFragment>> modules);
    }


    /**
     * 根据fragment类名读取class实例
     */
    public Class<? extends BaseFrameworkFragment> getFragmentClass(String name) {
        // An empty or null name and a name that was never registered both give null.
        if (TextUtils.isEmpty(name))
            return null;
        return fragments.get(name);
    }
}
