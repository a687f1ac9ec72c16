/*
 * Creates a new Magnifier attached to the given parent view on each call.
 */
package ui.lineedit;

import android.view.View;
import android.widget.Magnifier;

public abstract class MagnifierFactory {
  public static Magnifier create(View parent) {
    return new Magnifier(parent);
  }
}
