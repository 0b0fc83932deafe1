/*
 * Runs TaskRunner kinds 9 and 10 under Robolectric. Kind 9 writes worker progress into a
 * WorkDatabase_Impl through M0.u_2 and settles an N0.k_2 future. Kind 10 closes a shown menu and
 * opens an item's submenu, through the holder of an m.g_2 popup.
 */
package app.tasks

import android.database.DatabaseUtils
import androidx.work.impl.WorkDatabase_Impl
import java.util.UUID
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WorkAndMenuTaskRunnerTest {
    @Test
    fun kind9StoresProgressOfARunningWorker() {
        val db = WorkDatabase_Impl()
        val running = UUID.randomUUID()
        val idle = UUID.randomUUID()
        // The test names the spec stored with 2 running and the one stored with 1 idle. A third,
        // random id has no row at all.
        db.db.execSQL("insert into WorkSpec values (?, 2), (?, 1)", arrayOf(running.toString(), idle.toString()))
        val progress = C0.i_2(mapOf("p" to 50))
        val update = { id: UUID -> N0.k_2().also { TaskRunner(M0.u_2(db), id, progress, it, 9).run() } }
        val futures = listOf(running, idle, UUID.randomUUID()).map(update)
        // Every future completes. The idle spec finishes without error; only the unknown id fails.
        assertTrue(futures.all { it.done } && futures[0].error == null && futures[1].error == null)
        assertTrue(futures[2].error is IllegalStateException)
        // Only the running spec gets a row, holding the string form of the Data.
        assertEquals("Data {p=50}", DatabaseUtils.stringForQuery(db.db, "select progress from WorkProgress where work_spec_id=?", arrayOf(running.toString())))
        assertEquals(1L, DatabaseUtils.queryNumEntries(db.db, "WorkProgress"))
        // Instead of a row, the idle spec is reported in the log.
        assertTrue(ShadowLog.getLogsForTag(M0.u_2.c).any { it.msg.contains("($idle) is not in a RUNNING state") })
        // The failing update still ends its transaction.
        assertFalse(db.db.inTransaction())
    }

    @Test
    fun kind10ClosesTheShownMenuAndOpensTheSubmenu() {
        val popup = m.g_2()
        val holder = i.w_2(popup)
        val menu = m.m_2()
        val shown = m.m_2()
        var raisedWhileClosing = false
        // Records popup.L at the moment the shown menu closes, so the test can see the flag is
        // raised during the close and dropped afterwards.
        shown.onClose = Runnable { raisedWhileClosing = popup.L }
        val item = m.o_2().apply { sub = m.m_2() }
        TaskRunner(holder, m.f_2(shown), item, menu, 10).run()
        assertTrue(raisedWhileClosing && !popup.L && item.sub.open)
        assertSame(item, menu.performed)
        popup.L = true
        menu.performed = null
        // With L raised and nothing shown, a disabled item with a submenu and a plain item both
        // leave performed null and L true.
        TaskRunner(holder, null, m.o_2().apply { enabled = false; sub = m.m_2() }, menu, 10).run()
        TaskRunner(holder, null, m.o_2(), menu, 10).run()
        assertTrue(popup.L)
        assertNull(menu.performed)
    }
}
