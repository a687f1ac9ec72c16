package rxbinding;

import android.view.View;

import sf.t_2;

public abstract class ViewClickEventsKt {
   public static final t_2 clicks(View $this$clicks) {
      // Subscribing replaces any click listener the view already has.
      return (t_2)(new ViewClickObservable($this$clicks));
   }
}
