package rxbinding;

import android.view.MenuItem;

import app.kotlin.v_2;

import sf.t_2;
import sf.y_2;

public final class MenuItemClickObservable extends t_2 {
    public final MenuItem menuItem;
    public final vg.l_2 handled;

    public MenuItemClickObservable(MenuItem menuItem, vg.l_2 function1) {
        this.menuItem = menuItem;
        this.handled = function1;
    }

    @Override
    public void i1(y_2 observer) {
        if (!ee.b_2.a(observer)) {
            return;
        }

        MenuItemClickListener listener = new MenuItemClickListener(menuItem, handled, observer);
        // onSubscribe runs before the listener is installed, so the observer holds it before any
        // click arrives.
        observer.onSubscribe(listener);
        // A menu item keeps one click listener, so this replaces any other, including an earlier
        // subscription.
        menuItem.setOnMenuItemClickListener(listener);
    }

    public static final class MenuItemClickListener extends tf.a_2 implements MenuItem.OnMenuItemClickListener {
        public final MenuItem menuItem;
        public final y_2 observer;
        public final vg.l_2 handled;

        public MenuItemClickListener(MenuItem menuItem, vg.l_2 function1, y_2 observer) {
            this.menuItem = menuItem;
            this.handled = function1;
            this.observer = observer;
        }

        @Override
        public void e() {
            // Clears the item's listener even if another was set after this one.
            menuItem.setOnMenuItemClickListener(null);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (!d()) {
                try {
                    // The stored menuItem is passed, not item. A null or non-Boolean result
                    // throws, and the catch turns that into onError.
                    if ((Boolean) handled.invoke(menuItem)) {
                        observer.e(v_2.a);
                        return true;
                    }
                } catch (Exception e) {
                    observer.onError(e);
                    a();
                }
                // False leaves the click unconsumed, so the platform carries on with its normal
                // menu handling.
                return false;
            }
            return false;
        }
    }
}
