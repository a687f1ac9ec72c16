/*
 * Drawable callback that also supplies an Android View through getView.
 */
package drawable;

import android.view.View;

public interface ViewDrawableCallback extends DrawableCallback {
    View getView();
}
