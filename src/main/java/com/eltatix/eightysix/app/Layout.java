/*
 * Runtime-retained type annotation holding one int, so code can read it reflectively from an
 * annotated class.
 */
package com.eltatix.eightysix.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * the annotation for customize view
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
  public int value();
}
