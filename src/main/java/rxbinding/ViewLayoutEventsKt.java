package rxbinding;

import android.view.View;

import sf.t_2;

public abstract class ViewLayoutEventsKt {
   public static final t_2 layoutChanges(View $this$layoutChanges) {
      // Layout listeners are added, so listeners already on the view stay.
      return (t_2)(new ViewLayoutChangeObservable($this$layoutChanges));
   }
}
