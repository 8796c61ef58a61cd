// Stand-in for Play services' Tasks helper (shrunk name m4.a_2): l is Tasks.forException.
package m4;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class a_2 {
    public static Task l(Exception e) {
        return Tasks.forException(e);
    }
}
