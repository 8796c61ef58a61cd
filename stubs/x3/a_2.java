// Stand-in for the Google Mobile Ads QueryInfoGenerationCallback (shrunk name x3.a_2): a reports a failure.
package x3;

public abstract class a_2 {
    public abstract void a(String error);
}
