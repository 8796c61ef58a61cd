// Stand-in for Crashlytics' user metadata (session.RequestKey): the store and the session id.
package session;

public class RequestKey {
    public Object store, key;
}
