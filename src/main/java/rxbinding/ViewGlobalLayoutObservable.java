package rxbinding;

import android.view.View;
import android.view.ViewTreeObserver;

import app.kotlin.v_2;

import sf.t_2;
import sf.y_2;

public final class ViewGlobalLayoutObservable extends t_2 {

    public final View view;

    public ViewGlobalLayoutObservable(View view) {
        this.view = view;
    }

    @Override
    public void i1(y_2 observer) {
        if (!ee.b_2.a(observer)) {
            return;
        }

        ViewGlobalLayoutListener listener = new ViewGlobalLayoutListener(view, observer);
        // onSubscribe precedes registration, so the observer holds the listener before the first
        // callback.
        observer.onSubscribe(listener);
        // Fires for global layout changes anywhere in the view's tree, not only for this view.
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public static final class ViewGlobalLayoutListener extends tf.a_2 implements ViewTreeObserver.OnGlobalLayoutListener {
        public final View view;
        public final y_2 observer;

        public ViewGlobalLayoutListener(View view, y_2 observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void e() {
            // Removes only this listener; other global layout listeners stay.
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            if (!d()) {
                observer.e(v_2.a);
            }
        }
    }
}
