/*
 * Detach events reuse ViewAttachStateObservable with onAttach false, so only detaches emit.
 */
package rxbinding;

import android.view.View;

import io.reactivex.Observable;

public abstract class ViewDetachEventsKt {
   public static final Observable detaches(View $this$detaches) {
      return (Observable)(new ViewAttachStateObservable($this$detaches, false));
   }
}
