/*
 * Emits Unit whenever the view attaches to a window, when onAttach is true, or detaches from one,
 * when false; one class serves both directions. Subscribing on the main thread adds a listener
 * that is also the subscription's Disposable, and disposing removes just that listener, so several
 * subscribers can coexist on one view.
 */
package rxbinding;

import android.view.View;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class ViewAttachStateObservable extends Observable {
    public final View view;
    public final boolean onAttach;

    public ViewAttachStateObservable(View view, boolean onAttach) {
        this.view = view;
        this.onAttach = onAttach;
    }

    @Override
    public void subscribeActual(Observer observer) {
        // Off the main thread nothing is registered; checkMainThread reports that to the observer.
        if (!com.jakewharton.rxbinding3.internal.Preconditions.checkMainThread(observer)) {
            return;
        }

        ViewAttachStateListener listener = new ViewAttachStateListener(view, onAttach, observer);
        observer.onSubscribe(listener);
        view.addOnAttachStateChangeListener(listener);
    }

    public static final class ViewAttachStateListener extends io.reactivex.android.MainThreadDisposable implements View.OnAttachStateChangeListener {
        public final View view;
        public final boolean onAttach;
        public final Observer observer;

        public ViewAttachStateListener(View view, boolean onAttach, Observer observer) {
            this.view = view;
            this.onAttach = onAttach;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            view.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View view) {
            // Only the direction picked by onAttach emits; the other callback is ignored.
            // isDisposed stops emission once the subscription is disposed, even if a callback
            // still arrives.
            if (onAttach && !isDisposed()) {
                observer.onNext(Unit.INSTANCE);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            if (!onAttach && !isDisposed()) {
                observer.onNext(Unit.INSTANCE);
            }
        }
    }
}
