/*
 * Marks a type, readable by reflection at runtime, with a required string value plus caching,
 * cache policy (default CACHE_IF_FAIL), token and log flags that are otherwise off.
 */
package com.eltatix.eightysix.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Api {
    public String value();
    public boolean cache() default false;
    public CachePolicy cachePolicy() default CachePolicy.CACHE_IF_FAIL;
    public boolean token() default false;
    public boolean log() default false;
}
