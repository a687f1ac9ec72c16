package rxbinding;

import android.view.View;

import sf.t_2;

public abstract class ViewDetachEventsKt {
   public static final t_2 detaches(View $this$detaches) {
      // Passing false selects detach events; true would emit on attach instead.
      return (t_2)(new ViewAttachStateObservable($this$detaches, false));
   }
}
