/*
 * Four priority levels whose ordinal rises from LOW to IMMEDIATE.
 */
package com.framework.download;

/**
 * 下载优先级
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
