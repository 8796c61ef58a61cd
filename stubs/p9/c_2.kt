// Stand-in for kotlinx.coroutines' Flow (shrunk name p9.c_2): p collects.
package p9

interface c_2 {
    suspend fun p(collector: d_2)
}
