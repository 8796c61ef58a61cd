// Stand-in for the Google Mobile Ads background executors (shrunk name p3.c_2): b runs tasks off the calling thread.
package p3;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class c_2 {
    public static final Executor b = Executors.newCachedThreadPool();
}
