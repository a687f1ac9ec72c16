/*
 * Wraps a View in a ViewLayoutChangeObservable that emits on each layout-change callback.
 */
package rxbinding;

import android.view.View;

import io.reactivex.Observable;

public abstract class ViewLayoutEventsKt {
   public static final Observable layoutChanges(View $this$layoutChanges) {
      return (Observable)(new ViewLayoutChangeObservable($this$layoutChanges));
   }
}
