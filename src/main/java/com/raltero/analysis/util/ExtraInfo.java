package com.raltero.analysis.util;

/**
 * Extra information the SDK keeps beside its config; it holds nothing yet.
 */
public final class ExtraInfo {
}
