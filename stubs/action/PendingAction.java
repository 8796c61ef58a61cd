// Stand-in for a library's queued action (action.PendingAction): execute runs it.
package action;

public abstract class PendingAction {
    public abstract void run();

    public static void execute(PendingAction action) {
        action.run();
    }
}
