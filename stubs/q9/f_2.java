// Stand-in for kotlinx.coroutines' SafeCollector (shrunk name q9.f_2); n() releases nothing here, as this stand-in intercepts nothing.
package q9;

import kotlin.coroutines.CoroutineContext;

public final class f_2 implements p9.d_2 {
    public final p9.d_2 collector;
    public final CoroutineContext context;

    public f_2(p9.d_2 collector, CoroutineContext context) {
        this.collector = collector;
        this.context = context;
    }

    public void n() {
    }
}
