/*
 * Resource choice with a use time. The resource is shown through AttrValueA's own fallback, and
 * either part gives an empty string when null.
 */
package com.framework.template.model.value;

/**
 * 资源选择的值：资源 + 使用时间
 */
public class AttrValueI extends AttrValue implements ShowValueI {

    public AttrValueA resource;
    public String useTime;

    @Override
    public String showContent() {
        return resource == null ? "" : resource.showContent();
    }

    @Override
    public String showResourceUseTime() {
        return useTime == null ? "" : useTime;
    }
}
