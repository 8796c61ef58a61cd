// Stand-in for kotlinx.coroutines' StateFlowImpl (shrunk name p9.v_2): updater s of its state, a compares and sets it.
package p9;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class v_2 {
    public static final AtomicReferenceFieldUpdater<v_2, Object> s = AtomicReferenceFieldUpdater.newUpdater(v_2.class, Object.class, "state");
    private volatile Object state;

    public v_2(Object initial) {
        state = initial;
    }

    /**
     * Compares by reference and resumes no collectors, unlike StateFlowImpl, which compares with
     * equals and wakes its collectors on a change.
     */
    public boolean a(Object expect, Object update) {
        return s.compareAndSet(this, expect, update);
    }
}
