/*
 * Declares no fields at all; it only gives a serializable type to refer to.
 */
package com.welvaza.model.common.model;

public class PushScopeInfo implements java.io.Serializable {
}
