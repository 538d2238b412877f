package com.eltatix.eightysix.data;

/**
 * Base of the feed list responses.
 */
public class Feeds {
}
