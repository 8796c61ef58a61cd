// Stand-in for Play services' ListenerHolder.Notifier (shrunk name f4.g): c notifies the listener.
package f4;

public interface g {
    void c(Object listener);
}
