/*
 * Emits Unit on each layout-change callback from the view, dropping the coordinates. Subscribing
 * on the main thread adds a listener that doubles as the subscription's Disposable; adding rather
 * than setting lets several subscribers and other listeners coexist, and disposing removes only
 * this one.
 */
package rxbinding;

import android.view.View;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class ViewLayoutChangeObservable extends Observable {
    public final View view;

    public ViewLayoutChangeObservable(View view) {
        this.view = view;
    }

    @Override
    public void subscribeActual(Observer observer) {
        // Off the main thread nothing is added; checkMainThread reports that to the observer.
        if (!com.jakewharton.rxbinding3.internal.Preconditions.checkMainThread(observer)) {
            return;
        }

        ViewLayoutChangeListener listener = new ViewLayoutChangeListener(view, observer);
        observer.onSubscribe(listener);
        view.addOnLayoutChangeListener(listener);
    }

    public static final class ViewLayoutChangeListener extends io.reactivex.android.MainThreadDisposable implements View.OnLayoutChangeListener {
        public final View view;
        public final Observer observer;

        public ViewLayoutChangeListener(View view, Observer observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            view.removeOnLayoutChangeListener(this);
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The eight coordinates and the view are ignored; subscribers get only a signal.
            if (!isDisposed()) {
                observer.onNext(Unit.INSTANCE);
            }
        }
    }
}
