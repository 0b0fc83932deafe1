/*
 * Runs each TaskRunner kind from 0 to 8 that the analytics code uses, synchronously on the test
 * thread, under Robolectric. Each test instance builds its own Mgr over a t0_2 root, the client
 * from that root, and the manager's storage database. Tests then check one of three things: the
 * replies recorded by N_2 or L_2, the rows left in the database, or what the client posted and its
 * last time. The tests change the static values n1.f_2.b.v and G_2.V0.v and set them back after
 * use.
 */
package app.tasks

import I1.*
import android.database.DatabaseUtils
import android.os.Bundle
import com.google.android.gms.internal.measurement.L_2
import com.google.android.gms.internal.measurement.q1_2
import com.google.android.gms.internal.measurement.s1_2
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTaskRunnerTest {
    private val root = t0_2(RuntimeEnvironment.getApplication())
    private val mgr = Mgr(root)
    private val client = root.o()
    /**
     * Store creates this database in memory with SQLiteDatabase.create(null) and creates the
     * default_event_params and raw_events tables. JUnit builds a new instance for each test, so
     * each test starts with empty tables.
     */
    private val db = mgr.o.h0()

    /**
     * The url is u<id> and the single parameter k is v<id>, so a returned batch can be traced back
     * to its id.
     */
    private fun batch(id: Long, last: Long, retries: Int, bytes: ByteArray) =
        V1_2(id, V1_2.T.SGTM, "u$id", mapOf("k" to "v$id"), Mgr.Msg(bytes), 0L, last, retries)

    @Test
    fun kind0ReturnsDueBatchesRestamped() {
        val start = System.currentTimeMillis()
        val bytes = q1_2().apply { l.add(s1_2(5L, "x")); l.add(s1_2(6L, "y")) }.a()
        // Mgr.s answers false for any url in backoff, so batch 4 is held back by its url alone.
        mgr.backoff.add("u4")
        // Batches 3 and 6 are the baseline: last 0, retries 1 or 0, and the two-bundle payload.
        // Each other batch differs in one input. Batch 1 was last tried at start, batch 2 has 11
        // retries, batch 4 has a backed-off url, and batch 5 carries a single byte as payload.
        mgr.o.queue["app"] = listOf(batch(1, start, 1, bytes), batch(2, 0, 11, bytes), batch(3, 0, 1, bytes),
            batch(4, 0, 0, bytes), batch(5, 0, 0, byteArrayOf(1)), batch(6, 0, 0, bytes))
        val replies = ArrayList<N1_2>()
        // Kind 0 runs once per app. The app named other has no queue, so Store.v falls back to an
        // empty list, and its reply comes second and is empty.
        for (app in listOf("app", "other")) TaskRunner(N_2 { replies.add(it) }, B0(mgr), app, M1_2(), 0).run()
        val sent = replies[0].a
        assertEquals(listOf(3L, 6L), sent.map { it.a })
        // The url comes back in c and the parameter map comes back as a Bundle in d.
        assertEquals(listOf("u3", "v3"), listOf(sent[0].c, sent[0].d.getString("k")))
        // Parses the payload of returned batch 6 back into a q1_2 so its bundles can be read.
        val bundles = (c0_2.d0(q1_2.w(), sent[1].n).n as q1_2).l
        assertEquals(listOf("x", "y"), bundles.map { it.d })
        // Each bundle keeps its data but now has a t no earlier than start, the time taken before
        // the run.
        assertTrue(bundles.all { it.t >= start })
        assertTrue(replies[1].a.isEmpty())
    }

    @Test
    fun kinds1And5BundleThroughTheService() {
        val rec = L_2()
        val event = v_2("e", Bundle(), "app", 1L)
        val run = { TaskRunner(AppMeasurementDynamiteService(root), rec, event, "id").run() }
        // With this value at 0, the first run replies with an empty array and posts nothing. The
        // value is set back to 12451000 before the remaining runs.
        n1.f_2.b.v = 0
        run()
        n1.f_2.b.v = 12451000
        assertTrue(rec.got[0].isEmpty() && client.posted.isEmpty())
        // Runs 2 to 4 differ only in client.p: unset, a working w1_2.Svc, then a failing one. got
        // records one reply per run, in that order.
        run()
        client.p = w1_2.Svc()
        run()
        client.p.fail = true
        run()
        assertNull(rec.got[1])
        // The working service answers with the event as Mgr.Ser.S writes it: fields a, c, d and b
        // marshalled from a Parcel.
        assertArrayEquals(Mgr.Ser().S(event).a(), rec.got[2])
        assertNull(rec.got[3])
        // Each of the three later runs posts one kind-5 TaskRunner, whatever the state of
        // client.p.
        assertEquals(listOf(5, 5, 5), client.posted.map { (it as TaskRunner).kind })
    }

    @Test
    fun kind2SavesClearsAndBackfills() {
        // Runs kind 2 for app, with data as the new default parameters and from passed to b2_2.
        val save = { data: Bundle, from: Long -> TaskRunner(B0(mgr), data, "app", b2_2(from)).run() }
        val saved = { db.rawQuery("select parameters from default_event_params", null).use { it.moveToFirst(); it.getBlob(0) } }
        // Raw events at 100 and 300 fall around the from values 50 and 200 that the saves use.
        mgr.h(v_2("_a", Bundle(), "auto", 100L), "app")
        save(Bundle().apply { putString("p", "1") }, 50L)
        val second = Bundle().apply { putString("p", "2") }
        save(second, 200L)
        mgr.h(v_2("b", Bundle(), "auto", 300L), "app")
        save(second, 50L)
        // app_id is the primary key of default_event_params, so the three saves leave one row,
        // holding the last Bundle saved.
        assertEquals(1L, DatabaseUtils.queryNumEntries(db, "default_event_params"))
        assertArrayEquals(Mgr.Ser().S(r_2(root, "", "app", "dep", 0L, 0L, second)).a(), saved())
        // Store.K appends the app on every call, so across the three saves it was called exactly
        // once.
        assertEquals(listOf("app"), mgr.o.backfilled)
        // While V0 is true, saving an empty Bundle deletes the app's row.
        save(Bundle(), 0L)
        assertEquals(0L, DatabaseUtils.queryNumEntries(db, "default_event_params"))
        // With V0 false, the empty save leaves a row. V0 is a static flag read through Mgr.A, so
        // it is set back to true at once, or later tests in the same JVM would see false.
        G_2.V0.v = false
        save(Bundle(), 0L)
        G_2.V0.v = true
        assertEquals(1L, DatabaseUtils.queryNumEntries(db, "default_event_params"))
    }

    @Test
    fun kinds3And4PostTheQuery() {
        client.p = w1_2.Svc()
        val ref = AtomicReference<Any?>()
        val rec = L_2()
        // Kind 3, built from b1_2, delivers its bytes through the AtomicReference; kind 4 delivers
        // them through L_2. Both answers carry the app id and the query as app:q.
        TaskRunner(b1_2(root), ref, "q", "app").run()
        TaskRunner(AppMeasurementDynamiteService(root), rec, "q", "app", 4).run()
        assertEquals("app:q", String(ref.get() as ByteArray))
        assertEquals("app:q", String(rec.got.single()))
        // Each of the two runs posts one z0_2 to the client.
        assertTrue(client.posted.size == 2 && client.posted.all { it is z0_2 })
    }

    /**
     * Returns true when running task notifies ref's monitor within five seconds. The latch is
     * counted down while the waiter holds that monitor. A notify needs the monitor too, so it can
     * only happen after wait has released it and cannot be lost. The thread is a daemon so that,
     * with no notify, it cannot keep the JVM alive.
     */
    private fun wakes(ref: Any, task: Runnable): Boolean {
        val ready = CountDownLatch(1)
        val waiter = thread(isDaemon = true) { synchronized(ref) { ready.countDown(); (ref as Object).wait() } }
        ready.await()
        task.run()
        waiter.join(5000)
        return !waiter.isAlive
    }

    @Test
    fun kinds6And7RequestFromTheService() {
        val info = b2_2(1L)
        val extras = Bundle()
        val uris = AtomicReference<Any?>()
        val batches = AtomicReference<Any?>()
        val ask6 = TaskRunner(extras, client, uris, info, 6)
        val ask7 = TaskRunner(client, batches, info, M1_2())
        ask6.run()
        ask7.run()
        // With client.p unset, neither request reaches a service: both references stay null and
        // client.last stays 0.
        assertTrue(uris.get() == null && batches.get() == null && client.last == 0L)
        client.p = w1_2.Svc()
        ask6.run()
        ask7.run()
        assertTrue(client.last > 0L)
        // The extras Bundle itself lands in uris, as assertSame proves.
        assertSame(extras, uris.get())
        assertSame(client.p.batches, batches.get())
        client.p.fail = true
        // When the service fails, each task still notifies the waiters on its reference, so a
        // caller blocked on it wakes up.
        assertTrue(wakes(uris, ask6) && wakes(batches, ask7))
    }

    @Test
    fun kind8LogsAnAutoEvent() {
        val before = System.currentTimeMillis()
        // Kind 8 writes one raw_events row through the manager, with a timestamp taken during the
        // run.
        TaskRunner(R1_2(mgr), "app", "ev", Bundle()).run()
        db.rawQuery("select app_id, name, timestamp from raw_events", null).use {
            assertTrue(it.moveToFirst() && it.count == 1)
            assertEquals(listOf("app", "ev"), listOf(it.getString(0), it.getString(1)))
            assertTrue(it.getLong(2) >= before)
        }
    }
}
