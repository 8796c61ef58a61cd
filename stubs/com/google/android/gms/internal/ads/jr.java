// Stand-in for the measurement log writer of one level (shrunk name jr).
package com.google.android.gms.internal.ads;

public interface jr {
    void e(String message);

    void f(String message, Object a);

    void g(String message, Object a, Object b);

    void h(String message, Object a, Object b, Object c);
}
