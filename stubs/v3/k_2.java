// Stand-in for the Google Mobile Ads ad manager creator (shrunk name v3.k_2): q its context, U3 creates an ad manager whose b.d() wraps its view.
package v3;

import android.os.Bundle;

public abstract class k_2 {
    public Object q;

    public abstract a U3(Object context, Object size, String format, Object adapter, Object version, int kind, Object listener, Bundle extras, Object options);

    public static class a {
        public b b;
    }

    public interface b {
        Object d();
    }
}
