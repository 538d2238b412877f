package com.eltatix.eightysix.data;

/**
 * A topic as its detail page shows it.
 */
public class Topic {
}
