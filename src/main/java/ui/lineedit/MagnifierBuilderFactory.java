/*
 * Returns a new Magnifier.Builder bound to the given view on each call.
 */
package ui.lineedit;

import android.view.View;
import android.widget.Magnifier;

public abstract class MagnifierBuilderFactory {
  public static Magnifier.Builder createBuilder(View view) {
    return new Magnifier.Builder(view);
  }
}
