/*
 * Walks the nodes of a pl1 list, starting at the node after r.s and stopping when it comes back
 * round to r.s. It saves the list's counter r.r and checks it on each step, so a change made
 * outside this iterator throws. next() yields either the node or its t value, depending on the
 * mode s. remove() deletes the last node returned and saves the counter again.
 */
package com.google.android.gms.internal.ads;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Objects;

public final class ll1 implements Iterator {
    public final int s;
    public final pl1 r;
    public ol1 o;
    public ol1 p;
    public int q;

    public ll1(pl1 r, int i) {
        s = i;
        Objects.requireNonNull(r);
        this.r = r;
        this.o = r.s.r;
        p = null;
        // The counter is saved at construction, so any later change to r.r made outside remove()
        // makes b() throw.
        q = r.r;
    }

    public final Object a() {
        return b();
    }

    public final ol1 b() {
        ol1 o = this.o;
        pl1 r = this.r;
        if (o != r.s) {
            // Fail fast when the list was changed outside this iterator
            if (r.r != q) {
                throw new ConcurrentModificationException();
            }
            this.o = o.r;
            p = o;
            return o;
        }
        f6.i_2.n();
        return null;
    }

    @Override
    public final boolean hasNext() {
        return o != r.s;
    }

    @Override
    public Object next() {
        // Mode 1 yields the node's value, any other mode the node itself
        switch (s) {
            case 1:
                return b().t;
            default:
                return a();
        }
    }

    @Override
    public final void remove() {
        ol1 p = this.p;
        if (p != null) {
            pl1 r = this.r;
            r.b(p, true);
            this.p = null;
            // Saving the new counter after this iterator's own removal keeps the next b() call
            // from throwing.
            q = r.r;
            return;
        }
        f6.i_2.p();
    }
}
