package rxbinding;

import android.view.View;

import app.kotlin.v_2;

import sf.t_2;
import sf.y_2;

public final class ViewLayoutChangeObservable extends t_2 {
    public final View view;

    public ViewLayoutChangeObservable(View view) {
        this.view = view;
    }

    @Override
    public void i1(y_2 observer) {
        if (!ee.b_2.a(observer)) {
            return;
        }

        ViewLayoutChangeListener listener = new ViewLayoutChangeListener(view, observer);
        observer.onSubscribe(listener);
        // Added alongside other layout listeners, so several subscriptions can share one view.
        view.addOnLayoutChangeListener(listener);
    }

    public static final class ViewLayoutChangeListener extends tf.a_2 implements View.OnLayoutChangeListener {
        public final View view;
        public final y_2 observer;

        public ViewLayoutChangeListener(View view, y_2 observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void e() {
            // Removes only this listener from the view.
            view.removeOnLayoutChangeListener(this);
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (!d()) {
                observer.e(v_2.a);
            }
        }
    }
}
