/*
 * Abstract holder for two int resource ID compile-time constants.
 */
package app.res;

public abstract class ResourceIdsThree {
    public static final int idFirst = 2131623944;
    public static final int idSecond = 2131623945;
}
