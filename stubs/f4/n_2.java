// Stand-in for Play services' HandlerExecutor (shrunk name f4.n_2) over a handler: execute posts a task to it.
package f4;

import android.os.Handler;

public final class n_2 {
    public final Handler handler;

    public n_2(Handler handler, int kind) {
        this.handler = handler;
    }

    public void execute(Runnable task) {
        handler.post(task);
    }
}
