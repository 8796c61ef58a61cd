// Stand-in for AndroidX NotificationCompat.Builder (shrunk name z.m_2), which TaggedWrapper still imports; no members are called.
package z;

public class m_2 {
}
