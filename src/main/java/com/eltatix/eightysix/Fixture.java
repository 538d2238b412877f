/*
 * Supplies one object or a list of typed objects, selected by a method name string.
 */
package com.eltatix.eightysix;

import java.util.List;

public interface Fixture {

    public <T> T get(Class<T> clazz, String methodName);

    public <T> List<T> get(Class<T> clazz, int count, String methodName);

}
