/*
 * Holds one interval value, set at construction and publicly writable afterward.
 */
package com.raltero.analysis.model;

public final class AnalysisSdkConfig {

    public long defaultInterval;

    public AnalysisSdkConfig(long defaultInterval) {
        this.defaultInterval = defaultInterval;
    }
}
