/*
 * Integer defaults used for the four omitted int arguments of createAnnotationOverlay.
 */
package com.garmin.mapengine;

public abstract class MapStringResources {
   public static final int DEFAULT_ICON_RES = 2131886083;
   public static final int DEFAULT_HINT_RES = 2131886082;
   public static final int DEFAULT_TITLE_RES = 2131886080;
   public static final int DEFAULT_LABEL_RES = 2131886081;
}
