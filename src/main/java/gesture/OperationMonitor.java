/*
 * Counts active operations under the instance lock and exposes that state through a
 * CollectionEvent callback whose isActive and reset forward to this monitor. The pending list is
 * drained whenever the count steps from zero to one, returns to zero, or is reset.
 */
package gesture;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OperationMonitor {
    public final List pending = new ArrayList();
    public final CollectionEvent callback = new CollectionEvent() {
        @Override
        public boolean isActive() {
            return OperationMonitor.this.isActive();
        }

        @Override
        public void reset() {
            OperationMonitor.this.reset2();
        }
    };

    /**
     * Number of operations begun but not yet ended.
     */
    public int activeCount = 0;

    public CollectionEvent getCallback() {
        return this.callback;
    }

    public synchronized boolean isActive() {
        return this.hasActiveOperations();
    }

    public synchronized boolean hasActiveOperations() {
        return this.activeCount > 0;
    }

    public final void drainPending() {
        Iterator iterator = this.pending.iterator();

        if (iterator.hasNext()) {
            android.support.v4.media.session.b_2.a(iterator.next());
            throw null;
        }
    }

    /**
     * Reset forces the count to zero whatever it was, then drains.
     */
    public synchronized void reset2() {
        if (this.activeCount > 0) {
            new StringBuilder().append("Resetting OperationMonitor with ").append(this.activeCount).append(" active operations.");
        }

        this.activeCount = 0;
        this.drainPending();
    }

    /**
     * Only the step from 0 to 1 drains; later begins just raise the count.
     */
    public synchronized void beginOperation() {
        ++this.activeCount;
        if (this.activeCount == 1) {
            this.drainPending();
        }
    }

    public synchronized void endOperation() {
        // An unmatched end at zero returns without draining, so extra calls cannot push the count
        // below zero.
        if (this.activeCount == 0) {
            return;
        }

        --this.activeCount;
        if (this.activeCount == 0) {
            this.drainPending();
        }
    }
}
