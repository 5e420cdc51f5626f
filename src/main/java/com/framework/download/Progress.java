/*
 * Immutable snapshot of bytes received against the total, with a whole percentage worked out on
 * demand.
 */
package com.framework.download;

/**
 * 下载进度：已下载字节数与总字节数（未知时为-1）
 */
public class Progress {

    private final long currentBytes;
    private final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * 0 to 100; 0 while the total size is unknown.
     */
    public int getPercent() {
        // A total of 0 would make the long division throw, and -1 means unknown, so both give 0.
        if (totalBytes <= 0) {
            return 0;
        }
        // Integer division truncates: 250 of 1000 gives 25 and 999 of 1000 gives 99, while the cap
        // holds an overshoot at 100.
        return (int) Math.min(100, currentBytes * 100 / totalBytes);
    }

    @Override
    public String toString() {
        return "Progress{" + currentBytes + "/" + totalBytes + "}";
    }
}
