/*
 * Marks a method with a single required string value that stays readable through reflection at
 * runtime.
 */
package com.welvaza.baselib.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Bohai {

	/**
	 * 备注
	 */
	public  String value() ;
}
