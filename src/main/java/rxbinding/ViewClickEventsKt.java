/*
 * Wraps a View in a ViewClickObservable that emits on each click.
 */
package rxbinding;

import android.view.View;

import io.reactivex.Observable;

public abstract class ViewClickEventsKt {
   public static final Observable clicks(View $this$clicks) {
      return (Observable)(new ViewClickObservable($this$clicks));
   }
}
