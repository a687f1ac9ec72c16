/*
 * Declares the callbacks for a chosen navigation option at a GeoPoint2d: one takes an optional
 * text argument and the other an optional Double value.
 */
package ui.map;

import geomath.GeoPoint2d;

public interface NavigationOptionListener {
    void onNavigationOptionSelected(GeoPoint2d geoPoint2d, String str);

    void onNavigationValueSet(GeoPoint2d geoPoint2d, Double d);

    abstract class DefaultImpls {
        /* Calls onNavigationOptionSelected, passing null for the name when bit 2 of the mask is set. */
        public static void onNavigationOptionSelected$default(NavigationOptionListener navigationOptionListener, GeoPoint2d geoPoint2d, String str, int i, Object obj) {
            // A non-null marker means a super call, which this form rejects by throwing
            // UnsupportedOperationException.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onNavigationOptionSelected");
            }
            // With a mask of 2, the name becomes null; with a mask of 0, the caller's string is
            // passed through unchanged.
            if ((i & 2) != 0) {
                str = null;
            }
            navigationOptionListener.onNavigationOptionSelected(geoPoint2d, str);
        }
    }
}
