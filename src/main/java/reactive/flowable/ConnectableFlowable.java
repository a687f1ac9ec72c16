/*
 * An abstract j_2 subclass that adds publish and refCount. refCount wraps the result of publish in
 * a FlowableRefCount and passes it through fg.a_2.m.
 */
package reactive.flowable;

import io.reactivex.internal.operators.flowable.FlowablePublishAlt;
import io.reactivex.internal.operators.flowable.FlowableRefCount;
import io.reactivex.internal.operators.flowable.q_2;

import sf.j_2;

import zf.g_2;

public abstract class ConnectableFlowable<T> extends j_2<T> {

    public abstract void subscribeActual(g_2<? super T> consumer);

    public final ConnectableFlowable<T> publish() {
        // Only a q_2 instance is rebuilt as a FlowablePublishAlt from its c() and g() values, and
        // any other instance returns itself.
        if (this instanceof q_2) {
            return fg.a_2.q(new FlowablePublishAlt(((q_2)this).c(), ((q_2)this).g()));
        } else {
            return this;
        }
    }

    public j_2<T> refCount() {
        return fg.a_2.m(new FlowableRefCount(this.publish()));
    }
}
