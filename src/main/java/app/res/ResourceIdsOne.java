/*
 * Abstract holder for three int resource ID compile-time constants.
 */
package app.res;

public abstract class ResourceIdsOne {
    public static final int idFirst = 2131101556;
    public static final int idSecond = 2131101560;
    public static final int idThird = 2131101562;
}
