/*
 * Evaluation value holding the chosen item, its name and a message; only the item name is
 * displayed, as empty when null.
 */
package com.framework.template.model.value;

/**
 * 评价的值：评价项、评价内容
 */
public class AttrValueF extends AttrValue implements ShowValue {

    public String id;
    public String evaluateName;
    public String message;
    /** 选中的评价项 id */
    public String evaluate;
    /** 是否必须填写评价内容（差评时） */
    public boolean mustFillMessage;

    @Override
    public String showContent() {
        return evaluateName == null ? "" : evaluateName;
    }
}
