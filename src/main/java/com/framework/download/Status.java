/*
 * Task states; TaskManager sets QUEUED and RUNNING itself and stops work when it sees CANCELLED.
 */
package com.framework.download;

/**
 * 下载任务状态
 */
public enum Status {
    QUEUED,
    RUNNING,
    COMPLETED,
    CANCELLED,
    FAILED
}
