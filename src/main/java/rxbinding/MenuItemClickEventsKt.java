package rxbinding;

import android.view.MenuItem;

import sf.t_2;

public abstract class MenuItemClickEventsKt {
   public static final t_2 itemClicks(MenuItem $this$itemClicks, vg.l_2 handled) {
      return MenuItemClicksKt.itemClicks($this$itemClicks, handled);
   }

   /**
    * Delegates to itemClicksDefault, which calls back into itemClicks here.
    */
   public static t_2 itemClicks$default(MenuItem menuItem, vg.l_2 handled, int mask, Object unused) {
      return MenuItemClicksKt.itemClicksDefault(menuItem, handled, mask, unused);
   }
}
