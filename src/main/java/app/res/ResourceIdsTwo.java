/*
 * Abstract holder for four int resource ID compile-time constants, nothing else.
 */
package app.res;

public abstract class ResourceIdsTwo {
    public static final int idFirst = 2131165320;
    public static final int idSecond = 2131165549;
    public static final int idThird = 2131166465;
    public static final int idFourth = 2131166468;
}
