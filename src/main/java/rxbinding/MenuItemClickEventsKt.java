/*
 * Forwarding layer: both entry points delegate to MenuItemClicksKt, whose default variant swaps in
 * an always-true handler when the lowest mask bit is set.
 */
package rxbinding;

import android.view.MenuItem;

import io.reactivex.Observable;

public abstract class MenuItemClickEventsKt {
   public static final Observable itemClicks(MenuItem $this$itemClicks, kotlin.jvm.functions.Function1 handled) {
      return MenuItemClicksKt.itemClicks($this$itemClicks, handled);
   }

   public static Observable itemClicks$default(MenuItem menuItem, kotlin.jvm.functions.Function1 handled, int mask, Object unused) {
      return MenuItemClicksKt.itemClicksDefault(menuItem, handled, mask, unused);
   }
}
