// Stand-in for the measurement event logger interface (shrunk name y4.l4).
package y4;

public interface l4 {
    void b(String appId, android.os.Bundle params, String name);
}
