/*
 * A HashMap from tag name to tag value, returned by EntryAdapter.getTags.
 */
package com.eltatix.eightysix.applogger;

import java.util.HashMap;

public final class Tags extends HashMap<String, String> {
}
