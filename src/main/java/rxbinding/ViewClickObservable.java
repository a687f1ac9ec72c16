/*
 * Emits Unit on each click of the view. Subscribing on the main thread sets a listener that is
 * also the subscription's Disposable; because setOnClickListener replaces any earlier listener, a
 * new subscription takes clicks from the previous one, and disposing clears whatever click
 * listener the view has to null.
 */
package rxbinding;

import android.view.View;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class ViewClickObservable extends Observable {
    public final View view;

    public ViewClickObservable(View view) {
        this.view = view;
    }

    @Override
    public void subscribeActual(Observer observer) {
        // Off the main thread nothing is set; checkMainThread reports that to the observer.
        if (!com.jakewharton.rxbinding3.internal.Preconditions.checkMainThread(observer)) {
            return;
        }

        ViewClickListener listener = new ViewClickListener(view, observer);
        observer.onSubscribe(listener);
        view.setOnClickListener(listener);
    }

    public static final class ViewClickListener extends io.reactivex.android.MainThreadDisposable implements View.OnClickListener {
        public final View view;
        public final Observer observer;

        public ViewClickListener(View view, Observer observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            view.setOnClickListener(null);
        }

        @Override
        public void onClick(View v) {
            if (!isDisposed()) {
                observer.onNext(Unit.INSTANCE);
            }
        }
    }
}
