package rxbinding;

import android.view.View;

import app.kotlin.v_2;

import sf.t_2;
import sf.y_2;

public final class ViewAttachStateObservable extends t_2 {
    public final View view;
    /**
     * True emits on attach and false on detach; the other callback is ignored.
     */
    public final boolean onAttach;

    public ViewAttachStateObservable(View view, boolean onAttach) {
        this.view = view;
        this.onAttach = onAttach;
    }

    @Override
    public void i1(y_2 observer) {
        if (!ee.b_2.a(observer)) {
            return;
        }

        ViewAttachStateListener listener = new ViewAttachStateListener(view, onAttach, observer);
        observer.onSubscribe(listener);
        // Listeners are added, not replaced. The current state is never reported; only later
        // transitions emit.
        view.addOnAttachStateChangeListener(listener);
    }

    public static final class ViewAttachStateListener extends tf.a_2 implements View.OnAttachStateChangeListener {
        public final View view;
        public final boolean onAttach;
        public final y_2 observer;

        public ViewAttachStateListener(View view, boolean onAttach, y_2 observer) {
            this.view = view;
            this.onAttach = onAttach;
            this.observer = observer;
        }

        @Override
        public void e() {
            // Removes only this listener; other attach-state listeners on the view stay.
            view.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View view) {
            if (onAttach && !d()) {
                observer.e(v_2.a);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            if (!onAttach && !d()) {
                observer.e(v_2.a);
            }
        }
    }
}
