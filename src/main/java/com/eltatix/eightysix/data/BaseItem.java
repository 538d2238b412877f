package com.eltatix.eightysix.data;

/**
 * Base of the items that a feed list holds.
 */
public class BaseItem {
}
