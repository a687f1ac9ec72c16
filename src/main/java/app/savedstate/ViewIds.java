/*
 * Holds a single constant integer, viewId, used as a view id.
 */
package app.savedstate;

abstract public class ViewIds {
    public static final int viewId = 0x7f090822;
}
