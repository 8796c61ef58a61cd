// Stand-in for the app set ID client (shrunk name q4.e_2): a() asks for the ID; the app set ID service is not in this build, so its task fails.
package q4;

import android.content.Context;
import com.google.android.gms.tasks.Tasks;

public class e_2 {
    public e_2(Context context, g6.b_2 key, b7.f_2 options, int kind) {
    }

    public Object a() {
        return Tasks.forException(new UnsupportedOperationException("App set ID service is not in this build"));
    }
}
