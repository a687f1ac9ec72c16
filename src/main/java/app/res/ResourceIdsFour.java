/*
 * Abstract holder for two int resource ID compile-time constants.
 */
package app.res;

public abstract class ResourceIdsFour {
    public static final int idFirst = 2131820556;
    public static final int idSecond = 2131820557;
}
