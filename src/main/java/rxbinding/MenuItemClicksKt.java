/*
 * Builds MenuItemClickObservable instances; itemClicksDefault fills in a handler when the caller
 * left it out.
 */
package rxbinding;

import android.view.MenuItem;

import io.reactivex.Observable;

public abstract class MenuItemClicksKt {
   public static final Observable itemClicks(MenuItem $this$itemClicks, kotlin.jvm.functions.Function1 handled) {
      return (Observable)(new MenuItemClickObservable($this$itemClicks, handled));
   }

   /**
    * The lowest bit of mask marks handled as omitted, e.g. mask 1 or 3 discards the passed
    * handler, while 0 or 2 keeps it.
    */
   public static Observable itemClicksDefault(MenuItem menuItem, kotlin.jvm.functions.Function1 handled, int mask, Object unused) {
      // Without an explicit handler every click counts as handled
      if ((mask & 1) != 0) {
         handled = (kotlin.jvm.functions.Function1)com.jakewharton.rxbinding3.internal.AlwaysTrue.INSTANCE;
      }

      return MenuItemClickEventsKt.itemClicks(menuItem, handled);
   }
}
