/*
 * Maps community interaction kinds to the integer codes that value() returns; for example, COLLECT
 * gives 2.
 */
package com.welvaza.model.common.enums;

/**
 * 社区互动操作类型
 */
public enum BbsOperationEnums {
    /** 点赞 */
    PRAISE(1),
    /** 收藏 */
    COLLECT(2);

    private final int value;

    BbsOperationEnums(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
