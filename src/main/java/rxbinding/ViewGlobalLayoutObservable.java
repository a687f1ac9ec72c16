/*
 * Emits Unit on every global layout pass of the view's tree. Subscribing on the main thread adds a
 * listener to the view's ViewTreeObserver, the listener also serving as the subscription's
 * Disposable; disposing removes it again.
 */
package rxbinding;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class ViewGlobalLayoutObservable extends Observable {

    public final View view;

    public ViewGlobalLayoutObservable(View view) {
        this.view = view;
    }

    @Override
    public void subscribeActual(Observer observer) {
        // Off the main thread nothing is added; checkMainThread reports that to the observer.
        if (!com.jakewharton.rxbinding3.internal.Preconditions.checkMainThread(observer)) {
            return;
        }

        ViewGlobalLayoutListener listener = new ViewGlobalLayoutListener(view, observer);
        observer.onSubscribe(listener);
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public static final class ViewGlobalLayoutListener extends io.reactivex.android.MainThreadDisposable implements ViewTreeObserver.OnGlobalLayoutListener {
        public final View view;
        public final Observer observer;

        public ViewGlobalLayoutListener(View view, Observer observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            // removeGlobalOnLayoutListener is the older, deprecated name of
            // removeOnGlobalLayoutListener.
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            // Passes that arrive after disposal are dropped.
            if (!isDisposed()) {
                observer.onNext(Unit.INSTANCE);
            }
        }
    }
}
