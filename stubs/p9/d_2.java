// Stand-in for kotlinx.coroutines' FlowCollector (shrunk name p9.d_2).
package p9;

public interface d_2 {
}
