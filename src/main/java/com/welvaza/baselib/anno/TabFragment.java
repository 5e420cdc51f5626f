/*
 * Marks a class or interface with one required string value, kept at runtime so reflection can
 * read it.
 */
package com.welvaza.baselib.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface TabFragment {
	/**
	 * 备注
	 */
	public abstract String value();
}
