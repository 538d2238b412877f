/*
 * Three choices for an Api annotation's cachePolicy, whose default is CACHE_IF_FAIL.
 */
package com.eltatix.eightysix.rest;

public enum CachePolicy {
    CACHE_FIRST, REMOTE_ONLY, CACHE_IF_FAIL
}
