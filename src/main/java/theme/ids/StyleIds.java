/*
 * Holds a single constant integer, themeResId, used as a theme resource id.
 */
package theme.ids;

public abstract class StyleIds {
    public static final int themeResId = 2132018551;
}
