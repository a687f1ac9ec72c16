/*
 * Wraps a View in a ViewGlobalLayoutObservable that emits on every global layout pass.
 */
package rxbinding;

import android.view.View;

import io.reactivex.Observable;

public abstract class ViewGlobalLayoutEventsKt {
   public static final Observable globalLayouts(View $this$globalLayouts) {
      return (Observable)(new ViewGlobalLayoutObservable($this$globalLayouts));
   }
}
