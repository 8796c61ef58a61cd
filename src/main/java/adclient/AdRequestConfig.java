/*
 * Snapshots a k.v0_2 builder into public fields, casting each builder field to its expected type
 * and wrapping the sets in read-only views.
 */
package adclient;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds values copied from a request builder.
 */
public final class AdRequestConfig {

    public final String text;

    public final ArrayList list;

    public final Bundle bundle;

    public final String secondText;

    public final String thirdText;

    public final int number;

    public final Set set;

    public final Bundle secondBundle;

    public final Set secondSet;

    public final Set thirdSet;

    public final boolean flag;

    public final int secondNumber;

    /**
     * The only field that is not final; it starts at 0.
     */
    public long longValue = 0;

    public AdRequestConfig(k.v0_2 builder) {
        // A builder field of another runtime type fails with ClassCastException, and the whole
        // constructor fails with it.
        text = (String) builder.j;
        list = (ArrayList) builder.k_3;
        // unmodifiableSet is a view, not a copy, so later changes to the builder's HashSet show
        // through. A null set throws NullPointerException here.
        set = Collections.unmodifiableSet((HashSet) builder.d);
        bundle = (Bundle) builder.e_3;
        Collections.unmodifiableMap((HashMap) builder.f);
        secondText = (String) builder.l;
        thirdText = (String) builder.m;
        number = builder.a;
        secondSet = Collections.unmodifiableSet((HashSet) builder.g);
        secondBundle = (Bundle) builder.h;
        thirdSet = Collections.unmodifiableSet((HashSet) builder.i);
        flag = builder.b;
        secondNumber = builder.c;
    }
}
