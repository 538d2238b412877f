package com.eltatix.eightysix.data;

/**
 * A tag of a post topic.
 */
public class Tag {
}
