/*
 * Emits Unit each time a menu item is clicked and the handled function returns true for it. On the
 * main thread, subscribing installs a listener that is also the subscription's Disposable;
 * disposing clears the item's click listener. A later subscription replaces an earlier one's
 * listener, since the item holds only one.
 */
package rxbinding;

import android.view.MenuItem;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class MenuItemClickObservable extends Observable {
    public final MenuItem menuItem;
    public final kotlin.jvm.functions.Function1 handled;

    public MenuItemClickObservable(MenuItem menuItem, kotlin.jvm.functions.Function1 function1) {
        this.menuItem = menuItem;
        this.handled = function1;
    }

    @Override
    public void subscribeActual(Observer observer) {
        // Off the main thread nothing is attached; checkMainThread reports that to the observer.
        if (!com.jakewharton.rxbinding3.internal.Preconditions.checkMainThread(observer)) {
            return;
        }

        MenuItemClickListener listener = new MenuItemClickListener(menuItem, handled, observer);
        observer.onSubscribe(listener);
        menuItem.setOnMenuItemClickListener(listener);
    }

    public static final class MenuItemClickListener extends io.reactivex.android.MainThreadDisposable implements MenuItem.OnMenuItemClickListener {
        public final MenuItem menuItem;
        public final Observer observer;
        public final kotlin.jvm.functions.Function1 handled;

        public MenuItemClickListener(MenuItem menuItem, kotlin.jvm.functions.Function1 function1, Observer observer) {
            this.menuItem = menuItem;
            this.handled = function1;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            menuItem.setOnMenuItemClickListener(null);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (!isDisposed()) {
                try {
                    // A true result emits and consumes the click; a false result, or a throw, lets
                    // the click pass on by returning false.
                    if ((Boolean) handled.invoke(menuItem)) {
                        observer.onNext(Unit.INSTANCE);
                        return true;
                    }
                } catch (Exception e) {
                    // A failing handler ends the stream with the error and detaches the listener.
                    observer.onError(e);
                    dispose();
                }
                return false;
            }
            return false;
        }
    }
}
