/*
 * Adds a layout step to the view delegate for view groups, visible only within this package.
 */
package com.eltatix.eightysix.widget;

interface ViewGroupDelegate extends ViewDelegate {

    public void layout(boolean changed, int l, int t, int r, int b);
}
