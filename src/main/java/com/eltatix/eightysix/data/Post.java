package com.eltatix.eightysix.data;

/**
 * A post in a feed.
 */
public class Post {
}
