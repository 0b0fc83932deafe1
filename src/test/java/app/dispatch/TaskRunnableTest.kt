/*
 * Runs TaskRunnable synchronously with a type number, a payload and a target, and checks the
 * outcome through the objects passed in. Tests that change static fields restore them in finally
 * blocks so that later tests see the defaults.
 */
package app.dispatch

import M1.i_2
import M1.l_2
import M1.r_2
import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.common.api.GoogleApiActivity
import n1.b_2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import p1.F_2
import p1.I_2
import p1.s
import p1.u_2
import p1.w_2
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    /**
     * Every run passes false as the last argument and runs on the test thread.
     */
    private fun run(type: Int, payload: Any?, target: Any?) = TaskRunnable(type, payload, target, false).run()

    /**
     * The two stop overloads match the signatures the recreation test looks up by reflection. The
     * three-argument one throws for "bad" to reach the logged failure path.
     */
    class Thread0 {
        val got = mutableListOf<Any?>()
        fun stop(t: Any?, save: Boolean, why: String) { got.addAll(listOf(t, save, why)); if (t == "bad") throw RuntimeException("Unable to stop x") }
        fun stop(t: Any?, save: Boolean) { got.addAll(listOf(t, save)) }
    }

    @Test fun tasks0to2() {
        val got = mutableListOf<Any?>()
        r_2().apply { d(l_2.b, M1.g_2 { got += it }); l("x") }
        assertEquals(listOf<Any?>("x"), got)
        // Hooks a continuation from src into a fresh result, triggers src and returns the fresh
        // one.
        fun chain(src: r_2, cont: i_2) = r_2().also { src.b.b(M1.o_2(1, l_2.b, cont, it)); src.o() }
        val done = r_2().apply { l(2) }
        val boom = IOException()
        // 2 continued by it * 10 gives 20, and a continuation that returns null fails with that
        // message.
        assertEquals(20, chain(done) { r_2().apply { l(it as Int * 10) } }.h())
        assertEquals("Continuation returned null", chain(done) { null }.e.message)
        // Failed sources and sources completed by a() pass on without calling the continuation,
        // whose fail() would throw.
        assertSame(boom, chain(r_2().apply { k(boom) }) { fail(); null }.e)
        assertTrue(chain(r_2().apply { a() }) { fail(); null }.x)
        // Type 2 stores the Callable's value, or its exception as it is. An Error is wrapped in a
        // RuntimeException with the Error as cause, replacing t's earlier failure.
        assertEquals(7, r_2().also { run(2, it, Callable { 7 }) }.h())
        val t = r_2().also { run(2, it, Callable { throw boom }) }
        assertSame(boom, t.e)
        run(2, t, Callable { throw Error() })
        assertTrue(t.e.javaClass == RuntimeException::class.java && t.e.cause is Error)
    }

    @Test fun limitedWorker3() {
        val lim = g3.i_2()
        var ran = 0
        val failures = mutableListOf<Throwable>()
        repeat(39) { i -> lim.q.add(Runnable { ran++; if (i == 4) throw IllegalStateException("t") }) }
        val w = TaskRunnable(3, Runnable { ran++ }, lim, false)
        fun work() = Thread(w).apply { setUncaughtExceptionHandler { _, e -> failures += e }; start(); join() }
        work()
        // The first run counts 16 and puts w back on lim.o.q.
        assertEquals(16, ran)
        assertSame(w, lim.o.q.poll())
        lim.o.y = false
        work()
        // With lim.o.y false, the second run finishes: 39 queued tasks plus w's own Runnable make
        // 40, and the queue ends empty.
        assertEquals(listOf(40, 0), listOf(ran, lim.o.q.size))
        // The task that throws reaches the uncaught handler once, and every other task still runs.
        assertEquals(listOf("t"), failures.map { it.message })
    }

    @Test fun connect4() {
        val ex = ScheduledThreadPoolExecutor(1)
        val req = m1.n_2(1)
        val c = m1.m_2(ex).apply { a = 1; e[1] = req }
        run(4, c, null)
        // With no binder, the pending request fails and the state becomes 4.
        assertEquals(listOf(4, "Null service connection"), listOf(c.a, req.failure.message))
        val d = m1.m_2(ex).apply { a = 1; e[2] = m1.n_2(2) }
        run(4, d, Binder())
        // A binder moves the state to 2 and sets c, and the single executor task completes before
        // shutdown ends.
        assertTrue(d.a == 2 && d.c != null)
        ex.shutdown()
        ex.awaitTermination(5, TimeUnit.SECONDS)
        assertEquals(1L, ex.completedTaskCount)
    }

    @Test fun timeout5() {
        val c = m1.m_2(null).apply { a = 2 }
        val req = m1.n_2(3).also { c.e[3] = it }
        // A different object with id 3 times out the registered request, removes it and leaves the
        // state at 3. An unregistered id 4 gets no failure.
        run(5, c, m1.n_2(3))
        assertEquals("Timed out waiting for response", req.failure.message)
        assertEquals(listOf(0, 3), listOf(c.e.size, c.a))
        val answered = m1.n_2(4).also { run(5, c, it) }
        assertNull(answered.failure)
    }

    @Test fun connectionResult6() {
        val conn = u_2()
        val cl = w_2.C()
        val cb = w_2(cl, "k", w_2.M())
        run(6, b_2(0), cb)
        assertFalse(cb.e)
        cb.f.j["k"] = conn
        run(6, b_2(0), cb)
        // A success result sets e only once a connection is registered under "k", and the client
        // receives its scopes.
        assertTrue(cb.e)
        assertSame(cl.scopes, cl.gotScopes)
        cl.denied = true
        run(6, b_2(0), cb)
        // A denied broker gives the connection code 10 and gives the client that reason.
        assertEquals(listOf(10, "Failed to get service from broker."), listOf(conn.r.n, cl.reason))
        val fail = b_2(7)
        run(6, fail, cb)
        assertSame(fail, conn.r)
        // With signIn set, no scopes are requested; with c set, the accessor is passed instead.
        cl.apply { denied = false; signIn = true; gotScopes = null }
        run(6, b_2(0), cb)
        assertNull(cl.gotScopes)
        cb.c = q1.N_2(Binder(), "d", 1)
        run(6, b_2(0), cb)
        assertSame(cb.c, cl.gotAccessor)
    }

    @Test fun notify7() {
        val (got, h) = mutableListOf<Any?>() to p1.m_2()
        val n = p1.l_2 { got += it }
        run(7, h, n)
        h.b = "L"
        run(7, h, n)
        assertEquals(listOf<Any?>("L"), got)
    }

    @Test fun signIn8() {
        val (conn, cl) = u_2() to w_2.C()
        val cb = w_2(cl, "k", w_2.M()).apply { f.j["k"] = conn }
        val co = F_2(setOf("email"), w_2.C(), cb)
        fun signIn(code: Int, binder: Binder?, resolve: Int) = run(8, K1.f_2(b_2(code), K1.f_2.R(binder, b_2(resolve))), co).let { conn.r?.n }
        // A failing first code comes back unchanged (17), a binder with resolution 8 gives 8, and
        // no binder gives 4.
        assertEquals(listOf(17, 8, 4), listOf(signIn(17, null, 0), signIn(0, Binder(), 8), signIn(0, null, 0)))
        signIn(0, Binder(), 0)
        assertNull(cl.gotAccessor)
        val binder = Binder()
        cb.e = true
        signIn(0, binder, 0)
        assertSame(binder, cb.c.asBinder())
        // With e true, the binder becomes cb.c and the requested scopes land in d. The count of 5
        // matches the five type-8 runs.
        assertEquals(listOf(setOf("email"), cb.c, 5), listOf(cb.d, cl.gotAccessor, co.i.disconnects))
    }

    @Test fun resolution9() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val mgr = w_2.M()
        val h = s(p1.j_2(act), mgr)
        val pi = PendingIntent.getActivity(act, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        val entry = I_2(5, b_2(6, pi))
        h.o.set(entry)
        run(9, entry, h)
        assertNull(shadowOf(act).nextStartedActivityForResult)
        h.n = true
        run(9, entry, h)
        val started = shadowOf(act).nextStartedActivityForResult
        val x = started.intent.extras!!
        // Nothing starts while h.n is false. Once it is true, GoogleApiActivity starts for request
        // code 1 with the pending intent, client id 5 and notify_manager false.
        assertEquals(listOf(GoogleApiActivity::class.java.name, 1, pi, 5, false),
            listOf(started.intent.component!!.className, started.requestCode, x.get("pending_intent"), x.get("failing_client_id"), x.get("notify_manager")))
        run(9, I_2(5, b_2(2)), h)
        // Code 2 shows the error with code 2 and keeps the entry.
        assertEquals(listOf(2, entry), listOf(h.q.shown, h.o.get()))
        val app = shadowOf(act.application)
        run(9, I_2(5, b_2(18)), h)
        val dialog = ShadowDialog.getLatestDialog()
        // Code 18 shows a dialog and registers one receiver. A package-added broadcast for
        // com.google.android.gms dismisses the dialog, clears the entry and unregisters the
        // receiver.
        assertEquals(listOf(true, 1), listOf(dialog.isShowing, app.registeredReceivers.size))
        act.application.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.gms")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, null, 0), listOf(dialog.isShowing, h.o.get(), app.registeredReceivers.size))
        n1.g_2.a = false
        // With n1.g_2.a false, code 18 shows no new dialog and registers nothing.
        try { run(9, I_2(5, b_2(18)), h) } finally { n1.g_2.a = true }
        assertEquals(listOf(false, 0), listOf(ShadowDialog.getLatestDialog().isShowing, app.registeredReceivers.size))
        h.o.set(entry)
        val other = b_2(8)
        run(9, I_2(5, other), h)
        assertNull(h.o.get())
        shadowOf(Looper.getMainLooper()).idle()
        // Code 8 clears the entry, and the manager receives messages 3, 3 and 5, the last carrying
        // arg1 5 and the result.
        assertEquals(listOf(3, 3, 5, 5, other), mgr.q.map { it.what } + mgr.q[2].arg1 + mgr.q[2].obj)
    }

    @Test fun lifecycle10() {
        val h = s(null, null)
        run(10, h, O1.f_2())
        assertTrue(h.calls.isEmpty())
        val inner = Bundle()
        val f = O1.f_2().apply { a_3 = 3; c = Bundle().apply { putBundle("ConnectionlessLifecycleHelper", inner) } }
        run(10, h, f)
        f.a_3 = 4
        run(10, h, f)
        // A default f_2 records nothing. State 3 with the saved bundle records inner, "d", "d";
        // state 4 records the same again plus "c" and sets n.
        assertEquals(listOf(inner, "d", "d", inner, "d", "d", "c", true), h.calls + h.n)
    }

    @Test fun biometric11() {
        val (res, frag) = r.r_2() to r.n_2()
        val got = mutableListOf<Any?>()
        run(11, res, frag)
        assertNotNull(frag.n.e)
        frag.n.e = object : r.v_2() { override fun onAuthenticationSucceeded(result: r.r_2) { got += result } }
        run(11, res, frag)
        // Type 11 installs a callback when none is set. Once that callback is replaced, the result
        // reaches the new one exactly once.
        assertEquals(listOf<Any?>(res), got)
    }

    @Test fun recreation13to14AndElse() {
        val cb = w.c_2()
        run(13, cb, "tok")
        // Type 13 stores the token in m.
        assertEquals("tok", cb.m)
        val app = RuntimeEnvironment.getApplication()
        app.registerActivityLifecycleCallbacks(cb)
        fun start() = Robolectric.buildActivity(Activity::class.java).setup()
        start()
        run(14, app, cb)
        start()
        // Type 14 after registration makes the next activity start count once in n.
        assertEquals(1, cb.n)
        val (d, e) = w.d_2.d to w.d_2.e
        val z = Boolean::class.javaPrimitiveType
        try {
            w.d_2.d = Thread0::class.java.getMethod("stop", Any::class.java, z, String::class.java)
            val t = Thread0()
            run(99, t, "tok")
            // Any other type calls the method in w.d_2.d with save false and the reason "AppCompat
            // recreation".
            assertEquals(listOf("tok", false, "AppCompat recreation"), t.got)
            run(99, t, "bad")
            // A call that throws is logged once under ActivityRecreator instead of propagating.
            assertEquals(1, ShadowLog.getLogsForTag("ActivityRecreator").size)
            w.d_2.d = null
            w.d_2.e = Thread0::class.java.getMethod("stop", Any::class.java, z)
            run(99, t, "tok")
            // With d null, the two-argument method in e is used.
            assertEquals(listOf("tok", false), t.got.takeLast(2))
        } finally { w.d_2.d = d; w.d_2.e = e }
    }
}
