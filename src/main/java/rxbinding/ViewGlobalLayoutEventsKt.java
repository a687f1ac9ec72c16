package rxbinding;

import android.view.View;

import sf.t_2;

public abstract class ViewGlobalLayoutEventsKt {
   public static final t_2 globalLayouts(View $this$globalLayouts) {
      // Emits for layout passes anywhere in the view's tree.
      return (t_2)(new ViewGlobalLayoutObservable($this$globalLayouts));
   }
}
