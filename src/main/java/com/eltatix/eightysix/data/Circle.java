package com.eltatix.eightysix.data;

/**
 * A circle (a factory, a hometown group) as a list shows it.
 */
public class Circle {
}
