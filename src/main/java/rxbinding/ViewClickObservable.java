package rxbinding;

import android.view.View;

import app.kotlin.v_2;

import sf.t_2;
import sf.y_2;

public final class ViewClickObservable extends t_2 {
    public final View view;

    public ViewClickObservable(View view) {
        this.view = view;
    }

    @Override
    public void i1(y_2 observer) {
        if (!ee.b_2.a(observer)) {
            return;
        }

        ViewClickListener listener = new ViewClickListener(view, observer);
        // onSubscribe runs first, so the observer holds the listener before any click can arrive.
        observer.onSubscribe(listener);
        // A view keeps one click listener, so a second subscription takes over from the first.
        view.setOnClickListener(listener);
    }

    public static final class ViewClickListener extends tf.a_2 implements View.OnClickListener {
        public final View view;
        public final y_2 observer;

        public ViewClickListener(View view, y_2 observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void e() {
            // Clears the view's click listener even if someone else set one afterwards.
            view.setOnClickListener(null);
        }

        @Override
        public void onClick(View v) {
            if (!d()) {
                observer.e(v_2.a);
            }
        }
    }
}
