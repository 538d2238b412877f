/*
 * Type annotation kept at runtime that picks a request method by int, GET (0) or POST (1), with
 * GET as the default.
 */
package com.eltatix.eightysix.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Method {
    public static final int GET = 0;
    public static final int POST = 1;

    public int value() default GET;
}
