/*
 * Runtime-retained type annotation with a single int value that reflection can read from the
 * annotated class.
 */
package com.eltatix.eightysix.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * the annotation for customize top title
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TopTitle {
  public int value();
}
