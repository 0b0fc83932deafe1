/*
 * Checks that SortComparator(1) puts f0.h_2 prefetch tasks in the order of the list below.
 */
package app.tasks

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.sign

class PrefetchOrderTest {
    @Test fun kind1OrdersPrefetchTasks() {
        val v = RecyclerView()
        fun t(a: Boolean, b: Int, c: Int, d: RecyclerView? = v) = f0.h_2().also { it.a = a; it.b = b; it.c = c; it.d = d }
        // With a view first, then immediate, then b descending, then c ascending.
        val order = listOf(t(true, 0, 9), t(false, 3, 1), t(false, 3, 5), t(false, 1, 5), t(true, 9, 0, null))
        // Every pair, including each task with itself, must compare with the sign of its index
        // difference, so the order is strict and antisymmetric. For example, t(false, 3, 5) comes
        // before t(false, 1, 5) on b.
        for ((i, x) in order.withIndex()) for ((j, y) in order.withIndex()) assertEquals(i.compareTo(j), SortComparator(1).compare(x, y).sign)
    }
}
