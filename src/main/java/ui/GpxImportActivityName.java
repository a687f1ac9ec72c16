package ui;

/**
 * Holds the class name of the GPX import activity.
 */
public final class GpxImportActivityName {
    public static final GpxImportActivityName INSTANCE = new GpxImportActivityName();

    /**
     * Resolved once, when the class is initialized. Every getClassName call then returns this same
     * string.
     */
    public static final String className =
            RequireClassNameKt.requireClassName("com.garmin.explore.gpx.GpxImportActivity");

    /**
     * Returns the GPX import activity's class name.
     */
    public final String getClassName() {
        return className;
    }
}
