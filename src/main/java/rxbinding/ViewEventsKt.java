/*
 * Single entry point forwarding to the per-event helpers for clicks, detaches, global layouts and
 * layout changes. Each call returns a new Observable, and nothing is attached to the view until it
 * is subscribed.
 */
package rxbinding;

import android.view.View;

import io.reactivex.Observable;

public abstract class ViewEventsKt {
   public static final Observable clicks(View $this$clicks) {
      return ViewClickEventsKt.clicks($this$clicks);
   }

   public static final Observable detaches(View $this$detaches) {
      return ViewDetachEventsKt.detaches($this$detaches);
   }

   public static final Observable globalLayouts(View $this$globalLayouts) {
      return ViewGlobalLayoutEventsKt.globalLayouts($this$globalLayouts);
   }

   public static final Observable layoutChanges(View $this$layoutChanges) {
      return ViewLayoutEventsKt.layoutChanges($this$layoutChanges);
   }
}
