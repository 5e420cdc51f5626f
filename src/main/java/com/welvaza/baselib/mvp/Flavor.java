/*
 * Tags a method or type with a name, with a default value; SOURCE retention drops it at compile
 * time, so reflection cannot read it.
 */
package com.welvaza.baselib.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD,ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface Flavor {
    String value() default "segi";
}
