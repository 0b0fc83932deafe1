/*
 * Orders values by one of five rules chosen by kind: ascending Long order, a multi-key order on
 * f0.h_2 entries, natural Comparable order, a descending count of granted permissions in map
 * entries, and descending first install time for any other kind. Every operand is cast to the type
 * its rule expects, so a value of the wrong type fails with ClassCastException.
 */
package app.tasks

import androidx.recyclerview.widget.RecyclerView

import java.util.Comparator

class SortComparator(@JvmField val kind: Int) : Comparator<Any?> {

    companion object {
        @JvmField
        val LONG_ORDER = SortComparator(0)
    }

    override fun compare(t: Any?, r: Any?): Int {
        return when (kind) {
            0 -> {
                val right = r as Long
                (t as Long).compareTo(right)
            }
            1 -> {
                val left = t as f0.h_2
                val right = r as f0.h_2
                val view: RecyclerView? = left.d
                // Entries without a view go last; then by flag, then by b descending and c ascending.
                if ((view == null) != (right.d == null)) {
                    if (view == null) 1 else -1
                } else {
                    // Within the same view group, entries whose a is true come before those where
                    // it is false.
                    val leftFlag = left.a
                    if (leftFlag == right.a) {
                        // Example: left.b 2 and right.b 5 give 3, so left sorts after right; an
                        // equal b falls back to ascending c.
                        val bOrder = right.b - left.b
                        if (bOrder != 0) bOrder else left.c - right.c
                    } else if (!leftFlag) {
                        1
                    } else {
                        -1
                    }
                }
            }
            2 -> (t as Comparable<Any?>).compareTo(r)
            3 -> {
                // Compares the granted-permission counts, right operand first.
                val rightPermissions = (r as Map<*, *>)["permissions"] as List<Map<String, Any?>>
                val grantedRight = rightPermissions.count { it["granted"] == true }
                val leftPermissions = (t as Map<*, *>)["permissions"] as List<Map<String, Any?>>
                val grantedLeft = leftPermissions.count { it["granted"] == true }
                // Putting the right count first makes the order descending: 3 granted on the left
                // against 1 on the right gives compareValues(1, 3), which is negative, so left
                // comes first.
                compareValues(grantedRight, grantedLeft)
            }
            else -> {
                // A missing firstInstallTimeMs key, or a value that is not a Long, fails the cast;
                // otherwise later installs sort first.
                val rightInstallTime = (r as Map<*, *>)["firstInstallTimeMs"] as Long
                val leftInstallTime = (t as Map<*, *>)["firstInstallTimeMs"] as Long
                compareValues(rightInstallTime, leftInstallTime)
            }
        }
    }
}
