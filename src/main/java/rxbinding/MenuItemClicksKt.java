package rxbinding;

import android.view.MenuItem;

import sf.t_2;

public abstract class MenuItemClicksKt {
   public static final t_2 itemClicks(MenuItem $this$itemClicks, vg.l_2 handled) {
      return (t_2)(new MenuItemClickObservable($this$itemClicks, handled));
   }

   /**
    * Only bit 0 of mask is read; unused is ignored. A mask of 1 or 3 replaces handled; a mask of 0
    * keeps it.
    */
   public static t_2 itemClicksDefault(MenuItem menuItem, vg.l_2 handled, int mask, Object unused) {
      // Without an explicit handler every click counts as handled
      if ((mask & 1) != 0) {
         handled = (vg.l_2)ee.a_2.a;
      }

      return MenuItemClickEventsKt.itemClicks(menuItem, handled);
   }
}
