// Stand-in for the shrunk multi-kind runnable the emoji metadata loader dispatches (app.tasks.DeferredTask); the library work behind it is not in this build, so run() does nothing.
package app.tasks;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
