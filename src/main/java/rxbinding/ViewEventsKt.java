package rxbinding;

import android.view.View;

import sf.t_2;

/**
 * Each call builds a new observable. The view's listener is registered in its i1, not here.
 */
public abstract class ViewEventsKt {
   public static final t_2 clicks(View $this$clicks) {
      return ViewClickEventsKt.clicks($this$clicks);
   }

   public static final t_2 detaches(View $this$detaches) {
      return ViewDetachEventsKt.detaches($this$detaches);
   }

   public static final t_2 globalLayouts(View $this$globalLayouts) {
      return ViewGlobalLayoutEventsKt.globalLayouts($this$globalLayouts);
   }

   public static final t_2 layoutChanges(View $this$layoutChanges) {
      return ViewLayoutEventsKt.layoutChanges($this$layoutChanges);
   }
}
