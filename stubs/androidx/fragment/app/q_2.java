// Stand-in for the shrunk exception (androidx.fragment.app.q_2) thrown when a state is of no known type.
package androidx.fragment.app;

public final class q_2 extends IllegalStateException {
}
